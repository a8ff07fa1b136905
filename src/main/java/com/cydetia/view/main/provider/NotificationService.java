/*
 * Sends notification requests to the server through BaseService. Each method fills a RequestVo
 * with the stored context, a string resource id for the URL, the HTTP method, a parameter map and
 * parsers, then passes it to getDataFromServer, so the result reaches the callback asynchronously
 * through BaseHandler. A separate static helper saves a tag's last update time in the per-user
 * cache.
 */
package com.cydetia.view.main.provider;

import android.content.Context;

import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.base.cache.CacheUserData;
import com.cydetia.view.R;
import com.cydetia.view.main.callback.IDataCallback;
import com.cydetia.view.other.model.RequestVo;
import com.cydetia.view.other.parser.ErrorParser;
import com.cydetia.view.other.parser.MInviteNotificationListParser;
import com.cydetia.view.other.parser.NotificationListParser;
import com.cydetia.view.other.parser.NotificationParser;

import java.util.HashMap;

/**
 * 消息通知服务
 * 
 */

public class NotificationService extends BaseService {
	/**
	 * Used as the request context, which also sends the authorization-invalid broadcast, and as
	 * the handler context.
	 */
	private Context mContext;

	public NotificationService(Context context) {
		this.mContext = context;
	}

	/**
	 * 获取推送消息。
	 * 
	 * @param accessToken
	 * @param communityID
	 * @param callback
	 */
	public void getAllNotifications(final String accessToken,
			final String communityID,final IDataCallback callback) {
		// 请求参数
		RequestVo requestVo = new RequestVo();
		requestVo.context = this.mContext;
		// requestUrl holds a resource id, not URL text.
		requestVo.requestUrl = R.string.notification_all_show;
		// false selects RequestGetFactory in BaseTask.
		requestVo.isPost = false;
		requestVo.requestDataMap = new HashMap<String, Object>();
		// A null or empty token is left out of the map, so the request goes without it.
		if (!StringUtil.isEmpty(accessToken)) {
			requestVo.requestDataMap.put("access_token", accessToken);
		}
		if (!StringUtil.isEmpty(communityID)) {
			requestVo.requestDataMap.put("communityID", communityID);
		}
		requestVo.parser = new NotificationParser();
		// 设置一个错误的解析器
		requestVo.errorParser = new ErrorParser();
		getDataFromServer(mContext, requestVo, callback);
	}

	/**
	 * 获取@我的消息。
	 * 
	 * @param accessToken
	 * @param communityID
	 * @param page
	 * @param count
	 * @param callback
	 */
	public void getAtMeNotifications(final String accessToken,
			final String communityID,final Integer page,final Integer count,final IDataCallback callback) {
		// 请求参数
		RequestVo requestVo = new RequestVo();
		requestVo.context = this.mContext;
		requestVo.requestUrl = R.string.notification_mention_show;
		requestVo.isPost = false;
		requestVo.requestDataMap = new HashMap<String, Object>();
		if (!StringUtil.isEmpty(accessToken)) {
			requestVo.requestDataMap.put("access_token", accessToken);
		}
		if (!StringUtil.isEmpty(communityID)) {
			requestVo.requestDataMap.put("communityID", communityID);
		}
		// page and count go into the map as Integer objects; null values are left out.
		if (page != null) {
			requestVo.requestDataMap.put("page", page);
		}
		if (count != null) {
			requestVo.requestDataMap.put("count", count);
		}
		// Same parser as getSystemNotifications; only the URL differs.
		requestVo.parser = new NotificationListParser();
		// 设置一个错误的解析器
		requestVo.errorParser = new ErrorParser();
		getDataFromServer(mContext, requestVo, callback);
	}

	/**
	 * 操作审核消息
	 * 
	 * @param accessToken
	 * @param communityID
	 * @param page
	 * @param count
	 * @param callback
	 */
	public void getOperationNotifications(final String accessToken,
			final String communityID,final Integer page,final Integer count,final IDataCallback callback) {
		// 请求参数
		RequestVo requestVo = new RequestVo();
		requestVo.context = this.mContext;
		requestVo.requestUrl = R.string.notification_operation_show;
		requestVo.isPost = false;
		requestVo.requestDataMap = new HashMap<String, Object>();
		if (!StringUtil.isEmpty(accessToken)) {
			requestVo.requestDataMap.put("access_token", accessToken);
		}
		if (!StringUtil.isEmpty(communityID)) {
			requestVo.requestDataMap.put("communityID", communityID);
		}
		if (page != null) {
			requestVo.requestDataMap.put("page", page);
		}
		if (count != null) {
			requestVo.requestDataMap.put("count", count);
		}
		// The one list request that uses MInviteNotificationListParser instead of
		// NotificationListParser.
		requestVo.parser = new MInviteNotificationListParser();
		// 设置一个错误的解析器
		requestVo.errorParser = new ErrorParser();
		getDataFromServer(mContext, requestVo, callback);
	}

	/**
	 * 获取系统消息。
	 * 
	 * @param accessToken
	 * @param communityID
	 * @param page
	 * @param count
	 * @param callback
	 */
	public void getSystemNotifications(final String accessToken,
			final String communityID,final Integer page,final Integer count,final IDataCallback callback) {
		// 请求参数
		RequestVo requestVo = new RequestVo();
		requestVo.context = this.mContext;
		requestVo.requestUrl = R.string.notification_system_show;
		requestVo.isPost = false;
		requestVo.requestDataMap = new HashMap<String, Object>();
		if (!StringUtil.isEmpty(accessToken)) {
			requestVo.requestDataMap.put("access_token", accessToken);
		}
		if (!StringUtil.isEmpty(communityID)) {
			requestVo.requestDataMap.put("communityID", communityID);
		}
		if (page != null) {
			requestVo.requestDataMap.put("page", page);
		}
		if (count != null) {
			requestVo.requestDataMap.put("count", count);
		}
		// Same parameters and parser as getAtMeNotifications; only the URL resource differs.
		requestVo.parser = new NotificationListParser();
		// 设置一个错误的解析器
		requestVo.errorParser = new ErrorParser();
		getDataFromServer(mContext, requestVo, callback);
	}

	/**
	 * 管理员同意，拒绝邀请普通成员加入
	 * 
	 * @param accessToken
	 * @param inviteNotificationID
	 * @param result
	 * @param type
	 * @param communityID
	 * @param callback
	 */
	public void handleInviteNotification(final String accessToken,final String inviteNotificationID, 
			final String result, final Integer type,
			final String communityID,final IDataCallback callback) {
		// 请求参数
		RequestVo requestVo = new RequestVo();
		requestVo.context = this.mContext;
		requestVo.requestUrl   = R.string.notification_operation_approve;
		// The only POST request in this class, so BaseTask uses RequestPostFactory.
		requestVo.isPost = true;
		requestVo.requestDataMap = new HashMap<String, Object>();
		if (!StringUtil.isEmpty(accessToken)) {
			requestVo.requestDataMap.put("access_token", accessToken);
		}
		if (!StringUtil.isEmpty(inviteNotificationID)) {
			requestVo.requestDataMap.put("inviteNotificationID", inviteNotificationID);
		}
		if (!StringUtil.isEmpty(result)) {
			requestVo.requestDataMap.put("result", result);
		}
		// type is optional like the rest: a null type is omitted, not sent empty.
		if (type != null ) {
			requestVo.requestDataMap.put("type", type);
		}
		if (!StringUtil.isEmpty(communityID)) {
			requestVo.requestDataMap.put("communityID", communityID);
		}
		// No result parser is set for this call; only the error parser is given.
		requestVo.parser = null;
		// 设置一个错误的解析器
		requestVo.errorParser = new ErrorParser();
		getDataFromServer(mContext, requestVo, callback);
	}

	/**
	 * 记下预设话题（tag、预设菜单 mID）最后一次更新的时间，按用户和社区分开保存
	 */
	public static void updateTagTime(Context context, String userID, String communityID, String tag, String mID, String time) {
		// The key joins the parts with no separator, so userID "u1", communityID "c2", tag "t",
		// mID "m" give "u1c2tmtag_time", and "u" with "1c2" gives the same key; a null part adds
		// the text "null".
		CacheUserData.keep(context, userID + communityID + tag + mID + "tag_time", time);
	}
}
