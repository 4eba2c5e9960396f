/*
 * Shows the user agreement page from the pri_url extra in a WebView. Agreeing saves
 * UserPolicyActivate as true, reports init success and closes the screen. Disagreeing opens the
 * tip screen on top and keeps this one open beneath it.
 */
package com.mk.overseas.sdk.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.util.MKResourceUtil;
import com.mk.overseas.sdk.util.MKSharedPreferencesUtil;

/**
 * 用户协议界面：同意后记录并回调初始化成功，不同意进入提示界面
 */
public class MKPrivacyActivity extends MKBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MKResourceUtil.getLayout(this, "mk_privacy_activity"));
        WebView webView = findViewById(MKResourceUtil.getId(this, "mk_privacy_webview"));
        // 链接在本页内打开
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("pri_url"));
        findViewById(MKResourceUtil.getId(this, "mk_privacy_agree_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saved before initSuccess runs, so the flag is already set when success is
                // reported; apply updates memory at once and writes to disk in the background.
                MKSharedPreferencesUtil.setParam(MKPrivacyActivity.this, "UserPolicyActivate", true);
                MKOverseasSDK.getInstance().initSuccess();
                finish();
            }
        });
        findViewById(MKResourceUtil.getId(this, "mk_privacy_disagree_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no finish here, so the agreement stays underneath and the tip's back
                // button returns to it.
                MKOverseasSDK.getInstance().showPrivacyTipActivity();
            }
        });
    }
}
