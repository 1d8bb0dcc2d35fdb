/*
 * Sends tracking events (install, startup, login, register, startpay, payment) as one JSON object
 * in a GET request. initReport stores the key and at once sends install on first run, as recorded
 * by the stored "isFirst" flag, or startup afterwards. Every public report goes through
 * postSDKData. On Android 6.0+ without READ_PHONE_STATE the send is deferred: the permission is
 * requested, and the host activity must forward the result to onRequestPermissionsResult, which
 * re-runs the install/startup choice and flushes the queued events. exitSDK clears all static
 * state, so initReport must run again before the next report.
 */
package com.alteto.reportsdk.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.alteto.reportsdk.utils.CommonUtil;
import com.alteto.reportsdk.utils.HttpUtils;
import com.alteto.reportsdk.utils.LogUtils;
import com.alteto.reportsdk.utils.SpUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class HodoTrack  {
    //上报中的内容
    private static String appKey;
    private static String packageId;
    private static String mAmount;//支付的金额
    private static String mOrderNum;//金额的订单号
    private static String mGameUserId;//用户登录游戏后的id
    /**
     * Holds event names, not payloads, queued while the permission is missing; duplicates are kept
     * and each entry is sent once on flush, and a replayed payment event reads whatever mAmount,
     * mOrderNum and mGameUserId hold at that moment.
     */
    private static final List<String> mWaiting = new ArrayList<>();//等待权限时没有发送的上报

    public HodoTrack() {

    }

    /**
     * 初始化上报（带packageId）
     * @param activity
     * @param app_key
     * @param package_id
     */
    public static void initReport(Activity activity, String app_key, String package_id) {
        appKey = app_key;
        packageId = package_id;
        //在初始化的时候获取是否是第一次的状态
        isFirst(activity);
    }

    /**
     * 初始化上报
     * @param activity
     * @param app_key
     */
    public static void initReport(Activity activity, String app_key) {
        appKey = app_key;
        //在初始化的时候获取是否是第一次的状态
        isFirst(activity);
    }
    /**
    * 登录上报
    * */
    public static void loginReport(Activity activity) {

            postSDKData("login", activity);

    }
    /**
     * 注册上报
     * */
    public static void resgisterReport(Activity activity) {

            postSDKData("register", activity);

    }
    /**
     * 开始支付的上报
     * */
    public static void startpayReport(Activity activity, String amount, String orderNum, String game_user_id) {
        // Payment fields live in static fields so getAllData can read them, including when the
        // event is replayed later from mWaiting; each new startpay or payment call overwrites
        // them.
        mAmount = amount;
        mOrderNum = orderNum;
        mGameUserId = game_user_id;

            postSDKData("startpay", activity);

    }

    /**
     * 支付成功的上报
     * */
    public static void paymentReport(Activity activity, String amount, String orderNum, String game_user_id) {
        mAmount = amount;
        mOrderNum = orderNum;
        mGameUserId = game_user_id;

            postSDKData("payment", activity);

    }

    /**
     * 上报数据
     **/
    private static void postSDKData(String what, Activity activity) {
        //传入的appKey为null或者""
        if (appKey == null || appKey.equals("")) {
            // Checked before the permission branch, so a report before initReport or after exitSDK
            // throws instead of being queued.
            throw new IllegalArgumentException("appKey不能为空");
        }
        JSONObject jsonData;


        //android 6.0之后安全问题，获取手机的一些权限问题
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //"android.permission.READ_PHONE_STATE" 动态请求的权限
            int permission = ContextCompat.checkSelfPermission(activity,"android.permission.READ_PHONE_STATE");
            //没有获取到该权限
            if (permission != PackageManager.PERMISSION_GRANTED) {
                //install、startup在权限同意后由isFirst()发送，其他的先记下
                if (!what.equals("install") && !what.equals("startup")) {
                    // install and startup are not queued because onRequestPermissionsResult calls
                    // isFirst, which regenerates exactly one of them from the stored flag.
                    mWaiting.add(what);
                }
                //去请求权限
                ActivityCompat.requestPermissions(activity,
                        new String[]{"android.permission.READ_PHONE_STATE"},
                        1);
                return;
            }
            //有权限就直接走
            //获取数据
            jsonData = getAllData(activity, what);

        }else {
            //android 6.0之前需要受保护的权限,比如必须在清单文件中配置的权限
            //获取数据
            jsonData = getAllData(activity, what);
        }
        //install发出后才不再是第一次
        if (what.equals("install")) {
            // Cleared as soon as the request is issued, without waiting for a response, so every
            // later init reports startup.
            SpUtils.putBoolean(activity, "isFirst", false);
        }
        //请求的时候传递的参数是get拼接
        requestData(activity, jsonData);
    }

    /**
     * 请求
     * @param context
     * @param jsonData
     */
    private static void requestData(final Context context, JSONObject jsonData) {
        // The whole payload travels in the params query parameter; the response is only logged.
        String url = "http://api.track-report.example/track/hdtrack.php?params=" + jsonData.toString();
        LogUtils.logInfo(HodoTrack.class, "拼接的URL：" + url);
        HttpUtils.requestJson(context, url, null, new HttpUtils.Callback<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtils.logInfo(HodoTrack.class, "请求返回的数据："+response);
            }
        });
    }

    /**
     * 在初始化的时候是否第一次
     */
    private static void isFirst(Activity activity) {
        // Defaults to true, so when no value has been stored yet the install event is sent.
        boolean isFirst = SpUtils.getBoolean(activity, "isFirst", true);
        if (isFirst) {
            //发送install激活状态
            postSDKData("install", activity);
        }else {
            //发送startup启动状态
            postSDKData("startup", activity);
        }
    }

    /**
     * @param what
     * @return
     */
    private static JSONObject getAllData(Activity activity, String what) {

        JSONObject jsonObject;
        // Only startpay and payment carry other_params; every other event gets the common fields
        // alone.
        if (what.equals("startpay") || what.equals("payment")) {
            //获取支付上报中的数据
            jsonObject = getDataPlusPay(activity, what, mAmount, mOrderNum, mGameUserId);

        }else {
            //没有获取支付的数据
            jsonObject = getCommonData(activity, what, null, appKey);
        }
        return jsonObject;
    }

    /**
     * 拼接支付上报的数据
     * */
    private static JSONObject getDataPlusPay(Activity activity, String what, String amount, String orderNum, String gameUserId) {

        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("amount", amount);
            jsonParams.put("ordernum", orderNum);
            jsonParams.put("game_user_id", gameUserId);

            //支付上报中的pay_status传递的是1
            if (what.equals("payment")) {
                // Only payment gets pay_status; startpay sends amount, order number and user id
                // without it.
                jsonParams.put("pay_status", "1"); // 1成功
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return getCommonData(activity, what, jsonParams, appKey);
    }

    /**
     * 拼接上传的数据子串
     * @param context
     * @param appKey
     * @param what
     * @param otherParams
     * @return
     */
    private static JSONObject getCommonData(Context context, String what,
                                        JSONObject otherParams, String appKey) {
        JSONObject jsonObject;
        jsonObject = new JSONObject();
        try {
            jsonObject.put("app_key", appKey);
            jsonObject.put("what", what);
            jsonObject.put("when", CommonUtil.getCurrentTime());
            // packageId is set only by the three-argument initReport, so the key is omitted
            // otherwise.
            if (packageId != null) {
                jsonObject.put("packageId", packageId);
            }
            //拼接Context子串
            JSONObject jsonContext = new JSONObject();
            jsonContext.put("system", Build.VERSION.RELEASE);
            jsonContext.put("tz", CommonUtil.getTimeZone());
            jsonContext.put("device_type", Build.MODEL);
            jsonContext.put("device_id", CommonUtil.getDeviceID(context));
            jsonContext.put("op", CommonUtil.getOperatorName(context));
            jsonContext.put("resolution", CommonUtil.getPhoneResolution(context));
            // Same CommonUtil.getDeviceID call as device_id, so both fields carry the same value.
            jsonContext.put("imei", CommonUtil.getDeviceID(context));
            jsonContext.put("imsi", CommonUtil.getTelImsi(context));

            jsonObject.put("context", jsonContext);
            //other_params对应的变量
            if (otherParams != null) {
                jsonObject.put("other_params", otherParams);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // Any JSON failure yields null rather than a partly built object.
            jsonObject = null;
        }


        return jsonObject;
    }

    /**
     * 权限同意、拒绝的操作，在当前的activity中重写的方法中进行调用
     * @param activity
     * @param grantResults
     */
    public static void onRequestPermissionsResult(Activity activity, int[] grantResults) {
        //请求权限回调在，请求权限的activity的onRequestPermissionsResult()
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Permission Granted
            isFirst(activity);
            //再发送等待权限时记下的上报
            List<String> waiting = new ArrayList<>(mWaiting);
            // The list is copied and cleared before sending, because postSDKData may add to
            // mWaiting again if permission is missing, and iterating the copy keeps those
            // additions out of this loop.
            mWaiting.clear();
            for (String what : waiting) {
                postSDKData(what, activity);
            }
        } else {
            // Permission Denied
            Toast.makeText(activity, "Permission Denied", Toast.LENGTH_SHORT)
                    .show();
        }
    }
    /**
     * 请求参数退出置空
     */
    public static void exitSDK() {
        // After this, postSDKData throws until initReport sets appKey again.
        appKey=null;
        mAmount=null;
        mOrderNum=null;
        mGameUserId=null;
        packageId=null;
        mWaiting.clear();

    }

}
