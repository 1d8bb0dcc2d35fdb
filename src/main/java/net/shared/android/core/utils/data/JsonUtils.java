/*
 * A string lookup that tolerates null, used for center replies whose data object may be absent.
 */
package net.shared.android.core.utils.data;

import org.json.JSONObject;

public class JsonUtils {

    /** The fallback for a null object or a missing key. */
    public static String optString(JSONObject json, String key, String fallback) {
        // A value that is present but not a string, such as a number, comes back in its string
        // form.
        return json == null ? fallback : json.optString(key, fallback);
    }
}
