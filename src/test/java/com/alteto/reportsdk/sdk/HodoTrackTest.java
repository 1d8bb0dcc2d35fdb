/*
 * Robolectric tests of HodoTrack's reports. setUp starts a StandInServer, points the JVM's HTTP
 * proxy at it and grants READ_PHONE_STATE. Each test then checks the JSON reports the server
 * records in trackParams. Reports go out asynchronously, so sent waits with Await.until for the
 * expected count. tearDown undoes each step of setUp and also calls exitSDK, so the next test can
 * initialise again.
 */
package com.alteto.reportsdk.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.galnolin.ymfx.hd.Await;

import net.dalreto.DeviceId;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class HodoTrackTest {

    /**
     * HodoTrack needs this permission before it sends; setUp grants it and one test denies it.
     */
    private static final String READ_PHONE_STATE = "android.permission.READ_PHONE_STATE";

    private StandInServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer();
        // the track server's address is fixed in HodoTrack: the proxy takes its requests to the stand-in
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + StandInServer.PORT);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Granted by default, so reports go out without a permission prompt.
        shadowOf(activity.getApplication()).grantPermissions(READ_PHONE_STATE);
    }

    @After
    public void tearDown() {
        HodoTrack.exitSDK();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop();
    }

    private JSONObject sent(int count) throws Exception {
        // count is 1-based: sent(2) waits for at least two reports and returns the second one.
        Await.until(() -> server.trackParams.size() >= count);
        return server.trackParams.get(count - 1);
    }

    @Test
    public void initReportsInstallFirstThenStartup() throws Exception {
        // On the first init the report is "install", carrying the packageId given here and the
        // hash DeviceId computes for this activity.
        HodoTrack.initReport(activity, "key1", "pkg9");
        JSONObject install = sent(1);
        assertEquals("install", install.getString("what"));
        assertEquals("key1", install.getString("app_key"));
        assertEquals("pkg9", install.getString("packageId"));
        assertEquals(new DeviceId(activity).getDeviceHash(), install.getJSONObject("context").getString("device_id"));

        // A second init after exitSDK reports "startup" instead, and the two-argument init sends
        // no packageId.
        HodoTrack.exitSDK();
        HodoTrack.initReport(activity, "key1");
        JSONObject startup = sent(2);
        assertEquals("startup", startup.getString("what"));
        assertFalse(startup.has("packageId"));
    }

    @Test
    public void paymentReportCarriesTheOrder() throws Exception {
        HodoTrack.initReport(activity, "key1");
        // Waits for the init report first, so the payment is the second one.
        sent(1);
        HodoTrack.paymentReport(activity, "6", "order-1", "user-1");
        JSONObject payment = sent(2);
        assertEquals("payment", payment.getString("what"));
        // Compares the exact serialised string, which checks the key order and that amount and
        // pay_status are strings; pay_status "1" is added by HodoTrack, not passed in.
        assertEquals("{\"amount\":\"6\",\"ordernum\":\"order-1\",\"game_user_id\":\"user-1\",\"pay_status\":\"1\"}",
                payment.getJSONObject("other_params").toString());
    }

    @Test
    public void withoutPhoneStateItAsksAndSendsOnlyOnceGranted() throws Exception {
        // Without the permission, HodoTrack asks for READ_PHONE_STATE and holds both reports
        // instead of sending them.
        shadowOf(activity.getApplication()).denyPermissions(READ_PHONE_STATE);
        HodoTrack.initReport(activity, "key1");
        HodoTrack.loginReport(activity);
        assertEquals(READ_PHONE_STATE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertTrue(server.trackParams.isEmpty());

        // A denial shows the "Permission Denied" toast and still sends nothing.
        HodoTrack.onRequestPermissionsResult(activity, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("Permission Denied", ShadowToast.getTextOfLatestToast());
        assertTrue(server.trackParams.isEmpty());

        // The permission is granted in the shadow before the granted result is delivered, as the
        // system would do on a real grant.
        shadowOf(activity.getApplication()).grantPermissions(READ_PHONE_STATE);
        HodoTrack.onRequestPermissionsResult(activity, new int[] {PackageManager.PERMISSION_GRANTED});
        // Both held reports go out, in no fixed order, so their names are sorted before comparing.
        sent(2);
        List<String> what = new ArrayList<>();
        for (JSONObject params : server.trackParams) what.add(params.getString("what"));
        Collections.sort(what);
        assertEquals(Arrays.asList("install", "login"), what);
    }

    @Test(expected = IllegalArgumentException.class)
    public void anEmptyAppKeyIsRefused() {
        // An empty app key throws at once, before any report is made.
        HodoTrack.initReport(activity, "");
    }
}
