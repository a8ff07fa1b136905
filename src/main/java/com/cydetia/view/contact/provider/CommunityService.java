/*
 * Builds GET requests for company community lists and hands them to the inherited
 * getDataFromServer, along with the stored context and the caller's callback. Both methods fill a
 * fresh RequestVo the same way: a URL string resource, optional parameters that are skipped when
 * missing, a CommunityAllParser for results and an ErrorParser for failures. Nothing is returned
 * directly; results arrive only through the IDataCallback.
 */
package com.cydetia.view.contact.provider;

import android.content.Context;

import com.cydetia.android.base.util.StringUtil;
import com.cydetia.view.R;
import com.cydetia.view.main.callback.IDataCallback;
import com.cydetia.view.main.provider.BaseService;
import com.cydetia.view.other.model.RequestVo;
import com.cydetia.view.other.parser.CommunityAllParser;
import com.cydetia.view.other.parser.ErrorParser;

import java.util.HashMap;

public class CommunityService extends BaseService {

	/**
	 * Context from the constructor; it is put on every RequestVo and also passed to
	 * getDataFromServer.
	 */
	private Context	mContext;

	public CommunityService(Context context) {
		mContext = context;
	}

	/**
	 * 获取所有的公司
	 * 
	 * @param access_token 用户标志
	 * @param page 页码
	 * @param count 分页条数
	 * @param callback 数据回调处理handler
	 */
	public void getAllCommunities(String access_token, Integer page, Integer count, IDataCallback callback) {
		RequestVo requestVo = new RequestVo();
		requestVo.context = mContext;

		requestVo.requestUrl = R.string.community_outer_list;
		requestVo.isPost = false;

		requestVo.requestDataMap = new HashMap<String, Object>();

		// A null or empty token is left out of the map instead of being sent blank.
		if (!StringUtil.isEmpty(access_token)) {
			requestVo.requestDataMap.put("access_token", access_token);
		}

		if (page != null) {
			// page and count go in as Integer objects, unlike GroupService, which sends them as
			// strings; a null leaves the key out.
			requestVo.requestDataMap.put("page", page);
		}

		if (count != null) {
			requestVo.requestDataMap.put("count", count);
		}

		requestVo.parser = new CommunityAllParser();
		requestVo.errorParser = new ErrorParser();

		getDataFromServer(mContext, requestVo, callback);

	}

	/**
	 * 通过公司TagID获取公司通讯录列表
	 * 
	 * @param companyTag 公司标签
	 * @param access_token access_token
	 * @param page 起始页
	 * @param count 返回的记录条数
	 * @param callback 数据请求回调
	 */
	public void getAllCommunitiesByTag(String companyTag, String access_token, Integer page, Integer count, IDataCallback callback) {
		RequestVo requestVo = new RequestVo();
		requestVo.context = mContext;

		requestVo.requestUrl = R.string.community_category_tag_list;

		requestVo.isPost = false;

		requestVo.requestDataMap = new HashMap<String, Object>();

		if (!StringUtil.isEmpty(access_token)) {
			requestVo.requestDataMap.put("access_token", access_token);
		}
		// The tag is only checked for null, so an empty string is still sent as tagID, unlike
		// access_token, which must be non-empty.
		if (companyTag != null) {
			requestVo.requestDataMap.put("tagID", companyTag);
		}
		if (page != null) {
			requestVo.requestDataMap.put("page", page);
		}
		if (count != null) {
			requestVo.requestDataMap.put("count", count);
		}

		// Uses the same parser as getAllCommunities, so both calls hand the callback results of
		// one parsed type.
		requestVo.parser = new CommunityAllParser();
		requestVo.errorParser = new ErrorParser();
		getDataFromServer(mContext, requestVo, callback);
	}

}
