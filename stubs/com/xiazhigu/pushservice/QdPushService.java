package com.xiazhigu.pushservice;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the push SDK's base service (the push server is not rebuilt): a push message
 * arrives as a call of popNotificationNow, which the app's service overrides.
 */
public class QdPushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    protected NotificationManager getNotificationManager() {
        return (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    protected void popNotificationNow(int remoteNotificationId, String msg, String ext) {
    }
}
