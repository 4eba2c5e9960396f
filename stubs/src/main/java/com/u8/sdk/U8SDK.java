// Stand-in for the U8 framework (the host): the singleton that hands the plug-in its activity and parameters and takes its results.
package com.u8.sdk;

import android.app.Activity;
import android.app.Application;

public class U8SDK {

    /** What the game registers to receive the plug-in's results. */
    public interface Listener {
        void onResult(int code, String msg);

        void onLoginResult(String result);

        void onSwitchAccount(String result);
    }

    private static U8SDK instance;

    private Activity context;
    private SDKParams params;
    private Listener listener;
    private ActivityCallbackAdapter activityCallback;
    private String afID;
    private Boolean isVisitor;

    public static U8SDK getInstance() {
        if (instance == null) {
            instance = new U8SDK();
        }
        return instance;
    }

    public void init(Activity context, SDKParams params) {
        this.context = context;
        this.params = params;
    }

    public void setSDKListener(Listener listener) {
        this.listener = listener;
    }

    public SDKParams getSDKParams() {
        return params;
    }

    public Activity getContext() {
        return context;
    }

    public Application getApplication() {
        return context.getApplication();
    }

    public void onResult(int code, String msg) {
        if (listener != null) {
            listener.onResult(code, msg);
        }
    }

    public void onLoginResult(String result) {
        if (listener != null) {
            listener.onLoginResult(result);
        }
    }

    public void onSwitchAccount(String result) {
        if (listener != null) {
            listener.onSwitchAccount(result);
        }
    }

    public void setIsVisitor(Boolean isVisitor) {
        this.isVisitor = isVisitor;
    }

    public Boolean isVisitor() {
        return isVisitor;
    }

    public void setAfID(String afID) {
        this.afID = afID;
    }

    public String getAfID() {
        return afID;
    }

    public void setActivityCallback(ActivityCallbackAdapter activityCallback) {
        // Only one callback is kept, so a second call replaces the first. The real U8SDK keeps a
        // list and notifies each one.
        this.activityCallback = activityCallback;
    }

    /** Called by the game's activity; forwarded to the plug-in's lifecycle callback. */
    public void onResume() {
        if (activityCallback != null) {
            activityCallback.onResume();
        }
    }

    public void onPause() {
        if (activityCallback != null) {
            activityCallback.onPause();
        }
    }
}
