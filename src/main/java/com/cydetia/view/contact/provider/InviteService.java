/*
 * Sends a POST that creates an invite code. inviteCreate builds a RequestVo with the invite_create
 * URL, the token and the MInviteInfo object. It sets InviteParser for the result and ErrorParser
 * for failures, and hands the request with the callback to BaseService.getDataFromServer.
 */
package com.cydetia.view.contact.provider;

import android.content.Context;

import com.cydetia.mobile.esn.model.invite.MInviteInfo;
import com.cydetia.view.R;
import com.cydetia.view.main.callback.IDataCallback;
import com.cydetia.view.main.provider.BaseService;
import com.cydetia.view.other.model.RequestVo;
import com.cydetia.view.other.parser.ErrorParser;
import com.cydetia.view.other.parser.InviteParser;
import com.cydetia.view.other.util.StringUtil;

import java.util.HashMap;

public class InviteService extends BaseService {

	private Context mContext;

	/**
	 * The stored context goes into each request built here and is passed to getDataFromServer.
	 */
	public InviteService(Context mContext) {
		this.mContext = mContext;
	}

	/**
	 * 创建邀请码
	 */
	public void inviteCreate(String accessToken, MInviteInfo inviteInfo,
			IDataCallback callback) {
		RequestVo reqvo = new RequestVo();
		reqvo.context = mContext;
		reqvo.requestUrl = R.string.invite_create;
		reqvo.isPost = true;
		reqvo.requestDataMap = new HashMap<String, Object>();
		// The accessToken argument is sent as access_token. An empty accessToken or a null inviteInfo is just left
		// out, and the POST is still sent.
		if (!StringUtil.isEmpty(accessToken)) {
			reqvo.requestDataMap.put("access_token", accessToken);
		}
		if (inviteInfo != null) {
			reqvo.requestDataMap.put("inviteInfo", inviteInfo);
		}
		reqvo.parser = new InviteParser();
		reqvo.errorParser = new ErrorParser();
		getDataFromServer(mContext, reqvo, callback);
	}
}
