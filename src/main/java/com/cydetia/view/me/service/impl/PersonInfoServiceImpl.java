/*
 * Wraps the person-info lookup in an MAsyncTask. The handler and context go to the task, and
 * doBackground calls the provider that ProviderFactory returns for this context, so the
 * synchronous provider call happens inside the task.
 */
package com.cydetia.view.me.service.impl;

import android.content.Context;

import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.android.framework.handler.MAsyncTask;
import com.cydetia.mobile.android.framework.service.BaseService;
import com.cydetia.mobile.esn.model.personInfo.MPersonCommon;
import com.cydetia.view.main.provider.ProviderFactory;
import com.cydetia.view.me.service.PersonInfoService;

public class PersonInfoServiceImpl extends BaseService implements
		PersonInfoService {

	public PersonInfoServiceImpl(Context context) {
		super(context);
	}

	@Override
	public void getPersonInfo(final String personId, final String communityId,
			DataCallbackHandler<Void, Void, MPersonCommon> handler) {
		MAsyncTask<Void, Void, MPersonCommon> task = new MAsyncTask<Void, Void, MPersonCommon>(
				handler, mContext) {
			@Override
			protected MPersonCommon doBackground(Void... params) {
				return ProviderFactory
						.getPersonInfoProvider(PersonInfoServiceImpl.this.mContext)
						.getPersonInfo(personId, communityId);
			}
		};

		task.execute();
	}

}
