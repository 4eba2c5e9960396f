// Stand-in for Facebook Login: a login is an activity started for result (REQUEST_CODE); the host answers with "id" and "token".
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {
    public static final int REQUEST_CODE = 64206;
    private static final String ACTION_LOGIN = "com.facebook.login.LOGIN";

    private static LoginManager instance;

    public static LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(REQUEST_CODE, new CallbackManager.Callback() {
            @Override
            public void onActivityResult(final int resultCode, final Intent data) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (resultCode == Activity.RESULT_CANCELED) {
                            callback.onCancel();
                        } else if (resultCode == Activity.RESULT_OK && data != null
                                && data.getStringExtra("id") != null && data.getStringExtra("token") != null) {
                            // The token and user id come from the host's extras, not from
                            // Facebook.
                            callback.onSuccess(new LoginResult(new AccessToken(data.getStringExtra("token"), data.getStringExtra("id"))));
                        } else {
                            callback.onError(new FacebookException("login returned no id and token"));
                        }
                    }
                });
            }
        });
    }

    // The stand-in keeps no session between logins, so there is nothing to clear.
    public void logOut() {
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(ACTION_LOGIN);
        intent.putStringArrayListExtra("permissions", new ArrayList<>(permissions));
        // Starts the host's handler for this action rather than Facebook's login screen; its
        // result reaches the callback only through CallbackManager.onActivityResult.
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
