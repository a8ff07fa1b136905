/*
 * Maps a platform code to a new share object. Only TENCENT_WEIBO is recognised; any other code
 * returns null, which callers must check.
 */
package com.cydetia.view.share;

import android.content.Context;

import com.cydetia.view.share.platform.TencentWeiBoShare;

/**
 * 按分享页选中的平台取分享对象
 */
public class ShareFactory {

	/** 腾讯微博 */
	public static final int TENCENT_WEIBO = 1;

	public static BaseShare getSharePlatform(Context context, int platformType) {
		switch (platformType) {
		case TENCENT_WEIBO:
			return new TencentWeiBoShare(context);
		default:
			return null;
		}
	}
}
