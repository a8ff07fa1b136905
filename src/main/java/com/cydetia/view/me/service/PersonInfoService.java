/*
 * Declares a person-info lookup whose MPersonCommon result is delivered through the given
 * DataCallbackHandler instead of being returned.
 */
package com.cydetia.view.me.service;

import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.esn.model.personInfo.MPersonCommon;

/**
 * 人员信息基本
 * 
 */
public interface PersonInfoService {
	public void getPersonInfo(final String personId, final String communityId,
			DataCallbackHandler<Void, Void, MPersonCommon> handler);
}
