/*
 * Receives Firebase Cloud Messaging callbacks and forwards them to the SDK's registered token
 * listener. A new registration token is passed on as is, and an incoming push has its notification
 * title and body wrapped in a JSON string. When no listener is registered, both callbacks only
 * log.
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
        MKLogger.i("MKOverseasSDK", "===onMessageReceived===" + remoteMessage.getNotification().getBody() + "==" + remoteMessage.getMessageId() + "==" + remoteMessage.getMessageType() + "==" + remoteMessage.getNotification().getTitle());
        if (MKOverseasSDK.getInstance().getOnFirebaseTokenListener() != null) {
            try {
                // Any exception from building the JSON or from the listener call is caught below
                // and only printed.
                JSONObject json = new JSONObject();
                json.put("firebasePushTitle", remoteMessage.getNotification().getTitle());
                json.put("firebasePushMsg", remoteMessage.getNotification().getBody());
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
