/*
 * Shows a prompt asking the user to sign in again with Google or Facebook, offering the stored
 * provider through a button and one or two provider icons built from the SDK's login type list.
 * Both paths end in googleEvent or facebookEvent, which sign out of the provider and start its
 * sign-in. Google answers through onActivityResult under RC_SIGN_IN, and Facebook through the
 * callback registered on callbackManager. On success the provider's user id and token go to
 * goThreadLogin with type 1 for Google or 2 for Facebook, and on failure loginFail is called. The
 * layout and the requested orientation follow getScreenOrientation, where 0 means portrait.
 */
package com.mk.overseas.sdk.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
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

public class MKLoginInvalidActivity extends MKBaseActivity {

    private Context mContext;
    private Button btn_gologin;
    private TextView mk_login_invalid_text;
    /**
     * Filled from preferences in findViews and read by the go-login button to pick which provider
     * to start.
     */
    private int logintype = 0; // 1:google  2:facebook
    private ImageView threadLoginImg1;
    private ImageView threadLoginImg2;
    /**
     * Shown on icon taps and dismissed by every Google and Facebook outcome; it is created at the
     * end of onCreate, before any of those outcomes can arrive.
     */
    private MKLoadingDialog mkLoadingDialog;
    /**
     * Receives Facebook login results, but only because onActivityResult forwards every result to
     * it.
     */
    CallbackManager callbackManager;
    private GoogleSignInClient mGoogleSignInClient;
    /**
     * Request code used both to start the Google sign-in activity and to recognise its result in
     * onActivityResult.
     */
    private static final int RC_SIGN_IN = 9001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Orientation 0 selects the portrait layout and any other value the landscape one;
        // addViews and onResume branch on the same value.
        if(MKOverseasSDK.getInstance().getScreenOrientation() == MKConstants.SCREEN_PORTRAIT){
            setContentView(MKResourceUtil.getLayout(this, "mk_login_invalid_activity"));
        }else {
            setContentView(MKResourceUtil.getLayout(this, "mk_login_invalid_activity_landscape"));
        }
        mContext = this;

        // Requests the email and an ID token for the server client id from resources; that ID
        // token is what handleSignInResult passes to goThreadLogin.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken(getString(MKResourceUtil.getString(mContext, "server_client_id")))
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(mContext, gso);

        callbackManager = CallbackManager.Factory.create();
        // On success the Facebook user id and access token go to goThreadLogin with type 2, while
        // cancel and error both report loginFail; every path dismisses the loading dialog.
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        MKOverseasSDK.getInstance().goThreadLogin(MKLoginInvalidActivity.this, loginResult.getAccessToken().getUserId(),
                                loginResult.getAccessToken().getToken(), 2);
                        mkLoadingDialog.dismiss();
                    }

                    @Override
                    public void onCancel() {
                        MKOverseasSDK.getInstance().loginFail();
                        mkLoadingDialog.dismiss();
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        mkLoadingDialog.dismiss();
                        MKOverseasSDK.getInstance().loginFail();
                    }
        });

        // addViews has to run after setContentView because it looks up views in the inflated
        // layout and attaches the icon row to them.
        addViews();
        findViews();
        // Sets the SDK singleton's login-invalid flag to true once this screen is created.
        MKOverseasSDK.getInstance().setLoginInvaildIn(true);
        mkLoadingDialog = new MKLoadingDialog(mContext);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void addViews() {
        RelativeLayout mk_login_invalid = findViewById(MKResourceUtil.getId(mContext, "mk_login_invalid"));
        TextView mk_login_invalid_text_1 = findViewById(MKResourceUtil.getId(mContext, "mk_login_invalid_text_1"));

        mk_login_invalid.measure(0, 0);
        LinearLayout threadLoginLL = new LinearLayout(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        threadLoginLL.setLayoutParams(layoutParams);
        // Portrait uses 120 px side margins and 80 px padding, landscape 160 and 100; these are
        // raw pixel values and are not scaled by density.
        if(MKOverseasSDK.getInstance().getScreenOrientation() == MKConstants.SCREEN_PORTRAIT){
            layoutParams.setMargins(120, 0, 120, 0);
            threadLoginLL.setPadding(80, 0, 80, 0);
        }else {
            layoutParams.setMargins(160, 0, 160, 0);
            threadLoginLL.setPadding(100, 0, 100, 0);
        }
        threadLoginLL.setOrientation(LinearLayout.HORIZONTAL);

        // The first icon is always created and shows the provider at index 0 of the login type
        // list; an entry other than "google" or "facebook" leaves it without an image.
        threadLoginImg1 = new ImageView(this);
        if("google".equals(MKOverseasSDK.getInstance().getLoginTypeSetting().get(0))){
            threadLoginImg1.setImageResource(MKResourceUtil.getDrawable(mContext, "mk_google"));
        }else if("facebook".equals(MKOverseasSDK.getInstance().getLoginTypeSetting().get(0))){
            threadLoginImg1.setImageResource(MKResourceUtil.getDrawable(mContext, "mk_facebook"));
        }
        // Both icons use weight 1, so with two providers they split the row width equally.
        LinearLayout.LayoutParams threadLoginImgParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        threadLoginImgParams1.gravity = Gravity.CENTER_VERTICAL;
        threadLoginImg1.setLayoutParams(threadLoginImgParams1);
        threadLoginImg1.setOnTouchListener(onThreadLoginImg1Touch);
        threadLoginLL.addView(threadLoginImg1);

        // A second icon is added only when the list has more than one entry; entries beyond index
        // 1 are ignored, and threadLoginImg2 stays null otherwise.
        if(MKOverseasSDK.getInstance().getLoginTypeSetting().size() > 1){
            threadLoginImg2 = new ImageView(this);
            if("google".equals(MKOverseasSDK.getInstance().getLoginTypeSetting().get(1))){
                threadLoginImg2.setImageResource(MKResourceUtil.getDrawable(mContext, "mk_google"));
            }else if("facebook".equals(MKOverseasSDK.getInstance().getLoginTypeSetting().get(1))){
                threadLoginImg2.setImageResource(MKResourceUtil.getDrawable(mContext, "mk_facebook"));
            }
            LinearLayout.LayoutParams threadLoginImgParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
            threadLoginImgParams2.gravity = Gravity.CENTER_VERTICAL;
            threadLoginImg2.setLayoutParams(threadLoginImgParams2);
            threadLoginImg2.setOnTouchListener(onThreadLoginImg2Touch);
            threadLoginLL.addView(threadLoginImg2);
        }
        // The icon row is wrapped in a RelativeLayout placed below mk_login_invalid_text_1 inside
        // the mk_login_invalid container.
        RelativeLayout threadLoginRL = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams threadLoginImgLayout1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        threadLoginImgLayout1.addRule(RelativeLayout.BELOW, mk_login_invalid_text_1.getId());
        threadLoginRL.addView(threadLoginLL);
        mk_login_invalid.addView(threadLoginRL, threadLoginImgLayout1);
    }

    private void findViews() {
        mk_login_invalid_text = findViewById(MKResourceUtil.getId(mContext, "mk_login_invalid_text"));
        btn_gologin = findViewById(MKResourceUtil.getId(mContext, "btn_gologin"));
        // A missing preference yields 0, which leaves the prompt text unchanged and makes the
        // button do nothing.
        logintype = (Integer) MKSharedPreferencesUtil.getParam(mContext, "third_login_type", 0);
        if (logintype == 1) {
            mk_login_invalid_text.setText(getResources().getString(MKResourceUtil.getString(mContext, "mk_login_invalid_text_google")));
        } else if (logintype ==2) {
            mk_login_invalid_text.setText(getResources().getString(MKResourceUtil.getString(mContext, "mk_login_invalid_text_facebook")));
        }
        // Unlike the icons, this button neither shows the loading dialog nor filters fast double
        // taps.
        btn_gologin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (logintype == 1) {
                    googleEvent();
                } else if (logintype == 2) {
                    facebookEvent();
                }
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    private View.OnTouchListener onThreadLoginImg1Touch = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if(!MKCommonUtil.isFastDoubleClick()){
                        mkLoadingDialog.show();
                        if (v.getId() == threadLoginImg1.getId()) {
                            if("google".equals(MKOverseasSDK.getInstance().getLoginTypeSetting().get(0))){
                                googleEvent();
                            }else if("facebook".equals(MKOverseasSDK.getInstance().getLoginTypeSetting().get(0))){
                                facebookEvent();
                            }
                        }
                        return true;
                    }
                    break;
                default:
                    break;
            }

            return false;
        }
    };

    @SuppressLint("ClickableViewAccessibility")
    private View.OnTouchListener onThreadLoginImg2Touch = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if(!MKCommonUtil.isFastDoubleClick()){
                        mkLoadingDialog.show();
                        if (v.getId() == threadLoginImg2.getId()) {
                            if("google".equals(MKOverseasSDK.getInstance().getLoginTypeSetting().get(1))){
                                googleEvent();
                            }else if("facebook".equals(MKOverseasSDK.getInstance().getLoginTypeSetting().get(1))){
                                facebookEvent();
                            }
                        }
                        return true;
                    }
                    break;
                default:
                    break;
            }

            return false;
        }
    };

    private void facebookEvent() {
        // Logs out first so a new login is requested rather than reusing the current session; the
        // result reaches the registered callback through onActivityResult.
        LoginManager.getInstance().logOut();
        LoginManager.getInstance().logInWithReadPermissions(
                MKLoginInvalidActivity.this,
                Arrays.asList("public_profile", "user_friends", "email"));
    }

    private void googleEvent() {
        // Signs out before launching, so the previously chosen account is not reused; the result
        // returns to onActivityResult under RC_SIGN_IN.
        mGoogleSignInClient.signOut();
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    @Override
    protected void onResume() {
        // On API level 26 no orientation is requested; on every other level the sensor-based
        // portrait or landscape mode follows getScreenOrientation.
        if(Build.VERSION.SDK_INT != Build.VERSION_CODES.O){
            if(MKOverseasSDK.getInstance().getScreenOrientation() == MKConstants.SCREEN_PORTRAIT){
                setRequestedOrientation
                        (ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            }else {
                setRequestedOrientation
                        (ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        }
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is passed to the Facebook callback manager first; Google results are then
        // picked out by their request code.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
    }

    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult throws ApiException when sign-in failed or was cancelled, which sends
            // control to the catch; on success the account id and ID token go to goThreadLogin
            // with type 1.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            MKOverseasSDK.getInstance().goThreadLogin(MKLoginInvalidActivity.this, account.getId(),
                    account.getIdToken(), 1);
            mkLoadingDialog.dismiss();
        } catch (ApiException e) {
            // Failure dismisses the dialog and reports loginFail, matching the Facebook cancel and
            // error paths.
            mkLoadingDialog.dismiss();
            MKOverseasSDK.getInstance().loginFail();
        }
    }
}
