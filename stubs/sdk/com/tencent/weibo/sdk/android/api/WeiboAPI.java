/*
 * Stand-in for the Tencent Weibo Android SDK (not served by any registry; the service it talks to is
 * not rebuilt). Only the members the app calls; sign-in grants a local token and a post succeeds while
 * a token is held.
 */
package com.tencent.weibo.sdk.android.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.tencent.weibo.sdk.android.model.AccountModel;
import com.tencent.weibo.sdk.android.model.ModelResult;
import com.tencent.weibo.sdk.android.network.HttpCallback;

public class WeiboAPI {

	private final AccountModel account;

	public WeiboAPI(AccountModel account) {
		this.account = account;
	}

	/** Posts a text with a picture; the result reaches the callback on the main thread */
	public void addPic(Context context, String content, String format, double longitude, double latitude,
			Bitmap pic, int syncflag, int compatibleflag, final HttpCallback callback, Class<?> cls, int resultType) {
		// Nothing is sent, and the content, picture and location are ignored, while the SDK posts
		// them to Tencent Weibo.
		final ModelResult result = new ModelResult();
		if (account.getAccessToken() == null || account.getAccessToken().length() == 0) {
			result.setError_message("access token missing");
		} else {
			result.setSuccess(true);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onResult(result);
			}
		});
	}
}
