/*
 * Formats request statistics and user events into one info line each, logged under the tag
 * "MLogger" through Logger.
 */
package com.cydetia.mobile.android.tools.log;

import android.content.Context;

/**
 * 统计日志：请求耗时与流量、用户事件
 */
public class MLogger {

	private static final String TAG = "MLogger";

	public static void http(Context context, String urlContext, long duration, int flow, boolean success, String extra) {
		// For example, "http /api/feeds 120ms 2048 chars ok"; flow is printed as a character
		// count.
		Logger.I(TAG, "http " + urlContext + " " + duration + "ms " + flow + " chars " + (success ? "ok" : "failed"));
	}

	public static void onEvent(Context context, String eventID) {
		Logger.I(TAG, "event " + eventID);
	}

	public static void onEvent(Context context, String eventID, String label) {
		Logger.I(TAG, "event " + eventID + " " + label);
	}
}
