/*
 * Launches XiaZhiGuMainActivity under Robolectric and checks the start-up path: the application
 * class, the SDK object handed to PlatformHelper, the initialisation log line and the order of
 * lifecycle calls that HDSDK records. A second test follows a push from PushRegistrationReceiver
 * through PushService to a posted notification whose tap intent opens the main activity. HDSDK
 * keeps its records in static fields, so setUp clears them before each test.
 */
package com.galnolin.ymfx.hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.hdsdk.HDSDK;

import net.draroren.android.YmFxApplication;

import org.cocos2dx.lib.PlatformHelper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Before
    public void setUp() {
        HDSDK.reset();
    }

    @Test
    public void startCreatesTheAppAndHandsTheSdkToTheGame() {
        ActivityController<XiaZhiGuMainActivity> controller = Robolectric.buildActivity(XiaZhiGuMainActivity.class).setup();

        assertTrue(RuntimeEnvironment.getApplication() instanceof YmFxApplication);
        assertTrue(PlatformHelper.getSdk() instanceof OuwanPlatformSdk);
        assertTrue(ShadowLog.getLogsForTag(OuwanPlatformSdk.class.getName()).stream().anyMatch(l -> l.msg.equals("初始化成功")));
        // setup() drives create, start and resume, so exactly these four calls are recorded, in
        // this order; a record left over from an earlier test would shift them.
        assertEquals("[init[], LogoutListener[], Start[], Resume[]]", HDSDK.calls.toString());

        controller.pause().stop().destroy();
        // The launch left four entries at indices 0 to 3, so indices 4 to 6 hold the calls made by
        // pause, stop and destroy.
        assertEquals("[Pause[], Stop[], Destroy[]]", HDSDK.calls.subList(4, 7).toString());
    }

    @Test
    public void pushStartsTheServiceAndItsNotificationOpensTheGame() {
        Context app = RuntimeEnvironment.getApplication();
        // An empty Intent is enough, because the assertion below expects the service to be started
        // whatever the broadcast carries.
        new PushRegistrationReceiver().onReceive(app, new Intent());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(PushService.class.getName(), started.getComponent().getClassName());

        PushService service = Robolectric.setupService(PushService.class);
        // Notification id 7 is the key used to fetch this notification from the shadow
        // NotificationManager below.
        service.popNotificationNow(7, "新活动", "今晚八点开启");

        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(7);
        assertEquals(R.drawable.icon, n.icon);
        assertEquals("新活动", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("今晚八点开启", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(XiaZhiGuMainActivity.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
