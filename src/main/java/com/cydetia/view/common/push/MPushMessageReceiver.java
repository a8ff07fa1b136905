/*
 * Handles push service events. On a successful bind it stores the app, channel and user IDs
 * through PushCacheManager, then registers the device once with the app server. Incoming
 * pass-through messages are parsed as a string map and shown as a system notification that opens
 * SplashActivity with the message fields as extras, but only when no page of the app is on screen.
 * Clicking a notification opens SplashActivity with its title and description, and the tag and
 * unbind callbacks only log. One static counter, shared by every instance, numbers the
 * notifications, their PendingIntents and the launcher badge.
 */
package com.cydetia.view.common.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.base.cache.CacheAppData;
import com.cydetia.mobile.android.tools.log.Logger;
import com.cydetia.view.R;
import com.cydetia.view.common.net.NetUtil;
import com.cydetia.view.login.ui.SplashActivity;
import com.cydetia.view.main.callback.IDataCallback;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.main.util.Constants;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.shortcut.AppShortCutUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MPushMessageReceiver extends PushMessageReceiver {
	/** TAG to Log */
	private static final String TAG = MPushMessageReceiver.class.getSimpleName();

	/**
	 * Lives for the whole process and grows by one for each notification shown.
	 */
	private static int count = 0;

	@Override
	public void onBind(Context context, int errorCode, String appid, String userId, String channelId, String requestId) {
		String responseString = "onBind errorCode=" + errorCode + " appid=" + appid + " userId=" + userId + " channelId=" + channelId
				+ " requestId=" + requestId;
		Logger.D(TAG, responseString);

		// Only a bind with errorCode 0 overwrites the cached IDs, but registration is tried either
		// way, using whatever user ID was cached before.
		if (errorCode == 0) {
			PushCacheManager.getInstance(context).putBDAppID(appid);

			PushCacheManager.getInstance(context).putBDChannelID(channelId);

			PushCacheManager.getInstance(context).putBDUserID(userId);

		}

		registPushService(context);
	}

	/**
	 * Returns silently when there is no cached user ID, when there is no network, when
	 * Configuration.getMISEXP is not ExpStateNo, or once the PUSH_CREATE flag records an earlier
	 * success.
	 */
	public void registPushService(final Context context) {

		String userId = PushCacheManager.getInstance(context).getBDUserID();

		if (StringUtil.isEmpty(userId)) {
			return;// 未获取到百度返回的userId，不进行注册
		}

		if (!NetUtil.hasNetwork(context))// 无网络
		{
			return;
		}

		if (Configuration.ExpState.ExpStateNo != Configuration.getMISEXP(context))// 是experience
		{
			return;
		}

		Boolean pushCreate = DJCacheUtil.readBoolean(context, "PUSH_CREATE", false);

		// The userId check repeats the one above, so at this point only the PUSH_CREATE flag can
		// cause the return.
		if (pushCreate || StringUtil.isEmpty(userId)) {
			return;
		}

		PushService pushService = new PushService(context);
		// The flag is set only on success, and the error callbacks are empty, so a failed attempt
		// is tried again on the next bind.
		pushService.addPushDevice(DJCacheUtil.readToken(), userId, new IDataCallback() {

			@Override
			public void onSuccess(Object obj, boolean isCache) {

				Logger.E("com.cydetia.view", "注册离线推送成功");
				Logger.D("djsq", "注册离线推送成功");
				DJCacheUtil.keepBoolean(context, "PUSH_CREATE", true);
			}

			@Override
			public void onRequestError(Object ret, boolean showError) {

			}

			@Override
			public void onNoNetwork(String rspmess, boolean showError) {

			}

			@Override
			public void onLocaleError(String retMsg, boolean showError) {

			}
		});

	}

	@Override
	public void onNotificationClicked(Context context, String title, String description, String customContentString) {
		String notifyString = context.getResources().getString(R.string.text_notification_click) + " title=\"" + title + "\" description=\""
				+ description + "\" customContent=" + customContentString;
		Logger.D(TAG, notifyString);

		Intent intent = new Intent();

		// A receiver context has no activity task, so starting an activity from it needs NEW_TASK.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		intent.setClass(context, SplashActivity.class);

		intent.putExtra("notification_title", title);

		intent.putExtra("notification_content", description);

		context.startActivity(intent);
	}

	@Override
	public void onNotificationArrived(Context context, String title, String description, String customContentString) {
		String notifyString = "onNotificationArrived  title=\"" + title + "\" description=\"" + description + "\" customContent="
				+ customContentString;
		Log.d(TAG, notifyString);

		// 自定义内容获取方式，mykey和myvalue对应通知推送时自定义内容中设置的键和值
		if (!TextUtils.isEmpty(customContentString)) {
			JSONObject customJson = null;
			try {
				customJson = new JSONObject(customContentString);
				if (!customJson.isNull("mykey")) {
					customJson.getString("mykey");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onMessage(Context context, String message, String customContentString) {
		String messageString = context.getResources().getString(R.string.btn_message_transmit) + " message=\"" + message
				+ "\" customContentString=" + customContentString;
		Logger.D(TAG, messageString);

		// A value above 0 means a page of the app is showing, and then the message is dropped
		// without a notification.
		int activeActivity = CacheAppData.readInt(context, "activeActivity", 0);

		if (activeActivity > 0) {// 前台有显示页面
			return;
		}

		com.google.gson.Gson gson = new Gson();

		try {
			// A message Gson cannot read as a string map throws into the catch below, so nothing
			// is shown; absent keys just give null extras.
			Map<String, String> p = gson.fromJson(message, new TypeToken<Map<String, String>>() {
			}.getType());

			Intent intent = new Intent(context, SplashActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("appfrom", Constants.APPFROM_NOTIFICATION);
			bundle.putString("notifyfeedid", p.get("sID"));
			bundle.putString("notifycommunityid", p.get("cID"));
			bundle.putString("notifycommunityname", p.get("cName"));
			bundle.putString("notifytype", p.get("sType"));
			bundle.putString("notifypID", p.get("pID"));
			intent.putExtras(bundle);
			// CLEAR_TOP reuses a SplashActivity already in the task and closes the activities
			// above it.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			// The request code is the current count, so each notification's PendingIntent keeps
			// its own extras; FLAG_UPDATE_CURRENT only matters if a code repeats.
			Notification notification = new NotificationCompat.Builder(context).setSmallIcon(R.drawable.app_logo)
					.setDefaults(Notification.DEFAULT_ALL).setAutoCancel(true).setWhen(System.currentTimeMillis())
					.setContentTitle(p.get("title")).setContentText(p.get("description"))
					.setContentIntent(PendingIntent.getActivity(context, count, intent, PendingIntent.FLAG_UPDATE_CURRENT))
					.setStyle(new NotificationCompat.BigTextStyle().bigText(p.get("context")).setBigContentTitle(p.get("title"))
							.setSummaryText(p.get("description"))).build();

			NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

			// For example, with count at 6 the request code above is 6, the notification ID is 6 %
			// 5 = 1, which replaces the notification shown for count 1, and count becomes 7, which
			// the badge below shows.
			mNotificationManager.notify(count++ % 5, notification);

			AppShortCutUtil.addNumShortCut(context, SplashActivity.class, true, String.valueOf(count), false);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onSetTags(Context context, int errorCode, List<String> sucessTags, List<String> failTags, String requestId) {
		String responseString = "onSetTags errorCode=" + errorCode + " sucessTags=" + sucessTags + " failTags=" + failTags + " requestId="
				+ requestId;
		Logger.D(TAG, responseString);
	}

	@Override
	public void onDelTags(Context context, int errorCode, List<String> sucessTags, List<String> failTags, String requestId) {
		String responseString = "onDelTags errorCode=" + errorCode + " sucessTags=" + sucessTags + " failTags=" + failTags + " requestId="
				+ requestId;
		Logger.D(TAG, responseString);
	}

	@Override
	public void onListTags(Context context, int errorCode, List<String> tags, String requestId) {
		String responseString = "onListTags errorCode=" + errorCode + " tags=" + tags;
		Logger.D(TAG, responseString);

	}

	@Override
	public void onUnbind(Context context, int errorCode, String requestId) {
		String responseString = "onUnbind errorCode=" + errorCode + " requestId = " + requestId;
		Logger.D(TAG, responseString);

	}

}
