/*
 * Implements those calls as HTTP GETs through the base provider. Each builds a parameter map,
 * requests the mobile URL named by a string resource, and parses the JSON reply into model
 * objects. Request or parse errors propagate as AppException. CommunityServiceImpl runs these
 * methods inside a background task.
 */
package com.cydetia.view.contact.provider.impl;

import android.content.Context;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.mobile.android.framework.provider.BaseHttpProvider;
import com.cydetia.mobile.esn.model.community.MCommunity;
import com.cydetia.mobile.esn.model.person.MContactPerson;
import com.cydetia.view.R;
import com.cydetia.view.contact.provider.CommunityProvider;
import com.cydetia.view.main.util.Configuration;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommunityProviderImpl extends BaseHttpProvider implements CommunityProvider {

	public CommunityProviderImpl(Context context) {
		super(context);
	}

	@Override
	public MCommunity accessCommunity(String personID, String communityID) throws AppException {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("personID", personID);
		param.put("communityID", communityID);
		// Both IDs go as request parameters, and the reply is parsed into one MCommunity.
		String json = requestGet(Configuration.getMobileUrl(mContext, R.string.community_access), param);
		return JSONUtil.parseJSON(json, MCommunity.class);
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<MContactPerson> getContacts(String communityID) throws AppException {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("communityID", communityID);
		String json = requestGet(Configuration.getMobileUrl(mContext, R.string.community_person_list), param);
		// The anonymous TypeToken subclass keeps the element type List<MContactPerson> at runtime,
		// so the parser builds MContactPerson items. The cast back is unchecked, hence the
		// suppression above.
		return (List<MContactPerson>) JSONUtil.parseJSON(json, new TypeToken<List<MContactPerson>>() {
		}.getType());
	}
}
