/*
 * Reads and writes string values in the private "magazine" SharedPreferences file, under one key
 * for the app version and one for a v2 API auth token. Every accessor reopens the file through
 * getPreferences, and each write goes through apply, so it is queued rather than confirmed.
 */
package com.telsalix.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values the app keeps between runs, in its SharedPreferences.
 */
public class MagazineLocalSharedData {

	private static final String PREFERENCES = "magazine";
	private static final String KEY_APP_VERSION = "app_version";
	private static final String KEY_API_AUTH_TOKEN_V2 = "api_auth_token_v2";

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}

	public static String getApiAuthTokenV2(Context context) {
		// Null when no token has been stored yet.
		return getPreferences(context).getString(KEY_API_AUTH_TOKEN_V2, null);
	}

	public static void setApiAuthTokenV2(Context context, String token) {
		getPreferences(context).edit().putString(KEY_API_AUTH_TOKEN_V2, token).apply();
	}

	public static void setAppVersion(Context context, String version) {
		getPreferences(context).edit().putString(KEY_APP_VERSION, version).apply();
	}
}
