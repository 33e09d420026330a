/*
 * Starts the Facebook sign-in screen for a result. onResultLogin passes the result code and data
 * to onSignInResult only for FacebookSignIn's request code and ignores other codes, so the
 * activity can forward every result to it.
 */
package com.telsalix.sns;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.FacebookSignIn;

public class FacebookLogin extends SnsLogin {

	public FacebookLogin(Activity activity) {
		super(activity);
	}

	public void doFacebookLogin() {
		activity.startActivityForResult(FacebookSignIn.getSignInIntent(), FacebookSignIn.REQUEST_CODE);
	}

	public void onResultLogin(int requestCode, int resultCode, Intent data) {
		if (FacebookSignIn.REQUEST_CODE == requestCode) {
			onSignInResult(resultCode, data);
		}
	}
}
