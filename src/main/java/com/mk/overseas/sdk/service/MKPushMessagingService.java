/*
 * Receives Firebase Cloud Messaging callbacks and forwards them to the SDK's registered token
 * listener. A new registration token is passed on as is, and an incoming push has its notification
 * title and body wrapped in a JSON string; a data-only push has no notification, so neither key is
 * set. When no listener is registered, both callbacks only log.
 */
package com.mk.overseas.sdk.service;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.util.MKLogger;

import org.json.JSONObject;

/**
 * FirebaseMessaging事件回调
 */
public class MKPushMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        String title = null != notification ? notification.getTitle() : null;
        String body = null != notification ? notification.getBody() : null;
        MKLogger.i("MKOverseasSDK", "===onMessageReceived===" + body + "==" + remoteMessage.getMessageId() + "==" + remoteMessage.getMessageType() + "==" + title);
        if (MKOverseasSDK.getInstance().getOnFirebaseTokenListener() != null) {
            try {
                // Any exception from building the JSON or from the listener call is caught below
                // and only printed.
                JSONObject json = new JSONObject();
                json.put("firebasePushTitle", title);
                json.put("firebasePushMsg", body);
                MKOverseasSDK.getInstance().getOnFirebaseTokenListener().firebasePushMsg(json.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onNewToken(@NonNull String token) {
        super.onNewToken(token);
        MKLogger.i("MKOverseasSDK", "===onNewToken===");
        if (MKOverseasSDK.getInstance().getOnFirebaseTokenListener() != null) {
            MKOverseasSDK.getInstance().getOnFirebaseTokenListener().firebaseToken(token);
        }
    }
}
