/*
 * An immutable answer from the unified center. create builds an error without data, and fromJson
 * reads a reply; both use -1 to mean failure.
 */
package net.draroren.android.base.api;

import org.json.JSONObject;

/**
 * The unified center's answer: code 0 is success, with its data; any other code is an error with
 * its message.
 */
public class ApiResult {

    private final int code;
    private final String msg;
    private final JSONObject data;

    private ApiResult(int code, String msg, JSONObject data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public static ApiResult create(int code, String msg) {
        return new ApiResult(code, msg, null);
    }

    static ApiResult fromJson(JSONObject answer) {
        // A reply without a code becomes -1, so it counts as an error. A missing msg becomes ""
        // through optString, and data is null when it is absent or not an object.
        return new ApiResult(answer.optInt("code", -1), answer.optString("msg"), answer.optJSONObject("data"));
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public JSONObject getData() {
        return data;
    }
}
