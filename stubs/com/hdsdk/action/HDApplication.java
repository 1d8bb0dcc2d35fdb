package com.hdsdk.action;

import android.app.Application;

/**
 * Stand-in for the channel sign-in and billing SDK's Application: a plain Application.
 */
public class HDApplication extends Application {
}
