/*
 * Shows the outcome message after a third-party account switch, and closes every registered SDK
 * screen, itself included, when OK is tapped.
 */
package com.mk.overseas.sdk.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mk.overseas.sdk.util.MKActivityManager;
import com.mk.overseas.sdk.util.MKResourceUtil;

/**
 * 切换第三方账号后的提示：0 该账号即当前登录账号；1 已为该账号创建新的游戏账号
 */
public class MKSwitchAccountTipActivity extends MKBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MKResourceUtil.getLayout(this, "mk_switch_account_tip_activity"));
        int tip = getIntent().getIntExtra("switch_account_tip", 0);
        TextView tipTv = findViewById(MKResourceUtil.getId(this, "mk_switch_account_tip_tv"));
        // Picks the string by suffix: tip 1 looks up mk_switch_account_tip_1, and a value with no
        // such resource gets id 0.
        tipTv.setText(MKResourceUtil.getString(this, "mk_switch_account_tip_" + tip));
        findViewById(MKResourceUtil.getId(this, "mk_switch_account_tip_ok_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops and finishes the whole MKActivityManager stack, not just this screen.
                MKActivityManager.getAppManager().finishAllActivity();
            }
        });
    }
}
