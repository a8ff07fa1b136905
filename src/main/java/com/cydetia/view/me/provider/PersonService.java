/*
 * Builds GET requests for person data (full details, the person card, the current person and the
 * role in a community) and sends each through the inherited getDataFromServer with the caller's
 * callback. Each method creates a fresh RequestVo with the stored Context, an endpoint string
 * resource and a new parameter map that holds only the non-empty arguments. It then sets a result
 * parser and an ErrorParser before sending. The Context from the constructor is the only shared
 * state.
 */
package com.cydetia.view.me.provider;

import android.content.Context;

import com.cydetia.view.R;
import com.cydetia.view.main.callback.IDataCallback;
import com.cydetia.view.main.provider.BaseService;
import com.cydetia.view.other.model.RequestVo;
import com.cydetia.view.other.parser.ErrorParser;
import com.cydetia.view.other.parser.PersonCardParser;
import com.cydetia.view.other.parser.PersonParser;
import com.cydetia.view.other.parser.PersonRoleParser;
import com.cydetia.view.other.util.StringUtil;

import java.util.HashMap;

public class PersonService extends BaseService {
	private Context mContext;
	
	public PersonService(Context context) {
		this.mContext = context;
	}
	
	/**
	 * 获取人员详细信息
	 */
	public void getPersonInfoAll(String access_token, String personID, String communityID, 
			IDataCallback dataCallback) {
		RequestVo requestVo = new RequestVo();
		requestVo.context = mContext;
		requestVo.requestUrl = R.string.person_all_show;
		requestVo.isPost = false;
		// Keys are added only when their value is not empty, so a missing ID is left out rather
		// than sent blank.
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
		requestVo.parser = new PersonParser();
		requestVo.errorParser = new ErrorParser();
		getDataFromServer(mContext, requestVo, dataCallback);
	}
	
	/**
	 * 获取个人名片信息
	 */
	public void getPersonCard(String access_token, String communityID, String personID, 
			IDataCallback dataCallback) {
		// The parameter order here is communityID before personID, the reverse of
		// getPersonInfoAll, so callers must pass them in this order.
		RequestVo requestVo = new RequestVo();
		requestVo.context = mContext;
		requestVo.requestUrl = R.string.person_card_show;
		requestVo.isPost = false;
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
		requestVo.parser = new PersonCardParser();
		requestVo.errorParser = new ErrorParser();
		getDataFromServer(mContext, requestVo, dataCallback);
	}
	
	/**
	 * 获取当前人员
	 */
	public void getCurrentPersonInfo(String access_token, IDataCallback dataCallback) {
		RequestVo requestVo = new RequestVo();
		requestVo.context = mContext;
		// Only the token is sent, and the result is read with PersonCardParser, the same parser
		// that getPersonCard uses.
		requestVo.requestUrl = R.string.person_show_current;
		requestVo.isPost = false;
		requestVo.requestDataMap =  new HashMap<String, String>();
		if(!StringUtil.isEmpty(access_token)) {
			requestVo.requestDataMap.put("access_token", access_token);
		}
		requestVo.parser = new PersonCardParser();
		requestVo.errorParser = new ErrorParser();
		getDataFromServer(mContext, requestVo, dataCallback);
	}
	
	
	/**
	 * 获取成员角色
	 */
	public void getPersonRole(String access_token, String communityID, 
			IDataCallback dataCallback) {
		RequestVo requestVo = new RequestVo();
		requestVo.context = mContext;
		// Role lookup sends no personID, only the token and the community, and the result is
		// parsed by PersonRoleParser.
		requestVo.requestUrl = R.string.person_role_show;
		requestVo.isPost = false;
		requestVo.requestDataMap =  new HashMap<String, String>();
		if(!StringUtil.isEmpty(access_token)) {
			requestVo.requestDataMap.put("access_token", access_token);
		}
		if(!StringUtil.isEmpty(communityID)) {
			requestVo.requestDataMap.put("communityID", communityID);
		}
		requestVo.parser = new PersonRoleParser();
		requestVo.errorParser = new ErrorParser();
		getDataFromServer(mContext, requestVo, dataCallback);
	}
	
}
