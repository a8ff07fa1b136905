/*
 * Stand-in for the Tencent Weibo Android SDK (not served by any registry; the service it talks to is
 * not rebuilt). Only the members the app calls; sign-in grants a local token and a post succeeds while
 * a token is held.
 */
package com.tencent.weibo.sdk.android.model;

public class AccountModel {

	private final String accessToken;

	public AccountModel(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getAccessToken() {
		return accessToken;
	}
}
