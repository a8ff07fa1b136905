/*
 * Requests the preset topic list for a community through the shared server-fetch path of
 * BaseService. The single method fills a RequestVo with a URL resource id, GET, the parameters and
 * the list and error parsers, then hands it with the callback to getDataFromServer.
 */
package com.cydetia.view.app.provider.impl;

import android.content.Context;

import com.cydetia.android.base.util.StringUtil;
import com.cydetia.view.R;
import com.cydetia.view.main.callback.IDataCallback;
import com.cydetia.view.main.provider.BaseService;
import com.cydetia.view.other.model.RequestVo;
import com.cydetia.view.other.parser.ErrorParser;
import com.cydetia.view.other.parser.TopicPresetListParser;

import java.util.HashMap;

public class TopicPresetService extends BaseService {

	private Context mContext; // 上下文

	public TopicPresetService(Context context) {
		this.mContext = context;
	}

	/**
	 * 功能：获取所有预设话题
	 */
	public void getTopicPresetAll(String accessToken, String communityID, IDataCallback callback) {
		RequestVo vo = new RequestVo();
		vo.context = mContext;
		vo.requestUrl = R.string.topic_preset_list;
		vo.isPost = false;
		vo.requestDataMap = new HashMap<String, Object>();
		// An empty token or ID is left out of the query rather than sent as a blank value.
		if (!StringUtil.isEmpty(accessToken)) {
			vo.requestDataMap.put("access_token", accessToken);
		}
		if (!StringUtil.isEmpty(communityID)) {
			vo.requestDataMap.put("communityID", communityID);
		}
		vo.parser = new TopicPresetListParser();
		vo.errorParser = new ErrorParser();
		getDataFromServer(mContext, vo, callback);
	}
}
