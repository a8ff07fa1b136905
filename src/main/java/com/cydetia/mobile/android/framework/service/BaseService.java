/*
 * Base class for services; it keeps the Context passed in for subclasses.
 */
package com.cydetia.mobile.android.framework.service;

import android.content.Context;

/**
 * 以 MAsyncTask 执行 Provider 调用的服务基类
 */
public abstract class BaseService {

	protected Context mContext;

	public BaseService(Context context) {
		this.mContext = context;
	}
}
