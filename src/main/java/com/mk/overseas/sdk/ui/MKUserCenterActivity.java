/*
 * Shows the user center: the current account label and name read from shared preferences, plus
 * rows that copy the name or open the binding, switching, privacy and game screens. The login type
 * stored as third_login_type picks the header: 1 shows Google text and image, 2 shows Facebook
 * ones, and 0 keeps the default label and shows user_center_img. findViews also registers a
 * refresh listener on the SDK, so a later login can update these views while the screen is open.
 * For the same reason, the switch row reads the type again when it is clicked.
 */
package com.mk.overseas.sdk.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.api.OnRefreshUserCenterUIListener;
import com.mk.overseas.sdk.util.MKConstants;
import com.mk.overseas.sdk.util.MKLogger;
import com.mk.overseas.sdk.util.MKResourceUtil;
import com.mk.overseas.sdk.util.MKSharedPreferencesUtil;

public class MKUserCenterActivity extends MKBaseActivity {
    private RelativeLayout mk_user_center_bind_rl;
    private RelativeLayout mk_user_center_switch_rl;
    private RelativeLayout mk_user_center_privacy_rl;
    private RelativeLayout mk_user_center_game_rl;
    private RelativeLayout mk_user_center_null_rl;
    private RelativeLayout mk_user_account_copy_rl;
    private ImageView mk_back_img;
    private LinearLayout mk_back_ll;
    /**
     * Cached third_login_type, reloaded by the refresh listener and again on each switch-row
     * click.
     */
    private int loginType;
    private TextView mk_headimg_tx;
    private ImageView mk_headimg_img;
    private TextView mk_user_account_tx;
    private ImageView user_center_img;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Orientation 0 selects the portrait layout and any other value the landscape layout.
        if (MKOverseasSDK.getInstance().getScreenOrientation() == MKConstants.SCREEN_PORTRAIT) {
            setContentView(MKResourceUtil.getLayout(this, "mk_user_center_activity"));
        } else {
            setContentView(MKResourceUtil.getLayout(this, "mk_user_center_activity_landscape"));
        }
        mContext = this;
        findViews();
        setListeners();
        MKOverseasSDK.getInstance().setLoginInvaildIn(false);
    }

    private void findViews() {
        mk_back_ll = findViewById(MKResourceUtil.getId(mContext, "mk_back_ll"));
        mk_back_img = findViewById(MKResourceUtil.getId(mContext, "mk_back_img"));
        user_center_img = findViewById(MKResourceUtil.getId(mContext, "user_center_img"));
        mk_user_account_copy_rl = findViewById(MKResourceUtil.getId(mContext, "mk_user_account_copy_rl"));
        mk_headimg_tx = findViewById(MKResourceUtil.getId(mContext, "mk_headimg_tx"));
        mk_user_account_tx = findViewById(MKResourceUtil.getId(mContext, "mk_user_account_tx"));
        mk_headimg_img = findViewById(MKResourceUtil.getId(mContext, "mk_headimg_img"));
        mk_user_center_bind_rl = findViewById(MKResourceUtil.getId(mContext, "mk_user_center_bind_rl"));
        mk_user_center_switch_rl = findViewById(MKResourceUtil.getId(mContext, "mk_user_center_switch_rl"));
        mk_user_center_privacy_rl = findViewById(MKResourceUtil.getId(mContext, "mk_user_center_privacy_rl"));
        mk_user_center_game_rl = findViewById(MKResourceUtil.getId(mContext, "mk_user_center_game_rl"));
        // Defaults to 0 when nothing is stored, which takes the default-label branch below.
        loginType = (Integer) MKSharedPreferencesUtil.getParam(mContext, "third_login_type", 0);
        int gameCommCount = MKOverseasSDK.getInstance().getGameCommList().size();
        MKLogger.i(TAG, gameCommCount + "");
        // With no game entries the game row is hidden. Only orientation value 1 shows the
        // mk_user_center_null_rl placeholder in its place; any other value hides the
        // mk_user_center_line2 divider instead.
        if (gameCommCount == 0) {
            mk_user_center_game_rl.setVisibility(View.GONE);
            if (MKOverseasSDK.getInstance().getScreenOrientation() == MKConstants.SCREEN_LANDSCAPE) {
                mk_user_center_null_rl = findViewById(MKResourceUtil.getId(mContext, "mk_user_center_null_rl"));
                mk_user_center_null_rl.setVisibility(View.VISIBLE);
            } else {
                View line = findViewById(MKResourceUtil.getId(mContext, "mk_user_center_line2"));
                line.setVisibility(View.GONE);
            }
        }
        // This label stays for type 0 and for any value other than 1 or 2.
        String showLoginType = "MVFN:";
        if (loginType == 1) {
            user_center_img.setVisibility(View.GONE);
            showLoginType = "GOGL:";
            mk_headimg_img.setImageResource(MKResourceUtil.getDrawable("mk_user_center_headimg_img_google"));
        } else if (loginType == 2) {
            user_center_img.setVisibility(View.GONE);
            showLoginType = "FCBK:";
            mk_headimg_img.setImageResource(MKResourceUtil.getDrawable("mk_user_center_headimg_img_facebook"));
        } else if (loginType == 0) {
            user_center_img.setVisibility(View.VISIBLE);
        }
        mk_headimg_tx.setText(showLoginType);
        // An empty default leaves the account name blank when no displayName is stored.
        mk_user_account_tx.setText((String) MKSharedPreferencesUtil.getParam(mContext, "displayName", ""));
        // refreshUI reads both preferences again and redraws the header as above: types 1 and 2
        // hide user_center_img, type 0 shows it again with the default label and image.
        MKOverseasSDK.getInstance().setOnRefreshUserCenterUIListener(new OnRefreshUserCenterUIListener() {
            @Override
            public void refreshUI() {
                loginType = (Integer) MKSharedPreferencesUtil.getParam(mContext, "third_login_type", 0);
                mk_user_account_tx.setText((String) MKSharedPreferencesUtil.getParam(mContext, "displayName", ""));
                user_center_img.setVisibility(View.GONE);
                if (loginType == 1) {
                    mk_headimg_tx.setText("GOGL:");
                    mk_headimg_img.setImageResource(MKResourceUtil.getDrawable("mk_user_center_headimg_img_google"));
                } else if (loginType == 2) {
                    mk_headimg_tx.setText("FCBK:");
                    mk_headimg_img.setImageResource(MKResourceUtil.getDrawable("mk_user_center_headimg_img_facebook"));
                } else if (loginType == 0) {
                    user_center_img.setVisibility(View.VISIBLE);
                    mk_headimg_tx.setText("MVFN:");
                    mk_headimg_img.setImageResource(MKResourceUtil.getDrawable("mk_user_center_headimg_img"));
                }
            }
        });
    }

    private void setListeners() {
        mk_back_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mk_back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mk_user_account_copy_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(
                        Context.CLIPBOARD_SERVICE);
                // Copies the stored displayName at click time rather than the text on screen, then
                // confirms with a toast.
                ClipData clip = ClipData.newPlainText("simple text", (String) MKSharedPreferencesUtil.getParam(mContext, "displayName", ""));
                clipboard.setPrimaryClip(clip);
                MKOverseasSDK.getInstance().mkToast(mContext, MKUserCenterActivity.this.getResources()
                        .getString(MKResourceUtil.getString(mContext, "mk_user_center_copy_account"))).show();
            }
        });
        mk_user_center_bind_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MKOverseasSDK.getInstance().goBindAccountActivity();
            }
        });
        mk_user_center_switch_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read again at click time because refreshUI may have changed the stored type.
                // Type 0 opens the tourist tip screen, and any other value opens the
                // switch-account screen.
                loginType = (Integer) MKSharedPreferencesUtil.getParam(mContext, "third_login_type", 0);
                if (loginType == 0) {
                    MKOverseasSDK.getInstance().goSwitchAccountTouristTipActivity();
                } else {
                    MKOverseasSDK.getInstance().goSwitchAccountActivity();
                }
            }
        });
        mk_user_center_privacy_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MKOverseasSDK.getInstance().goUserCenterPrivacyActivity();
            }
        });
        mk_user_center_game_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MKOverseasSDK.getInstance().goUserCenterGameActivity();
            }
        });
    }

    @Override
    protected void onResume() {
        // The orientation request is skipped only on API level 26. Otherwise 0 maps to sensor
        // portrait and any other value to sensor landscape.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            if (MKOverseasSDK.getInstance().getScreenOrientation() == MKConstants.SCREEN_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);//当前页面竖屏适配
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);//当前页面横屏适配
            }
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The SDK keeps the refresh listener, which holds this screen's views, until it is cleared.
        MKOverseasSDK.getInstance().setOnRefreshUserCenterUIListener(null);
        super.onDestroy();
    }

}
