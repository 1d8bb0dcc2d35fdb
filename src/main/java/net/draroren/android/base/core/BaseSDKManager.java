/*
 * The common base for channel managers. initYmFxSDK stores the app id, key and debug flag and
 * reports success at once. setUserListener, pay and charge store their listeners in
 * CallbackRegistry, so a subclass that overrides pay or charge keeps that only by calling super.
 * handleApiResult turns every center answer, for login or for an order, into a listener call or an
 * onCreateOrder call. showLoading and hideLoading keep at most one dialog open.
 */
package net.draroren.android.base.core;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import net.draroren.android.base.api.ApiResult;
import net.draroren.android.base.interfaces.YMExitListener;
import net.draroren.android.base.interfaces.YMInitSDKListener;
import net.draroren.android.base.interfaces.YMPayResultListener;
import net.draroren.android.base.interfaces.YMUserListener;
import net.draroren.android.base.model.YMChargeInfo;
import net.draroren.android.base.model.YMGameRoleInfo;
import net.draroren.android.base.model.YMPayInfo;
import net.draroren.android.base.model.YMUser;
import net.shared.android.core.utils.data.JsonUtils;

import org.json.JSONObject;

/**
 * The base of a channel's SDK manager: keeps the listeners, turns the unified center's answers
 * into login results and orders, and shows the loading dialog and messages. A channel maps login,
 * logout, exit and its orders onto its own SDK; the other calls are hooks that do nothing here.
 */
public abstract class BaseSDKManager {

    /**
     * Set by initYmFxSDK; null until it has run.
     */
    protected String appId;

    protected String appKey;

    protected boolean debug;

    /**
     * The only dialog this manager shows. showLoading replaces it and hideLoading clears it.
     */
    private ProgressDialog loading;

    public void initYmFxSDK(Activity activity, String appId, String appKey, boolean debug, YMInitSDKListener listener) {
        this.appId = appId;
        this.appKey = appKey;
        this.debug = debug;
        // Success is reported synchronously, before initYmFxSDK returns, and the arguments are not
        // checked.
        listener.onInitFinish(0, "初始化成功");
    }

    public void setUserListener(Activity activity, YMUserListener listener) {
        // Stored statically, so one listener serves every manager and activity, and a later call
        // replaces it. It must be set before any login answer arrives.
        CallbackRegistry.setLoginListener(listener);
    }

    public abstract int getSDKId();

    public abstract boolean isSupportLogout();

    public abstract void login(Activity activity, Object data);

    public abstract void logout(Activity activity, Object info);

    public abstract void exit(Activity activity, YMExitListener listener);

    public void pay(Activity activity, YMPayInfo payInfo, YMPayResultListener listener) {
        // This only remembers the listener; a channel adds its own order flow on top.
        CallbackRegistry.setPayListener(listener);
    }

    public void charge(Activity activity, YMChargeInfo chargeInfo, YMPayResultListener listener) {
        CallbackRegistry.setPayListener(listener);
    }

    /**
     * The order made for payInfo: both ids on success, errmsg otherwise.
     */
    public abstract void onCreateOrder(Activity activity, Object payInfo, String outOrderId, String hdorderId, String errmsg);

    /**
     * An answer to an order (data is a YMPayInfo or YMChargeInfo) goes to onCreateOrder; any other
     * is a login answer, which becomes a YMUser or a failure with its message.
     */
    protected void handleApiResult(Activity activity, ApiResult result, Object data) {
        // data is null on failed replies, and JsonUtils.optString then yields null for every id
        // read from it.
        JSONObject answer = result.getData();
        // Orders are told apart by the type of data, not by the code, so a failed order still
        // reaches onCreateOrder. For example, a network failure gives code -1, both ids null and
        // the center's fixed error message as errmsg. On success, errmsg carries the center's msg
        // as well.
        if (data instanceof YMPayInfo || data instanceof YMChargeInfo) {
            onCreateOrder(activity, data, JsonUtils.optString(answer, "out_order_id", null),
                    JsonUtils.optString(answer, "hd_order_id", null), result.getMsg());
        } else if (result.getCode() == 0) {
            // Missing keys give null fields in the YMUser rather than a failure.
            YMUser user = new YMUser(JsonUtils.optString(answer, "openid", null),
                    JsonUtils.optString(answer, "session", null), JsonUtils.optString(answer, "token", null));
            // The listener is read without a null check, so setUserListener must have run before a
            // login answer arrives.
            CallbackRegistry.getLoginListener().onLoginSuccess(user, data);
        } else {
            CallbackRegistry.getLoginListener().onLoginFailed(result.getMsg(), data);
        }
    }

    public void showLoading(Activity activity, String msg) {
        // Dismissing first keeps repeated calls from stacking dialogs, which would leave the
        // earlier dialog on screen with no reference left to dismiss it.
        hideLoading();
        loading = ProgressDialog.show(activity, null, msg);
    }

    public void hideLoading() {
        // Does nothing when no dialog is open, so hideLoading may be called on any path.
        if (loading != null) loading.dismiss();
        loading = null;
    }

    public void showMessage(Activity activity, String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * From here on, the hooks do nothing by default; a channel overrides only the ones it needs.
     */
    public void setExtData(Activity activity, int reportType, YMGameRoleInfo roleInfo) {
    }

    public void showToolBar(Activity activity) {
    }

    public void hideToolBar(Activity activity) {
    }

    public void appAttachBaseContext(Context context) {
    }

    public void appOnCreate(Application application) {
    }

    public void onStart(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
