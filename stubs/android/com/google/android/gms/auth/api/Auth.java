/*
 * Stand-in for Google Play services' sign-in, which is not rebuilt here: its sign-in is a screen
 * the app starts for a result, and the account comes back in the result's extras (id, name,
 * photo_url, email). No screen answers this intent here; a test hands the result back.
 */
package com.google.android.gms.auth.api;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInResult;

public final class Auth {

    public static final SignInApi GoogleSignInApi = new SignInApi();

    public static final class SignInApi {

        public Intent getSignInIntent() {
            return new Intent("com.google.android.gms.auth.SIGN_IN");
        }

        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            return new GoogleSignInResult(data);
        }
    }
}
