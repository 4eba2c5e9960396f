// Stand-in for AppsFlyer (attribution): start gives the install a UID; events are printed and kept instead of sent.
package com.appsflyer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AppsFlyerLib {
    private static AppsFlyerLib instance;

    private AppsFlyerConversionListener conversionListener;
    private String uid;
    private final List<String> loggedEvents = new ArrayList<>();

    public static AppsFlyerLib getInstance() {
        if (instance == null) {
            instance = new AppsFlyerLib();
        }
        return instance;
    }

    // The stand-in collects no device data and has no debug output to switch.
    public void setDebugLog(boolean enabled) {
    }

    public void setCollectOaid(boolean collect) {
    }

    public void setCollectAndroidID(boolean collect) {
    }

    public void setCollectIMEI(boolean collect) {
    }

    public void init(String devKey, AppsFlyerConversionListener conversionListener, Context context) {
        this.conversionListener = conversionListener;
    }

    /** Gives the install its UID and reports it as organic (no campaign exists here). */
    public void start(Context context) {
        if (uid == null) {
            uid = UUID.randomUUID().toString();
        }
        final AppsFlyerConversionListener listener = conversionListener;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Map<String, Object> data = new HashMap<>();
                    data.put("af_status", "Organic");
                    listener.onConversionDataSuccess(data);
                }
            });
        }
    }

    public String getAppsFlyerUID(Context context) {
        return uid;
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        String entry = eventName + " " + eventValues;
        loggedEvents.add(entry);
        System.out.println("AppsFlyer: " + entry);
    }

    public List<String> getLoggedEvents() {
        return Collections.unmodifiableList(loggedEvents);
    }
}
