// Stand-in for Google Sign-In: reads the host's answer (extras "id" and "token") from the sign-in result.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn {
    /** Status of a sign-in that was canceled or gave no account. */
    private static final int SIGN_IN_CANCELLED = 12501;

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || data.getStringExtra("id") == null || data.getStringExtra("token") == null) {
            return Task.forException(new ApiException(SIGN_IN_CANCELLED, "sign-in canceled"));
        }
        return Task.forResult(new GoogleSignInAccount(data.getStringExtra("id"), data.getStringExtra("token")));
    }
}
