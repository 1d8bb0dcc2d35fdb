/*
 * A plain holder of three fixed strings behind static getters. Nothing here is computed or stored,
 * so each getter returns the same constant on every call.
 */
package net.shared.android.core.identity;

/**
 * The constants of the device id: the hash salt, the properties file that keeps the random id and
 * that id's key.
 */
public class DeviceIdConfig {

    private static final String SALT = "ymfx.device.salt";

    private static final String PROPERTIES_NAME = "device_id.properties";

    private static final String UNIQUE_ID_KEY = "unique_id";

    public static String getSalt() {
        return SALT;
    }

    public static String getPropertiesName() {
        return PROPERTIES_NAME;
    }

    public static String getUniqueIdKey() {
        return UNIQUE_ID_KEY;
    }
}
