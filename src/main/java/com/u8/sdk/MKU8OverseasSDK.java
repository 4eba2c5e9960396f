/*
 * Connects the U8 game framework to the MKOverseasSDK account and Google billing library,
 * AppsFlyer attribution and IronSource rewarded video through one lazily created singleton.
 * initSDK(SDKParams) has to run first. It copies the keys from SDKParams into fields, then
 * registers MK callbacks that turn MK results into U8SDK.onResult codes. After that it starts
 * AppsFlyer, ties IronSource to the activity resume and pause callbacks, and installs the rewarded
 * video listener. Later calls such as login, pay, recoverySub and gameRewardVideoAd forward to
 * those libraries, and results return through listeners set at init or kept in fields. Every
 * analytics event passes through gameEvent, which tags it with the AppsFlyer UID.
 */
package com.u8.sdk;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.integration.IntegrationHelper;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;
import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.api.OnFirebaseTokenListener;
import com.mk.overseas.sdk.api.OnGooglePayDoneListener;
import com.mk.overseas.sdk.api.OnGoogleProductListener;
import com.mk.overseas.sdk.api.OnGoogleSubsRecoverListener;
import com.mk.overseas.sdk.api.OnInitListener;
import com.mk.overseas.sdk.api.OnLoginStateListener;
import com.mk.overseas.sdk.entity.MKGoogleOrderInfo;
import com.mk.overseas.sdk.entity.MKGoogleRecoverInfo;
import com.mk.overseas.sdk.util.MKSharedPreferencesUtil;
import com.u8.sdk.ad.GoogleProductListListener;
import com.u8.sdk.ad.OnFirebasePushListener;
import com.u8.sdk.ad.OnGoogleCommentListener;
import com.u8.sdk.ad.RecoverySubListener;
import com.u8.sdk.ad.RewardVideoAdInfo;
import com.u8.sdk.ad.RewardVideoAdListener;
import com.u8.sdk.analytics.UDAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MKU8OverseasSDK {
    /**
     * Read from MK_SCREEN_ORIENTATION and passed unchanged to initMKOverseasSDK.
     */
    private int screenOrientation;

    public static final String TAG = "TFSDK";

    /**
     * Created by the first getInstance call and then kept in this static field.
     */
    private static MKU8OverseasSDK instance;
    private String game_id;
    private String game_key;
    private String game_secret;
    private String appsflyer;
    private String ironSourceAppkey;
    /**
     * Set by getFirebasePushData. The Firebase callbacks registered in initSDK read this field
     * when they fire, so a listener set after init still gets tokens and messages, and a null
     * field drops them.
     */
    private OnFirebasePushListener onFirebasePushListener;
    /**
     * Both this and rewardVideoAdListener are overwritten by each gameRewardVideoAd call and read
     * by the IronSource listener from initSDK, so only the latest request's info and listener
     * receive ad events.
     */
    private RewardVideoAdInfo rewardVideoAdInfo;
    private RewardVideoAdListener rewardVideoAdListener;


    public static MKU8OverseasSDK getInstance() {
        if (instance == null) {
            instance = new MKU8OverseasSDK();
        }
        return instance;
    }

    /**
     * Parsing must come before the private initSDK, which reads the game keys, orientation and
     * AppsFlyer and IronSource keys from the fields filled here.
     */
    public void initSDK(SDKParams params) {
        parseSDKParams(params);

        initSDK();
    }

    private void initSDK() {
        Log.e(TAG, "=======initSDK===");


        HashMap<String, String> mkInfo = new HashMap<String, String>();
        mkInfo.put("game_id", game_id);
        mkInfo.put("game_key", game_key);
        mkInfo.put("game_secret", game_secret);

        // One call registers the init, login, payment and Firebase listeners; each of them reports
        // back to U8SDK, mostly through onResult with a numeric code.
        MKOverseasSDK.getInstance().initMKOverseasSDK(U8SDK.getInstance().getContext(), mkInfo, screenOrientation, new OnInitListener() {
            @Override
            public void initSuccess() {
                Log.e(TAG, "===initSuccess===");
                U8SDK.getInstance().onResult(1, "initSuccess");
            }

            @Override
            public void initFail() {
                Log.e(TAG, "===initFail===");
                U8SDK.getInstance().onResult(2, "initFail");
            }

            @Override
            public void exitAppCallBack() {
                Log.e(TAG, "===exitAppCallBack===");
                // When MK signals app exit, the game activity is finished and then the process
                // ends with status 0.
                U8SDK.getInstance().getContext().finish();
                System.exit(0);
            }
        }, new OnLoginStateListener() {
            @Override
            public void loginSuccess(String uuid, Boolean isVistor) {
                Log.e(TAG, "===loginSuccess===" + uuid + "==" + isVistor);
                // The visitor flag is stored before onLoginResult is sent, so U8 code reacting to
                // the login already sees it.
                U8SDK.getInstance().setIsVisitor(isVistor);
                try {
                    // The login result is a JSON string holding only the uuid as platformUserName;
                    // if anything in this block throws, the stack trace is printed and no login
                    // result is sent.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("platformUserName", uuid);
                    Map<String, Object> eventData = new HashMap<>();
                    // Sends a login_pid event with data type 8; gameEvent adds device_id into this
                    // same map.
                    submitOtherData(8, "login_pid", eventData);
                    U8SDK.getInstance().onLoginResult(jsonObject.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void loginFail() {
                Log.e(TAG, "===loginFail===");
                U8SDK.getInstance().onResult(5, "loginFail");
            }

            @Override
            public void bindSuccess(int thirdType) {
                Log.e(TAG, "===bindSuccess===" + thirdType);
                U8SDK.getInstance().onResult(36, "bindSuccess");
                Map<String, Object> eventData = new HashMap<>();
                submitOtherData(9, "account_bind", eventData);
            }

            @Override
            public void switchLoginSuccess(String uuid) {
                // A switched account is always marked non-visitor, whereas loginSuccess takes the
                // flag from MK.
                U8SDK.getInstance().setIsVisitor(false);
                Log.e(TAG, "===switchLoginSuccess===" + uuid);
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("platformUserName", uuid);
                    Map<String, Object> eventData = new HashMap<>();
                    submitOtherData(8, "login_pid", eventData);
                    U8SDK.getInstance().onSwitchAccount(jsonObject.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new OnGooglePayDoneListener() {
            @Override
            public void payDoneCallBack(int status, MKGoogleOrderInfo mkGoogleOrderInfo) {
                // Maps the MK pay result to a U8 result code, passing back the stored order extension
                switch (status) {
                    // MK codes 1, 2 and 3 become U8 codes 10, 33 and 11, and any other code sends
                    // nothing. The message is the extension that pay saved to preferences, or an
                    // empty string if none was saved.
                    case 1:
                        U8SDK.getInstance().onResult(10, (String) MKSharedPreferencesUtil.getParam(U8SDK.getInstance().getContext(), "data_extension", ""));
                        break;
                    case 2:
                        U8SDK.getInstance().onResult(33, (String) MKSharedPreferencesUtil.getParam(U8SDK.getInstance().getContext(), "data_extension", ""));
                        break;
                    case 3:
                        U8SDK.getInstance().onResult(11, (String) MKSharedPreferencesUtil.getParam(U8SDK.getInstance().getContext(), "data_extension", ""));
                        break;
                }

            }
        }, new OnFirebaseTokenListener() {
            @Override
            public void firebaseToken(String firebaseToken) {
                // Reads the field when the callback fires, so a listener registered later through
                // getFirebasePushData takes effect here.
                if (onFirebasePushListener != null) {
                    onFirebasePushListener.firebaseToken(firebaseToken);
                }
            }

            @Override
            public void firebasePushMsg(String pushMsg) {
                if (onFirebasePushListener != null) {
                    onFirebasePushListener.firebasePushMsg(pushMsg);
                }
            }
        });

        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
                // Conversion attributes are only written to the log and are not passed on.
                for (String attrName : conversionData.keySet())
                    Log.e(TAG, "attribute: " + attrName + " = " + conversionData.get(attrName));
            }

            @Override
            public void onConversionDataFail(String errorMessage) {
                Log.e(TAG, "error getting conversion data: " + errorMessage);
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> conversionData) {
                for (String attrName : conversionData.keySet())
                    Log.e(TAG, "attribute: " + attrName + " = " + conversionData.get(attrName));
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
                Log.e(TAG, "error onAttributionFailure : " + errorMessage);
            }
        };
        // Debug logging and OAID, Android ID and IMEI collection are configured between init and
        // start, so they are in place when tracking starts.
        AppsFlyerLib.getInstance().setDebugLog(true);
        AppsFlyerLib.getInstance().init(appsflyer, conversionListener, U8SDK.getInstance().getApplication().getApplicationContext());
        AppsFlyerLib.getInstance().setCollectOaid(true);
        AppsFlyerLib.getInstance().setCollectAndroidID(true);
        AppsFlyerLib.getInstance().setCollectIMEI(true);
        AppsFlyerLib.getInstance().start(U8SDK.getInstance().getApplication().getApplicationContext());

        // Forwards the game activity's resume and pause to IronSource, which needs these lifecycle
        // calls to track the foreground activity.
        U8SDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
            @Override
            public void onResume() {
                super.onResume();
                IronSource.onResume(U8SDK.getInstance().getContext());
            }

            @Override
            public void onPause() {
                super.onPause();
                IronSource.onPause(U8SDK.getInstance().getContext());
            }
        });

        // Writes IronSource integration checks to the log.
        IntegrationHelper.validateIntegration(U8SDK.getInstance().getContext());

        IronSource.init(U8SDK.getInstance().getContext(), ironSourceAppkey);

        IronSource.setRewardedVideoListener(new RewardedVideoListener() {
            @Override
            public void onRewardedVideoAdOpened() {
                Log.e(TAG, "===onRewardedVideoAdOpened===");
            }

            @Override
            public void onRewardedVideoAdClosed() {
                Log.e(TAG, "===onRewardedVideoAdClosed===");
                if (rewardVideoAdListener != null) {
                    rewardVideoAdListener.onRewardVideoAdClose();
                }
            }

            @Override
            public void onRewardedVideoAvailabilityChanged(boolean available) {
                Log.e(TAG, "===onRewardedVideoAvailabilityChanged===" + available);
                // Only a change to available is reported, as onRequestADSuccess; a loss of
                // availability is only logged.
                if (available) {
                    if (rewardVideoAdListener != null) {
                        rewardVideoAdListener.onRequestADSuccess();
                    }
                }
            }

            @Override
            public void onRewardedVideoAdStarted() {
                Log.e(TAG, "===onRewardedVideoAdStarted===");
            }

            @Override
            public void onRewardedVideoAdEnded() {
                Log.e(TAG, "===onRewardedVideoAdEnded===");
                // Completion is reported once, by the reward callback below.
            }

            @Override
            public void onRewardedVideoAdRewarded(Placement placement) {
                Log.e(TAG, "===onRewardedVideoAdRewarded===");
                if (rewardVideoAdListener != null) {
                    rewardVideoAdListener.onRewardVideoAdComplete();
                    // The af_showads event uses data type 6 and the event data from the
                    // RewardVideoAdInfo stored by gameRewardVideoAd. It is sent only when a
                    // listener is set.
                    submitOtherData(6, "af_showads", rewardVideoAdInfo.getEventData());
                }
            }

            @Override
            public void onRewardedVideoAdShowFailed(IronSourceError ironSourceError) {
                Log.e(TAG, "===onRewardedVideoAdShowFailed===" + ironSourceError.getErrorCode() + "==" + ironSourceError.getErrorMessage());
                if (rewardVideoAdListener != null) {
                    // IronSource's own error code is passed on as the failure code.
                    rewardVideoAdListener.onRequestADFail(ironSourceError.getErrorCode());
                }
            }

            @Override
            public void onRewardedVideoAdClicked(Placement placement) {
                Log.e(TAG, "===onRewardedVideoAdClicked===");
            }
        });


        // Stores the AppsFlyer UID in U8SDK once AppsFlyer has started; it is the same UID that
        // gameEvent attaches as device_id.
        U8SDK.getInstance().setAfID(AppsFlyerLib.getInstance().getAppsFlyerUID(U8SDK.getInstance().getContext()));
        Log.e(TAG, "==login==" + AppsFlyerLib.getInstance().getAppsFlyerUID(U8SDK.getInstance().getContext()));
    }

    /**
     * screenOrientation is read with getInt; every other key is read as a string.
     */
    private void parseSDKParams(SDKParams data) {
        game_id = data.getString("MK_GAME_ID");
        game_key = data.getString("MK_GAME_KEY");
        game_secret = data.getString("MK_GAME_SECRET");
        screenOrientation =  data.getInt("MK_SCREEN_ORIENTATION");
        appsflyer = data.getString("MK_APPSFLYER_KEY");
        ironSourceAppkey = data.getString("MK_IRONSOURCE_APPKEY");
    }

    /**
     * Stores the listener in the field that initSDK's Firebase callbacks read, and also registers
     * a new MK Firebase listener bound to this argument. A null argument therefore drops events on
     * both paths.
     */
    public void getFirebasePushData(OnFirebasePushListener onFirebasePushListener) {
        this.onFirebasePushListener = onFirebasePushListener;
        MKOverseasSDK.getInstance().setOnFirebaseTokenListener(new OnFirebaseTokenListener() {
            @Override
            public void firebaseToken(String firebaseToken) {
                if(onFirebasePushListener!=null){
                    onFirebasePushListener.firebaseToken(firebaseToken);
                }
            }

            @Override
            public void firebasePushMsg(String pushMsg) {
                if(onFirebasePushListener!=null){
                    onFirebasePushListener.firebasePushMsg(pushMsg);
                }
            }
        });
    }

    public void login() {
        MKOverseasSDK.getInstance().goLogin(U8SDK.getInstance().getContext());
    }
    public void accountLogin(String account) {
        MKOverseasSDK.getInstance().goDJLogin(U8SDK.getInstance().getContext(),account);
    }
    public void showAccountCenter() {
        Log.e(TAG, "==showAccountCenter==");
        MKOverseasSDK.getInstance().goUserCenterActivity();
    }
    /**
     * Adapts MK's comment listener to the U8 one; with a null U8 listener, both outcomes are
     * ignored.
     */
    public void openGoogleComment(OnGoogleCommentListener onGoogleCommentListener) {
        MKOverseasSDK.getInstance().goCommentActivity(new com.mk.overseas.sdk.api.OnGoogleCommentListener() {
            @Override
            public void googleCommentSuceess() {
                if (onGoogleCommentListener != null) {
                    onGoogleCommentListener.googleCommentSuceess();
                }
            }

            @Override
            public void googleCommentFail() {
                if (onGoogleCommentListener != null) {
                    onGoogleCommentListener.googleCommentFail();
                }
            }
        });
    }

    /**
     * Builds the MK order from PayParams. The product id is lower-cased, so Gem_Pack_1 becomes
     * gem_pack_1, and a null product id throws before anything is saved or sent.
     */
    public void pay(PayParams data) {
        Log.e(TAG, "==PAY==");
        MKGoogleOrderInfo mkGoogleOrderInfo = new MKGoogleOrderInfo();
        mkGoogleOrderInfo.setGame_order_id(data.getOrderID());
        mkGoogleOrderInfo.setDesc(data.getProductDesc());
        mkGoogleOrderInfo.setServer_id(data.getServerId());
        mkGoogleOrderInfo.setRole_name(data.getRoleName());
        mkGoogleOrderInfo.setProduct_id(data.getProductId().toLowerCase());
        mkGoogleOrderInfo.setExtra(data.getExtension());
        Log.d(TAG, data.getOrderID() + "====" + mkGoogleOrderInfo.getExtra());
        // Saved before payGoogle because the pay callback in initSDK reads data_extension back
        // when it reports the result.
        MKSharedPreferencesUtil.setParam(U8SDK.getInstance().getContext(), "data_extension", data.getExtension());
        MKOverseasSDK.getInstance().payGoogle(U8SDK.getInstance().getContext(), mkGoogleOrderInfo, data.getSkuType());
    }

    public void getGoogleProductList(GoogleProductListListener googleProductListListener) {
        Log.e(TAG, "==getGoogleProductList==");
        // The product list arrives as a raw string and is handed on unparsed; a null listener
        // throws when the callback fires.
        MKOverseasSDK.getInstance().getGoogleProductList(U8SDK.getInstance().getContext(), new OnGoogleProductListener() {
            @Override
            public void productCallback(String products) {
                Log.d(TAG, "==getGoogleProductList==" + products);
                googleProductListListener.onGoogleProductList(products);
            }
        });
    }

    public void recoverySub(String server_id, String extra, RecoverySubListener recoverySubListener) {
        Log.d(TAG, "==recoverySub==" + extra);
        try {
            // Wraps both inputs as the recovery extra, so server 3 with extra abc gives
            // {"serverId":"3","extra":"abc"}; any exception is printed and no callback is made.
            JSONObject jo = new JSONObject();
            jo.put("serverId", server_id);
            jo.put("extra", extra);
            Log.d(TAG, "====" + jo.toString());
            MKGoogleRecoverInfo mkGoogleRecoverInfo = new MKGoogleRecoverInfo();
            mkGoogleRecoverInfo.setExtra(jo.toString());
            mkGoogleRecoverInfo.setActivity(U8SDK.getInstance().getContext());
            mkGoogleRecoverInfo.setServerID(server_id);
            MKOverseasSDK.getInstance().payGoogleRecover(U8SDK.getInstance().getContext(), mkGoogleRecoverInfo, new OnGoogleSubsRecoverListener() {
                @Override
                public void OnRestoreCallback(int result) {
                    Log.d(TAG, "==OnRestoreCallback==" + result);
                    // Only result 0 counts as success; any other value is reported as failure.
                    if (result == 0) {
                        recoverySubListener.onRecoverySubSuccess();
                    } else {
                        recoverySubListener.onRecoverySubFail();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Events supplied by the caller skip UDAgent and go straight to AppsFlyer through gameEvent.
     */
    public void submitExtraData(UserExtraData data) {
        Log.e(TAG, data.getEventId() + "==");
        gameEvent(data.getEventId(), data.getEventData());
    }

    /**
     * Internal events fill the role and server fields with fixed values ("1", zero amount and
     * creation time), and only the data type, event id and map vary. The record goes to UDAgent,
     * and the same id and map go to AppsFlyer.
     */
    private void submitOtherData(int dataType, String eventID, Map<String, Object> eventData) {
        UserExtraData userExtraData = new UserExtraData();
        userExtraData.setDataType(dataType);
        userExtraData.setMoneyNum(0);
        userExtraData.setRoleCreateTime(0L);
        userExtraData.setRoleID("1");
        userExtraData.setRoleName("1");
        userExtraData.setRoleLevel("1");
        userExtraData.setRoleLevelUpTime(1L);
        userExtraData.setServerID(1);
        userExtraData.setServerName("1");
        userExtraData.setEventId(eventID);
        userExtraData.setEventData(eventData);
        UDAgent.getInstance().submitUserInfo(U8SDK.getInstance().getContext(), userExtraData);
        gameEvent(userExtraData.getEventId(), userExtraData.getEventData());
    }

    public void gameEvent(String eventId, Map<String, Object> eventData) {
        Log.e(TAG, "=======gameEvent====" + eventId + "===");
        // A null map is replaced so device_id can always be added. A non-null map is changed in
        // place, so the caller's map gains the key.
        if (eventData == null) {
            eventData = new HashMap<>();
        }
        eventData.put("device_id", AppsFlyerLib.getInstance().getAppsFlyerUID(U8SDK.getInstance().getContext()));
        AppsFlyerLib.getInstance().logEvent(U8SDK.getInstance().getApplication().getApplicationContext(), eventId, eventData);
    }

    public void gameRewardVideoAd(Activity context, RewardVideoAdInfo info, RewardVideoAdListener rewardVideoAdListener) {
        this.rewardVideoAdListener = rewardVideoAdListener;
        rewardVideoAdInfo = info;
        Log.e(TAG, "=======gameRewardVideoAd====");
        // Shows an ad only if IronSource already reports one as available; otherwise it fails at
        // once with code 1000 without loading an ad. The listener was stored first, so later ad
        // events reach it.
        if (IronSource.isRewardedVideoAvailable()) {
            IronSource.showRewardedVideo();
        } else {
            rewardVideoAdListener.onRequestADFail(1000);
        }
    }

    public static String getAndroidId(Context context) {
        return Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
