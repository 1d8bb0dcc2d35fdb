/*
 * Static helpers that read device and environment facts for reports: the clock, the default time
 * zone id, a device hash from DeviceId, the network operator, the screen size and the subscriber
 * id. Each telephony lookup goes through the private telephony helper, which fetches the system
 * TelephonyManager anew on every call.
 */
package com.alteto.reportsdk.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.TimeZone;

import net.dalreto.DeviceId;

public class CommonUtil {

    /** Milliseconds since the epoch. */
    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    public static String getTimeZone() {
        return TimeZone.getDefault().getID();
    }

    public static String getDeviceID(Context context) {
        return new DeviceId(context).getDeviceHash();
    }

    public static String getOperatorName(Context context) {
        return telephony(context).getNetworkOperatorName();
    }

    /** width*height in pixels */
    public static String getPhoneResolution(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The sizes follow the display metrics of the context's resources. For example, 1080 by
        // 1920 pixels gives "1080*1920".
        return metrics.widthPixels + "*" + metrics.heightPixels;
    }

    /** The IMSI, or "" when the app may not read it. */
    public static String getTelImsi(Context context) {
        try {
            String imsi = telephony(context).getSubscriberId();
            // getSubscriberId can return null when the id is unavailable, so this maps null to ""
            // and callers always get a string.
            return imsi == null ? "" : imsi;
        } catch (SecurityException e) {
            return "";
        }
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
}
