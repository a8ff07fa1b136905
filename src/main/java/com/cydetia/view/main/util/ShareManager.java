/*
 * Gathers share content and hands it to an OnShareListener on the main thread. Each share method
 * builds the link, title, description or image URL, then calls prepare. prepare downloads the
 * optional image on a new background thread and posts either onPrepare with the decoded bitmap or
 * onError with code -1. Portal shares carry only an image; feed shares carry only a link and text.
 */
package com.cydetia.view.main.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.esn.model.feed.MFeed;
import com.cydetia.view.common.net.UrlUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 准备分享内容（链接、标题、描述、配图），结果在主线程交给 OnShareListener
 */
public class ShareManager {

	public interface OnShareListener {
		public void onPrepare(String wxURL, String wxTitle, String wxDescription, Bitmap wxBitmap, String wxImageUrl);

		public void onError(int errorCode, String msg);
	}

	private final Handler handler = new Handler(Looper.getMainLooper());

	/** 门户页面：配图为页面的图片或 logo（文件 ID，可为空） */
	public void sharePortalWeixin(Context context, String token, String communityID, String logo, OnShareListener listener) {
		// A blank logo gives a null image URL, so prepare skips the download.
		String imageUrl = StringUtil.isBlank(logo) ? null : UrlUtil.getPictureDownloadUrl(context, token, communityID, logo, 1);
		prepare(null, null, null, imageUrl, listener);
	}

	/** 动态：链接为动态的分享页，描述为动态内容 */
	public void shareWeixin(Context context, String token, String communityID, MFeed feed, OnShareListener listener) {
		String url = UrlUtil.getWeixinFeedPath(context) + "?feedID=" + feed.getFeedID() + "&communityID=" + communityID;
		// A feed without an author leaves the title null.
		String title = feed.getAuthor() == null ? null : feed.getAuthor().getAuthName();
		prepare(url, title, feed.getContent(), null, listener);
	}

	private void prepare(final String url, final String title, final String description, final String imageUrl,
			final OnShareListener listener) {
		new Thread() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				// Without an image URL, the listener gets a null bitmap and the text fields
				// straight away.
				if (imageUrl != null) {
					try {
						HttpURLConnection conn = (HttpURLConnection) new URL(imageUrl).openConnection();
						conn.setConnectTimeout(30 * 1000);
						conn.setReadTimeout(30 * 1000);
						// A response other than 200 leaves bitmap null, which is reported below as
						// a download failure.
						if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
							InputStream in = conn.getInputStream();
							bitmap = BitmapFactory.decodeStream(in);
							in.close();
						}
						conn.disconnect();
					} catch (Exception e) {
						error(listener, e.getMessage());
						return;
					}
					// Also covers data that cannot be decoded, since decodeStream returns null in
					// that case.
					if (bitmap == null) {
						error(listener, "图片下载失败");
						return;
					}
				}
				final Bitmap wxBitmap = bitmap;
				// Posting to the main-looper handler means onPrepare and onError always run on the
				// main thread.
				handler.post(new Runnable() {
					@Override
					public void run() {
						listener.onPrepare(url, title, description, wxBitmap, imageUrl);
					}
				});
			}
		}.start();
	}

	private void error(final OnShareListener listener, final String msg) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onError(-1, msg);
			}
		});
	}
}
