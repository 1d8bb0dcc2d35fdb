/*
 * The game's launcher activity. onCreate installs an OuwanPlatformSdk in PlatformHelper, and each
 * lifecycle callback runs the Activity's own version first, then forwards to the YMGameSDKManager
 * singleton. Permission answers go to HodoTrack instead, which uses the grant results to decide
 * whether its held reports may be sent.
 */
package com.galnolin.ymfx.hd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alteto.reportsdk.sdk.HodoTrack;

import net.draroren.android.YMGameSDKManager;

import org.cocos2dx.lib.PlatformHelper;

/**
 * The launcher: hands the platform SDK to the game host and passes its lifecycle to the SDK manager.
 */
public class XiaZhiGuMainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered right after super.onCreate, so the platform SDK is in place before any of the
        // later lifecycle steps forward to the manager.
        PlatformHelper.setSdk(new OuwanPlatformSdk(this));
    }

    @Override
    protected void onStart() {
        super.onStart();
        YMGameSDKManager.getInstance().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        YMGameSDKManager.getInstance().onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        YMGameSDKManager.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        YMGameSDKManager.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        YMGameSDKManager.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        YMGameSDKManager.getInstance().onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        YMGameSDKManager.getInstance().onNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the codes and the intent are forwarded; unlike the other callbacks, the activity
        // itself is not passed.
        YMGameSDKManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // HodoTrack receives only the grant results, not the request code or the permission names,
        // so every permission answer of this activity reaches it.
        HodoTrack.onRequestPermissionsResult(this, grantResults);
    }
}
