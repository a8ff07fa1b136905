/*
 * Removes stale community avatar and QR code images from the Universal Image Loader caches. It
 * builds each image URL through UrlUtil and removes that URL's entry from both the disk cache and
 * the memory cache.
 */
package com.cydetia.view.other.util;

import android.content.Context;

import com.cydetia.view.common.net.UrlUtil;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

/**
 * 社区头像、二维码更换后，清掉图片缓存里的旧图
 */
public class AvatarUtil {

	/** 删除社区头像（两种尺寸）的缓存 */
	public static void deleteCommunityAvatar(Context context, String communityID) {
		// Both size variants, "1" and "2", are removed because each yields a different URL and so
		// a different cache entry.
		removeFromCache(UrlUtil.getCommunityAvatarUrl(context, communityID, "1"));
		removeFromCache(UrlUtil.getCommunityAvatarUrl(context, communityID, "2"));
	}

	/** 删除社区二维码的缓存 */
	public static void deleteCommunityQrCode(Context context, String communityID) {
		removeFromCache(UrlUtil.getQrcodeUrl(context, DJCacheUtil.readToken(), communityID));
	}

	private static void removeFromCache(String url) {
		ImageLoader imageLoader = ImageLoader.getInstance();
		// When ImageLoader has not been initialised, the removal is skipped and the call does
		// nothing.
		if (!imageLoader.isInited()) {
			return;
		}
		DiskCacheUtils.removeFromCache(url, imageLoader.getDiskCache());
		MemoryCacheUtils.removeFromCache(url, imageLoader.getMemoryCache());
	}
}
