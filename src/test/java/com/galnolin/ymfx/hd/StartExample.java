/*
 * Points the process at a local StandInServer before launching the activity, then drives the SDK
 * through IQdSDKAbstract as the game would, waiting with Await after each step that finishes on
 * another thread. The channel answers are set on HDSDK up front because its listeners read them
 * when the call is made. The HTTP proxy properties send the track reports, which name another
 * host, to the same local port.
 */
package com.galnolin.ymfx.hd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.alteto.reportsdk.sdk.HodoTrack;
import com.hdsdk.HDSDK;

import org.cocos2dx.lib.IQdSDKAbstract;
import org.cocos2dx.lib.PlatformHelper;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import standin.StandInServer;

/**
 * Starts the app under Robolectric and plays the game host: logs in, reports the role, pays, logs
 * out and in again, and sends the track reports, printing what comes back. Run by name (see the
 * README); it asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void run() throws Exception {
        // Sends Android log output to standard output, since the run is read from the console
        // rather than asserted.
        ShadowLog.stream = System.out;
        StandInServer server = new StandInServer();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + StandInServer.PORT);
        HDSDK.answer("Login", new JSONObject("{\"message\":\"success\",\"access_token\":\"player-1\"}"));
        HDSDK.answer("ChangeAccount", new JSONObject("{\"message\":\"success\",\"access_token\":\"player-2\"}"));
        HDSDK.answer("Order", new JSONObject("{\"message\":\"success\"}"));

        Activity activity = Robolectric.buildActivity(XiaZhiGuMainActivity.class).setup().get();
        IQdSDKAbstract sdk = PlatformHelper.getSdk();
        sdk._QdopenLogin();
        Await.until(() -> PlatformHelper.calls.size() == 1);
        // The last argument is the current time in seconds followed by "_x"; as the manager test
        // shows, the part before the underscore is reported as the role's create time.
        sdk._QdsetUserInfo(1, 2, 3, "u1", "player", "一区", "阿飞", 1, System.currentTimeMillis() / 1000 + "_x");
        sdk._QdopenPay(1, 60, 6, 1, 2, 3, "u1", "player", "一区", "元宝", 10f, "阿飞", "ext", "", "", "");
        Await.until(() -> HDSDK.calls.stream().anyMatch(c -> c.startsWith("Order[")));
        sdk._Qdlogout("u1");
        sdk._QdopenLogin();
        Await.until(() -> PlatformHelper.calls.size() == 2);

        shadowOf(activity.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE");
        HodoTrack.initReport(activity, "app-key-1");
        HodoTrack.loginReport(activity);
        HodoTrack.startpayReport(activity, "6", "order-1", "u1");
        HodoTrack.paymentReport(activity, "6", "order-1", "u1");
        Await.until(() -> server.trackParams.size() == 4);

        System.out.println("PlatformHelper: " + PlatformHelper.calls);
        System.out.println("HDSDK: " + HDSDK.calls);
        for (JSONObject params : server.trackParams) System.out.println("track: " + params);
        // This cleanup matters for later tests in the same JVM: every StandInServer binds the same
        // port, so a server still running would make the next constructor fail.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop();
    }
}
