/*
 * A lazily built, process-wide holder of the properties read from the app's assets. getInstance
 * builds it on the first call and returns the same object afterwards. If the read fails,
 * getInstance throws IllegalStateException; instance then stays null, so the next call tries
 * again.
 */
package net.draroren.android.base.config;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The SDK config, read once from assets/sdk_config.properties: "notifyurl", the pay callback
 * address handed to the channel, and "centerurl", the unified center's address.
 */
public class SdkConfig {

    private static SdkConfig instance;

    private final Properties config = new Properties();

    private SdkConfig(Context context) {
        try (InputStream in = context.getAssets().open("sdk_config.properties")) {
            config.load(in);
        } catch (IOException e) {
            throw new IllegalStateException("assets/sdk_config.properties is unreadable", e);
        }
    }

    public static synchronized SdkConfig getInstance(Context context) {
        // The application context is passed in, so the singleton never holds an activity. Being
        // synchronized keeps two threads from loading the file twice.
        if (instance == null) instance = new SdkConfig(context.getApplicationContext());
        return instance;
    }

    /**
     * This is the live Properties object, so a change made by one caller is seen by all.
     */
    public Properties getConfig() {
        return config;
    }
}
