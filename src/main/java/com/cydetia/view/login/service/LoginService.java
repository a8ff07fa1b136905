package com.cydetia.view.login.service;

import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.esn.model.person.MPersonCard;

/**
 * 登录
 */
public interface LoginService {

	/** 登录成功后令牌已保存，handler 收到当前人员的名片 */
	void login(String username, String password, DataCallbackHandler<Void, Void, MPersonCard> handler);
}
