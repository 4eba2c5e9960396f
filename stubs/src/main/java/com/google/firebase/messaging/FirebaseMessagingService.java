// Stand-in for Firebase Messaging (push): the service that receives tokens and messages; the bases do nothing.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.NonNull;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
    }

    public void onNewToken(@NonNull String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
