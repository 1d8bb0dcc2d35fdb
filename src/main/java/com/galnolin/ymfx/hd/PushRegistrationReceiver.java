/*
 * Starts PushService whenever a broadcast it is registered for arrives, ignoring the intent's
 * contents.
 */
package com.galnolin.ymfx.hd;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PushRegistrationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        Intent startPushServiceIntent = new Intent(context, PushService.class);
        context.startService(startPushServiceIntent);
    }
}
