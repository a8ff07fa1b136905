/*
 * Static wrappers over android.util.Log, one per log level.
 */
package com.cydetia.mobile.android.tools.log;

import android.util.Log;

/**
 * 日志
 */
public class Logger {

	public static void D(String tag, String msg) {
		// String.valueOf turns a null message into the text "null" instead of passing null to Log.
		Log.d(tag, String.valueOf(msg));
	}

	public static void I(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void W(String tag, String msg) {
		Log.w(tag, String.valueOf(msg));
	}

	public static void E(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void E(String tag, Throwable e) {
		// Logs the stack trace as well; the message prints as "null" when the throwable has none.
		Log.e(tag, String.valueOf(e.getMessage()), e);
	}
}
