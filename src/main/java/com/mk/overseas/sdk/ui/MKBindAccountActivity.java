/*
 * Shows a dialog-style screen where the player links a Google or Facebook account to the current
 * SDK account. onCreate sets up both sign-in clients and builds one or two provider icons from the
 * SDK's login type order. It also registers a refresh listener that swaps an icon to its bound
 * image. Touching an unbound icon shows the loading dialog and starts that provider's sign-in, and
 * the result comes back through onActivityResult. On success goThreadBind is called with the
 * provider's user id, token and type 1 for Google or 2 for Facebook, and the loading dialog is
 * dismissed on every result path.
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
import com.mk.overseas.sdk.api.OnRefreshBindAccountUIListener;
import com.mk.overseas.sdk.util.MKCommonUtil;
import com.mk.overseas.sdk.util.MKConstants;
import com.mk.overseas.sdk.util.MKLogger;
import com.mk.overseas.sdk.util.MKResourceUtil;

import java.util.Arrays;

/**
 * 绑定Google、Facebook账号
 */
public class MKBindAccountActivity extends MKBaseActivity {

    /**
     * Request code for the Google sign-in intent; onActivityResult hands a result to the Google
     * handler only when this value comes back.
     */
    private static final int RC_SIGN_IN = 9001;
    private Context mContext;
    private ImageView mk_close_img;
    private LinearLayout mk_close_ll;
    private ImageView threadLoginImg1, threadLoginImg2;

    private MKLoadingDialog mkLoadingDialog;
    private GoogleSignInClient mGoogleSignInClient;
    CallbackManager callbackManager;

    /**
     * True when the first slot shows Google; refreshUI uses it to find which image belongs to the
     * provider that was just bound.
     */
    private Boolean isGoogleImgFirst = false;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Orientation setting 0 selects the portrait layout and any other value the landscape one;
        // the same test drives the margins in addViews and the requested orientation in onResume.
        if (MKOverseasSDK.getInstance().getScreenOrientation() == MKConstants.SCREEN_PORTRAIT) {
            this.setContentView(MKResourceUtil.getLayout(this, "mk_bind_account_activity"));
        } else {
            this.setContentView(MKResourceUtil.getLayout(this, "mk_bind_account_activity_landscape"));
        }
        mContext = MKBindAccountActivity.this;
        // The ID token request uses the server_client_id string resource, so handleSignInResult
        // can pass account.getIdToken on to goThreadBind.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken(getString(MKResourceUtil.getString(mContext, "server_client_id")))
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(mContext, gso);
        callbackManager = CallbackManager.Factory.create();
        // The Facebook callback is registered on the shared LoginManager and only receives results
        // because onActivityResult forwards every result to callbackManager.
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        MKLogger.i(TAG, "==onSuccess=" + loginResult.getAccessToken().getUserId());
                        // Marks the last bind attempt as Facebook before goThreadBind, so any
                        // refreshUI call that follows sees Facebook as the provider.
                        MKOverseasSDK.getInstance().setBindGoogleBtn(false);
                        MKOverseasSDK.getInstance().goThreadBind(MKBindAccountActivity.this, loginResult.getAccessToken().getUserId(), loginResult.getAccessToken().getToken(), 2);
                        mkLoadingDialog.dismiss();
                    }

                    @Override
                    public void onCancel() {
                        MKLogger.i(TAG, "==onCancel=");
                        mkLoadingDialog.dismiss();
                    }

                    @Override
                    public void onError(FacebookException error) {
                        mkLoadingDialog.dismiss();
                        MKOverseasSDK.getInstance().mkToast(mContext, mContext.getResources().getString(MKResourceUtil.getString("mk_bind_account_fail_facebook"))).show();
                    }
                });
        //添加必要的view
        addViews();
        // findViews must run before setListeners, which attaches click handlers to the two views
        // it looks up.
        findViews();
        setListeners();
        // Maps the provider of the last bind to its slot. Example: with the login order facebook,
        // google, isGoogleImgFirst is false. After a Google bind the flag is true, so
        // threadLoginImg2 gets the bound Google image and loses its touch listener, which stops a
        // second bind attempt.
        MKOverseasSDK.getInstance().setOnRefreshBindAccountUIListener(new OnRefreshBindAccountUIListener() {
            @Override
            public void refreshUI() {
                if (isGoogleImgFirst) {
                    if (MKOverseasSDK.getInstance().getBindGoogleBtn()) {
                        threadLoginImg1.setImageResource(MKResourceUtil.getDrawable(mContext, "mk_google_binded"));
                        threadLoginImg1.setOnTouchListener(null);
                    } else {
                        threadLoginImg2.setImageResource(MKResourceUtil.getDrawable(mContext, "mk_facebook_binded"));
                        threadLoginImg2.setOnTouchListener(null);
                    }
                } else {
                    if (MKOverseasSDK.getInstance().getBindGoogleBtn()) {
                        threadLoginImg2.setImageResource(MKResourceUtil.getDrawable(mContext, "mk_google_binded"));
                        threadLoginImg2.setOnTouchListener(null);
                    } else {
                        threadLoginImg1.setImageResource(MKResourceUtil.getDrawable(mContext, "mk_facebook_binded"));
                        threadLoginImg1.setOnTouchListener(null);
                    }
                }
            }
        });
        // Created after the listeners are registered, but before any of them can use it, since
        // each of them first needs a user touch or a sign-in result.
        mkLoadingDialog = new MKLoadingDialog(mContext);

    }

    /**
     * Builds the provider icon row in code and appends it below the bind prompt text. Only the
     * first two entries of the login type list are read. An entry that is neither google nor
     * facebook leaves its image empty and without a touch listener. The list must hold at least
     * one entry, since get(0) is called without a size check.
     */
    private void addViews() {
        RelativeLayout mk_bind_account = findViewById(MKResourceUtil.getId(mContext, "mk_bind_account"));
        LinearLayout mk_bind_account_text = findViewById(MKResourceUtil.getId(mContext, "mk_bind_account_text"));
        mk_bind_account.measure(0, 0);
        // google图标和Facebook图标 如果顺序选择 Google,Facebook，则google在左边，Facebook在右边
        // 如果顺序选择 Facebook,Google，则Facebook在左边，Google在右边
        // 如果只选了其中一个则只显示其中一个图标并居中
        LinearLayout threadLoginLL = new LinearLayout(this);
        // Margins and padding are raw pixel values: 120 and 80 on each side in portrait, 160 and
        // 100 in landscape, narrowing the area the icons share.
        LinearLayout.LayoutParams threadLoginParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        threadLoginLL.setLayoutParams(threadLoginParams);
        if (MKOverseasSDK.getInstance().getScreenOrientation() == MKConstants.SCREEN_PORTRAIT) {
            threadLoginParams.setMargins(120, 0, 120, 0);
            threadLoginLL.setPadding(80, 0, 80, 0);
        } else {
            threadLoginParams.setMargins(160, 0, 160, 0);
            threadLoginLL.setPadding(100, 0, 100, 0);
        }
        threadLoginLL.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout threadLoginChildLL1 = new LinearLayout(this);
        // Weight 1 on each column splits the row width equally between two icons; with only one
        // column it takes the whole row, and its centered gravity puts the icon in the middle.
        LinearLayout.LayoutParams threadLoginChildParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
        threadLoginChildParams1.setMargins(0, 10, 0, 0);
        threadLoginChildLL1.setLayoutParams(threadLoginChildParams1);
        threadLoginChildLL1.setOrientation(LinearLayout.VERTICAL);
        threadLoginImg1 = new ImageView(this);
        if ("google".equals(MKOverseasSDK.getInstance().getLoginTypeSetting().get(0))) {
            isGoogleImgFirst = true;
            // A bound account shows the bound image with no touch listener, so only unbound icons
            // start a sign-in; Google counts as bound when getBindGoogle returns 1, Facebook when
            // getBindFacebook returns 2.
            if (MKOverseasSDK.getInstance().getBindGoogle() == 1) {
                threadLoginImg1.setImageResource(MKResourceUtil.getDrawable(mContext, "mk_google_binded"));
            } else {
                threadLoginImg1.setImageResource(MKResourceUtil.getDrawable(mContext, "mk_google"));
                threadLoginImg1.setOnTouchListener(onTouchListener);
            }

        } else if ("facebook".equals(MKOverseasSDK.getInstance().getLoginTypeSetting().get(0))) {
            isGoogleImgFirst = false;
            if (MKOverseasSDK.getInstance().getBindFacebook() == 2) {
                threadLoginImg1.setImageResource(MKResourceUtil.getDrawable(mContext, "mk_facebook_binded"));
            } else {
                threadLoginImg1.setImageResource(MKResourceUtil.getDrawable(mContext, "mk_facebook"));
                threadLoginImg1.setOnTouchListener(onTouchListener);
            }

        }

        LinearLayout.LayoutParams threadLoginImgParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        threadLoginImg1.setLayoutParams(threadLoginImgParams1);
        threadLoginChildLL1.addView(threadLoginImg1);
        // The label repeats the first-slot test, so the text matches the image chosen above.
        TextView threadLoginText = new TextView(this);
        if ("google".equals(MKOverseasSDK.getInstance().getLoginTypeSetting().get(0))) {
            threadLoginText.setText("Google");
        } else if ("facebook".equals(MKOverseasSDK.getInstance().getLoginTypeSetting().get(0))) {
            threadLoginText.setText("Facebook");
        }
        //设置字体大小
        threadLoginText.setTextSize(11);
        threadLoginText.setTextColor(MKResourceUtil.getColor(mContext, "mk_grey"));
        LinearLayout.LayoutParams threadLoginTextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        threadLoginText.setLayoutParams(threadLoginTextParams);
        threadLoginTextParams.setMargins(0, 10, 0, 0);
        threadLoginChildLL1.addView(threadLoginText);
        threadLoginChildLL1.setGravity(Gravity.CENTER);
        threadLoginLL.addView(threadLoginChildLL1);

        // 判断长度，防止越界
        if (MKOverseasSDK.getInstance().getLoginTypeSetting().size() > 1) {
            LinearLayout threadLoginChildLL2 = new LinearLayout(this);
            LinearLayout.LayoutParams threadLoginChildParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
            threadLoginChildParams2.setMargins(0, 10, 0, 0);
            threadLoginChildLL2.setLayoutParams(threadLoginChildParams2);
            threadLoginChildLL2.setOrientation(LinearLayout.VERTICAL);
            // The second image gets onTouchListener1, which reads entry 1 of the login type list,
            // matching the index used to build this slot.
            threadLoginImg2 = new ImageView(this);
            if ("google".equals(MKOverseasSDK.getInstance().getLoginTypeSetting().get(1))) {
                if (MKOverseasSDK.getInstance().getBindGoogle() == 1) {
                    threadLoginImg2.setImageResource(MKResourceUtil.getDrawable(mContext, "mk_google_binded"));
                } else {
                    threadLoginImg2.setImageResource(MKResourceUtil.getDrawable(mContext, "mk_google"));
                    threadLoginImg2.setOnTouchListener(onTouchListener1);
                }

            } else if ("facebook".equals(MKOverseasSDK.getInstance().getLoginTypeSetting().get(1))) {
                if (MKOverseasSDK.getInstance().getBindFacebook() == 2) {
                    threadLoginImg2.setImageResource(MKResourceUtil.getDrawable(mContext, "mk_facebook_binded"));
                } else {
                    threadLoginImg2.setImageResource(MKResourceUtil.getDrawable(mContext, "mk_facebook"));
                    threadLoginImg2.setOnTouchListener(onTouchListener1);
                }

            }

            LinearLayout.LayoutParams threadLoginImgParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            threadLoginImg2.setLayoutParams(threadLoginImgParams2);
            threadLoginChildLL2.addView(threadLoginImg2);
            TextView threadLoginText2 = new TextView(this);
            if ("google".equals(MKOverseasSDK.getInstance().getLoginTypeSetting().get(1))) {
                threadLoginText2.setText("Google");
            } else if ("facebook".equals(MKOverseasSDK.getInstance().getLoginTypeSetting().get(1))) {
                threadLoginText2.setText("Facebook");
            }
            //设置字体大小
            threadLoginText2.setTextSize(11);
            threadLoginText2.setTextColor(MKResourceUtil.getColor(mContext, "mk_grey"));
            LinearLayout.LayoutParams threadLoginTextParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            threadLoginText2.setLayoutParams(threadLoginTextParams2);
            threadLoginTextParams2.setMargins(0, 10, 0, 0);
            threadLoginChildLL2.addView(threadLoginText2);
            threadLoginChildLL2.setGravity(Gravity.CENTER);
            threadLoginLL.addView(threadLoginChildLL2);

        }

        // 图标区域放在提示文字下方
        RelativeLayout threadLoginRL = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams threadLoginImgLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The icon container is placed by the prompt text's id, so that text view needs an id in
        // both layouts for the icons to land beneath it.
        threadLoginImgLayout.addRule(RelativeLayout.BELOW, mk_bind_account_text.getId());
        threadLoginRL.addView(threadLoginLL);
        mk_bind_account.addView(threadLoginRL, threadLoginImgLayout);
    }

    private void findViews() {
        mk_close_ll = findViewById(MKResourceUtil.getId(mContext, "mk_close_ll"));
        mk_close_img = findViewById(MKResourceUtil.getId(mContext, "mk_close_img"));
    }

    /**
     * Both the close area and the close image finish the activity without any bind result.
     */
    private void setListeners() {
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
     * Handles touches on the first icon. On an ACTION_DOWN that is not a fast repeat, it shows the
     * loading dialog, starts the sign-in for entry 0 of the login type list and consumes the
     * event. A fast repeat or any other action returns false.
     */
    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (!MKCommonUtil.isFastDoubleClick()) {
                        mkLoadingDialog.show();
                        // Neither icon is given an id, so both getId calls return the same value
                        // and this check passes for every view this listener is set on.
                        if (v.getId() == threadLoginImg1.getId()) {
                            if ("google".equals(MKOverseasSDK.getInstance().getLoginTypeSetting().get(0))) {
                                googleEvent();
                            } else if ("facebook".equals(MKOverseasSDK.getInstance().getLoginTypeSetting().get(0))) {
                                facebookEvent();
                            }
                        }
                        return true;
                    }
                    break;
            }
            return false;
        }
    };

    /**
     * Same flow as onTouchListener but for the second icon, reading entry 1 of the login type
     * list.
     */
    private View.OnTouchListener onTouchListener1 = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (!MKCommonUtil.isFastDoubleClick()) {
                        mkLoadingDialog.show();
                        if (v.getId() == threadLoginImg2.getId()) {
                            if ("google".equals(MKOverseasSDK.getInstance().getLoginTypeSetting().get(1))) {
                                googleEvent();
                            } else if ("facebook".equals(MKOverseasSDK.getInstance().getLoginTypeSetting().get(1))) {
                                facebookEvent();
                            }

                        }
                        return true;
                    }
                    break;
            }
            return false;
        }
    };

    /**
     * facebook登录
     */
    private void facebookEvent() {
        // Logging out first clears any cached Facebook session, so the login flow runs again and
        // the callback in onCreate receives a fresh access token.
        LoginManager.getInstance().logOut();
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "user_friends", "email"));
    }

    /**
     * google登录
     */
    private void googleEvent() {
        // Signing out first clears the cached Google account, so the account chooser is shown
        // instead of silently reusing the last account.
        mGoogleSignInClient.signOut();
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }


    @Override
    protected void onResume() {
        // The requested orientation is set on every resume from the same setting as the layout
        // choice, except when SDK_INT is 26, where no orientation is requested.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            if (MKOverseasSDK.getInstance().getScreenOrientation() == MKConstants.SCREEN_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The SDK keeps the refresh listener, which holds this screen's views, until it is cleared.
        MKOverseasSDK.getInstance().setOnRefreshBindAccountUIListener(null);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the Facebook callbackManager first; Google results are picked out
        // by RC_SIGN_IN below.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }

    }

    /**
     * getResult throws ApiException when sign-in failed or was canceled. That path logs the
     * status, dismisses the loading dialog and shows the Google failure toast without calling
     * goThreadBind.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            // Sets the Google flag before goThreadBind, so refreshUI, if it runs, updates the
            // Google icon rather than the Facebook one.
            MKOverseasSDK.getInstance().setBindGoogleBtn(true);
            MKOverseasSDK.getInstance().goThreadBind(this, account.getId(), account.getIdToken(), 1);
            mkLoadingDialog.dismiss();
        } catch (ApiException e) {
            MKLogger.i(TAG, "signInResult:failed code=" + e.getStatusCode());
            MKLogger.i(TAG, "message=" + e.getStatusMessage());
            mkLoadingDialog.dismiss();
            MKOverseasSDK.getInstance().mkToast(mContext, mContext.getResources().getString(MKResourceUtil.getString("mk_bind_account_fail_google"))).show();
        }
    }
}
