/*
 * Error callback that forwards each failure as a message to a page's Handler; success and the
 * other hooks stay no-ops.
 */
package com.cydetia.mobile.android.framework.handler.def;

import android.os.Handler;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;

/**
 * 默认回调：出错时把错误文字交给页面的 errorHandler 提示
 */
public class DefaultDataCallbackHandler<P, G, R> extends DataCallbackHandler<P, G, R> {

	/**
	 * Without this Handler, errors are dropped.
	 */
	private Handler errorHandler;

	public DefaultDataCallbackHandler() {
	}

	public DefaultDataCallbackHandler(Handler errorHandler) {
		this.errorHandler = errorHandler;
	}

	@Override
	public void onError(AppException exception) {
		if (errorHandler != null) {
			// what carries the numeric code, for example 9000, and obj carries the message text,
			// so the Handler can switch on what and display obj.
			errorHandler.obtainMessage(exception.getErrorCode(), exception.getMessage()).sendToTarget();
		}
	}
}
