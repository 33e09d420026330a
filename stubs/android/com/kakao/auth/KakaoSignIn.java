/*
 * Stand-in for Kakao's login SDK, which is not rebuilt here: its sign-in is a screen the app
 * starts for a result, and the account comes back in the result's extras (id, name, photo_url,
 * email). No screen answers this intent here; a test hands the result back.
 */
package com.kakao.auth;

import android.content.Intent;

public final class KakaoSignIn {

    public static final int REQUEST_CODE = 4201;

    public static Intent getSignInIntent() {
        return new Intent("com.kakao.auth.SIGN_IN");
    }
}
