/*
 * Told by a channel's exit how leaving the game proceeds: either the game shows its own dialog, or
 * the channel reports its result.
 */
package net.draroren.android.base.interfaces;

public interface YMExitListener {

    /** The channel has no exit dialog: the game shows its own. */
    void onNo3rdExiterProvide();

    /** The channel showed its exit dialog and answered with this code. */
    void onHas3rdExiterProvide(int code);
}
