// Stand-in for Google Sign-In: gives the intent the screen starts for result; the host answers it.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInClient {
    private static final String ACTION_SIGN_IN = "com.google.android.gms.auth.api.signin.SIGN_IN";

    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    public Intent getSignInIntent() {
        Intent intent = new Intent(ACTION_SIGN_IN);
        intent.putExtra("server_client_id", options.serverClientId);
        return intent;
    }

    // The stand-in keeps no signed-in account between sign-ins, so there is nothing to clear.
    public void signOut() {
    }
}
