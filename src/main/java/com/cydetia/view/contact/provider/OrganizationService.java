/*
 * Asks the server, with a GET, for the people in an organization, one page at a time. getAllUsers
 * puts only the non-empty or non-null arguments into the request map, with page and count as
 * decimal strings. It then passes the request with PersonListParser, ErrorParser and the callback
 * to BaseService.getDataFromServer.
 */
package com.cydetia.view.contact.provider;

import android.content.Context;

import com.cydetia.view.R;
import com.cydetia.view.main.callback.IDataCallback;
import com.cydetia.view.main.provider.BaseService;
import com.cydetia.view.other.model.RequestVo;
import com.cydetia.view.other.parser.ErrorParser;
import com.cydetia.view.other.parser.PersonListParser;
import com.cydetia.view.other.util.StringUtil;

import java.util.HashMap;

public class OrganizationService extends BaseService {

	private Context mContext;

	public OrganizationService(Context mContext) {
		this.mContext = mContext;
	}

	/**
	 * 组织架构信息
	 */
	public void getAllUsers(String accessToken, Integer page, Integer count,
			String orgID, String communityID, IDataCallback callback) {
		RequestVo reqvo = new RequestVo();
		reqvo.context = mContext;
		reqvo.requestUrl = R.string.org_person_show;
		reqvo.isPost = false;

		reqvo.requestDataMap = new HashMap<String, Object>();
		if (!StringUtil.isEmpty(accessToken)) {
			reqvo.requestDataMap.put("access_token", accessToken);
		}

		if (!StringUtil.isEmpty(communityID)) {
			reqvo.requestDataMap.put("communityID", communityID);
		}

		if (page != null) {
			// The page number is sent as a string: page 2 becomes "2". A null page or count is
			// simply left out of the request.
			reqvo.requestDataMap.put("page", "" + page);
		}

		if (count != null) {
			reqvo.requestDataMap.put("count", "" + count);
		}

		if (!StringUtil.isEmpty(orgID)) {
			reqvo.requestDataMap.put("orgID", orgID);
		}

		if (!StringUtil.isEmpty(communityID)) {
			reqvo.requestDataMap.put("communityID", communityID);
		}

		// PersonListParser reads a successful response and ErrorParser a failed one. The outcome
		// reaches the caller only through callback.
		reqvo.parser = new PersonListParser();
		reqvo.errorParser = new ErrorParser();
		getDataFromServer(mContext, reqvo, callback);
	}
}
