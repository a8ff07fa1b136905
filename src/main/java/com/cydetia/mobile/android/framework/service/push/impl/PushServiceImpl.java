/*
 * Registers and removes a device token for push delivery through PushProvider. Each public method
 * wraps one provider call in an MAsyncTask tied to the caller's handler and this service's
 * Context, then starts it with execute(), so results and errors set with setError reach that
 * handler. The two-argument destory overload reuses the four-argument task body.
 */
package com.cydetia.mobile.android.framework.service.push.impl;

import android.content.Context;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.android.base.exception.ErrorCode;
import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.android.framework.handler.MAsyncTask;
import com.cydetia.mobile.android.framework.provider.BaseProviderFactory;
import com.cydetia.mobile.android.framework.provider.push.PushProvider;
import com.cydetia.mobile.android.framework.service.BaseService;
import com.cydetia.mobile.android.framework.service.push.PushService;

/**
 * 推送Service
 */
public class PushServiceImpl extends BaseService implements PushService {

	public PushServiceImpl(Context mContext) {
		super(mContext);
	}

	@Override
	public void create(final String deviceToken, final String appType,
			DataCallbackHandler<Void, Void, Boolean> handler) {
		MAsyncTask<Void, Void, Boolean> task = new MAsyncTask<Void, Void, Boolean>(
				handler, mContext) {
			@Override
			protected Boolean doBackground(Void... params) {
				// The provider is looked up inside the task body rather than when the task is
				// built.
				PushProvider pushProvider = BaseProviderFactory
						.getPushProvider(PushServiceImpl.this.mContext);
				try {
					// The platform argument is fixed to "android"; only the token and app type
					// come from the caller.
					pushProvider.create(deviceToken, "android", appType);
				} catch (AppException e) {
					setError(e);
					// An AppException keeps its own error code and is reported as false.
					return false;
				} catch (Exception e) {
					// Other exceptions are wrapped with ErrorCode.e3000, so setError only ever
					// receives AppException values.
					setError(new AppException(ErrorCode.e3000, e));
				}
				return true;
			}
		};
		task.execute();
	}

	@Override
	public void destory(String deviceToken, String appType,
			DataCallbackHandler<Void, Void, Boolean> handler) {
		// Passes null as the access token to the four-argument overload.
		destory(null, deviceToken, appType, handler);
	}

	@Override
	public void destory(final String accessToken, final String deviceToken,
			final String appType,
			DataCallbackHandler<Void, Void, Boolean> handler) {
		MAsyncTask<Void, Void, Boolean> task = new MAsyncTask<Void, Void, Boolean>(
				handler, mContext) {
			@Override
			protected Boolean doBackground(Void... params) {
				PushProvider pushProvider = BaseProviderFactory
						.getPushProvider(PushServiceImpl.this.mContext);
				try {
					pushProvider.destory(accessToken, deviceToken, appType);
				} catch (AppException e) {
					setError(e);
					return false;
				} catch (Exception e) {
					setError(new AppException(ErrorCode.e3000, e));
				}
				return true;
			}
		};
		task.execute();
	}

}
