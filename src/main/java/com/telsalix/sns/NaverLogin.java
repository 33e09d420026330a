package com.telsalix.sns;

import android.app.Activity;
import android.content.Intent;

import com.naver.login.NaverSignIn;

public class NaverLogin extends SnsLogin {

	public NaverLogin(Activity activity) {
		super(activity);
	}

	/**
	 * Naver's sign-in answers this class itself, not through the activity's onActivityResult.
	 */
	public void doNaverLogin() {
		NaverSignIn.start(activity, new NaverSignIn.OnResultListener() {
			@Override
			public void onResult(int resultCode, Intent data) {
				onSignInResult(resultCode, data);
			}
		});
	}
}
