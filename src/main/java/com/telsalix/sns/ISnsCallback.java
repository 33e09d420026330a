package com.telsalix.sns;

public interface ISnsCallback {

	enum SNS_CALL_TYPE {
		TYPE_CALL_FACEBOOK, TYPE_CALL_KAKAO, TYPE_CALL_NAVER, TYPE_CALL_GOOGLE
	}

	void snsLoginFail(String error);

	/**
	 * The signed-in account: its id, name, photo URL and email.
	 */
	void snsLoginSuccess(String snsId, String snsName, String profileUrl, String email);
}
