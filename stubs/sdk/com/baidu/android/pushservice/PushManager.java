package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the Baidu push SDK's PushManager (no registry serves the SDK; the push service is
 * not rebuilt). startWork binds at once on this device: it keeps one user ID and channel ID per
 * installation and delivers the bind result to the app's PushMessageReceiver as the SDK does.
 */
public class PushManager {

	/**
	 * loginType is ignored and the bind always reports error code 0, while the SDK's bind reports
	 * nonzero codes when binding fails.
	 */
	public static void startWork(Context context, int loginType, String apiKey) {
		SharedPreferences sp = context.getSharedPreferences("baidu_push_standin", Context.MODE_PRIVATE);
		String userId = sp.getString("user_id", null);
		if (userId == null) {
			userId = String.valueOf(Math.abs(UUID.randomUUID().getMostSignificantBits()));
			sp.edit().putString("user_id", userId).putString("channel_id", String.valueOf(Math.abs(userId.hashCode()))).commit();
		}
		Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE).setPackage(context.getPackageName());
		intent.putExtra("method", "method_bind");
		intent.putExtra("error_msg", 0);
		intent.putExtra("app_id", apiKey);
		intent.putExtra("user_id", userId);
		intent.putExtra("channel_id", sp.getString("channel_id", null));
		intent.putExtra("request_id", UUID.randomUUID().toString());
		context.sendBroadcast(intent);
	}
}
