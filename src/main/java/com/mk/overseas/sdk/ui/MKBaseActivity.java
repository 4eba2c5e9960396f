/*
 * Hides the title bar and keeps each SDK screen registered in MKActivityManager from onCreate
 * until onDestroy.
 */
package com.mk.overseas.sdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.mk.overseas.sdk.util.MKActivityManager;

/**
 * SDK界面基类：无标题栏，打开期间登记在MKActivityManager中
 */
public class MKBaseActivity extends Activity {
    protected static final String TAG = "MKOverseasSDK";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, which subclasses call after super.onCreate; requesting
        // a window feature after content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        MKActivityManager.getAppManager().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        MKActivityManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }
}
