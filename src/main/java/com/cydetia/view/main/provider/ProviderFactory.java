package com.cydetia.view.main.provider;

import android.content.Context;

import com.cydetia.view.login.provider.LoginProvider;
import com.cydetia.view.login.provider.impl.LoginProviderImpl;

/**
 * 数据提供者（服务器 / 本地库）的工厂
 */
public class ProviderFactory {

	public static LoginProvider getLoginProvider(Context context) {
		return new LoginProviderImpl(context);
	}
}
