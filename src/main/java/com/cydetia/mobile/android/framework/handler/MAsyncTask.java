/*
 * Wraps one AsyncTask. doBackground runs off the main thread, and any exception it throws becomes
 * an AppException stored in error. onPostExecute then calls onError or onSuccess and always
 * follows with onHandleFinal. The inner AsyncTask is created once per instance, so each MAsyncTask
 * can be executed only once.
 */
package com.cydetia.mobile.android.framework.handler;

import android.content.Context;
import android.os.AsyncTask;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.android.base.exception.ErrorCode;

/**
 * 后台执行 doBackground，结果或错误在主线程交给 DataCallbackHandler（可为 null）
 */
public abstract class MAsyncTask<P, G, R> {

	private final DataCallbackHandler<P, G, R> handler;
	protected Context mContext;
	/**
	 * Set on the background thread and read in onPostExecute. If doBackground calls setError and
	 * then returns normally, the task still ends in onError and its result is dropped.
	 */
	private AppException error;

	private final AsyncTask<P, G, R> task = new AsyncTask<P, G, R>() {

		@Override
		protected R doInBackground(P... params) {
			try {
				return doBackground(params);
			} catch (AppException e) {
				setError(e);
			} catch (Exception e) {
				// Any other exception is wrapped as e3000, so the user sees e3000's generic text
				// as the message.
				setError(new AppException(ErrorCode.e3000, e));
			}
			// Reached only after an error; onPostExecute then receives null.
			return null;
		}

		@Override
		protected void onProgressUpdate(G... values) {
			if (handler != null) {
				handler.onProgressUpdate(values);
			}
		}

		@Override
		protected void onPostExecute(R result) {
			if (handler == null) {
				return;
			}
			if (error != null) {
				handler.onError(error);
			} else {
				// Also reached when doBackground returns null without setting an error, so
				// onSuccess can receive null.
				handler.onSuccess(result);
			}
			handler.onHandleFinal();
		}
	};

	public MAsyncTask(DataCallbackHandler<P, G, R> handler, Context context) {
		this.handler = handler;
		this.mContext = context;
	}

	protected abstract R doBackground(P... params);

	protected void setError(AppException error) {
		this.error = error;
	}

	public void execute(P... params) {
		// A false onPreExecute cancels silently: no background work runs and onHandleFinal is not
		// called.
		if (handler != null && !handler.onPreExecute()) {
			return;
		}
		task.execute(params);
	}
}
