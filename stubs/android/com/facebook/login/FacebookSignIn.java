/*
 * Stand-in for Facebook's login SDK, which is not rebuilt here: its sign-in is a screen the app
 * starts for a result, and the account comes back in the result's extras (id, name, photo_url,
 * email). No screen answers this intent here; a test hands the result back.
 */
package com.facebook.login;

import android.content.Intent;

public final class FacebookSignIn {

    public static final int REQUEST_CODE = 64206;

    public static Intent getSignInIntent() {
        return new Intent("com.facebook.login.SIGN_IN");
    }
}
