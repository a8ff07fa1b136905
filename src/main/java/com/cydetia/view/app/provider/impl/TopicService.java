/*
 * Builds GET requests for topic search and hot topics and passes them with the caller's callback
 * to BaseService.getDataFromServer. Both methods fill a RequestVo the same way: a URL resource id,
 * parameters added only when present, a TopicListParser for the result and an ErrorParser for
 * failures.
 */
package com.cydetia.view.app.provider.impl;

import android.content.Context;

import com.cydetia.android.base.util.StringUtil;
import com.cydetia.view.R;
import com.cydetia.view.main.callback.IDataCallback;
import com.cydetia.view.main.provider.BaseService;
import com.cydetia.view.other.model.RequestVo;
import com.cydetia.view.other.parser.ErrorParser;
import com.cydetia.view.other.parser.TopicListParser;

import java.util.HashMap;

public class TopicService extends BaseService {

	/**
	 * Kept separately from BaseService and used both in the request and in the fetch call.
	 */
	private Context mContext; // 上下文

	public TopicService(Context context) {
		this.mContext = context;
	}

	/**
	 * 功能：搜索话题
	 */
	public void searchTopic(String accessToken, String communityID, String groupID, String term, IDataCallback callback) {
		RequestVo vo = new RequestVo();
		vo.context = mContext;
		vo.requestUrl = R.string.topic_search;
		vo.isPost = false;
		vo.requestDataMap = new HashMap<String, Object>();
		if (!StringUtil.isEmpty(accessToken)) {
			vo.requestDataMap.put("access_token", accessToken);
		}
		if (!StringUtil.isEmpty(communityID)) {
			vo.requestDataMap.put("communityID", communityID);
		}
		if (!StringUtil.isEmpty(groupID)) {
			vo.requestDataMap.put("groupID", groupID);
		}
		// With an empty term the search is still sent, just without a term parameter.
		if (!StringUtil.isEmpty(term)) {
			vo.requestDataMap.put("term", term);
		}
		vo.parser = new TopicListParser();
		vo.errorParser = new ErrorParser();
		getDataFromServer(mContext, vo, callback);
	}

	/**
	 * 功能： 热点话题
	 */
	public void getHotTopics(String accessToken, String communityID, String groupID, Integer count, IDataCallback callback) {
		RequestVo vo = new RequestVo();
		vo.context = mContext;
		vo.requestUrl = R.string.topic_hotline;
		vo.isPost = false;
		vo.requestDataMap = new HashMap<String, Object>();
		if (!StringUtil.isEmpty(accessToken)) {
			vo.requestDataMap.put("access_token", accessToken);
		}
		if (!StringUtil.isEmpty(communityID)) {
			vo.requestDataMap.put("communityID", communityID);
		}
		if (!StringUtil.isEmpty(groupID)) {
			vo.requestDataMap.put("groupID", groupID);
		}
		// count is an Integer, so null rather than empty marks it absent; it is sent as its
		// decimal string, so 10 becomes "10".
		if (count != null) {
			vo.requestDataMap.put("count", "" + count);
		}
		vo.parser = new TopicListParser();
		vo.errorParser = new ErrorParser();
		getDataFromServer(mContext, vo, callback);
	}
}
