/*
 * Reports whether the device has an active, connected network; a missing ConnectivityManager or no
 * active network both count as offline.
 */
package com.telsalix.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkConnectUtil {

	public static boolean IsNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = null == manager ? null : manager.getActiveNetworkInfo();

		return null != info && info.isConnected();
	}
}
