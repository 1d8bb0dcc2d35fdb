/*
 * Thin wrappers over android.util.Log at debug and info level.
 */
package net.draroren.android.base.log;

import android.util.Log;

public class Logger {

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    /** @param source the class, or the object, that logs */
    public static void info(String tag, Object source, String msg) {
        // A Class argument names itself and any other object names its runtime class, so passing
        // this or Foo.class from inside Foo logs the same prefix. A null source throws
        // NullPointerException.
        Class<?> type = source instanceof Class ? (Class<?>) source : source.getClass();
        Log.i(tag, type.getSimpleName() + ": " + msg);
    }
}
