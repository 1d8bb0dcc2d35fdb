/*
 * Lets callers such as ApiClient fill JSON without try/catch: the checked JSONException becomes an
 * unchecked IllegalArgumentException that keeps it as the cause.
 */
package net.draroren.android.base.util;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonHelper {

    /** JSONObject.put without the checked exception, which only a NaN or infinite number raises. */
    public static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
