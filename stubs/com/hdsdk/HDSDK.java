package com.hdsdk;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Stand-in for the channel's sign-in and billing SDK (not rebuilt). Each call is recorded as its
 * name and arguments; a listener hears the answer set for that call beforehand with answer(), or
 * null. Order answers a failure (unpaid) unless another answer is set. The logout listener is kept
 * so that a "logout" can be fired.
 */
public class HDSDK {

    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    private static final Map<String, JSONObject> answers = new HashMap<String, JSONObject>();

    public static SDKListener logoutListener;

    public static synchronized void answer(String call, JSONObject jsonObject) {
        answers.put(call, jsonObject);
    }

    public static synchronized void reset() {
        calls.clear();
        answers.clear();
        logoutListener = null;
    }

    private static void call(String name, SDKListener listener, Object... args) {
        calls.add(name + Arrays.deepToString(args));
        if (listener == null) return;
        JSONObject answer;
        synchronized (HDSDK.class) {
            answer = answers.get(name);
            if (answer == null && name.equals("Order")) answer = new JSONObject(Collections.singletonMap("message", "fail"));
        }
        listener.onComplete(answer);
    }

    public static void init(Activity activity, SDKListener listener) { call("init", listener); }

    public static void LogoutListener(SDKListener listener) { logoutListener = listener; call("LogoutListener", null); }

    public static void Login(SDKListener listener) { call("Login", listener); }

    public static void ChangeAccount(SDKListener listener) { call("ChangeAccount", listener); }

    public static void Exit(SDKListener listener) { call("Exit", listener); }

    public static void Order(double price, String itemName, String desc, String outOrderId, String notifyUrl,
                             String svrName, String roleName, Map<String, String> extras, SDKListener listener) {
        call("Order", listener, price, itemName, desc, outOrderId, notifyUrl, svrName, roleName, extras);
    }

    public static void SubmitData(String roleId, String roleName, long level, long createTime, String svrId, String svrName) {
        call("SubmitData", null, roleId, roleName, level, createTime, svrId, svrName);
    }

    public static void LoginReport(String roleId, String svrId) { call("LoginReport", null, roleId, svrId); }

    public static void UpGradeReport(String roleId, String svrId, String level) { call("UpGradeReport", null, roleId, svrId, level); }

    public static void CreateRoleReport(String roleId, String svrId, String svrName, String roleName) {
        call("CreateRoleReport", null, roleId, svrId, svrName, roleName);
    }

    public static void ActivityResult(int requestCode, int resultCode, Intent data) { call("ActivityResult", null, requestCode, resultCode); }

    public static void NewInstance(Intent intent) { call("NewInstance", null); }

    public static void Start() { call("Start", null); }

    public static void ReStart() { call("ReStart", null); }

    public static void Resume() { call("Resume", null); }

    public static void Pause() { call("Pause", null); }

    public static void Stop() { call("Stop", null); }

    public static void Destroy() { call("Destroy", null); }
}
