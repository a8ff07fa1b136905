/*
 * Reports a request's outcome: data with a cache flag, a server error object, no network, or a
 * local error message.
 */
package com.cydetia.view.main.callback;

/**
 * BaseService 请求结果回调（在调用线程上执行）
 */
public interface IDataCallback {

	void onSuccess(Object obj, boolean isCache);

	void onRequestError(Object errorVo, boolean showError);

	void onNoNetwork(String message, boolean showError);

	void onLocaleError(String message, boolean showError);
}
