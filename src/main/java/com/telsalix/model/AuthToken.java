/*
 * Pairs an access token with a refresh token, both set once in the constructor and only read
 * afterwards.
 */
package com.telsalix.model;

public class AuthToken {

	private String accessToken;
	private String refreshToken;

	public AuthToken(String accessToken, String refreshToken) {
		this.accessToken = accessToken;
		this.refreshToken = refreshToken;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public String getRefreshToken() {
		return refreshToken;
	}
}
