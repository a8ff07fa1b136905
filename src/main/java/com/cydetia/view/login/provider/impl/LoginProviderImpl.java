/*
 * Posts the user name and password to the login URL, stores the returned access_token, then turns
 * the same JSON into the person card. The token is saved before the card is parsed, so a later
 * parsing problem does not undo it.
 */
package com.cydetia.view.login.provider.impl;

import android.content.Context;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.android.base.exception.ErrorCode;
import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.mobile.android.base.cache.CacheUserData;
import com.cydetia.mobile.android.framework.provider.BaseHttpProvider;
import com.cydetia.mobile.esn.model.person.MPersonCard;
import com.cydetia.view.R;
import com.cydetia.view.login.provider.LoginProvider;
import com.cydetia.view.main.util.Configuration;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginProviderImpl extends BaseHttpProvider implements LoginProvider {

	public LoginProviderImpl(Context context) {
		super(context);
	}

	/** 返回的名片带 access_token，保存为当前令牌 */
	@Override
	public MPersonCard login(String username, String password) throws AppException {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("username", username);
		param.put("password", password);
		String json = requestPost(Configuration.getMobileUrl(mContext, R.string.person_login), param);
		try {
			// A reply that is not a JSON object or lacks access_token becomes AppException e9000,
			// and no token is stored.
			CacheUserData.keepToken(mContext, new JSONObject(json).getString("access_token"));
		} catch (JSONException e) {
			throw new AppException(ErrorCode.e9000, e);
		}
		return JSONUtil.parseJSON(json, MPersonCard.class);
	}
}
