/*
 * Loads and saves a java.util.Properties under a file name in the app's private files directory;
 * load and save pair by that name.
 */
package net.shared.android.core.utils.data;

import android.content.Context;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * A properties file in the app's private files.
 */
public class PropertiesStore {

    /** An absent file loads as empty properties. */
    public static Properties load(Context context, String name) throws IOException {
        Properties properties = new Properties();
        try (InputStream in = context.openFileInput(name)) {
            properties.load(in);
        } catch (FileNotFoundException e) {
            // nothing stored yet
        }
        return properties;
    }

    public static void save(Context context, Properties properties, String name) throws IOException {
        // MODE_PRIVATE without append truncates the file, so each save replaces the whole stored
        // set.
        try (OutputStream out = context.openFileOutput(name, Context.MODE_PRIVATE)) {
            // With a null comment, store still writes its date line before the entries.
            properties.store(out, null);
        }
    }
}
