package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the game engine host's platform helper (the cocos2dx game is not rebuilt): holds the
 * SDK that the activity hands it, through which the game calls the platform layer, and records the
 * results that the platform layer hands back.
 */
public class PlatformHelper {

    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    private static IQdSDKAbstract sdk;

    public static void setSdk(IQdSDKAbstract platformSdk) {
        sdk = platformSdk;
    }

    public static IQdSDKAbstract getSdk() {
        return sdk;
    }

    public static void reLogin() {
        calls.add("reLogin");
    }

    public static void loginResult(int code, String msg, String username, String password, String[] params) {
        calls.add("loginResult" + Arrays.asList(code, msg, username, password) + Arrays.toString(params));
    }
}
