/*
 * Builds the four friendship requests (followed list, follower list, follow and unfollow) and
 * sends each through the inherited getDataFromServer together with the caller's IDataCallback.
 * Every method creates a fresh RequestVo and fills it in the same steps: it sets the context, an
 * endpoint string resource and GET or POST, then fills a new parameter map, sets the parsers and
 * sends. The only shared state is the Context from the constructor, which every request reuses.
 * The two list calls use PersonListParser, while follow and unfollow set no result parser and keep
 * only ErrorParser.
 */
package com.cydetia.view.me.provider;

import android.content.Context;

import com.cydetia.view.R;
import com.cydetia.view.main.callback.IDataCallback;
import com.cydetia.view.main.provider.BaseService;
import com.cydetia.view.other.model.RequestVo;
import com.cydetia.view.other.parser.ErrorParser;
import com.cydetia.view.other.parser.PersonListParser;
import com.cydetia.view.other.util.StringUtil;

import java.util.HashMap;

public class FriendShipService extends BaseService {
	/**
	 * Context placed in every RequestVo and passed to getDataFromServer; it is set once in the
	 * constructor.
	 */
	private Context mContext;
	
	public FriendShipService(Context context) {
		this.mContext = context;
	}
	
	/**
	 * 获取关注的好友列表
	 */
	public void getFolloweds(String access_token, Integer page, Integer count, String personID, String communityID, 
			IDataCallback dataCallback) {
		RequestVo requestVo = new RequestVo();
		requestVo.context = mContext;
		requestVo.requestUrl = R.string.friendship_followed;
		requestVo.isPost = false;
		requestVo.requestDataMap =  new HashMap<String, String>();
		// Each parameter is added only when present, so an empty or absent argument leaves its key
		// out of the request instead of sending a blank value.
		if(!StringUtil.isEmpty(access_token)) {
			requestVo.requestDataMap.put("access_token", access_token);
		}
		if(page != null) {
			// page and count become text by concatenation, so page 2 is sent as "2"; a null
			// Integer skips the key.
			requestVo.requestDataMap.put("page", page + "");
		}
		if(count != null) {
			requestVo.requestDataMap.put("count", count + "");
		}
		if(!StringUtil.isEmpty(personID)) {
			requestVo.requestDataMap.put("personID", personID);
		}
		if(!StringUtil.isEmpty(communityID)) {
			requestVo.requestDataMap.put("communityID", communityID);
		}
		requestVo.parser = new PersonListParser();
		requestVo.errorParser = new ErrorParser();
		getDataFromServer(mContext, requestVo, dataCallback);
	}
	
	/**
	 * 获取粉丝列表
	 */
	public void getFollowers(String access_token, Integer page, Integer count, String personID, String communityID, 
			IDataCallback dataCallback) {
		RequestVo requestVo = new RequestVo();
		requestVo.context = mContext;
		// This is the same request as getFolloweds except for the endpoint resource
		// friendship_followers.
		requestVo.requestUrl = R.string.friendship_followers;
		requestVo.isPost = false;
		requestVo.requestDataMap =  new HashMap<String, String>();
		if(!StringUtil.isEmpty(access_token)) {
			requestVo.requestDataMap.put("access_token", access_token);
		}
		if(page != null) {
			requestVo.requestDataMap.put("page", page + "");
		}
		if(count != null) {
			requestVo.requestDataMap.put("count", count + "");
		}
		if(!StringUtil.isEmpty(personID)) {
			requestVo.requestDataMap.put("personID", personID);
		}
		if(!StringUtil.isEmpty(communityID)) {
			requestVo.requestDataMap.put("communityID", communityID);
		}
		requestVo.parser = new PersonListParser();
		requestVo.errorParser = new ErrorParser();
		getDataFromServer(mContext, requestVo, dataCallback);
	}
	
	/**
	 * 关注好友
	 */
	public void followedPerson(String access_token, String personID, String communityID, 
			IDataCallback dataCallback) {
		RequestVo requestVo = new RequestVo();
		requestVo.context = mContext;
		requestVo.requestUrl = R.string.friendship_create;
		// Follow is a POST and carries no paging keys, only the token and the two IDs.
		requestVo.isPost = true;
		requestVo.requestDataMap =  new HashMap<String, String>();
		if(!StringUtil.isEmpty(access_token)) {
			requestVo.requestDataMap.put("access_token", access_token);
		}
		if(!StringUtil.isEmpty(personID)) {
			requestVo.requestDataMap.put("personID", personID);
		}
		if(!StringUtil.isEmpty(communityID)) {
			requestVo.requestDataMap.put("communityID", communityID);
		}
		// Unlike the list calls, no result parser is set here; only the errorParser is given.
		requestVo.parser = null;
		requestVo.errorParser = new ErrorParser();
		getDataFromServer(mContext, requestVo, dataCallback);
	}
	
	/**
	 * 取消关注好友
	 */
	public void cancelFollowedPerson(String access_token, String personID, String communityID, 
			IDataCallback dataCallback) {
		RequestVo requestVo = new RequestVo();
		requestVo.context = mContext;
		// This matches followedPerson step for step; only the endpoint resource friendship_destroy
		// differs.
		requestVo.requestUrl = R.string.friendship_destroy;
		requestVo.isPost = true;
		requestVo.requestDataMap =  new HashMap<String, String>();
		if(!StringUtil.isEmpty(access_token)) {
			requestVo.requestDataMap.put("access_token", access_token);
		}
		if(!StringUtil.isEmpty(personID)) {
			requestVo.requestDataMap.put("personID", personID);
		}
		if(!StringUtil.isEmpty(communityID)) {
			requestVo.requestDataMap.put("communityID", communityID);
		}
		requestVo.parser = null;
		requestVo.errorParser = new ErrorParser();
		getDataFromServer(mContext, requestVo, dataCallback);
	}
}
