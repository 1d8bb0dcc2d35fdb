/*
 * Sends the game SDK's calls to the unified center. Each public method fills a JSONObject and
 * hands it to post, which builds the URL from SdkConfig and sends it through
 * HttpUtils.requestJson. The reply comes back as an ApiResult for the ApiCallback.
 */
package net.draroren.android.base.api;

import android.content.Context;

import com.alteto.reportsdk.utils.HttpUtils;

import net.draroren.android.base.config.SdkConfig;
import net.draroren.android.base.interfaces.ApiCallback;
import net.draroren.android.base.util.JsonHelper;

import org.json.JSONObject;

/**
 * The unified center's calls, each a JSON POST to "centerurl" of the SDK config plus the call's
 * name. The answer reaches the callback on the main thread; a request that fails becomes code -1.
 */
public class ApiClient {

    /**
     * An eager singleton; the client keeps no state of its own, so all callers can share it.
     */
    private static final ApiClient INSTANCE = new ApiClient();

    public static ApiClient getInstance() {
        return INSTANCE;
    }

    public void verifyLogin(Context context, int loginType, JSONObject tokenInfo, ApiCallback callback) {
        // The caller's tokenInfo is changed in place: login_type is added to it before it is sent.
        JsonHelper.put(tokenInfo, "login_type", loginType);
        post(context, "verifyLogin", tokenInfo, callback);
    }

    /**
     * @param type  1 for a pay order, 0 for a charge order
     * @param total in hundredths
     */
    public void createOrder(Context context, int type, int total, String svrid, String callBackInfo, String roleId,
                            String roleName, String roleLevel, int balance, String desc, ApiCallback callback) {
        // The keys are the field names sent to the center. JSONObject.put with a null value
        // removes the key, so a null svrid, role field, callback info or desc is left out of the
        // body rather than sent as null.
        JSONObject order = new JSONObject();
        JsonHelper.put(order, "type", type);
        JsonHelper.put(order, "total", total);
        JsonHelper.put(order, "svrid", svrid);
        JsonHelper.put(order, "callback_info", callBackInfo);
        JsonHelper.put(order, "role_id", roleId);
        JsonHelper.put(order, "role_name", roleName);
        JsonHelper.put(order, "role_level", roleLevel);
        JsonHelper.put(order, "balance", balance);
        JsonHelper.put(order, "desc", desc);
        post(context, "createOrder", order, callback);
    }

    private void post(Context context, String call, JSONObject params, final ApiCallback callback) {
        // No check is made on centerurl. If it is missing, the string starts with "null/", new URL
        // rejects it in HttpUtils, and the callback receives code -1.
        String url = SdkConfig.getInstance(context).getConfig().getProperty("centerurl") + "/" + call;
        HttpUtils.requestJson(context, url, params, new HttpUtils.Callback<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Runs on the main thread. A null response, from any failure in HttpUtils, becomes
                // code -1; a parsed reply goes through ApiResult.fromJson.
                callback.onResult(response == null ? ApiResult.create(-1, "网络错误") : ApiResult.fromJson(response));
            }
        });
    }
}
