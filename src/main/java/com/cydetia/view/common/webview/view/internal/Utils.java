/*
 * Holds one helper that logs a warning under the PullToRefresh tag when a deprecated attribute is
 * used, naming its replacement.
 */
package com.cydetia.view.common.webview.view.internal;

import com.cydetia.mobile.android.tools.log.Logger;

public class Utils {

	static final String LOG_TAG = "PullToRefresh";

	public static void warnDeprecation(String deprecated, String replacement) {
		Logger.W(LOG_TAG, "You're using the deprecated " + deprecated + " attr, please switch over to " + replacement);
	}

}
