/*
 * Runs the blocking provider login inside an MAsyncTask and reports the result through the
 * caller's handler, which LoginActivity uses for its progress, success and final steps.
 */
package com.cydetia.view.login.service.impl;

import android.content.Context;

import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.android.framework.handler.MAsyncTask;
import com.cydetia.mobile.android.framework.service.BaseService;
import com.cydetia.mobile.esn.model.person.MPersonCard;
import com.cydetia.view.login.service.LoginService;
import com.cydetia.view.main.provider.ProviderFactory;

public class LoginServiceImpl extends BaseService implements LoginService {

	public LoginServiceImpl(Context context) {
		super(context);
	}

	@Override
	public void login(final String username, final String password, DataCallbackHandler<Void, Void, MPersonCard> handler) {
		MAsyncTask<Void, Void, MPersonCard> task = new MAsyncTask<Void, Void, MPersonCard>(handler, mContext) {
			@Override
			protected MPersonCard doBackground(Void... params) {
				// The qualified mContext is the service's context; a provider is fetched from
				// ProviderFactory on each call.
				return ProviderFactory.getLoginProvider(LoginServiceImpl.this.mContext).login(username, password);
			}
		};
		// Each login call starts a new task.
		task.execute();
	}
}
