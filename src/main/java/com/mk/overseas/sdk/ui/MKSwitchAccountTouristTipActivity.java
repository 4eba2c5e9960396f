/*
 * Warns a guest before switching accounts: continue opens the switch-account screen through the
 * SDK and closes this one, while close only dismisses it.
 */
package com.mk.overseas.sdk.ui;

import android.os.Bundle;
import android.view.View;

import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.util.MKResourceUtil;

/**
 * 游客切换账号前的提示：游客账号的数据会留在游客账号上
 */
public class MKSwitchAccountTouristTipActivity extends MKBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MKResourceUtil.getLayout(this, "mk_switch_account_tourist_tip_activity"));
        // Continue both opens the next screen and finishes this one, so going back from the switch
        // screen does not return to the warning.
        findViewById(MKResourceUtil.getId(this, "mk_tourist_tip_continue_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MKOverseasSDK.getInstance().goSwitchAccountActivity();
                finish();
            }
        });
        findViewById(MKResourceUtil.getId(this, "mk_tourist_tip_close_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses only this tip; no switch screen is opened.
                finish();
            }
        });
    }
}
