/*
 * Shows the user policy page from the account centre in a WebView, with a back row that closes the
 * screen. The URL comes from the SDK's getUser_policy value rather than from an intent extra.
 */
package com.mk.overseas.sdk.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.util.MKResourceUtil;

/**
 * 用户中心的隐私协议页面
 */
public class MKUserCenterPrivacyActivity extends MKBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MKResourceUtil.getLayout(this, "mk_user_center_privacy_activity"));
        WebView webView = findViewById(MKResourceUtil.getId(this, "mk_privacy_webview"));
        // Keeps link navigation inside the WebView instead of handing it to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(MKOverseasSDK.getInstance().getUser_policy());
        findViewById(MKResourceUtil.getId(this, "mk_back_ll")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
