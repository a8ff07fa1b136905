/*
 * Stand-in for the Tencent Weibo Android SDK (not served by any registry; the service it talks to is
 * not rebuilt). Only the members the app calls; sign-in grants a local token and a post succeeds while
 * a token is held.
 */
package com.tencent.weibo.sdk.android.component;

import android.app.Activity;
import android.os.Bundle;

/** The web sign-in page of the SDK; the stand-in has no page and closes at once */
public class Authorize extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
