/*
 * Posts a push message as a notification with lights, auto-cancel and default sound and vibration,
 * titled msg with text ext; tapping it opens XiaZhiGuMainActivity with SINGLE_TOP, reusing an
 * instance already on top.
 */
package com.galnolin.ymfx.hd;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;

import com.xiazhigu.pushservice.QdPushService;

public class PushService extends QdPushService {
    protected void popNotificationNow(int remoteNotificationId,String msg,String ext){

        Notification n = new Notification();

        n.flags |= Notification.FLAG_SHOW_LIGHTS;
        n.flags |= Notification.FLAG_AUTO_CANCEL;

        /* Default to the notification preferences. */
        n.defaults = Notification.DEFAULT_ALL;

        // Set the icon.
        n.icon = R.drawable.icon;
        n.when = System.currentTimeMillis();

        Intent intent = new Intent(this, XiaZhiGuMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                intent, 0);

        n.setLatestEventInfo(this, msg, ext, contentIntent);

        // remoteNotificationId is the notify id, so a later message with the same id replaces this
        // one.
        getNotificationManager().notify(remoteNotificationId, n);
    }
}
