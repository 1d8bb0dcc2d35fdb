/*
 * Static slots that carry listeners from BaseSDKManager's setters to the code that answers later.
 * The setters are package-private, so only the core package writes them. Each slot holds one
 * listener, a new set replaces the old one, and each reads null before its first set.
 */
package net.draroren.android.base.core;

import net.draroren.android.base.interfaces.YMPayResultListener;
import net.draroren.android.base.interfaces.YMUserListener;

/**
 * The game's login listener and the pay listener of the latest order.
 */
public class CallbackRegistry {

    private static YMUserListener loginListener;

    private static YMPayResultListener payListener;

    public static YMUserListener getLoginListener() {
        return loginListener;
    }

    static void setLoginListener(YMUserListener listener) {
        loginListener = listener;
    }

    public static YMPayResultListener getPayListener() {
        return payListener;
    }

    static void setPayListener(YMPayResultListener listener) {
        payListener = listener;
    }
}
