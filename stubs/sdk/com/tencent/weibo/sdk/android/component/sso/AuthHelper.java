/*
 * Stand-in for the Tencent Weibo Android SDK (not served by any registry; the service it talks to is
 * not rebuilt). Only the members the app calls; sign-in grants a local token and a post succeeds while
 * a token is held.
 */
package com.tencent.weibo.sdk.android.component.sso;

import android.content.Context;

import java.util.UUID;

/** Single sign-on through the Weibo client: the stand-in client signs in at once with a local token */
public class AuthHelper {

	private static OnAuthListener listener;

	public static void register(Context context, long appid, String appSecret, OnAuthListener authListener) {
		listener = authListener;
	}

	public static boolean auth(Context context, String name) {
		if (listener == null) {
			return false;
		}
		WeiboToken token = new WeiboToken();
		token.accessToken = UUID.randomUUID().toString().replace("-", "");
		token.expiresIn = 7 * 24 * 3600;
		token.openID = UUID.randomUUID().toString().replace("-", "");
		listener.onAuthPassed(name, token);
		return true;
	}

	public static void unregister(Context context) {
		listener = null;
	}
}
