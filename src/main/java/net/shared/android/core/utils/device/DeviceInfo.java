/*
 * Static readers of device identifiers and build strings. Each id getter that may need a
 * permission catches RuntimeException, which covers the SecurityException of a missing permission,
 * and returns null instead. The build getters only join Build fields.
 */
package net.shared.android.core.utils.device;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * The device ids, each null when the device has none or the app may not read it: the primary is
 * the IMEI, the secondary the Android id, the tertiary the hardware serial and the fallback the
 * SIM serial. Each but the Android id needs READ_PHONE_STATE.
 */
public class DeviceInfo {

    public static String getPrimaryDeviceId(Context context) {
        try {
            return telephony(context).getDeviceId();
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static String getSecondaryDeviceId(Context context) {
        // There is no try here because the Android id needs no permission, though the lookup can
        // still return null.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getTertiaryDeviceId(Context context) {
        try {
            // Without the permission, Build.getSerial throws SecurityException, which the catch
            // turns into null.
            return Build.getSerial();
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static String getFallbackDeviceId(Context context) {
        try {
            return telephony(context).getSimSerialNumber();
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static String getSystemInfo() {
        // For example, release "13" on API level 33 gives "Android 13 33".
        return "Android " + Build.VERSION.RELEASE + " " + Build.VERSION.SDK_INT;
    }

    public static String getHardwareInfo() {
        // Joins the manufacturer, the model and the hardware name with single spaces.
        return Build.MANUFACTURER + " " + Build.MODEL + " " + Build.HARDWARE;
    }

    public static String getBuildInfo() {
        return Build.FINGERPRINT;
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
}
