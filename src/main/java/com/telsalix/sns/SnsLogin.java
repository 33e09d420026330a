package com.telsalix.sns;

import android.app.Activity;
import android.content.Intent;

import com.telsalix.utils.StringUtil;

/**
 * What the four sign-ins share: the activity that starts them and the callback told how they end.
 */
public abstract class SnsLogin {

	protected final Activity activity;
	protected ISnsCallback snsCallback;

	SnsLogin(Activity activity) {
		this.activity = activity;
	}

	public void setSnsCallbak(ISnsCallback snsCallback) {
		this.snsCallback = snsCallback;
	}

	/**
	 * A sign-in screen's answer: the account in its extras (id, name, photo_url, email); a cancel or
	 * an answer without an account is a failure.
	 */
	void onSignInResult(int resultCode, Intent data) {
		if (Activity.RESULT_OK != resultCode) {
			snsCallback.snsLoginFail("cancelled");
		} else if (null == data || StringUtil.isNull(data.getStringExtra("id"))) {
			snsCallback.snsLoginFail("no account");
		} else {
			snsCallback.snsLoginSuccess(data.getStringExtra("id"), data.getStringExtra("name"),
					data.getStringExtra("photo_url"), data.getStringExtra("email"));
		}
	}
}
