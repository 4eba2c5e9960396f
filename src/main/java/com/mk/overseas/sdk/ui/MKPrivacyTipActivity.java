/*
 * Shown after the user declines the agreement. Back closes this screen to reveal the agreement
 * still beneath it, and exit hands control to the game's init listener.
 */
package com.mk.overseas.sdk.ui;

import android.os.Bundle;
import android.view.View;

import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.util.MKResourceUtil;

/**
 * 拒绝用户协议后的提示：返回协议界面或退出游戏
 */
public class MKPrivacyTipActivity extends MKBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MKResourceUtil.getLayout(this, "mk_privacy_tip_activity"));
        // 协议界面仍在下层，关闭本界面即回到协议
        findViewById(MKResourceUtil.getId(this, "mk_privacy_tip_back_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(MKResourceUtil.getId(this, "mk_privacy_tip_exit_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves quitting to the game through exitAppCallBack, and this screen stays open.
                MKOverseasSDK.getInstance().getOnInitListener().exitAppCallBack();
            }
        });
    }
}
