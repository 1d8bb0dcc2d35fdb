/*
 * Drives the game-facing SDK against HDSDK's recorded calls and a local StandInServer. Each test
 * launches XiaZhiGuMainActivity to get the IQdSDKAbstract object from PlatformHelper, sets the
 * channel answers with answer(), makes the game's calls and then reads what reached HDSDK,
 * PlatformHelper and the log. Steps that go through the server finish on another thread and are
 * awaited; steps answered only by HDSDK listeners are checked at once.
 */
package net.draroren.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.galnolin.ymfx.hd.Await;
import com.galnolin.ymfx.hd.OuwanPlatformSdk;
import com.galnolin.ymfx.hd.XiaZhiGuMainActivity;
import com.hdsdk.HDSDK;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import net.draroren.android.base.config.SdkConfig;
import net.draroren.android.base.interfaces.YMExitListener;
import net.draroren.android.base.interfaces.YMPayResultListener;
import net.draroren.android.base.model.YMChargeInfo;
import net.draroren.android.base.model.YMGameRoleInfo;
import net.draroren.android.base.model.YMPayInfo;

import org.cocos2dx.lib.IQdSDKAbstract;
import org.cocos2dx.lib.PlatformHelper;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class YMGameSDKManagerTest {

    private static final String UUID = "[0-9a-f-]{36}";

    private StandInServer server;
    private Activity activity;
    private IQdSDKAbstract sdk;
    /**
     * Synchronized because the listener can run on the thread that handles the server reply while
     * the test thread reads the list.
     */
    private final List<String> payResults = Collections.synchronizedList(new ArrayList<String>());
    private final YMPayResultListener payListener = (code, info) -> payResults.add(code + " " + info);

    @Before
    public void setUp() throws Exception {
        server = new StandInServer();
        HDSDK.reset();
        PlatformHelper.calls.clear();
        activity = Robolectric.buildActivity(XiaZhiGuMainActivity.class).setup().get();
        sdk = PlatformHelper.getSdk();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void answer(String call, String json) throws Exception {
        HDSDK.answer(call, new JSONObject(json));
    }

    private static boolean logged(String msg) {
        return ShadowLog.getLogsForTag(OuwanPlatformSdk.class.getName()).stream().anyMatch(l -> l.msg.equals(msg));
    }

    private String lastCall(String name) {
        // Scans from the newest record and matches the name plus "[", so asking for "Login" skips
        // "LoginReport[...]"; null means the call never happened.
        for (int i = HDSDK.calls.size() - 1; i >= 0; i--) if (HDSDK.calls.get(i).startsWith(name + "[")) return HDSDK.calls.get(i);
        return null;
    }

    private void login(String token) throws Exception {
        answer("Login", "{\"message\":\"success\",\"access_token\":\"" + token + "\"}");
        // Both channel calls get the same answer because the SDK picks one or the other depending
        // on whether a logout came before, as the logout test shows.
        answer("ChangeAccount", "{\"message\":\"success\",\"access_token\":\"" + token + "\"}");
        // Waits for exactly one more loginResult than before, which arrives only after the server
        // has verified the token.
        int before = PlatformHelper.calls.size();
        sdk._QdopenLogin();
        Await.until(() -> PlatformHelper.calls.size() > before);
    }

    private static YMGameRoleInfo role() {
        return new YMGameRoleInfo("3", "阿飞", "5", 0, "2", "一区", "帮派", "", 1700000000L, null);
    }

    @Test
    public void loginHandsTheVerifiedUserToTheGame() throws Exception {
        login("tok1");

        assertEquals("Login[]", lastCall("Login"));
        String result = PlatformHelper.calls.get(0);
        // open_ is the prefix that the server's verifyLogin adds to the token, and the session is
        // the UUID it generates.
        assertTrue(result, result.matches("loginResult\\[1, , , \\]\\[openId, open_tok1, session, " + UUID
                + ", sdk_id, 90, tokens, tok1\\]"));
    }

    @Test
    public void loginFailsWhenTheChannelOrTheCenterRefuses() throws Exception {
        answer("Login", "{\"message\":\"cancel\"}");
        sdk._QdopenLogin();
        // No Await here: the channel refusal is logged before _QdopenLogin returns.
        assertTrue(logged("onLoginFailed,登录失败"));

        // An empty token passes the channel, but the center answers code 1 with the message that
        // the log line carries.
        answer("Login", "{\"message\":\"success\",\"access_token\":\"\"}");
        sdk._QdopenLogin();
        Await.until(() -> logged("onLoginFailed,token无效"));
        assertTrue(PlatformHelper.calls.isEmpty());
    }

    @Test
    public void logoutSwitchesAccountAndAChannelLogoutAsksTheGameToLogIn() throws Exception {
        login("tok1");
        sdk._Qdlogout("");
        login("tok2");
        // After a logout the second login goes through ChangeAccount, and its result is the second
        // loginResult.
        assertEquals("ChangeAccount[]", lastCall("ChangeAccount"));
        assertTrue(PlatformHelper.calls.get(1).contains("open_tok2"));

        // Fires the listener that the SDK registered through HDSDK.LogoutListener; a "logout"
        // message makes it append reLogin at once.
        HDSDK.logoutListener.onComplete(new JSONObject("{\"message\":\"logout\"}"));
        assertEquals("reLogin", PlatformHelper.calls.get(2));
    }

    @Test
    public void payOrdersTheTotalWithTheCenterOrderIds() throws Exception {
        sdk._QdopenPay(1, 60, 6, 1, 2, 3, "u", "n", "一区", "元宝", 10f, "阿飞", "ext", "", "", "");
        // No Order answer is set, so HDSDK answers with a failure message and the failure is
        // logged.
        Await.until(() -> logged("支付失败！"));
        String order = lastCall("Order");
        // Price 6 arrives as 6.0, the description joins amount 60 with the money name, and both
        // UUIDs are ids from the center's createOrder; the notify address comes from the config.
        assertTrue(order, order.matches("Order\\[6\\.0, 元宝, 60元宝, " + UUID + ", http://127\\.0\\.0\\.1:18765/notify, 一区, 阿飞, \\{callback=" + UUID + "\\}\\]"));

        answer("Order", "{\"message\":\"success\"}");
        sdk._QdopenPay(1, 60, 6, 1, 2, 3, "u", "n", "一区", "元宝", 10f, "阿飞", "ext", "", "", "");
        Await.until(() -> logged("支付成功！"));
    }

    @Test
    public void chargePricesUnitPriceTimesCount() throws Exception {
        answer("Order", "{\"message\":\"success\"}");
        // Unit price 600 times count 2 is 1200, which reaches Order as 12.0.
        YMGameSDKManager.getInstance().charge(activity, new YMChargeInfo(600, "月卡", 2, role(), "cb", "月卡x2"), payListener);
        Await.until(() -> !payResults.isEmpty());
        assertEquals("0 支付成功", payResults.get(0));
        assertTrue(lastCall("Order").startsWith("Order[12.0, 月卡, 月卡x2, "));
    }

    @Test
    public void payFailsWithoutOrderIdsOrNotifyUrl() throws Exception {
        // A price of 0 makes the center refuse with code 2 and its message, which the listener
        // receives as code 1 with that message after a fixed prefix.
        YMGameSDKManager.getInstance().pay(activity, new YMPayInfo(0, "元宝", 0, role(), "cb", "0元宝"), payListener);
        Await.until(() -> !payResults.isEmpty());
        assertEquals("1 创建订单失败:金额错误", payResults.remove(0));

        Properties config = SdkConfig.getInstance(activity).getConfig();
        String notifyUrl = config.getProperty("notifyurl");
        config.setProperty("notifyurl", "");
        try {
            // A new activity is set up after notifyurl is blanked, so that setup runs again while
            // the value is empty.
            Robolectric.buildActivity(XiaZhiGuMainActivity.class).setup();
            YMGameSDKManager.getInstance().pay(activity, new YMPayInfo(600, "元宝", 60, role(), "cb", "60元宝"), payListener);
            Await.until(() -> !payResults.isEmpty());
            assertEquals("1 回调地址为空", payResults.get(0));
        } finally {
            // The config is the shared instance from SdkConfig.getInstance, so the value is put
            // back even when an assertion fails.
            config.setProperty("notifyurl", notifyUrl);
        }
        assertEquals(null, lastCall("Order"));
    }

    @Test
    public void roleReportsFollowLoginAndLevel() throws Exception {
        login("tok1");
        // The first report after a login, at level 1, sends SubmitData and CreateRoleReport; the
        // text before the underscore becomes create time 1700000000.
        sdk._QdsetUserInfo(1, 2, 3, "u", "n", "一区", "阿飞", 1, "1700000000_x");
        Await.until(() -> lastCall("CreateRoleReport") != null);
        assertEquals("SubmitData[3, 阿飞, 1, 1700000000, 2, 一区]", lastCall("SubmitData"));
        assertEquals("CreateRoleReport[3, 2, 一区, 阿飞]", lastCall("CreateRoleReport"));

        // Raising the level from 1 to 5 sends UpGradeReport with the new level.
        sdk._QdsetUserInfo(1, 2, 3, "u", "n", "一区", "阿飞", 5, "1700000000_x");
        Await.until(() -> lastCall("UpGradeReport") != null);
        assertEquals("UpGradeReport[3, 2, 5]", lastCall("UpGradeReport"));

        login("tok2");
        sdk._QdsetUserInfo(1, 2, 3, "u", "n", "一区", "阿飞", 6, "1700000000_x");
        Await.until(() -> lastCall("LoginReport") != null);
        assertEquals("LoginReport[3, 2]", lastCall("LoginReport"));
    }

    @Test
    public void exitMapsTheChannelAnswer() throws Exception {
        List<String> exits = new ArrayList<String>();
        YMExitListener listener = new YMExitListener() {
            public void onNo3rdExiterProvide() { exits.add("none"); }
            public void onHas3rdExiterProvide(int code) { exits.add("" + code); }
        };
        for (String json : new String[] {"{\"message\":\"exit\",\"bounced\":\"true\"}", "{\"message\":\"exit\"}", "{\"message\":\"cancel\"}"}) {
            answer("Exit", json);
            YMGameSDKManager.getInstance().exit(activity, listener);
        }
        // Exit with bounced "true" maps to onNo3rdExiterProvide, a plain exit gives code 4 and a
        // cancel gives code 3; nothing is awaited, so each listener call must happen before exit
        // returns.
        assertEquals("[none, 4, 3]", exits.toString());
    }
}
