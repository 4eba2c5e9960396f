/*
 * Serves as the game's single entry point for SDK start-up, login, account binding, SDK screens,
 * toasts, the in-app review prompt and Google Play billing. initMKOverseasSDK stores the host
 * Activity and listeners, reads the advertising ID on a background thread, and 500 ms later runs
 * activation and then the settings request, whose result leads to the privacy screen or the init
 * callback. Every login or bind request writes uuid, token, names and login type into shared
 * preferences on success, and later requests read them back. Payment first fetches a server order,
 * then builds a GoogleBillingManager whose setup callback starts the purchase and whose finish
 * callback posts verification. The static context must be set by init or a login call before most
 * other methods run.
 */
package com.mk.overseas.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.mk.overseas.sdk.api.OnFirebaseTokenListener;
import com.mk.overseas.sdk.api.OnGoogleCommentListener;
import com.mk.overseas.sdk.api.OnGooglePayDoneListener;
import com.mk.overseas.sdk.api.OnGoogleProductListListener;
import com.mk.overseas.sdk.api.OnGoogleProductListener;
import com.mk.overseas.sdk.api.OnGoogleSubsRecoverListener;
import com.mk.overseas.sdk.api.OnInitListener;
import com.mk.overseas.sdk.api.OnLoginStateListener;
import com.mk.overseas.sdk.api.OnRefreshBindAccountUIListener;
import com.mk.overseas.sdk.api.OnRefreshUserCenterUIListener;
import com.mk.overseas.sdk.database.MKAccountBudanDataBase;
import com.mk.overseas.sdk.entity.MKGoogleOrderInfo;
import com.mk.overseas.sdk.entity.MKGoogleRecoverInfo;
import com.mk.overseas.sdk.entity.MKOverseaUserInfo;
import com.mk.overseas.sdk.http.MKAsyncHttpResponseHandler;
import com.mk.overseas.sdk.http.MKLoadingHandler;
import com.mk.overseas.sdk.http.api.MKActivateMethod;
import com.mk.overseas.sdk.http.api.MKAutoLoginMethod;
import com.mk.overseas.sdk.http.api.MKGooglePayGetOrderMethod;
import com.mk.overseas.sdk.http.api.MKGooglePayOrderVerifyMethod;
import com.mk.overseas.sdk.http.api.MKGooglePayRecoverOrderMethod;
import com.mk.overseas.sdk.http.api.MKInitMethod;
import com.mk.overseas.sdk.http.api.MKThreadBindMethod;
import com.mk.overseas.sdk.http.api.MKThreadLoginMethod;
import com.mk.overseas.sdk.http.api.MKTouristLoginMethod;
import com.mk.overseas.sdk.service.MKAdvertisingIdClient;
import com.mk.overseas.sdk.ui.MKBindAccountActivity;
import com.mk.overseas.sdk.ui.MKGameCommunityActivity;
import com.mk.overseas.sdk.ui.MKLoginInvalidActivity;
import com.mk.overseas.sdk.ui.MKPrivacyActivity;
import com.mk.overseas.sdk.ui.MKPrivacyTipActivity;
import com.mk.overseas.sdk.ui.MKSwitchAccountActivity;
import com.mk.overseas.sdk.ui.MKSwitchAccountTipActivity;
import com.mk.overseas.sdk.ui.MKSwitchAccountTouristTipActivity;
import com.mk.overseas.sdk.ui.MKUserCenterActivity;
import com.mk.overseas.sdk.ui.MKUserCenterPrivacyActivity;
import com.mk.overseas.sdk.util.MKActivityManager;
import com.mk.overseas.sdk.util.MKCommonUtil;
import com.mk.overseas.sdk.util.MKConstants;
import com.mk.overseas.sdk.util.MKLogger;
import com.mk.overseas.sdk.util.MKMobileUtil;
import com.mk.overseas.sdk.util.MKResourceUtil;
import com.mk.overseas.sdk.util.MKSharedPreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对外接口
 */
public class MKOverseasSDK {
    private static String TAG = "MKOverseasSDK";
    /**
     * Created on the first getInstance call and reused after that, so every caller shares the
     * listeners, session flags and billing manager kept in the fields below.
     */
    private static MKOverseasSDK instance;
    /**
     * Static and replaced by initMKOverseasSDK, goLogin and goDJLogin; nearly every other method
     * reads preferences, starts screens and builds toasts through whichever Activity was stored
     * last.
     */
    private static Activity context;
    private Application application;
    private OnInitListener onInitListener;
    private OnLoginStateListener onLoginStateListener;
    private OnRefreshUserCenterUIListener onRefreshUserCenterUIListener;
    private OnRefreshBindAccountUIListener onRefreshBindAccountUIListener;
    private OnGooglePayDoneListener googlePayDoneListener;
    private OnGoogleSubsRecoverListener recoverDoneListener;
    /**
     * Only changed through setGoogleOrderInfo; every pay callback reports this object, not the
     * order info passed to payGoogle.
     */
    private MKGoogleOrderInfo google_order_info;
    private MKOverseaUserInfo mkOverseaUserInfo;
    /**
     * Replaced wholesale by the map given to initMKOverseasSDK and handed out through
     * getParamsMap.
     */
    private static HashMap<String, String> paramsMap = new HashMap<String, String>();
    /**
     * Written by the background thread started in initADID, so it can still be null when activate
     * or a login runs; goTouristLogin puts the Android ID here when it is null or empty.
     */
    private String adid;
    /**
     * Set from the order-creation response in payGoogle and read later by the
     * purchase-verification callback in initGooglePay.
     */
    private String order_token = "";
    /**
     * Holds the locale-adjusted policy URL, while shared preferences keep the URL exactly as the
     * server sent it.
     */
    private String user_policy;
    private int screenOrientation = MKConstants.SCREEN_PORTRAIT;
    private String googleAppID;
    private int googleOpenState;
    private String facebookAppID;
    private int facebookOpenState;
    /**
     * Set to 0 by jxBindThirdData and raised to 1 when the server lists type 1 as bound.
     */
    private int bindGoogle = 0;
    /**
     * Set to 0 by jxBindThirdData and raised to 2, the type code itself, when the server lists
     * type 2 as bound.
     */
    private int bindFacebook = 0;
    /**
     * Decides whether the bind error toasts use the Google or the Facebook text.
     */
    private Boolean isBindGoogleBtn = false;
    /**
     * When true, goThreadLogin treats the login as coming from the invalid-login screen and
     * finishes it as a full login instead of an account switch.
     */
    private Boolean isLoginInvaildIn = false;
    /**
     * Each successful settings response adds the providers whose open flag is 1, in response
     * order.
     */
    private ArrayList<String> loginTypeSetting = new ArrayList<String>();
    /**
     * Maps community name to URL for entries whose open flag is 1; gameCommList keeps the same
     * names in response order.
     */
    private Map<String, String> gameCommMap = new HashMap<>();
    private ArrayList<String> gameCommList = new ArrayList<>();
    private OnFirebaseTokenListener onFirebaseTokenListener;
    /**
     * Sent as user_name with purchase verification; it stays null unless setAccount is called.
     */
    private String account;

    /**
     * Replaced by initGooglePay, initGoogleRecover, initGoogleProduct and initGoogleProductList,
     * and the setup callbacks call through this field, so they act on the manager created most
     * recently.
     */
    private GoogleBillingManager googlePay = null;
    /**
     * Lets getGoogleProductList create its initial billing manager only on its first call.
     */
    private Boolean isFirst = true;

    public static MKOverseasSDK getInstance() {
        if (null == instance) {
            instance = new MKOverseasSDK();
        }
        return instance;
    }

    /**
     * Builds the default locale's language tag and discards it; no state changes.
     */
    public void onSDKCreate() {
        Locale.getDefault().toLanguageTag();
    }

    public void onSDKAttachBaseContext(Context base) {

    }

    public void onSDKConfigurationChanged(Configuration newConfig) {
    }

    public void onSDKTerminate() {

    }


    /**
     * 初始化
     *
     * @param mContext
     * @param params
     * @param onInitListener
     */
    public void initMKOverseasSDK(Activity mContext, HashMap<String, String> params, int screenOrientation, OnInitListener onInitListener, OnLoginStateListener onLoginStateListener, OnGooglePayDoneListener onGooglePayDoneListener, OnFirebaseTokenListener onFirebaseTokenListener) {
        // Stored statically so the delayed activation, the HTTP callbacks and the screen launches
        // can all reach the Activity.
        context = mContext;
        paramsMap = params;
        this.onInitListener = onInitListener;
        this.screenOrientation = screenOrientation;
        this.onLoginStateListener = onLoginStateListener;
        this.googlePayDoneListener = onGooglePayDoneListener;
        this.onFirebaseTokenListener = onFirebaseTokenListener;

        // Runs asynchronously and is not awaited; activation and login may start before adid is
        // filled.
        initADID(mContext);
        FirebaseMessaging.getInstance().setAutoInitEnabled(true);
        // A Handler built with no Looper argument posts to the calling thread's Looper, so this
        // method must be called on a thread that has one, normally the main thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                activate();
            }
        }, 500);

    }

    /**
     * 自动登录
     * 登录调用此接口，游客登录为指定的游客登录
     *
     * @param mContext
     */
    public void goLogin(Activity mContext) {
        context = mContext;
        // An empty stored uuid means no session has been saved yet, so a new tourist login is
        // made; any stored uuid goes to goAutoLogin, which reuses the saved uuid and token.
        String uuid = (String) MKSharedPreferencesUtil.getParam(mContext, "uuid", "");
        MKLogger.i(TAG, "uuid=" + uuid);
        if (TextUtils.isEmpty(uuid) || uuid.length() < 1) {
            // The device id sent is adid as it is at this moment; when that is still null,
            // goTouristLogin sends its Android ID fallback instead.
            goTouristLogin(mContext, adid);
        } else {
            goAutoLogin(adid);
        }
    }

    /**
     * 自动登录 DJ专用
     * 登录调用此接口，游客登录为指定的游客登录
     *
     * @param mContext
     */
    public void goDJLogin(Activity mContext, String deviceId) {
        context = mContext;
        // Same choice as goLogin, but the caller supplies the device id instead of adid.
        String uuid = (String) MKSharedPreferencesUtil.getParam(mContext, "uuid", "");
        MKLogger.i(TAG, "uuid=" + uuid);
        if (TextUtils.isEmpty(uuid) || uuid.length() < 1) {
            goTouristLogin(mContext, deviceId);
        } else {
            goAutoLogin(deviceId);
        }
    }

    /**
     * 初始化广告id
     *
     * @param activity
     */
    private void initADID(Activity activity) {
        // A new single-thread executor is created per call and shut down once the lookup is queued;
        // any exception from the lookup is only printed, and adid keeps its previous value.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    adid = MKAdvertisingIdClient.getGoogleAdId(activity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        executor.shutdown();
    }


    /**
     * 激活
     */
    private void activate() {
        MKLogger.i(TAG, "activate+adid:" + adid);
        // MKSDKActivate is saved only after a response with error 0, so an activation that failed
        // is sent again on the next start.
        Boolean isMKSDKActivate = (Boolean) MKSharedPreferencesUtil.getParam(context, "MKSDKActivate", false);
        if (!isMKSDKActivate) {
            MKActivateMethod m = new MKActivateMethod();
            m.post(new MKAsyncHttpResponseHandler() {

                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    // Settings are requested whatever the activation result, so init never waits
                    // on activation succeeding.
                    initSettingParams();
                    JSONObject jo = null;
                    try {
                        jo = new JSONObject(content);
                    } catch (JSONException e) {
                        // Settings were already requested above.
                    }
                    if (null != jo) {
                        if (jo.optInt("error") == 0) {
                            MKSharedPreferencesUtil.setParam(context, "MKSDKActivate", true);
                        }
                    }
                }


                @Override
                public void onFailure(Throwable error) {
                    // A failed activation request still moves on to the settings request.
                    initSettingParams();
                }
            });
        } else {
            initSettingParams();
        }
    }

    /**
     * 获取各项配置参数
     */
    private void initSettingParams() {
        // The settings response decides the outcome of init: any error, missing data or missing
        // game_other_cfg calls initFail; otherwise login providers, community links and the policy
        // URL are stored, and init ends either in the privacy screen or in initSuccess.
        MKInitMethod method = new MKInitMethod();
        method.post(new MKAsyncHttpResponseHandler() {

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                MKLogger.i(TAG, "initSettingParams:" + content);

                JSONObject jo = null;
                try {
                    jo = new JSONObject(content);
                    if (null != jo) {
                        if (jo.optInt("error") != 0) {
                            initFail();
                        } else {
                            JSONObject joData = jo.optJSONObject("data");
                            if (null != joData) {
                                JSONObject game_other_cfg = joData.optJSONObject("game_other_cfg");

                                if (null != game_other_cfg) {
                                    // The product list is read from data, not from game_other_cfg,
                                    // and is cached only when it is non-empty, so an empty list
                                    // leaves the previously cached SKuList in place.
                                    JSONArray game_product = joData.optJSONArray("game_product");
                                    if (null != game_product) {
                                        if (game_product.length() > 0) {
                                            MKSharedPreferencesUtil.setParam(context, "SKuList", game_product.toString());
                                        }
                                    }
                                    JSONArray third_login = game_other_cfg.optJSONArray("third_login");
                                    // Only the "google" and "facebook" providers are read; each
                                    // keeps its appid and open flag, and an open flag of 1 also
                                    // adds the provider to loginTypeSetting, while other providers
                                    // are ignored.
                                    for (int i = 0; null != third_login && i < third_login.length(); i++) {
                                        String loginType = ((JSONObject) third_login.get(i)).optString("provider");
                                        if ("google".equals(loginType)) {
                                            googleAppID = ((JSONObject) third_login.get(i)).optString("appid");
                                            googleOpenState = ((JSONObject) third_login.get(i)).optInt("open");
                                            if (googleOpenState == 1) {
                                                loginTypeSetting.add(((JSONObject) third_login.get(i)).optString("provider"));
                                            }
                                        } else if ("facebook".equals(loginType)) {
                                            facebookAppID = ((JSONObject) third_login.get(i)).optString("appid");
                                            facebookOpenState = ((JSONObject) third_login.get(i)).optInt("open");
                                            if (facebookOpenState == 1) {
                                                loginTypeSetting.add(((JSONObject) third_login.get(i)).optString("provider"));
                                            }
                                        }
                                    }

                                    JSONArray game_comm = joData.optJSONArray("game_community");
                                    // A duplicate community name overwrites its URL in the map but
                                    // is added to the list a second time.
                                    for (int i = 0; null != game_comm && i < game_comm.length(); i++) {
                                        int game_comm_open = ((JSONObject) game_comm.get(i)).optInt("open");
                                        MKLogger.i(TAG, game_comm_open + "");
                                        if (game_comm_open == 1) {
                                            gameCommMap.put(((JSONObject) game_comm.get(i)).optString("name"), ((JSONObject) game_comm.get(i)).optString("url"));
                                            gameCommList.add(((JSONObject) game_comm.get(i)).optString("name"));
                                        }
                                    }

                                    // The raw URL is saved to preferences before the locale
                                    // rewrite below.
                                    user_policy = game_other_cfg.optString("user_policy");
                                    MKSharedPreferencesUtil.setParam(context, "user_policy", user_policy);

                                    // The rewrite cuts the last five characters and appends a
                                    // language page, so the URL is expected to end in a
                                    // five-character suffix such as .html; a shorter URL is kept
                                    // as it is. For "a/policy.html":
                                    // zh-CN leaves it as is, other zh regions give
                                    // "a/policy/FT.html", ja gives "a/policy/JA.html", and any
                                    // language other than zh, en, ja or ko gives
                                    // "a/policy/EN.html".
                                    if (user_policy.length() < 5) {

                                    } else if (Locale.getDefault().getLanguage().equals("zh")) {
                                        if (Locale.getDefault().getCountry().equals("CN")) {

                                        } else {
                                            user_policy = user_policy.substring(0, user_policy.length() - 5) + "/FT.html";
                                        }
                                    } else if (Locale.getDefault().getLanguage().equals("en") || Locale.getDefault().getLanguage().equals("ja") || Locale.getDefault().getLanguage().equals("ko")) {
                                        user_policy = user_policy.substring(0, user_policy.length() - 5) + "/" + Locale.getDefault().getLanguage().toUpperCase() + ".html";
                                    } else {
                                        user_policy = user_policy.substring(0, user_policy.length() - 5) + "/EN.html";
                                    }

                                    // With the policy switch on, showPrivacyActivity still calls
                                    // initSuccess at once if the user already accepted; with it
                                    // off, acceptance is recorded so that a later switch-on does
                                    // not show the screen.
                                    if (game_other_cfg.optInt("user_policy_open") == 1) {
                                        showPrivacyActivity(user_policy);
                                    } else {
                                        MKSharedPreferencesUtil.setParam(context, "UserPolicyActivate", true);
                                        initSuccess();
                                    }
                                } else {
                                    initFail();
                                }

                            } else {
                                initFail();
                            }
                        }
                    }
                } catch (JSONException e) {
                    initFail();
                }

            }

            @Override
            public void onFailure(Throwable error) {
                // A network failure reports initFail and also shows the network error toast.
                initFail();
                mkToast(context, context.getApplication().getApplicationContext().getResources().getString(MKResourceUtil.getString(context.getApplication(), "mk_network_error"))).show();
            }
        });
    }

    /**
     * 游客登录
     *
     * @param mContext
     */
    public void goTouristLogin(Activity mContext, String deviceId) {
        MKTouristLoginMethod method = new MKTouristLoginMethod();
        // A null or empty adid is replaced by the Android ID, and the result is saved under "adid"
        // in preferences.
        if (null != adid) {
            if (adid.length() == 0) {
                adid = MKMobileUtil.getAndroidId();
            }
        } else {
            adid = MKMobileUtil.getAndroidId();
        }
        MKLogger.i(TAG, "adid:" + adid);
        MKLogger.i(TAG, "save_adid:" + MKSharedPreferencesUtil.getParam(mContext, "adid", ""));
        MKSharedPreferencesUtil.setParam(mContext, "adid", adid);
        method.device_id = null != deviceId ? deviceId : adid;
        method.post(new MKLoadingHandler(mContext) {

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                MKLogger.i(TAG, "goTouristLogin=content:" + content);
                JSONObject jo = null;
                try {
                    jo = new JSONObject(content);
                    if (null != jo) {
                        if (jo.optInt("error") != 0) {
                            loginFail();
                        } else {
                            JSONObject joData = jo.optJSONObject("data");
                            if (null != joData) {
                                // These preference values are the session that goAutoLogin,
                                // goThreadBind and payment verification read later.
                                MKSharedPreferencesUtil.setParam(context, "uuid", joData.optString("uuid"));
                                MKSharedPreferencesUtil.setParam(context, "token", joData.optString("token"));
                                MKSharedPreferencesUtil.setParam(context, "showName", joData.optString("showName"));
                                MKSharedPreferencesUtil.setParam(context, "displayName", joData.optString("displayName"));
                                // third_login_type is stored before showWelcome, which reads it
                                // back to choose the prefix of the welcome text.
                                MKSharedPreferencesUtil.setParam(context, "third_login_type", joData.optInt("third_login_type"));

                                JSONArray thirdBindTypeArray = joData.optJSONArray("bind_third_login_type");
                                jxBindThirdData(thirdBindTypeArray);

                                Boolean isVisitor = false;
                                // Login type 0 is the tourist type, reported to the game as a
                                // visitor.
                                if (joData.optInt("third_login_type") == 0) {
                                    isVisitor = true;
                                }
                                // loginSuccess also starts the review-info request and the
                                // Firebase token fetch.
                                loginSuccess(joData.optString("showName"), isVisitor);

                                showWelcome(joData.optString("displayName"));
                            } else {
                                loginFail();
                            }
                        }
                    } else {
                        loginFail();
                    }
                } catch (JSONException e) {
                    loginFail();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                loginFail();
                MKLogger.i(TAG, "onFailure:" + error.toString());
            }
        });
    }

    /**
     * 游戏自动登录
     */
    public void goAutoLogin(String deviceId) {
        // Sends the stored uuid and token; deviceId is used only if the session is rejected and a
        // tourist login follows.
        MKAutoLoginMethod method = new MKAutoLoginMethod();
        method.uuid = (String) MKSharedPreferencesUtil.getParam(context, "uuid", "");
        method.token = (String) MKSharedPreferencesUtil.getParam(context, "token", "");
        method.post(new MKLoadingHandler(context) {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                MKLogger.i(TAG, "goAutoLogin:" + content);

                JSONObject jo = null;
                try {
                    jo = new JSONObject(content);
                    if (null != jo) {
                        // On rejection, a stored login type of 0 starts a new tourist login; any
                        // other type goes to showLoginInvalidActivity, which checks the same value
                        // again before showing the screen.
                        if (jo.optInt("error") != 0) {
                            int loginType = (int) MKSharedPreferencesUtil.getParam(context, "third_login_type", 0);
                            if (loginType == 0) {
                                goTouristLogin(context, deviceId);
                            } else {
                                showLoginInvalidActivity(deviceId);
                            }
                        } else {
                            JSONObject joData = jo.optJSONObject("data");
                            if (null != joData) {
                                MKSharedPreferencesUtil.setParam(context, "uuid", joData.optString("uuid"));
                                MKSharedPreferencesUtil.setParam(context, "token", joData.optString("token"));
                                MKSharedPreferencesUtil.setParam(context, "showName", joData.optString("showName"));
                                MKSharedPreferencesUtil.setParam(context, "displayName", joData.optString("displayName"));
                                Boolean isVisitor = false;
                                if (joData.optInt("third_login_type") == 0) {
                                    isVisitor = true;
                                }
                                // loginSuccess runs before third_login_type is saved, but
                                // showWelcome runs after, so the welcome prefix reflects the type
                                // returned by this response.
                                loginSuccess(joData.optString("showName"), isVisitor);
                                MKSharedPreferencesUtil.setParam(context, "third_login_type", joData.optInt("third_login_type"));

                                JSONArray thirdBindTypeArray = joData.optJSONArray("bind_third_login_type");
                                jxBindThirdData(thirdBindTypeArray);
                                showWelcome(joData.optString("displayName"));
                            } else {
                                showLoginInvalidActivity(deviceId);
                            }
                        }
                    } else {
                        showLoginInvalidActivity(deviceId);
                    }
                } catch (JSONException e) {
                    showLoginInvalidActivity(deviceId);
                }

            }

            @Override
            public void onFailure(Throwable error) {
                // A network failure reports loginFail without trying a tourist login.
                loginFail();
                mkToast(context, context.getApplication().getApplicationContext().getResources().getString(MKResourceUtil.getString(context.getApplication(), "mk_network_error"))).show();
            }
        });
    }

    /**
     * 第三方登录
     */
    public void goThreadLogin(Activity mContext, String open_id, String token, int type) {
        MKThreadLoginMethod method = new MKThreadLoginMethod();
        method.open_id = open_id;
        method.token = token;
        // The type code is sent as a string, for example 2 becomes "2".
        method.type = type + "";
        method.post(new MKLoadingHandler(mContext) {

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                MKLogger.i(TAG, "==goThreadLogin==" + content);
                JSONObject jo = null;
                try {
                    jo = new JSONObject(content);
                    if (null != jo) {
                        if (jo.optInt("error") != 0) {
                            // Server errors show a toast chosen by the saved switch_type; no
                            // listener is called.
                            switchLoginFail();
                        } else {
                            JSONObject joData = jo.optJSONObject("data");
                            if (null != joData) {
                                String save_uuid = (String) MKSharedPreferencesUtil.getParam(context, "uuid", "");
                                // The returned uuid matching the stored one, outside the
                                // invalid-login flow, means the third-party account is the one
                                // already logged in: the top screen closes, the tip screen opens
                                // with 0, the session is refreshed and the user center is redrawn,
                                // and no login listener is called.
                                if (save_uuid.equals(joData.optString("uuid")) && !isLoginInvaildIn) {
                                    MKActivityManager.getAppManager().finishActivity();
                                    goSwitchAccountTipActivity(0);
                                    MKSharedPreferencesUtil.setParam(context, "uuid", joData.optString("uuid"));
                                    MKSharedPreferencesUtil.setParam(context, "token", joData.optString("token"));
                                    MKSharedPreferencesUtil.setParam(context, "showName", joData.optString("showName"));
                                    MKSharedPreferencesUtil.setParam(context, "displayName", joData.optString("displayName"));
                                    MKSharedPreferencesUtil.setParam(context, "third_login_type", joData.optInt("third_login_type"));
                                    JSONArray thirdBindTypeArray = joData.optJSONArray("bind_third_login_type");
                                    jxBindThirdData(thirdBindTypeArray);
                                    if (onRefreshUserCenterUIListener != null) {
                                        onRefreshUserCenterUIListener.refreshUI();
                                    }
                                } else {
                                    MKSharedPreferencesUtil.setParam(context, "uuid", joData.optString("uuid"));
                                    MKSharedPreferencesUtil.setParam(context, "token", joData.optString("token"));
                                    MKSharedPreferencesUtil.setParam(context, "showName", joData.optString("showName"));
                                    MKSharedPreferencesUtil.setParam(context, "displayName", joData.optString("displayName"));
                                    MKSharedPreferencesUtil.setParam(context, "third_login_type", joData.optInt("third_login_type"));

                                    JSONArray thirdBindTypeArray = joData.optJSONArray("bind_third_login_type");
                                    jxBindThirdData(thirdBindTypeArray);

                                    // Coming from the invalid-login screen, all SDK screens close
                                    // and the flow ends as a normal login, which also starts the
                                    // review and Firebase token requests.
                                    if (isLoginInvaildIn) {
                                        MKActivityManager.getAppManager().finishAllActivity();

                                        showWelcome(joData.optString("displayName"));

                                        Boolean isVisitor = false;
                                        if (joData.optInt("third_login_type") == 0) {
                                            isVisitor = true;
                                        }
                                        loginSuccess(joData.optString("showName"), isVisitor);
                                    } else {
                                        // Otherwise this is a switch to another account: the user
                                        // center is redrawn, the top screen closes and
                                        // switchLoginSuccess is reported; a new account (isNew 1)
                                        // then gets the tip screen with 1, while an existing one
                                        // closes all remaining SDK screens.
                                        if (onRefreshUserCenterUIListener != null) {
                                            onRefreshUserCenterUIListener.refreshUI();
                                        }
                                        MKActivityManager.getAppManager().finishActivity();
                                        switchLoginSuccess(joData.optString("showName"));

                                        if (joData.optInt("isNew") == 1) {
                                            goSwitchAccountTipActivity(1);
                                        } else {
                                            MKActivityManager.getAppManager().finishAllActivity();
                                        }
                                    }
                                }
                            } else {
                                switchLoginFail();
                            }
                        }
                    }
                } catch (JSONException e) {
                    switchLoginFail();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                // A network failure only logs and shows a toast; no listener is told.
                MKLogger.i(TAG, "===" + error.toString());
                mkToast(context, context.getApplication().getApplicationContext().getResources().getString(MKResourceUtil.getString(context.getApplication(), "mk_network_error"))).show();
            }
        });
    }

    /**
     * 第三方绑定
     */
    public void goThreadBind(Activity mContext, String open_id, String third_token, int type) {
        MKThreadBindMethod method = new MKThreadBindMethod();
        method.open_id = open_id;
        method.third_token = third_token;
        method.type = type + "";
        // The current session is sent with the third-party credentials; it is read through the
        // static context, not through mContext.
        method.uuid = (String) MKSharedPreferencesUtil.getParam(context, "uuid", "");
        method.token = (String) MKSharedPreferencesUtil.getParam(context, "token", "");
        method.post(new MKAsyncHttpResponseHandler() {

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                MKLogger.i(TAG, "goThreadBind:" + content);
                JSONObject jo = null;
                try {
                    jo = new JSONObject(content);
                    if (null != jo) {
                        if (jo.optInt("error") != 0) {
                            // Error 11 shows the "already bound" text for the provider chosen by
                            // isBindGoogleBtn; any other error goes to bindAccountFail, which
                            // shows the same two texts.
                            if (jo.optInt("error") == 11) {
                                if (isBindGoogleBtn) {
                                    mkToast(context, context.getApplication().getApplicationContext().getResources().getString(MKResourceUtil.getString(context.getApplication(), "mk_bind_account_binded_google"))).show();
                                } else {
                                    mkToast(context, context.getApplication().getApplicationContext().getResources().getString(MKResourceUtil.getString(context.getApplication(), "mk_bind_account_binded_facebook"))).show();
                                }
                            } else {
                                bindAccountFail();
                            }
                        } else {
                            JSONObject joData = jo.optJSONObject("data");
                            if (null != joData) {
                                // The bind response carries session values that replace the stored
                                // ones, and jxBindThirdData refreshes the bind flags before the
                                // screens are redrawn.
                                MKSharedPreferencesUtil.setParam(context, "uuid", joData.optString("uuid"));
                                MKSharedPreferencesUtil.setParam(context, "token", joData.optString("token"));
                                MKSharedPreferencesUtil.setParam(context, "showName", joData.optString("showName"));
                                MKSharedPreferencesUtil.setParam(context, "displayName", joData.optString("displayName"));
                                MKSharedPreferencesUtil.setParam(context, "third_login_type", joData.optInt("third_login_type"));
                                JSONArray thirdBindTypeArray = joData.optJSONArray("bind_third_login_type");
                                jxBindThirdData(thirdBindTypeArray);

                                if (null != onRefreshUserCenterUIListener) {
                                    onRefreshUserCenterUIListener.refreshUI();
                                }
                                if (null != onRefreshBindAccountUIListener) {
                                    onRefreshBindAccountUIListener.refreshUI();
                                }
                                if (null != onLoginStateListener) {
                                    // The game gets the third_login_type from this response as the
                                    // bound type.
                                    onLoginStateListener.bindSuccess(joData.optInt("third_login_type"));
                                }
                                mkToast(context, context.getApplication().getApplicationContext().getResources().getString(MKResourceUtil.getString(context.getApplication(), "mk_bind_account_success"))).show();
                            } else {
                                bindAccountFail();
                            }
                        }
                    }
                } catch (JSONException e) {
                    bindAccountFail();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                MKLogger.i(TAG, "goThreadBind:onFailure");
                mkToast(context, context.getApplication().getApplicationContext().getResources().getString(MKResourceUtil.getString(context.getApplication(), "mk_network_error"))).show();
            }
        });
    }


    /**
     * 进入用户协议界面
     *
     * @param pri_url
     */
    public void showPrivacyActivity(String pri_url) {
        // An earlier acceptance skips the screen and reports initSuccess at once; otherwise
        // MKPrivacyActivity opens with the URL and no init callback fires here.
        Boolean isUserPolicyActivate = (Boolean) MKSharedPreferencesUtil.getParam(context, "UserPolicyActivate", false);
        if (isUserPolicyActivate) {
            initSuccess();
        } else {
            Intent intent = new Intent();
            intent.setClass(context, MKPrivacyActivity.class);
            intent.putExtra("pri_url", pri_url);
            // Every screen launch in this class uses the stored Activity with
            // FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // 启动Intent
            context.startActivity(intent);
        }
    }

    /**
     * 进入用户协议提示界面
     */
    public void showPrivacyTipActivity() {
        Intent intent = new Intent();
        intent.setClass(context, MKPrivacyTipActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // 启动Intent
        context.startActivity(intent);
    }

    /**
     * 进入第三方登录失效界面
     */
    public void showLoginInvalidActivity(String deviceId) {
        // A tourist session never sees the invalid-login screen; it gets a new tourist login with
        // deviceId instead.
        int loginType = (int) MKSharedPreferencesUtil.getParam(context, "third_login_type", 0);
        if (loginType == 0) {
            goTouristLogin(context, deviceId);
        } else {
            Intent intent = new Intent();
            intent.setClass(context, MKLoginInvalidActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // 启动Intent
            context.startActivity(intent);
        }
    }

    /**
     * 进入绑定第三方界面
     */
    public void goBindAccountActivity() {
        Intent intent = new Intent();
        intent.setClass(context, MKBindAccountActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // 启动Intent
        context.startActivity(intent);
    }

    /**
     * 进入切换账号界面
     */
    public void goSwitchAccountActivity() {
        Intent intent = new Intent();
        intent.setClass(context, MKSwitchAccountActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // 启动Intent
        context.startActivity(intent);
    }

    /**
     * 进入第三方数据重置提示界面
     */
    public void goSwitchAccountTipActivity(int switch_account_tip) {
        Intent intent = new Intent();
        intent.setClass(context, MKSwitchAccountTipActivity.class);
        // goThreadLogin passes 0 when the same account logged in again and 1 when a new account
        // was created.
        intent.putExtra("switch_account_tip", switch_account_tip);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // 启动Intent
        context.startActivity(intent);
    }

    /**
     * 进入游客登录后第三方数据重置提示界面
     */
    public void goSwitchAccountTouristTipActivity() {
        Intent intent = new Intent();
        intent.setClass(context, MKSwitchAccountTouristTipActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // 启动Intent
        context.startActivity(intent);
    }

    /**
     * 进入用户中心界面
     */
    public void goUserCenterActivity() {
        String user_name = (String) MKSharedPreferencesUtil.getParam(context, "uuid", "");
        // Without a stored uuid there is no session, so nothing opens.
        if (user_name == null || user_name.length() <= 0) {

        } else {
            Intent intent = new Intent();
            intent.setClass(context, MKUserCenterActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // 启动Intent
            context.startActivity(intent);
        }
    }

    /**
     * 进入用户中心隐私提示界面
     */
    public void goUserCenterPrivacyActivity() {
        Intent intent = new Intent();
        intent.setClass(context, MKUserCenterPrivacyActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // 启动Intent
        context.startActivity(intent);
    }

    /**
     * 进入游戏社群隐私提示界面
     */
    public void goUserCenterGameActivity() {
        Intent intent = new Intent();
        intent.setClass(context, MKGameCommunityActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // 启动Intent
        context.startActivity(intent);
    }

    /**
     * 进入浏览器网页
     *
     * @param context
     * @param url
     */
    public void openBrowser(Context context, String url) {
        // Uses the context parameter, which hides the static field, to open the URL with
        // ACTION_VIEW.
        MKLogger.i(TAG, url);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 显示欢迎Toast
     *
     * @param displayName
     */
    @SuppressLint("WrongConstant")
    public void showWelcome(String displayName) {
        int loginType = (int) MKSharedPreferencesUtil.getParam(context, "third_login_type", 0);
        // The prefix follows the stored login type: 1 gives "GOGL", 2 gives "FCBK", and anything
        // else keeps "MVFN". For type 2 and name "Amy" the text is the mk_welcome string followed
        // by "FCBK:Amy".
        String showLoginType = "MVFN";
        if (loginType == 1) {
            showLoginType = "GOGL";
        } else if (loginType == 2) {
            showLoginType = "FCBK";
        }
        // An empty display name shows nothing.
        if (!TextUtils.isEmpty(displayName)) {
            View layout = LayoutInflater.from(context.getApplication().getApplicationContext()).inflate(MKResourceUtil.getLayout(context.getApplication(), "mk_welcome_tips"), null);
            TextView text = layout.findViewById(MKResourceUtil.getId(context.getApplication(), "mk_tips_tv"));
            text.setText(context.getApplication().getApplicationContext().getResources().getString(MKResourceUtil.getString(context.getApplication(), "mk_welcome")) + showLoginType + ":" + displayName);
            text.setTextSize(14);
            layout.setPadding(10, 25, 10, 25);
            Toast toast = new Toast(context.getApplication().getApplicationContext());
            // The WrongConstant suppression on this method covers passing 2000 here instead of a
            // Toast LENGTH_ constant.
            toast.setDuration(2000);
            toast.setView(layout);
            // Shown at the top centre, 30 pixels down, unlike mkToast, which is centred.
            toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 30);
            toast.show();
        }
    }


    /**
     * 自定义Toast
     *
     * @param context
     * @param toastText
     */
    @SuppressLint("WrongConstant")
    public Toast mkToast(Context context, String toastText) {

        // Returns the toast without showing it; every caller in this class calls show() on the
        // result.
        Toast toast = new Toast(context);
        //时间
        toast.setDuration(2000);
        toast.setGravity(Gravity.CENTER, 0, 0);
        //父布局
        LinearLayout llToast = new LinearLayout(context);
        TextView tvToast = new TextView(context);
        tvToast.setText(toastText);
        tvToast.setTextColor(Color.WHITE);
        tvToast.setTextSize(14);
        tvToast.setPadding(32, 22, 32, 22);
        tvToast.setGravity(Gravity.CENTER);
        llToast.addView(tvToast);
        // The background drawable is looked up by name through MKResourceUtil.
        llToast.setBackgroundResource(MKResourceUtil.getDrawable("mk_toast_shape"));
        toast.setView(llToast);
        return toast;
    }

    /**
     * 初始化评论
     */
    private ReviewManager manager;
    /**
     * Filled only when the review-info request succeeds; until then goCommentActivity reports
     * googleCommentFail.
     */
    private ReviewInfo reviewInfo;

    /**
     * Called from loginSuccess, so each successful login creates a new ReviewManager and requests
     * a new ReviewInfo in the background.
     */
    public void initComment() {
        MKLogger.i(TAG, "===initComment===");
        manager = ReviewManagerFactory.create(context);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
            @Override
            public void onComplete(@NonNull Task<ReviewInfo> task) {
                MKLogger.i(TAG, "===onComplete===" + task.isSuccessful());
                if (task.isSuccessful()) {
                    reviewInfo = task.getResult();
                }
            }
        });
    }

    public void goCommentActivity(OnGoogleCommentListener onGoogleCommentListener) {
        MKLogger.i(TAG, "===goCommentActivity===");
        // Before a login has run initComment, or before its review info arrived, there is no flow
        // to launch and googleCommentFail is reported.
        if (null == manager || null == reviewInfo) {
            if (null != onGoogleCommentListener) {
                onGoogleCommentListener.googleCommentFail();
            }
            return;
        }
        Task<Void> flow = manager.launchReviewFlow(context, reviewInfo);
        flow.addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                MKLogger.i(TAG, "===goCommentActivity=onComplete===" + task.isSuccessful());
                // A successful task calls googleCommentSuceess and anything else calls
                // googleCommentFail; with a null listener nothing is reported.
                if (task.isSuccessful() && null != onGoogleCommentListener) {
                    onGoogleCommentListener.googleCommentSuceess();
                } else if (null != onGoogleCommentListener) {
                    onGoogleCommentListener.googleCommentFail();
                }
            }
        });
    }

    /**
     * Firebase初始化Token
     */
    private void initFirebaseMsg() {
        // Called after every login success; the token goes to onFirebaseTokenListener when it is
        // set, and a failed fetch is only logged.
        MKLogger.i(TAG, "==initFirebaseMsg==");
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<String>() {
            @Override
            public void onComplete(@NonNull com.google.android.gms.tasks.Task<String> task) {
                if (!task.isSuccessful()) {
                    MKLogger.i(TAG, "==initFirebaseMsg==onComplete==");
                } else {
                    MKLogger.i(TAG, "==token==");
                    if (null != onFirebaseTokenListener) {
                        onFirebaseTokenListener.firebaseToken(task.getResult());
                    }
                }
            }
        });
    }


    /**
     * 谷歌支付
     *
     * @param activity
     * @param mkGoogleOrderInfo
     * @param SkuType
     */
    public void payGoogle(Context activity, MKGoogleOrderInfo mkGoogleOrderInfo, String SkuType) {
        // Double taps are filtered by MKCommonUtil; the SKU type is saved so that
        // getGoogleProductList can reuse it when creating its first billing manager.
        if (!MKCommonUtil.isFastDoublePayClick()) {
            MKSharedPreferencesUtil.setParam(context, "SkuType", SkuType);
            MKGooglePayGetOrderMethod m = new MKGooglePayGetOrderMethod();
            // The order is created with adid as the account, which may still be null if the ad ID
            // lookup has not finished.
            m.account = adid;
            m.postGoogleOrder(mkGoogleOrderInfo, new MKAsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    JSONObject jo = null;
                    try {
                        jo = new JSONObject(content);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // If the response does not parse, jo stays null and no pay callback fires at
                    // all.
                    if (null != jo) {
                        if (jo.optInt("error") != 0) {
                            // Status codes passed in this class: 1 for a verified purchase, 2 for
                            // a billing failure, and 3 for order errors, verification errors and
                            // cancels.
                            googlePayDoneListener.payDoneCallBack(3, google_order_info);
                        } else {
                            JSONObject joData = jo.optJSONObject("data");
                            if (null != joData) {
                                String pay_channel_order_id = joData.optString("order_id");
                                order_token = joData.optString("order_token");
                                // The order token and order id are saved, and isBudan is set to
                                // true, before the billing flow starts.
                                MKSharedPreferencesUtil.setParam(context, "order_token", order_token);
                                MKSharedPreferencesUtil.setParam(context, "pay_channel_order_id", pay_channel_order_id);
                                MKSharedPreferencesUtil.setParam(context, "isBudan", true);
                                initGooglePay(activity, SkuType, mkGoogleOrderInfo.getProduct_id(), pay_channel_order_id);
                            } else {
                                googlePayDoneListener.payDoneCallBack(3, google_order_info);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                    super.onFailure(error);
                    MKLogger.i(TAG, error.toString());
                    if (googlePayDoneListener != null) {
                        googlePayDoneListener.payDoneCallBack(3, google_order_info);
                    }
                }
            });
        }
    }

    /**
     * 订阅回复
     */
    public void payGoogleRecover(Context activity, MKGoogleRecoverInfo info, OnGoogleSubsRecoverListener listener) {
        // The listener is stored before the double-tap check, so it is replaced even when the call
        // itself is dropped.
        recoverDoneListener = listener;
        if (!MKCommonUtil.isFastDoubleRecoverClick()) {
            // Recovery always queries the "subs" type.
            initGoogleRecover(activity, "subs", info);
        }
    }


    /**
     * google初始化
     *
     * @param activity
     * @param SkuType
     */
    public void initGoogleProductList(Context activity, String SkuType) {
        googlePay = new GoogleBillingManager((Activity) activity, SkuType);
    }

    /**
     * 获取商品列表
     *
     * @param activity
     * @param listener
     */
    public void getGoogleProductList(Context activity, OnGoogleProductListener listener) {
        // Reads the product list cached by initSettingParams; if it does not parse as a JSON
        // array, the method returns without calling the listener.
        String goods_details = (String) MKSharedPreferencesUtil.getParam(activity, "SKuList", "");
        MKLogger.i(TAG, "订单列表" + goods_details);
        JSONArray jo;

        if (isFirst) {
            isFirst = false;
            String type = (String) MKSharedPreferencesUtil.getParam(activity, "SkuType", "inapp");
            initGoogleProductList(activity, type);
        }

        try {
            jo = new JSONArray(goods_details);
        } catch (Exception e1) {
            return;
        }

        try {
            ArrayList<String> product_inapp = new ArrayList<String>();
            ArrayList<String> product_subs = new ArrayList<String>();
            ArrayList<HashMap<String, String>> allProducts = new ArrayList<HashMap<String, String>>();

            if (jo != null) {
                for (int i = 0; i < jo.length(); i++) {
                    JSONObject product = jo.getJSONObject(i);
                    // product_type "1" is queried as inapp and "3" as subs; other types are
                    // skipped.
                    if ("1".equals(product.optString("product_type"))) {
                        product_inapp.add(product.optString("product_id"));
                    } else if ("3".equals(product.optString("product_type"))) {
                        product_subs.add(product.optString("product_id"));
                    }
                }
                // The subs query starts only inside the inapp callback, so the two managers never
                // overlap; two inapp products and one subs product give a three-item JSON array,
                // inapp items first.
                initGoogleProduct(activity, "inapp", product_inapp, new OnGoogleProductListListener() {
                    @Override
                    public void OnProductListCallback(ArrayList result) {
                        allProducts.addAll(result);
                        initGoogleProduct(activity, "subs", product_subs, new OnGoogleProductListListener() {
                            @Override
                            public void OnProductListCallback(ArrayList result) {
                                allProducts.addAll(result);

                                JSONArray js = new JSONArray(allProducts);
                                listener.productCallback(js.toString());
                            }
                        });
                    }
                });
            }
        } catch (Exception e1) {

        }
    }


    /**
     * google初始化
     *
     * @param activity
     * @param SkuType
     * @param product_id
     * @param pay_channel_order_id
     */
    private void initGooglePay(Context activity, String SkuType, String product_id, String pay_channel_order_id) {
        // Each payment builds a new billing manager; setup completion starts the purchase for the
        // product and the server order id, and purchase completion posts verification.
        googlePay = new GoogleBillingManager((Activity) activity, SkuType, new GoogleBillingManager.OnGooglePurchaseFinishListener() {
            @Override
            public void onGooglePurchaseFinish(int response, String order_id, String transaction_id, String receipt_data, String signature, long pay_time) {
                MKGooglePayOrderVerifyMethod m = new MKGooglePayOrderVerifyMethod();
                m.receipt_data = receipt_data;
                m.order_token = order_token;
                m.uuid = (String) MKSharedPreferencesUtil.getParam(context, "uuid", "");
                m.token = (String) MKSharedPreferencesUtil.getParam(context, "token", "");
                m.order_id = order_id;
                m.pay_time = pay_time + "";
                // The billing response is mapped to the status sent: 0 becomes "1", 1 becomes "0",
                // and any other code is sent as its number, for example 7 as "7".
                if (response == 0) {
                    m.status = "1";
                } else if (response == 1) {
                    m.status = "0";
                } else {
                    m.status = response + "";
                }
                m.user_name = account;
                m.receipt_signature = signature;
                m.postOrder(new MKAsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        JSONObject jo = null;
                        try {
                            jo = new JSONObject(content);
                            MKLogger.i(TAG, "==" + jo.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // An unparseable verification response leaves jo null, so no pay callback
                        // fires.
                        if (null != jo) {
                            if (jo.optInt("error") != 0) {
                                googlePayDoneListener.payDoneCallBack(3, getGoogleOrderInfo());
                            } else {
                                googlePayDoneListener.payDoneCallBack(1, getGoogleOrderInfo());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        super.onFailure(error);
                        if (googlePayDoneListener != null) {
                            googlePayDoneListener.payDoneCallBack(3, getGoogleOrderInfo());
                        }
                    }
                });
            }

            @Override
            public void onBillingPurchaseCanel() {
                googlePayDoneListener.payDoneCallBack(3, getGoogleOrderInfo());
            }

            @Override
            public void onBillingPurchaseFailed() {
                googlePayDoneListener.payDoneCallBack(2, getGoogleOrderInfo());
            }

            @Override
            public void onBillingClientSetupFinished() {
                googlePay.pay(product_id, pay_channel_order_id);
            }
        });
    }

    /**
     * 谷歌订阅恢复
     */
    private void initGoogleRecover(Context activity, String bargainCode, MKGoogleRecoverInfo recoverInfo) {
        // Purchase callbacks are left empty because this manager only queries history; once setup
        // finishes, each recovered payload is posted with the current session and recoverInfo.
        googlePay = new GoogleBillingManager((Activity) activity, bargainCode, new GoogleBillingManager.OnGooglePurchaseFinishListener() {
            @Override
            public void onGooglePurchaseFinish(int response, String order_id, String transaction_id, String receipt_data, String signature, long pay_time) {

            }

            @Override
            public void onBillingPurchaseCanel() {
            }

            @Override
            public void onBillingPurchaseFailed() {

            }

            @Override
            public void onBillingClientSetupFinished() {
                MKLogger.i(TAG, "订阅恢复");
                googlePay.queryPurchaseHistoryAsync(bargainCode, new GoogleBillingManager.OnGooglePayOrderRecoverListener() {
                    @Override
                    public void onRecoverFinished(String payload, String sign) {
                        MKLogger.i(TAG, "receipt_data=" + payload);
                        MKGooglePayRecoverOrderMethod m = new MKGooglePayRecoverOrderMethod();
                        m.receipt_data = payload;
                        m.uuid = (String) MKSharedPreferencesUtil.getParam(context, "uuid", "");
                        m.token = (String) MKSharedPreferencesUtil.getParam(context, "token", "");
                        m.postGoogleRecoverOrder(recoverInfo, new MKAsyncHttpResponseHandler() {
                            @Override
                            public void onSuccess(String content) {
                                super.onSuccess(content);
                                JSONObject jo = null;
                                try {
                                    jo = new JSONObject(content);
                                    MKLogger.i(TAG, "==" + jo.toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                if (null != jo) {
                                    // The listener gets the server's error field, or 10001 when
                                    // the request fails.
                                    recoverDoneListener.OnRestoreCallback(jo.optInt("error"));
                                }
                            }

                            @Override
                            public void onFailure(Throwable error) {
                                super.onFailure(error);
                                MKLogger.i(TAG, "上报失败");
                                recoverDoneListener.OnRestoreCallback(10001);
                            }
                        });
                    }
                });
            }
        });
    }


    /**
     * 获取商品信息
     *
     * @param activity
     * @param bargainCode
     * @param list
     * @param listenter
     */
    public void initGoogleProduct(Context activity, String bargainCode, ArrayList list, OnGoogleProductListListener listenter) {
        // Builds a billing manager for one SKU type and, once setup finishes, queries the details
        // of the given ids and forwards the result list unchanged.
        googlePay = new GoogleBillingManager((Activity) activity, bargainCode, new GoogleBillingManager.OnGooglePurchaseFinishListener() {
            @Override
            public void onGooglePurchaseFinish(int response, String order_id, String transaction_id, String receipt_data, String signature, long pay_time) {

            }

            @Override
            public void onBillingPurchaseCanel() {
            }

            @Override
            public void onBillingPurchaseFailed() {

            }

            @Override
            public void onBillingClientSetupFinished() {
                googlePay.querySkuDetailsAsync(bargainCode, list, new GoogleBillingManager.onGoogleProductsListener() {
                    @Override
                    public void onProductList(ArrayList result) {
                        listenter.OnProductListCallback(result);
                    }
                });
            }
        }, 1);
    }

    /**
     * 添加支付后订单记录
     *
     * @param order_token
     * @param purchaseToken
     * @param orderID
     */
    public void addAccountOrder(String order_token, String purchaseToken, String orderID) {
        MKAccountBudanDataBase helper = new MKAccountBudanDataBase(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        String order_tb = MKConstants.ORDER_TB_NAME;
        String selectSql = "select * from " + order_tb;
        String whereSql = " purchaseToken=?";

        // Rows are keyed by purchaseToken: the first call for a token inserts a row with
        // hasConsumePuchase "0", and any later call updates that row's order token and id and sets
        // it to "1".
        Cursor c = db.rawQuery(selectSql + " where " + whereSql, new String[]{purchaseToken});
        if (c.getCount() > 0) {
            ContentValues values = new ContentValues();
            values.put("orderToken", order_token);
            values.put("orderID", orderID);
            values.put("hasConsumePuchase", "1");
            db.update(order_tb, values, whereSql, new String[]{purchaseToken});
        } else {
            ContentValues values = new ContentValues();
            values.put("orderToken", order_token);
            values.put("orderID", orderID);
            values.put("purchaseToken", purchaseToken);
            values.put("hasConsumePuchase", "0");
            db.insert(order_tb, null, values);
        }
        c.close();
        db.close();
    }

    /**
     * 查询订单是否已消耗
     *
     * @param purchaseToken
     * @return
     */
    public String queryAccountOrderInfo(String purchaseToken) {
        // Returns "0" when no row matches; if several rows match, the value from the last row read
        // wins.
        String hasConsumePuchase = "0";
        MKAccountBudanDataBase helper = new MKAccountBudanDataBase(context);
        SQLiteDatabase db = helper.getWritableDatabase();

        String whereSql = " purchaseToken=?";
        String selectSql = "select * from " + MKConstants.ORDER_TB_NAME;
        Cursor c = db.rawQuery(selectSql + " where " + whereSql, new String[]{purchaseToken});
        if (c != null) {
            String[] cols = c.getColumnNames();
            while (c.moveToNext()) {
                for (String ColumnName : cols) {
                    if (ColumnName.equals("hasConsumePuchase")) {
                        hasConsumePuchase = c.getString(c.getColumnIndex(ColumnName));
                    }
                }
            }
            c.close();
        }
        db.close();

        return hasConsumePuchase;
    }

    /**
     * 绑定第三方信息
     *
     * @param jsonArray
     */
    private void jxUserData(JSONArray jsonArray) {
        // Both flags are reset first, so an empty array leaves neither bound; [2, 1] sets
        // bindGoogle to 1 and bindFacebook to 2, and other values are ignored.
        bindGoogle = 0;
        bindFacebook = 0;
        if (null == jsonArray || jsonArray.length() == 0) {
            return;
        }
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                int bind_third_login_type = (int) jsonArray.get(i);
                if (bind_third_login_type == 1) {
                    bindGoogle = 1;
                } else if (bind_third_login_type == 2) {
                    bindFacebook = 2;
                }
            }
        } catch (JSONException e) {

        }
    }

    /**
     * 绑定第三方信息
     *
     * @param jsonArray
     */
    private void jxBindThirdData(JSONArray jsonArray) {
        // Called after every login, switch and bind response; it starts from 0 for both flags so
        // bindings absent from the latest response do not survive, and [1] gives bindGoogle 1,
        // bindFacebook 0.
        bindGoogle = 0;
        bindFacebook = 0;
        if (null == jsonArray || jsonArray.length() == 0) {
            return;
        }
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                int bind_third_login_type = (int) jsonArray.get(i);
                if (bind_third_login_type == 1) {
                    bindGoogle = 1;
                } else if (bind_third_login_type == 2) {
                    bindFacebook = 2;
                }
            }
        } catch (JSONException e) {

        }
    }


    //外部回调
    public void initSuccess() {
        // Public so that screens outside this class can report init success; with no listener
        // nothing happens.
        if (onInitListener != null) {
            onInitListener.initSuccess();
        }
    }

    private void initFail() {
        if (onInitListener != null) {
            onInitListener.initFail();
        }
    }

    public void loginFail() {
        if (onLoginStateListener != null) {
            onLoginStateListener.loginFail();
        }
    }

    /**
     * Callers pass showName, not a uuid, as the first argument; after notifying, every successful
     * login also starts the review and Firebase token requests.
     */
    private void loginSuccess(String uuid, Boolean isVisitor) {
        if (onLoginStateListener != null) {
            onLoginStateListener.loginSuccess(uuid, isVisitor);
        }
        initComment();
        initFirebaseMsg();
    }

    private void switchLoginSuccess(String uuid) {
        if (null != onLoginStateListener) {
            onLoginStateListener.switchLoginSuccess(uuid);
        }
    }

    public void switchLoginFail() {
        String switchAccountFail = "";
        // The toast text follows the saved switch_type: 1 uses the Google text, 2 the Facebook
        // text, and any other value shows a toast with empty text.
        if ((int) MKSharedPreferencesUtil.getParam(context, "switch_type", 0) == 1) {
            switchAccountFail = context.getResources().getString(MKResourceUtil.getString("mk_switch_account_fail_google"));
        } else if ((int) MKSharedPreferencesUtil.getParam(context, "switch_type", 0) == 2) {
            switchAccountFail = context.getResources().getString(MKResourceUtil.getString("mk_switch_account_fail_facebook"));
        }
        mkToast(context, switchAccountFail).show();

    }


    /**
     * Shows the same "already bound" texts as error 11 in goThreadBind, chosen by isBindGoogleBtn.
     */
    public void bindAccountFail() {
        if (isBindGoogleBtn) {
            mkToast(context, context.getApplication().getApplicationContext().getResources().getString(MKResourceUtil.getString(context.getApplication(), "mk_bind_account_binded_google"))).show();
        } else {
            mkToast(context, context.getApplication().getApplicationContext().getResources().getString(MKResourceUtil.getString(context.getApplication(), "mk_bind_account_binded_facebook"))).show();
        }
    }

    //getter and setter
    public Application getApplication() {
        return application;
    }

    /**
     * Returns the last Activity stored by init or a login call, or null before any of them.
     */
    public static Activity getContext() {
        return context;
    }

    public static HashMap<String, String> getParamsMap() {
        return paramsMap;
    }

    public OnGooglePayDoneListener getGooglePayDoneListener() {
        return googlePayDoneListener;
    }

    public void setGooglePayDoneListener(OnGooglePayDoneListener googlePayDoneListener) {
        this.googlePayDoneListener = googlePayDoneListener;
    }

    public MKGoogleOrderInfo getGoogleOrderInfo() {
        // Returns the object set by setGoogleOrderInfo, the same one passed to every pay callback.
        return google_order_info;
    }

    /**
     * Must be called before payGoogle if the pay callbacks are to carry order details, since
     * payGoogle does not store its own argument here.
     */
    public void setGoogleOrderInfo(MKGoogleOrderInfo google_order_info) {
        this.google_order_info = google_order_info;
    }

    public void setRecoverDoneListener(OnGoogleSubsRecoverListener recoverDoneListener) {
        this.recoverDoneListener = recoverDoneListener;
    }

    public GoogleBillingManager getGooglePay() {
        return googlePay;
    }

    /**
     * Replaces the manager that the setup callbacks call through.
     */
    public void setGooglePay(GoogleBillingManager googlePay) {
        this.googlePay = googlePay;
    }

    public MKOverseaUserInfo getMkOverseaUserInfo() {
        return mkOverseaUserInfo;
    }

    public void setMkOverseaUserInfo(MKOverseaUserInfo mkOverseaUserInfo) {
        this.mkOverseaUserInfo = mkOverseaUserInfo;
    }

    public OnInitListener getOnInitListener() {
        return onInitListener;
    }

    public void setOnInitListener(OnInitListener onInitListener) {
        this.onInitListener = onInitListener;
    }

    public int getScreenOrientation() {
        return screenOrientation;
    }

    public void setScreenOrientation(int screenOrientation) {
        this.screenOrientation = screenOrientation;
    }

    public String getAdid() {
        // Null until the background lookup finishes or goTouristLogin fills in the Android ID.
        return adid;
    }

    public void setAdid(String adid) {
        this.adid = adid;
    }

    public String getUser_policy() {
        // Returns the locale-adjusted URL, not the raw one kept in preferences.
        return user_policy;
    }

    public void setUser_policy(String user_policy) {
        this.user_policy = user_policy;
    }

    public String getGoogleAppID() {
        return googleAppID;
    }

    public void setGoogleAppID(String googleAppID) {
        this.googleAppID = googleAppID;
    }

    public int getGoogleOpenState() {
        return googleOpenState;
    }

    public void setGoogleOpenState(int googleOpenState) {
        this.googleOpenState = googleOpenState;
    }

    public int getFacebookOpenState() {
        return facebookOpenState;
    }

    public void setFacebookOpenState(int facebookOpenState) {
        this.facebookOpenState = facebookOpenState;
    }


    public ArrayList<String> getLoginTypeSetting() {
        // Returns the live list that initSettingParams appends to.
        return loginTypeSetting;
    }

    public void setLoginTypeSetting(ArrayList<String> loginTypeSetting) {
        this.loginTypeSetting = loginTypeSetting;
    }

    public OnRefreshUserCenterUIListener getOnRefreshUserCenterUIListener() {
        return onRefreshUserCenterUIListener;
    }

    public void setOnRefreshUserCenterUIListener(OnRefreshUserCenterUIListener onRefreshUserCenterUIListener) {
        this.onRefreshUserCenterUIListener = onRefreshUserCenterUIListener;
    }

    public int getBindGoogle() {
        // 1 when type 1 was listed as bound in the latest response, otherwise 0.
        return bindGoogle;
    }

    public void setBindGoogle(int bindGoogle) {
        this.bindGoogle = bindGoogle;
    }

    public int getBindFacebook() {
        // 2 when type 2 was listed as bound in the latest response, otherwise 0.
        return bindFacebook;
    }

    public void setBindFacebook(int bindFacebook) {
        this.bindFacebook = bindFacebook;
    }

    public OnRefreshBindAccountUIListener getOnRefreshBindAccountUIListener() {
        return onRefreshBindAccountUIListener;
    }

    public void setOnRefreshBindAccountUIListener(OnRefreshBindAccountUIListener onRefreshBindAccountUIListener) {
        this.onRefreshBindAccountUIListener = onRefreshBindAccountUIListener;
    }

    public Boolean getBindGoogleBtn() {
        return isBindGoogleBtn;
    }

    public void setBindGoogleBtn(Boolean bindGoogleBtn) {
        // Should be set before a bind so that its error toasts name the right provider.
        isBindGoogleBtn = bindGoogleBtn;
    }

    public Boolean getLoginInvaildIn() {
        return isLoginInvaildIn;
    }

    public void setLoginInvaildIn(Boolean loginInvaildIn) {
        // Should be set before goThreadLogin, since it decides between the login path and the
        // account-switch path.
        isLoginInvaildIn = loginInvaildIn;
    }

    public Map<String, String> getGameCommMap() {
        // Returns the live map filled by initSettingParams.
        return gameCommMap;
    }

    public void setGameCommMap(Map<String, String> gameCommMap) {
        this.gameCommMap = gameCommMap;
    }

    public ArrayList<String> getGameCommList() {
        return gameCommList;
    }

    public void setGameCommList(ArrayList<String> gameCommList) {
        this.gameCommList = gameCommList;
    }

    public OnFirebaseTokenListener getOnFirebaseTokenListener() {
        return onFirebaseTokenListener;
    }

    public void setOnFirebaseTokenListener(OnFirebaseTokenListener onFirebaseTokenListener) {
        this.onFirebaseTokenListener = onFirebaseTokenListener;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        // Becomes user_name in the next purchase verification.
        this.account = account;
    }
}
