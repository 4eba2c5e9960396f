/*
 * Shows a switch-account screen with up to two third-party sign-in buttons, Google or Facebook, in
 * the order given by the SDK's login type setting, and passes the chosen account to the SDK.
 * onCreate builds the Google client and registers the Facebook callback before the buttons exist,
 * then addViews inserts the buttons into the inflated layout. A touch on a button shows the shared
 * loading dialog and calls googleEvent or facebookEvent. Both results come back through
 * onActivityResult, which feeds Facebook's callback manager and, for RC_SIGN_IN,
 * handleSignInResult. Every outcome dismisses the same dialog, and success calls goThreadLogin
 * with provider code 1 for Google or 2 for Facebook.
 */
package com.mk.overseas.sdk.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.util.MKCommonUtil;
import com.mk.overseas.sdk.util.MKConstants;
import com.mk.overseas.sdk.util.MKResourceUtil;
import com.mk.overseas.sdk.util.MKSharedPreferencesUtil;

import java.util.Arrays;

public class MKSwitchAccountActivity extends MKBaseActivity {
    private ImageView mk_close_img;
    private LinearLayout mk_close_ll;

    private ImageView threadLoginImg1;
    private ImageView threadLoginImg2;
    /**
     * Request code that onActivityResult matches to tell the Google sign-in result apart from
     * other results; it only has to be unique among requests started by this activity.
     */
    private static final int RC_SIGN_IN = 9001;
    /**
     * Receives every activity result in onActivityResult and routes Facebook login results to the
     * callback registered in onCreate.
     */
    CallbackManager callbackManager;
    /**
     * Shared by both buttons and every result path: shown on a button's ACTION_DOWN and dismissed
     * on success, cancel or error of either provider.
     */
    private MKLoadingDialog mkLoadingDialog;
    private Context mContext;

    private GoogleSignInClient mGoogleSignInClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Orientation 0 selects the portrait layout and any other value the landscape one,
        // matching the orientation that onResume requests.
        if (MKOverseasSDK.getInstance().getScreenOrientation() == MKConstants.SCREEN_PORTRAIT) {
            setContentView(MKResourceUtil.getLayout(this, "mk_switch_account_activity"));
        } else {
            setContentView(MKResourceUtil.getLayout(this, "mk_switch_account_activity_landscape"));
        }
        mContext = this;
        // Configure sign-in to request the user's ID, email address, ID token and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken(getString(MKResourceUtil.getString(mContext, "server_client_id")))
                .build();
        // Build a GoogleSignInClient with the options specified by gso.
        mGoogleSignInClient = GoogleSignIn.getClient(mContext, gso);
        callbackManager = CallbackManager.Factory.create();
        // The callback runs only after a login started by facebookEvent returns through
        // onActivityResult, and the user id and token go to goThreadLogin with provider code 2.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                MKOverseasSDK.getInstance().goThreadLogin(MKSwitchAccountActivity.this, loginResult.getAccessToken().getUserId(),
                        loginResult.getAccessToken().getToken(), 2);
                // mkLoadingDialog is assigned at the end of onCreate, after this registration, but
                // this code is reached only after a button touch, by which time the field is set.
                mkLoadingDialog.dismiss();
            }

            @Override
            public void onCancel() {
                mkLoadingDialog.dismiss();
            }

            @Override
            public void onError(FacebookException exception) {
                mkLoadingDialog.dismiss();
                MKOverseasSDK.getInstance().
                        mkToast(mContext, mContext.getResources().getString(MKResourceUtil.getString("mk_switch_account_fail_facebook"))).show();
            }
        });
        // addViews attaches onTouchListener and onTouchListener1; field initializers run before
        // onCreate, so both are already non-null here.
        addViews();
        findViews();
        setListeners();
        mkLoadingDialog = new MKLoadingDialog(mContext);
    }

    /**
     * Builds the third-party login row in code and places it below the mk_switch_account_text
     * block inside mk_switch_account. Entry 0 of the login type setting always gets a button, and
     * entry 1 gets one only when the list has more than one entry. Because get(0) is read
     * unconditionally, the list must hold at least one entry.
     */
    private void addViews() {
        RelativeLayout mk_switch_account = findViewById(MKResourceUtil.getId(mContext, "mk_switch_account"));
        LinearLayout mk_switch_account_text = findViewById(MKResourceUtil.getId(mContext, "mk_switch_account_text"));
        //测量布局的大小
        mk_switch_account.measure(0, 0);
        LinearLayout threadLoginLL = new LinearLayout(MKSwitchAccountActivity.this);
        LinearLayout.LayoutParams threadLoginParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        threadLoginLL.setLayoutParams(threadLoginParams);
        // Margins and padding are raw pixel values per side: portrait uses 120 margin and 80
        // padding, landscape uses 160 and 100.
        if (MKOverseasSDK.getInstance().getScreenOrientation() == MKConstants.SCREEN_PORTRAIT) {
            threadLoginParams.setMargins(120, 0, 120, 0);
            threadLoginLL.setPadding(80, 0, 80, 0);
        } else {
            threadLoginParams.setMargins(160, 0, 160, 0);
            threadLoginLL.setPadding(100, 0, 100, 0);
        }
        threadLoginLL.setOrientation(LinearLayout.HORIZONTAL);
        //第三方登陆图标
        LinearLayout threadLoginChildLL1 = new LinearLayout(MKSwitchAccountActivity.this);
        // Weight 1 with WRAP_CONTENT width makes the columns share the row's extra width equally,
        // so two entries split it and a single entry takes all of it.
        LinearLayout.LayoutParams threadLoginChildParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        threadLoginChildParams1.setMargins(0, 10, 0, 0);
        threadLoginChildLL1.setLayoutParams(threadLoginChildParams1);
        threadLoginChildLL1.setOrientation(LinearLayout.VERTICAL);

        threadLoginImg1 = new ImageView(MKSwitchAccountActivity.this);
        // Only "google" and "facebook" are recognised; any other value leaves the image and the
        // label below it empty.
        if ("google".equals(MKOverseasSDK.getInstance().getLoginTypeSetting().get(0))) {
            threadLoginImg1.setImageResource(MKResourceUtil.getDrawable(mContext, "mk_google"));
        } else if ("facebook".equals(MKOverseasSDK.getInstance().getLoginTypeSetting().get(0))) {
            threadLoginImg1.setImageResource(MKResourceUtil.getDrawable(mContext, "mk_facebook"));
        }
        LinearLayout.LayoutParams threadLoginImgParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        threadLoginImg1.setLayoutParams(threadLoginImgParams1);
        // Each image has its own listener bound to its list index: onTouchListener reads entry 0
        // and onTouchListener1 reads entry 1.
        threadLoginImg1.setOnTouchListener(onTouchListener);
        threadLoginChildLL1.addView(threadLoginImg1);
        //第三方登陆名称
        TextView threadLoginText1 = new TextView(MKSwitchAccountActivity.this);
        if ("google".equals(MKOverseasSDK.getInstance().getLoginTypeSetting().get(0))) {
            threadLoginText1.setText("Google");
        } else if ("facebook".equals(MKOverseasSDK.getInstance().getLoginTypeSetting().get(0))) {
            threadLoginText1.setText("Facebook");
        }
        threadLoginText1.setTextSize(11);
        threadLoginText1.setTextColor(MKResourceUtil.getColor(mContext, "mk_grey"));
        LinearLayout.LayoutParams threadLoginTextParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        threadLoginText1.setLayoutParams(threadLoginTextParams1);
        // The margin is set after setLayoutParams, but it still takes effect because the same
        // params object is changed before the view is laid out.
        threadLoginTextParams1.setMargins(0, 10, 0, 0);
        threadLoginChildLL1.addView(threadLoginText1);
        threadLoginChildLL1.setGravity(Gravity.CENTER);
        threadLoginLL.addView(threadLoginChildLL1);

        // The second column, its image field and its listener exist only in this branch, so
        // threadLoginImg2 stays null when the setting has one entry.
        if (MKOverseasSDK.getInstance().getLoginTypeSetting().size() > 1) {
            LinearLayout threadLoginChildLL2 = new LinearLayout(MKSwitchAccountActivity.this);
            LinearLayout.LayoutParams threadLoginChildParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            threadLoginChildParams2.setMargins(0, 10, 0, 0);
            threadLoginChildLL2.setLayoutParams(threadLoginChildParams2);
            threadLoginChildLL2.setOrientation(LinearLayout.VERTICAL);

            threadLoginImg2 = new ImageView(MKSwitchAccountActivity.this);
            if ("google".equals(MKOverseasSDK.getInstance().getLoginTypeSetting().get(1))) {
                threadLoginImg2.setImageResource(MKResourceUtil.getDrawable(mContext, "mk_google"));
            } else if ("facebook".equals(MKOverseasSDK.getInstance().getLoginTypeSetting().get(1))) {
                threadLoginImg2.setImageResource(MKResourceUtil.getDrawable(mContext, "mk_facebook"));
            }
            LinearLayout.LayoutParams threadLoginImgParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            threadLoginImg2.setLayoutParams(threadLoginImgParams2);
            threadLoginImg2.setOnTouchListener(onTouchListener1);
            threadLoginChildLL2.addView(threadLoginImg2);
            //第三方登陆名称
            TextView threadLoginText2 = new TextView(MKSwitchAccountActivity.this);
            if ("google".equals(MKOverseasSDK.getInstance().getLoginTypeSetting().get(1))) {
                threadLoginText2.setText("Google");
            } else if ("facebook".equals(MKOverseasSDK.getInstance().getLoginTypeSetting().get(1))) {
                threadLoginText2.setText("Facebook");
            }
            threadLoginText2.setTextSize(11);
            threadLoginText2.setTextColor(MKResourceUtil.getColor(mContext, "mk_grey"));
            LinearLayout.LayoutParams threadLoginTextParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            threadLoginText2.setLayoutParams(threadLoginTextParams2);
            threadLoginTextParams2.setMargins(0, 10, 0, 0);
            threadLoginChildLL2.addView(threadLoginText2);
            threadLoginChildLL2.setGravity(Gravity.CENTER);
            threadLoginLL.addView(threadLoginChildLL2);
        }

        RelativeLayout threadLoginRL = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams threadLoginImgLayout1 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Places the row under the text block by its id; the row is MATCH_PARENT wide with equal
        // left and right margins, so it sits centred horizontally.
        threadLoginImgLayout1.addRule(RelativeLayout.BELOW, mk_switch_account_text.getId());
        threadLoginRL.addView(threadLoginLL);
        mk_switch_account.addView(threadLoginRL, threadLoginImgLayout1);
    }

    private void findViews() {
        mk_close_ll = findViewById(MKResourceUtil.getId(mContext, "mk_close_ll"));
        mk_close_img = findViewById(MKResourceUtil.getId(mContext, "mk_close_img"));
    }

    private void setListeners() {
        // The close area and the close image both just finish the activity.
        mk_close_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mk_close_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Handles only ACTION_DOWN. A fast repeat touch returns false and starts nothing; otherwise
     * the loading dialog is shown and the provider named by entry 0 is launched. Returning true
     * consumes the down event, so the rest of the gesture still arrives here and falls to default,
     * returning false.
     */
    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (MKCommonUtil.isFastDoubleClick()) {
                        return false;
                    }
                    mkLoadingDialog.show();
                    if (v.getId() == threadLoginImg1.getId()) {
                        if ("google".equals(MKOverseasSDK.getInstance().getLoginTypeSetting().get(0))) {
                            googleEvent();
                        } else if ("facebook".equals(MKOverseasSDK.getInstance().getLoginTypeSetting().get(0))) {
                            facebookEvent();
                        }
                    }
                    return true;

                default:
                    return false;
            }
        }
    };

    /**
     * Same flow as onTouchListener but reads entry 1, which exists because this listener is
     * attached only when the list has more than one entry.
     */
    private View.OnTouchListener onTouchListener1 = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (MKCommonUtil.isFastDoubleClick()) {
                        return false;
                    }
                    mkLoadingDialog.show();
                    if (v.getId() == threadLoginImg2.getId()) {
                        if ("google".equals(MKOverseasSDK.getInstance().getLoginTypeSetting().get(1))) {
                            googleEvent();
                        } else if ("facebook".equals(MKOverseasSDK.getInstance().getLoginTypeSetting().get(1))) {
                            facebookEvent();
                        }
                    }
                    return true;

                default:
                    return false;
            }
        }
    };

    /**
     * Records 2 as switch_type, then logs out of any current Facebook session before logging in so
     * that a fresh login is started. The result arrives in onActivityResult and reaches the
     * callback registered in onCreate.
     */
    private void facebookEvent() {
        MKSharedPreferencesUtil.setParam(mContext, "switch_type", 2);
        LoginManager.getInstance().logOut();
        LoginManager.getInstance().logInWithReadPermissions(MKSwitchAccountActivity.this, Arrays.asList("public_profile", "user_friends", "email"));
    }

    /**
     * Requests a Google sign-out first so the previous account is not simply reused, launches the
     * sign-in intent under RC_SIGN_IN and records 1 as switch_type. The result is handled in
     * onActivityResult.
     */
    private void googleEvent() {
        mGoogleSignInClient.signOut();
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_SIGN_IN);
        MKSharedPreferencesUtil.setParam(mContext, "switch_type", 1);
    }

    @Override
    protected void onResume() {
        // The orientation request is skipped only on API level 26. Otherwise 0 maps to sensor
        // portrait and any other value to sensor landscape, matching the layout chosen in
        // onCreate.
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to Facebook's callback manager first, whatever its request code, so
        // Facebook logins reach the registered callback. The Google branch below runs only for
        // RC_SIGN_IN.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        // Result returned from launching the Intent from GoogleSignInClient.getSignInIntent(...);
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
    }

    /**
     * getResult(ApiException.class) throws when Google sign-in failed or was cancelled, so the
     * catch covers both cases, and the dialog is dismissed on either path. On success the account
     * id and the ID token requested in onCreate go to goThreadLogin with provider code 1.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            MKOverseasSDK.getInstance().goThreadLogin(MKSwitchAccountActivity.this, account.getId(), account.getIdToken(), 1);
            mkLoadingDialog.dismiss();
        } catch (ApiException e) {
            mkLoadingDialog.dismiss();
            // A failed Google result is reported to the SDK through switchLoginFail; no toast is
            // shown here, unlike the Facebook error path.
            MKOverseasSDK.getInstance().switchLoginFail();
        }
    }
}
