/*
 * Forwards attachBaseContext and onCreate to the shared YMGameSDKManager, each before the
 * HDApplication superclass runs its own handling.
 */
package net.draroren.android;

import android.content.Context;

import com.hdsdk.action.HDApplication;

public class YmFxApplication extends HDApplication {

    @Override
    protected void attachBaseContext(final Context context) {

        YMGameSDKManager.getInstance().appAttachBaseContext(context);

        super.attachBaseContext(context);
    }

    @Override
    public void onCreate() {

        YMGameSDKManager.getInstance().appOnCreate(this);

        super.onCreate();
    }

}
