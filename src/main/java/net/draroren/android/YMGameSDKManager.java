/*
 * Connects the HDSDK SDK to the BaseSDKManager contract. Activity lifecycle calls are forwarded to
 * HDSDK. An HDSDK login token is checked on the server through ApiClient. A payment first creates
 * an order through ApiClient, then is placed with HDSDK.Order when onCreateOrder is called with
 * both order ids. The switchingAccount flag is set by logout and cleared after a successful HDSDK
 * login; it decides whether the next login uses ChangeAccount or Login. notifyUrl is only read in
 * initHdSdk, so initYmFxSDK must run before payments, or onCreateOrder reports an empty callback
 * address. Results reach the game through CallbackRegistry listeners.
 */
package net.draroren.android;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.hdsdk.HDSDK;
import com.hdsdk.SDKListener;

import java.util.HashMap;
import java.util.Map;

import net.shared.android.core.utils.data.JsonUtils;
import net.shared.android.core.utils.thread.TaskExecutor;
import net.draroren.android.base.api.ApiClient;
import net.draroren.android.base.api.ApiResult;
import net.draroren.android.base.config.SdkConfig;
import net.draroren.android.base.core.BaseSDKManager;
import net.draroren.android.base.core.CallbackRegistry;
import net.draroren.android.base.interfaces.ApiCallback;
import net.draroren.android.base.interfaces.YMExitListener;
import net.draroren.android.base.interfaces.YMInitSDKListener;
import net.draroren.android.base.interfaces.YMPayResultListener;
import net.draroren.android.base.log.Logger;
import net.draroren.android.base.model.YMChargeInfo;
import net.draroren.android.base.model.YMGameRoleInfo;
import net.draroren.android.base.model.YMPayInfo;
import net.draroren.android.base.util.JsonHelper;

import org.json.JSONObject;

public class YMGameSDKManager extends BaseSDKManager {

    /**
     * 是否已经切换了账号
     */
    private boolean switchingAccount = false;

    /**
     * 统一中心的回调地址
     */
    private String notifyUrl = null;

    /**
     * Created lazily by the synchronized getInstance; YmFxApplication calls it from
     * attachBaseContext, so the shared instance normally exists before any activity code runs.
     */
    private static
    YMGameSDKManager instance ;

    /**
     * 初始化HDSDK
     */
    private void
    initHdSdk(Activity activity) {
        //获取配置信息
        notifyUrl = (String) SdkConfig.getInstance(activity).getConfig().get("notifyurl") ;


        // The logout listener is registered inside the init completion callback, so it is only
        // installed once HDSDK reports that init is complete.
        HDSDK.init(activity, new SDKListener() {

            @Override
            public void onComplete(JSONObject jsonObject) {

                Logger.debug("ymfxsdk_", "onInitComplete : " + (jsonObject==null?"null":jsonObject.toString()));

                HDSDK.LogoutListener(new SDKListener() {

                    @Override
                    public void onComplete(JSONObject jsonObject) {

                        // Only a message equal to "logout" is forwarded, and onLogout receives
                        // null, unlike logout(), which passes the caller's info.
                        if ("logout".equals(JsonUtils.optString(jsonObject, "message", null))) {

                            CallbackRegistry.getLoginListener().onLogout(null);
                        }
                    }

                });

            }
        });
    }

    private void
    doLogin(final Activity activity, final Object data) {

        // One listener serves both Login and ChangeAccount. A "success" message leads to token
        // verification, and "logout" forwards a logout. Any other message becomes a failure
        // result.
        final SDKListener loginListener = new SDKListener() {

            @Override
            public void onComplete(JSONObject jsonObject) {

                // the access token is kept out of the log
                Logger.debug("ymfxsdk_", "LoginResult : " + (jsonObject==null?"null":JsonUtils.optString(jsonObject, "message", null)));

                if ("success".equals(JsonUtils.optString(jsonObject, "message", null))) {

                    final String accessToken = JsonUtils.optString(jsonObject, "access_token", null);

                    // Only the access token is sent for server verification, wrapped in a fresh
                    // JSON object; the final outcome reaches the game through handleApiResult with
                    // the original login data.
                    final JSONObject tokenInfo = new JSONObject();

                    JsonHelper.put(tokenInfo, "access_token", accessToken);

                    ApiClient.getInstance().verifyLogin(activity, 0, tokenInfo, new ApiCallback() {

                        @Override
                        public void onResult(ApiResult result) {

                            YMGameSDKManager.this.handleApiResult(activity, result, data) ;
                        }
                    });

                    // Cleared right after verifyLogin is started, without waiting for its result,
                    // so later logins use Login again even if server verification fails.
                    switchingAccount = false ;

                } else if ("logout".equals(JsonUtils.optString(jsonObject, "message", null))) {

                    CallbackRegistry.getLoginListener().onLogout(null);

                } else {

                    // A failed HDSDK login goes through the same handleApiResult path as server
                    // replies, with code 503, so the game sees one kind of result either way.
                    ApiResult result = ApiResult.create(503, "登录失败");

                    YMGameSDKManager.this.handleApiResult(activity, result, data) ;
                }

            }
        };

        // logout() sets switchingAccount, so the first login after it asks HDSDK to change account
        // instead of starting a fresh login.
        if (switchingAccount) {

            HDSDK.ChangeAccount(loginListener);

        } else {

            HDSDK.Login(loginListener);
        }

    }

    private void
    doPay(final Activity activity, final Object data) {

        // Data that is neither YMPayInfo nor YMChargeInfo creates no order. The first createOrder
        // argument is 1 for pay orders and 0 for charge orders.
        if (data instanceof YMPayInfo) {

            YMPayInfo payInfo = (YMPayInfo) data;

            YMGameRoleInfo roleInfo = payInfo.getYMGameRoleInfo();

            ApiClient.getInstance().createOrder(activity, 1, payInfo.getTotal(), roleInfo.getSvrid(), payInfo.getCallBackInfo(),

                    roleInfo.getRoleId(), roleInfo.getRoleName(), roleInfo.getRoleLevel(), roleInfo.getBalance(), payInfo.getDesc(),

                    new ApiCallback() {

                        @Override
                        public void onResult(ApiResult result) {

                            YMGameSDKManager.this.handleApiResult(activity, result, data) ;
                        }
                    });
        }

        if (data instanceof YMChargeInfo) {

            YMChargeInfo chargeInfo = (YMChargeInfo) data;

            YMGameRoleInfo roleInfo = chargeInfo.getYMGameRoleInfo();

            // A charge order's amount is unit price times default count, e.g. 600 × 2 = 1200,
            // passed where pay orders pass getTotal().
            ApiClient.getInstance().createOrder(activity, 0, chargeInfo.getUnitPrice() * chargeInfo.getDefaultCount(),

                    roleInfo.getSvrid(), chargeInfo.getCallBackInfo(), roleInfo.getRoleId(), roleInfo.getRoleName(),

                    roleInfo.getRoleLevel(), roleInfo.getBalance(), chargeInfo.getDesc(),

                    new ApiCallback() {

                        @Override
                        public void onResult(ApiResult result) {

                            YMGameSDKManager.this.handleApiResult(activity, result, data) ;
                        }
                    });
        }

    }

    public static synchronized YMGameSDKManager getInstance() {

        if (instance==null) instance = new YMGameSDKManager() ;

        return instance ;
    }

    @Override
    public void charge(Activity activity, YMChargeInfo chargeInfo, YMPayResultListener listener) {

        super.charge(activity, chargeInfo, listener);

        Logger.info("ymfxsdk_", this, "charge" + chargeInfo.toString());

        // The loading indicator shown here is hidden at the start of onCreateOrder.
        this.showLoading(activity, "Loading...") ;

        doPay(activity, chargeInfo);

    }

    @Override
    public void exit(final Activity activity, final YMExitListener listener) {

        // HDSDK's reply decides the listener call. "exit" with bounced "true" calls
        // onNo3rdExiterProvide. "exit" otherwise calls onHas3rdExiterProvide(4). Any other message
        // calls onHas3rdExiterProvide(3).
        HDSDK.Exit(new SDKListener() {

            @Override public void onComplete(JSONObject jsonObject) {

                if ("exit".equals(JsonUtils.optString(jsonObject, "message", null))) {

                    if ("true".equals(JsonUtils.optString(jsonObject, "bounced", null))) {

                        listener.onNo3rdExiterProvide();

                    } else {

                        listener.onHas3rdExiterProvide(4);
                    }

                } else {

                    listener.onHas3rdExiterProvide(3);
                }
            }
        });
    }

    @Override
    public int getSDKId() {

        return 90 ;

    }

    @Override
    public void initYmFxSDK(Activity activity, String appId, String appKey, boolean debug, YMInitSDKListener listener) {

        // The base class is initialized first; initHdSdk then reads notifyUrl from SdkConfig and
        // starts HDSDK.
        super.initYmFxSDK(activity, appId, appKey, debug, listener);

        //初始化sdk
        this.initHdSdk(activity) ;

    }

    @Override
    public boolean isSupportLogout() {

        return true ;

    }

    @Override
    public void login(Activity act, Object object) {

        doLogin(act, object) ;

    }

    @Override
    public void logout(Activity activity, Object info) {

        // Setting the flag before notifying the listener makes the next doLogin call
        // ChangeAccount.
        switchingAccount = true ;

        CallbackRegistry.getLoginListener().onLogout(info);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        HDSDK.ActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onCreateOrder(final Activity activity, final Object payInfo, final String outOrderId, String hdorderId, final String errmsg) {

        // Runs first on every outcome, so the loading indicator from pay or charge is always
        // hidden.
        this.hideLoading() ;

        // Both ids are needed. outOrderId becomes HDSDK's order id, and hdorderId travels in the
        // extra map under "callback".
        if (!TextUtils.isEmpty(outOrderId) && !TextUtils.isEmpty(hdorderId)) {

            if (TextUtils.isEmpty(notifyUrl)) {

                this.showMessage(activity, "回调地址为空");

                CallbackRegistry.getPayListener().onPayResult(1, "回调地址为空") ;

            } else {

                Map<String ,String> map = new HashMap<String, String>();

                map.put("callback", hdorderId) ;

                // HDSDK's answer maps to pay result 0 only for message "success"; every other
                // reply is reported as 1.
                SDKListener payListener = new SDKListener() {

                    @Override
                    public void onComplete(JSONObject jsonObject) {

                        Logger.debug("ymfxsdk_", "onPayComplete : " + (jsonObject==null?"null":jsonObject.toString()));

                        if ("success".equals(JsonUtils.optString(jsonObject, "message", null))) {

                            CallbackRegistry.getPayListener().onPayResult(0, "支付成功");

                        } else {

                            CallbackRegistry.getPayListener().onPayResult(1, "支付失败");
                        }

                    }
                };

                if (payInfo instanceof YMPayInfo) {

                    // The total is divided by 100.0, so a total of 1200 is sent as 12.0.
                    HDSDK.Order(((YMPayInfo) payInfo).getTotal()/100.0, ((YMPayInfo) payInfo).getItemName(), ((YMPayInfo) payInfo).getDesc(),
                            outOrderId, notifyUrl, ((YMPayInfo) payInfo).getYMGameRoleInfo().getSvrName(), ((YMPayInfo) payInfo).getYMGameRoleInfo().getRoleName(), map, payListener);
                }

                if (payInfo instanceof YMChargeInfo) {

                    int unitPrice = ((YMChargeInfo) payInfo).getUnitPrice();

                    // The product is computed as an int, then divided, e.g. 2 × 600 = 1200 → 12.0,
                    // matching the amount used in doPay for charge orders.
                    HDSDK.Order((((YMChargeInfo) payInfo).getDefaultCount()*unitPrice)/100.0, ((YMChargeInfo) payInfo).getItemName(), ((YMChargeInfo) payInfo).getDesc(),
                            outOrderId, notifyUrl, ((YMChargeInfo) payInfo).getYMGameRoleInfo().getSvrName(), ((YMChargeInfo) payInfo).getYMGameRoleInfo().getRoleName(), map, payListener);
                }

            }

        } else {

            this.showMessage(activity, "创建订单失败");

            // errmsg comes from the caller and may be null, in which case the logged and reported
            // text ends in "null".
            Logger.info("ymfxsdk_", YMGameSDKManager.class, "创建订单失败:" + errmsg);

            CallbackRegistry.getPayListener().onPayResult(1, "创建订单失败:" + errmsg);
        }

    }

    @Override
    public void onDestroy(Activity activity) {

        super.onDestroy(activity);

        // Each lifecycle override calls the base class first and then the matching HDSDK method,
        // keeping both in step with the activity.
        HDSDK.Destroy();

    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

        super.onNewIntent(activity ,intent);

        HDSDK.NewInstance(intent);

    }

    @Override
    public void onPause(Activity activity) {

        super.onPause(activity);

        HDSDK.Pause();

    }

    @Override
    public void onRestart(Activity activity) {

        super.onRestart(activity);

        HDSDK.ReStart();

    }

    @Override
    public void onResume(Activity activity) {

        super.onResume(activity);

        HDSDK.Resume();

    }

    @Override
    public void onStart(Activity activity) {

        super.onStart(activity);

        HDSDK.Start();

    }

    @Override
    public void onStop(Activity activity) {

        super.onStop(activity);

        HDSDK.Stop();

    }

    @Override
    public void pay(Activity activity, YMPayInfo payInfo, YMPayResultListener listener) {

        super.pay(activity, payInfo, listener);

        Logger.info("ymfxsdk_", this, "调用pay接口," + payInfo.toString());

        this.showLoading(activity, "Loading...") ;

        doPay(activity, payInfo);

    }

    @Override
    public void setExtData(final Activity activity, final int reportType, final YMGameRoleInfo roleInfo) {

        super.setExtData(activity, reportType, roleInfo);

        // Reporting runs on TaskExecutor, off the calling thread. The role fields are read when
        // the task runs, not when setExtData is called.
        TaskExecutor.getInstance().execute(new Runnable() {

            @Override
            public void run() {

                long lvl = 0;

                try {

                    // A level that isn't a plain integer, such as "Lv5", leaves lvl at 0 for
                    // SubmitData, while UpGradeReport still gets the raw string.
                    lvl = Long.parseLong(roleInfo.getRoleLevel()) ;

                } catch (Throwable throwable) { }

                HDSDK.SubmitData(roleInfo.getRoleId(), roleInfo.getRoleName(), lvl, roleInfo.getRoleCTime(), roleInfo.getSvrid(), roleInfo.getSvrName());

                // SubmitData is sent for every reportType; only 1, 2 and 3 add a login, level-up
                // or role-creation report, and other values add nothing.
                switch (reportType) {

                    case 1:

                        HDSDK.LoginReport(roleInfo.getRoleId(), roleInfo.getSvrid());

                        break;
                    case 2:

                        HDSDK.UpGradeReport(roleInfo.getRoleId(), roleInfo.getSvrid(), roleInfo.getRoleLevel());

                        break;
                    case 3:

                        HDSDK.CreateRoleReport(roleInfo.getRoleId(), roleInfo.getSvrid(), roleInfo.getSvrName(), roleInfo.getRoleName());

                        break;
                }
            }
        });
    }

}
