/*
 * Builds POST requests that register or unregister this device for push with the app server and
 * hands them, with the caller's callback, to getDataFromServer. Both requests send the access
 * token and push user ID only when they are non-empty, plus the app type from resources. Only
 * registration also sends clientType android.
 */
package com.cydetia.view.common.push;

import android.content.Context;

import com.cydetia.android.base.util.StringUtil;
import com.cydetia.view.R;
import com.cydetia.view.main.callback.IDataCallback;
import com.cydetia.view.main.provider.BaseService;
import com.cydetia.view.other.model.RequestVo;

import java.util.HashMap;
import java.util.Map;

public class PushService extends BaseService {

	private Context mContext;

	public PushService(Context context) {
		this.mContext = context;
	}

	/**
	 * accessToken is sent as access_token and userId as deviceToken. Empty values are left out of the
	 * request rather than sent blank.
	 */
	public void addPushDevice(String accessToken, String userId, IDataCallback callback) {

		RequestVo requestVo = new RequestVo();
		requestVo.context = mContext;
		// requestUrl takes a string resource ID here, not URL text.
		requestVo.requestUrl = R.string.push_device_create;
		requestVo.isPost = true;
		HashMap<String, String> requestDataMap = new HashMap<String, String>();
		if (!StringUtil.isEmpty(accessToken)) {
			requestDataMap.put("access_token", accessToken);
		}

		if (!StringUtil.isEmpty(userId)) {
			requestDataMap.put("deviceToken", userId);
		}

		requestDataMap.put("clientType", "android");

		// The app type comes from a string resource, so the same code serves any build that
		// defines app_type.
		requestDataMap.put("appType", mContext.getString(R.string.app_type));

		requestVo.requestDataMap = requestDataMap;
		requestVo.parser = null;
		requestVo.errorParser = null;
		getDataFromServer(mContext, requestVo, callback);
	}

	/**
	 * Mirrors addPushDevice against the destroy endpoint, with the same rule for empty values, but
	 * sends no clientType.
	 */
	public void removePushDevice(String accessToken, String userId, IDataCallback callback) {

		RequestVo requestVo = new RequestVo();
		requestVo.context = mContext;
		requestVo.requestUrl = R.string.push_device_destroy;
		requestVo.isPost = true;
		HashMap<String, String> requestDataMap = new HashMap<String, String>();
		if (!StringUtil.isEmpty(accessToken)) {
			requestDataMap.put("access_token", accessToken);
		}

		if (!StringUtil.isEmpty(userId)) {
			requestDataMap.put("deviceToken", userId);
		}

		requestDataMap.put("appType", mContext.getString(R.string.app_type));

		requestVo.requestDataMap = requestDataMap;
		requestVo.parser = null;
		requestVo.errorParser = null;
		getDataFromServer(mContext, requestVo, callback);

	}

}
