/*
 * Lists the SDK's game communities, one text row per name from getGameCommList. Tapping a row
 * opens the link mapped to that name in getGameCommMap, and the back row closes the screen.
 */
package com.mk.overseas.sdk.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.util.MKResourceUtil;

/**
 * 游戏社群列表：每个社群一行，点击用浏览器打开其链接
 */
public class MKGameCommunityActivity extends MKBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MKResourceUtil.getLayout(this, "mk_game_community_activity"));
        LinearLayout listLl = findViewById(MKResourceUtil.getId(this, "mk_game_community_list"));
        // 12 dp converted to pixels; at density 2.0 this is 24 px, truncated by the int cast.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        // An empty list leaves the container with no rows.
        for (final String name : MKOverseasSDK.getInstance().getGameCommList()) {
            TextView row = new TextView(this);
            row.setText(name);
            // Size is in sp, the TextView default unit.
            row.setTextSize(16);
            row.setTextColor(MKResourceUtil.getColor(this, "mk_text"));
            row.setPadding(padding, padding, padding, padding);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The URL is looked up by name at click time, so the map needs an entry for
                    // each listed name.
                    MKOverseasSDK.getInstance().openBrowser(MKGameCommunityActivity.this,
                            MKOverseasSDK.getInstance().getGameCommMap().get(name));
                }
            });
            listLl.addView(row);
        }
        findViewById(MKResourceUtil.getId(this, "mk_back_ll")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
