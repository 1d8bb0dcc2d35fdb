/*
 * Writes one info-level logcat line tagged with the simple name of the given class.
 */
package com.alteto.reportsdk.utils;

import android.util.Log;

public class LogUtils {

    public static void logInfo(Class<?> source, String msg) {
        Log.i(source.getSimpleName(), msg);
    }
}
