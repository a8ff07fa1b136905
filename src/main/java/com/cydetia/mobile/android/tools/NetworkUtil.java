/*
 * Reports whether the active network is a connected WiFi link.
 */
package com.cydetia.mobile.android.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetworkUtil {

	/** 当前连着的网络是否为 WiFi */
	public static boolean isWifi(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		// Returns false when there is no active network, while it is still connecting, and for
		// mobile data or any other network type.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}
}
