/*
 * Builds endpoint URLs for the app's download services and web pages by resolving a string
 * resource through Configuration and appending a query string. Request endpoints go through
 * getRequestUrl, which uses Configuration.getMobileUrl, while the Weixin and profile-editing pages
 * use Configuration.getWebUrl. Overloads without an accessToken parameter read the token from
 * DJCacheUtil at call time, so the URL carries whatever token is cached at that moment. isUrl is a
 * separate check that tells links from other text by their scheme prefix.
 */
package com.cydetia.view.common.net;

import android.content.Context;

import com.cydetia.android.base.util.StringUtil;
import com.cydetia.view.R;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.other.cache.DJCacheUtil;

public class UrlUtil {

	/**
	 * 获取请求连接
	 * 
	 * @param resId
	 *            资源文件中请求URL 名称
	 */
	public static String getRequestUrl(Context context, int resId) {
		// resId is a string resource id naming the endpoint; SoundDownloadUtil, RequestGet and
		// RequestPost all resolve their base URL here.
		return Configuration.getMobileUrl(context, resId);
	}

	/**
	 * 图片下载
	 */
	public static String getPictureDownloadUrl(Context context,
			String accessToken, String communityID, String fileID, int size) {
		// Here the caller supplies the token; the overloads below read it from DJCacheUtil
		// instead.
		String url = getRequestUrl(context, R.string.picture_download);
		String param = "?access_token=" + accessToken + "&fileID=" + fileID
				+ "&communityID=" + communityID + "&size=" + size;
		return url + param;
	}

	public static String getPictureDownloadUrl(Context context,
			String communityID, String fileID, int size) {
		// The int size becomes its decimal text, so 200 becomes "200", and is passed to the String
		// overload, which takes the cached token.
		return getPictureDownloadUrl(context, communityID, fileID, "" + size);
	}

	public static String getPictureDownloadUrl(Context context,
			String communityID, String fileID, String size) {
		String url = getRequestUrl(context, R.string.picture_download);
		String param = "?access_token=" + DJCacheUtil.readToken() + "&fileID="
				+ fileID + "&communityID=" + communityID + "&size=" + size;
		return url + param;
	}

	/**
	 * 获取圈头像下载的URL
	 */
	public static String getCommunityAvatarUrl(Context context,
			String communityID, String size) {
		String url = getRequestUrl(context, R.string.avatar_download);
		// Community avatars send communityID and no userID on the shared avatar endpoint.
		String param = "?access_token=" + DJCacheUtil.readToken() + "&communityID="
				+ communityID + "&size=" + size;
		return url + param;
	}

	public static String getPersonAvatarUrl(Context context, String personID,
			String size) {
		String url = getRequestUrl(context, R.string.avatar_download);

		// Same avatar endpoint as communities, but this overload sends userID and no communityID.
		String param = "?access_token=" + DJCacheUtil.readToken() + "&userID="
				+ personID + "&size=" + size;
		return url + param;
	}

	/**
	 * 人员头像地址
	 */
	public static String getPersonAvatarUrl(Context context,
			String accessToken, String communityID, String personID, String size) {
		String url = getRequestUrl(context, R.string.avatar_download);
		String param = "?access_token=" + accessToken + "&communityID="
				+ communityID + "&userID=" + personID + "&size=" + size;
		return url + param;
	}

	/**
	 * 社区组织结构图地址
	 */
	public static String getCommunityOrgUrl(Context context,
			String accessToken, String communityID) {
		String url = getRequestUrl(context, R.string.community_org_download);
		String param = "?access_token=" + accessToken + "&communityID="
				+ communityID;
		return url + param;
	}

	/**
	 * 群头像地址
	 */
	public static String getGroupAvatarUrl(Context context,
			String accessToken, String communityID, String groupID, String size) {
		String url = getRequestUrl(context, R.string.avatar_download);
		// The group id goes in userID; the only query difference from a person avatar is the added
		// isGroup=1.
		String param = "?access_token=" + accessToken + "&communityID="
				+ communityID + "&userID=" + groupID + "&size=" + size
				+ "&isGroup=1";
		return url + param;
	}

	public static String getGroupAvatarUrl(Context context,
			String communityID, String groupID, String size) {
		String url = getRequestUrl(context, R.string.avatar_download);
		String param = "?access_token=" + DJCacheUtil.readToken() + "&communityID="
				+ communityID + "&userID=" + groupID + "&size=" + size
				+ "&isGroup=1";
		return url + param;
	}

	/**
	 * 获取微信微博地址
	 */
	public static String getWeixinBlogPath(Context context) {
		// Web pages resolve through getWebUrl, not the mobile request base used by getRequestUrl.
		return Configuration.getWebUrl(context, R.string.weixin_blog_path);
	}

	/**
	 * 获取微信微动态地址
	 */
	public static String getWeixinFeedPath(Context context) {
		return Configuration.getWebUrl(context, R.string.weixin_feed_path);
	}

	/**
	 * 获取微信关注二维码
	 */
	public static String getWeixinQrcodePath(Context context) {
		return Configuration.getWebUrl(context, R.string.weixin_qrcode_path);
	}

	/**
	 * 获取编辑个人信息URL
	 */
	public static String getEditPersonInfo(Context context, String token,
			String companyId) {

		StringBuilder sb = new StringBuilder();

		sb.append(Configuration.getWebUrl(context, R.string.goToModifyPersonBaseInfo));

		// This page takes the id as companyID, whereas getQrcodeUrl sends its companyId argument
		// as communityID.
		sb.append("?access_token=").append(token);
		sb.append("&companyID=").append(companyId);

		return sb.toString();
	}

	/**
	 * 获取生成二维码URL
	 */
	public static String getQrcodeUrl(Context context, String token,
			String companyId) {

		StringBuilder sb = new StringBuilder();
		sb.append(getRequestUrl(context, R.string.qrcode_download));
		sb.append("?access_token=").append(token);
		sb.append("&communityID=").append(companyId);

		return sb.toString();
	}

	public static boolean isUrl(String content) {

		// Whatever StringUtil.isEmpty rejects counts as not a URL before any prefix test.
		if (StringUtil.isEmpty(content)) {
			return false;
		}

		if (content.startsWith("http:") || content.startsWith("https:")) {

			return true;
		}

		return false;

	}

}
