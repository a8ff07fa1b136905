/*
 * Fetches a person's common info synchronously: it sends a GET to the person-info URL from
 * Configuration and parses the returned text into MPersonCommon with JSONUtil.
 */
package com.cydetia.view.me.provider.impl;

import android.content.Context;

import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.mobile.android.framework.provider.BaseHttpProvider;
import com.cydetia.mobile.esn.model.personInfo.MPersonCommon;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.me.provider.PersonInfoProvider;

import java.util.HashMap;
import java.util.Map;

public class PersonInfoProviderImpl extends BaseHttpProvider implements
		PersonInfoProvider {

	public PersonInfoProviderImpl(Context context) {
		super(context);
	}

	@Override
	public MPersonCommon getPersonInfo(String personId, String communityId) {
		Map<String, String> param = new HashMap<String, String>();
		// Both IDs are put in the map unconditionally, even when null or empty, unlike the request
		// builders in PersonService.
		param.put("communityID", communityId);
		param.put("personID", personId);
		String personInfo = requestGet(Configuration.getPersonInfoUrl(mContext),
				param);
		return JSONUtil.parseJSON(personInfo, MPersonCommon.class);
	}
}
