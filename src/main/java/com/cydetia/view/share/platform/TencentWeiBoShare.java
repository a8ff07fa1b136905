/*
 * Posts a share message with a picture to Tencent Weibo using a stored SDK access token. When no
 * token is stored, it runs the SDK's authorization flow and saves the token that flow returns. The
 * result of a post reaches the listener saved by share through the HTTP callback. Authorization
 * does not resume the share, so a second share call is needed after it passes.
 */
package com.cydetia.view.share.platform;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.cydetia.view.R;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.other.util.StringUtil;
import com.cydetia.view.other.util.ToastUtil;
import com.cydetia.view.share.BaseShare;
import com.cydetia.view.share.IShareListener;
import com.cydetia.view.share.ShareManager;
import com.cydetia.view.share.model.ShareMessage;
import com.tencent.weibo.sdk.android.api.WeiboAPI;
import com.tencent.weibo.sdk.android.api.util.Util;
import com.tencent.weibo.sdk.android.component.Authorize;
import com.tencent.weibo.sdk.android.component.sso.AuthHelper;
import com.tencent.weibo.sdk.android.component.sso.OnAuthListener;
import com.tencent.weibo.sdk.android.component.sso.WeiboToken;
import com.tencent.weibo.sdk.android.model.AccountModel;
import com.tencent.weibo.sdk.android.model.ModelResult;
import com.tencent.weibo.sdk.android.network.HttpCallback;

import java.net.URLEncoder;

/**
 * 腾讯微博分享
 */
public class TencentWeiBoShare extends BaseShare {
	/**
	 * appId and appSecret are reloaded from Configuration on every share() call.
	 */
	private long appId;
	private String appSecret;
	private WeiboAPI api;

	public TencentWeiBoShare(Context mContext) {
		super(mContext);
	}

	@Override
	public void init() {
		// Identifies this platform through the inherited type field.
		type = "TENGXUNWEIBO";
	}

	@Override
	public void share(ShareMessage content, IShareListener listener) {
		this.shareListener = listener;
		appId = Configuration.getLong("tencent.weibo.key");
		appSecret = Configuration.getProperty("tencent.weibo.secret");
		String accessToken = Util.getSharePersistent(
				mContext.getApplicationContext(), "ACCESS_TOKEN");
		// A null or empty token starts authorization and posts nothing.
		if (accessToken == null || "".equals(accessToken)) {
			Toast.makeText(mContext, "请先授权", Toast.LENGTH_SHORT).show();
			auth(appId, appSecret);
		} else {
			Bitmap bm = null;
			// Uses the picture staged in ShareManager, otherwise the app logo.
			if (ShareManager.bitmap != null) {
				bm = ShareManager.bitmap;
			} else {
				bm = BitmapFactory.decodeResource(mContext.getResources(),
						R.drawable.app_logo);
			}
			api = new WeiboAPI(new AccountModel(accessToken));
			
			// The text is headString, then the first 20 characters of title-description as cut by
			// subStringWithLength, then a space and the URL-encoded link; for example, title
			// "News" and description "Today" give "News-Today" before cutting.
			String str=content.getTitle() + "-"+ content.getDescription();
			api.addPic(mContext, headString+StringUtil.subStringWithLength(str, 20)+" "
					+ URLEncoder.encode(content.getUrl()), "json", 0.0, 0.0, bm, 0,
					0, mCallBack, null, 4);
		}

	}

	private HttpCallback mCallBack = new HttpCallback() {

		@Override
		public void onResult(Object object) {
			ModelResult result = (ModelResult) object;
			// An expired token is reported as a failure with the server's error message; a missing
			// listener silently drops the result.
			if (result.isExpires()) {
				if (shareListener != null)
					shareListener.onFail(result.getError_message());
			} else {
				if (shareListener != null) {
					if (result.isSuccess())
						shareListener.onSuccess();
					else {
						shareListener.onFail(result.getError_message());
					}
				}
			}
		}

	};

	@Override
	public boolean isInstalled() {
		return false;
	}

	private void auth(long appId, String appSecret) {
		// Token values are written through the application context.
		final Context context = mContext.getApplicationContext();
		AuthHelper.register(mContext, appId, appSecret,
				new OnAuthListener() {

					@Override
					public void onWeiBoNotInstalled() {
						// Without the Weibo client, authorization falls back to the SDK's in-app
						// Authorize activity.
						AuthHelper.unregister(mContext);

						mContext.startActivity(new Intent(mContext, Authorize.class));
					}

					@Override
					public void onWeiboVersionMisMatch() {
						ToastUtil.showMessage(mContext, "授权失败，请下载最新版本");
						AuthHelper.unregister(mContext);
						mContext.startActivity(new Intent(mContext, Authorize.class));
					}

					@Override
					public void onAuthFail(int result, String err) {
						ToastUtil.showMessage(mContext, "授权失败");
						AuthHelper.unregister(mContext);
					}

					@Override
					public void onAuthPassed(String name, WeiboToken token) {
						// ACCESS_TOKEN is the key share reads; the refresh token is stored empty,
						// and AUTHORIZETIME is in seconds since the epoch.
						Util.saveSharePersistent(context, "ACCESS_TOKEN",
								token.accessToken);
						Util.saveSharePersistent(context, "EXPIRES_IN",
								String.valueOf(token.expiresIn));
						Util.saveSharePersistent(context, "OPEN_ID",
								token.openID);
						Util.saveSharePersistent(context, "REFRESH_TOKEN", "");
						Util.saveSharePersistent(context, "CLIENT_ID",
								Configuration.getProperty("tencent.weibo.key"));
						Util.saveSharePersistent(context, "AUTHORIZETIME", String.valueOf(System.currentTimeMillis()/1000L));
						AuthHelper.unregister(mContext);
					}
				});
		// register must come first, since the listener above receives this call's outcome.
		AuthHelper.auth(mContext, "");
	}
}
