/*
 * Starts the Kakao sign-in screen for a result. onResultLogin forwards the result code and data to
 * onSignInResult only for KakaoSignIn's request code and ignores any other code, so every result
 * can be passed in.
 */
package com.telsalix.sns;

import android.app.Activity;
import android.content.Intent;

import com.kakao.auth.KakaoSignIn;

public class KakaoLogin extends SnsLogin {

	public KakaoLogin(Activity activity) {
		super(activity);
	}

	public void doKakaoLogin() {
		activity.startActivityForResult(KakaoSignIn.getSignInIntent(), KakaoSignIn.REQUEST_CODE);
	}

	public void onResultLogin(int requestCode, int resultCode, Intent data) {
		if (KakaoSignIn.REQUEST_CODE == requestCode) {
			onSignInResult(resultCode, data);
		}
	}
}
