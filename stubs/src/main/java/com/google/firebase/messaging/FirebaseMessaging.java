// Stand-in for Firebase Messaging (push): hands out this install's registration token.
package com.google.firebase.messaging;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;

import java.util.UUID;

public class FirebaseMessaging {
    private static final String PREFS = "firebase_messaging_stub";
    private static FirebaseMessaging instance;

    public static FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    // The stand-in makes its token only when asked, so there is no automatic start to switch.
    public void setAutoInitEnabled(boolean enabled) {
    }

    /** The token is made on the first request and kept in the app's preferences. */
    public Task<String> getToken() {
        SharedPreferences prefs = ActivityThread.currentApplication().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("token", token).apply();
        }
        return Task.forResult(token);
    }
}
