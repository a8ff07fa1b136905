/*
 * Builds GET requests for topics and hands them to BaseService.getDataFromServer with the context
 * given at construction. Both methods fill the same kind of RequestVo: a string-resource URL, a
 * map holding only the non-empty arguments, TopicListParser for results and ErrorParser for
 * errors. Because of this, one callback shape serves both hot topics and search.
 */
package com.cydetia.view.app.provider;

import android.content.Context;

import com.cydetia.view.R;
import com.cydetia.view.main.callback.IDataCallback;
import com.cydetia.view.main.provider.BaseService;
import com.cydetia.view.other.model.RequestVo;
import com.cydetia.view.other.parser.ErrorParser;
import com.cydetia.view.other.parser.TopicListParser;
import com.cydetia.view.other.util.StringUtil;

import java.util.HashMap;

public class TopicService extends BaseService {

	private Context mContext;

	public TopicService(Context context) {
		this.mContext = context;
	}

	/**
	 * 获取热点话题
	 * 
	 * @param accessToken
	 * @param communityID
	 * @param groupID
	 * @param count
	 * @param callback
	 */
	public void getHotTopics(String accessToken, String communityID,
			String groupID, Integer count, IDataCallback callback) {

		RequestVo requestVo = new RequestVo();
		requestVo.context = mContext;
		requestVo.requestUrl = R.string.topic_hotline;
		requestVo.isPost = false;
		requestVo.requestDataMap = new HashMap<String, String>();
		if (!StringUtil.isEmpty(accessToken)) {
			requestVo.requestDataMap.put("access_token", accessToken);
		}
		if (!StringUtil.isEmpty(communityID)) {
			requestVo.requestDataMap.put("communityID", communityID);
		}
		if (!StringUtil.isEmpty(groupID)) {
			requestVo.requestDataMap.put("groupID", groupID);
		}
		// count is optional. When given it is sent as text, so 20 becomes "20"; when null, no
		// count key is sent.
		if (count != null) {
			requestVo.requestDataMap.put("count", count + "");
		}
		requestVo.parser = new TopicListParser();
		requestVo.errorParser = new ErrorParser();
		getDataFromServer(mContext, requestVo, callback);
	}

	/**
	 * 查找话题
	 * 
	 * @param accessToken
	 * @param communityID
	 * @param groupID
	 * @param term
	 * @param callback
	 */
	public void searchTopic(String accessToken, String communityID,
			String groupID, String term, IDataCallback callback) {

		RequestVo requestVo = new RequestVo();
		requestVo.context = mContext;
		// Same request shape as getHotTopics, but against the topic_search resource and with term
		// in place of count.
		requestVo.requestUrl = R.string.topic_search;
		requestVo.isPost = false;
		requestVo.requestDataMap = new HashMap<String, String>();
		if (!StringUtil.isEmpty(accessToken)) {
			requestVo.requestDataMap.put("access_token", accessToken);
		}
		if (!StringUtil.isEmpty(communityID)) {
			requestVo.requestDataMap.put("communityID", communityID);
		}
		if (!StringUtil.isEmpty(groupID)) {
			requestVo.requestDataMap.put("groupID", groupID);
		}
		// An empty term adds no term key, so the request carries only the token, community and
		// group parameters that were given.
		if (!StringUtil.isEmpty(term)) {
			requestVo.requestDataMap.put("term", term);
		}
		requestVo.parser = new TopicListParser();
		requestVo.errorParser = new ErrorParser();
		getDataFromServer(mContext, requestVo, callback);
	}
}
