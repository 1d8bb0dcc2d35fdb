/*
 * Reads and writes boolean flags in the private "hodo_track" shared preferences file, which is
 * looked up anew on each call.
 */
package com.alteto.reportsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtils {

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("hodo_track", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return preferences(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // apply writes to disk in the background, but a later getBoolean in the same process
        // already sees the new value.
        preferences(context).edit().putBoolean(key, value).apply();
    }
}
