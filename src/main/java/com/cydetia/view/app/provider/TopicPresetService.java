/*
 * Fetches all of the user's preset topics with one GET request. The URL comes from the
 * topic_preset_list string resource, results are parsed by TopicPresetListParser and errors by
 * ErrorParser. BaseService.getDataFromServer sends the request and reports the outcome to the
 * callback.
 */
package com.cydetia.view.app.provider;

import android.content.Context;

import com.cydetia.view.R;
import com.cydetia.view.main.callback.IDataCallback;
import com.cydetia.view.main.provider.BaseService;
import com.cydetia.view.other.model.RequestVo;
import com.cydetia.view.other.parser.ErrorParser;
import com.cydetia.view.other.parser.TopicPresetListParser;
import com.cydetia.view.other.util.StringUtil;

import java.util.HashMap;

public class TopicPresetService extends BaseService {

	private Context mContext;

	public TopicPresetService(Context context) {
		this.mContext = context;
	}

	/**
	 * 获取用户的全部预设话题
	 * 
	 * @param accessToken
	 * @param communityID
	 * @param callback
	 */
	public void getTopicPresetAll(String accessToken, String communityID,
			IDataCallback callback) {

		RequestVo requestVo = new RequestVo();
		requestVo.context = mContext;
		requestVo.requestUrl = R.string.topic_preset_list;
		requestVo.isPost = false;
		requestVo.requestDataMap = new HashMap<String, String>();
		// Each parameter goes in only when StringUtil.isEmpty is false for it, so an empty token
		// or community ID is left out rather than sent blank.
		if (!StringUtil.isEmpty(accessToken)) {
			requestVo.requestDataMap.put("access_token", accessToken);
		}
		if (!StringUtil.isEmpty(communityID)) {
			requestVo.requestDataMap.put("communityID", communityID);
		}
		requestVo.parser = new TopicPresetListParser();
		requestVo.errorParser = new ErrorParser();
		getDataFromServer(mContext, requestVo, callback);
	}

}
