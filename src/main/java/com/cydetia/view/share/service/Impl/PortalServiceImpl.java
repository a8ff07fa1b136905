/*
 * Implements PortalService by running each forward call on a background MAsyncTask, so the caller
 * returns at once and the given handler is the only way to learn the outcome.
 */
package com.cydetia.view.share.service.Impl;

import android.content.Context;

import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.android.framework.handler.MAsyncTask;
import com.cydetia.mobile.android.framework.service.BaseService;
import com.cydetia.view.main.provider.ProviderFactory;
import com.cydetia.view.share.service.PortalService;

public class PortalServiceImpl extends BaseService implements PortalService {

	public PortalServiceImpl(Context mContext) {
		super(mContext);
	}

	@Override
	public void forward(final String pageID,final String pageType,final String targetType,
			final boolean isPreview,final DataCallbackHandler<Void, Void, Void> handler) {
		new MAsyncTask<Void, Void, Void>(handler, mContext) {
			@Override
			protected Void doBackground(Void... params) {
				// The portal provider is looked up inside the task on every call. The task returns
				// null because there is no result to pass back.
				ProviderFactory.getPortalProvider(mContext).forward(pageID, pageType, targetType, isPreview);
				return null;
			}
		}.execute();
	}
	
}
