/*
 * Starts Google sign-in under RC_SIGN_IN and reports the returned GoogleSignInResult to the
 * callback directly rather than through onSignInResult. On success it passes the id, display name,
 * photo URL and email; otherwise it passes one fixed failure message. setSnsCallbak must come
 * first.
 */
package com.telsalix.sns;

import android.app.Activity;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;

public class GoogleLogin extends SnsLogin {

	/** The request code the activity's onActivityResult checks. */
	public static final int RC_SIGN_IN = 9001;

	public GoogleLogin(Activity activity) {
		super(activity);
	}

	public void doGoogleLogin() {
		activity.startActivityForResult(Auth.GoogleSignInApi.getSignInIntent(), RC_SIGN_IN);
	}

	public void onResultLogin(GoogleSignInResult result) {
		if (result.isSuccess()) {
			snsCallback.snsLoginSuccess(result.getId(), result.getDisplayName(), result.getPhotoUrl(), result.getEmail());
		} else {
			snsCallback.snsLoginFail("cancelled or no account");
		}
	}
}
