/*
 * Callback base class with no-op defaults; subclasses override only the hooks they need, and the
 * default onPreExecute returns true so the task runs.
 */
package com.cydetia.mobile.android.framework.handler;

import com.cydetia.android.base.exception.AppException;

/**
 * MAsyncTask 的回调：onPreExecute（返回 false 则不执行）→ onSuccess 或 onError → onHandleFinal，均在主线程
 */
public class DataCallbackHandler<P, G, R> {

	public boolean onPreExecute() {
		return true;
	}

	public void onSuccess(R result) {
	}

	public void onError(AppException exception) {
	}

	/**
	 * Receives the values forwarded from the wrapped AsyncTask's onProgressUpdate.
	 */
	public void onProgressUpdate(G... values) {
	}

	public void onHandleFinal() {
	}
}
