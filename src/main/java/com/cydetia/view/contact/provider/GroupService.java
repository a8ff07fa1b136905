/*
 * Wraps the group endpoints. Each method fills a fresh RequestVo with the stored context, a URL
 * string resource, the HTTP method, optional parameters and parsers, then hands it and the
 * caller's callback to the inherited getDataFromServer. The read calls are GETs, and each picks a
 * parser for its reply: GroupListParser for lists, GroupParser for one group, and
 * GroupAndMembersParser, GroupMemberParser or GroupMessageParser for the others. The two approval
 * calls are POSTs with no result parser. Null or empty strings and a null page or count are left
 * out of the map, and paging values are sent as decimal strings.
 */
package com.cydetia.view.contact.provider;

import android.content.Context;

import com.cydetia.android.base.util.StringUtil;
import com.cydetia.view.R;
import com.cydetia.view.main.callback.IDataCallback;
import com.cydetia.view.main.provider.BaseService;
import com.cydetia.view.other.model.RequestVo;
import com.cydetia.view.other.parser.ErrorParser;
import com.cydetia.view.other.parser.GroupAndMembersParser;
import com.cydetia.view.other.parser.GroupListParser;
import com.cydetia.view.other.parser.GroupMemberParser;
import com.cydetia.view.other.parser.GroupMessageParser;
import com.cydetia.view.other.parser.GroupParser;

import java.util.HashMap;

/**
 * <p>
 * 群组管理
 * </p>
 * <p>
 * 群组管理,涉及到：群组列表，群组资料，群组成员信息，讨论组讨论列表
 * 
 */
public class GroupService extends BaseService {

	/**
	 * Context from the constructor; every request built here carries it and is sent with it.
	 */
	private Context	mContext;

	public GroupService(Context context) {
		mContext = context;
	}

	/**
	 * 获取用户加入的群
	 * 
	 * @param access_token 用户标志
	 * @param page 页码
	 * @param count 分页条数
	 * @param callback 数据回调处理handler
	 */
	public void getUserGroups(String access_token, Integer page, Integer count, String personID, String communityID, IDataCallback callback) {
		// First of three getUserGroups overloads; this one calls the user group timeline and can
		// add personID and communityID to the paging parameters.
		RequestVo requestVo = new RequestVo();

		requestVo.context = mContext;
		requestVo.requestUrl = R.string.group_user_timeline;
		requestVo.isPost = false;

		requestVo.requestDataMap = new HashMap<String, Object>();

		if (!StringUtil.isEmpty(access_token)) {
			requestVo.requestDataMap.put("access_token", access_token);
		}
		if (page != null) {
			// Paging values become strings through concatenation, so page 2 is sent as "2"; a null
			// page or count adds no key at all.
			requestVo.requestDataMap.put("page", page + "");
		}
		if (count != null) {
			requestVo.requestDataMap.put("count", count + "");
		}
		// personID is dropped when null or empty, the same rule applied to every string parameter
		// in this class.
		if (!StringUtil.isEmpty(personID)) {

			requestVo.requestDataMap.put("personID", personID);
		}
		if (!StringUtil.isEmpty(communityID)) {
			requestVo.requestDataMap.put("communityID", communityID);
		}

		// GroupListParser is shared with the all-groups overload and searchGroup, so all three
		// give the callback the same parsed list type.
		requestVo.parser = new GroupListParser();
		requestVo.errorParser = new ErrorParser();

		getDataFromServer(mContext, requestVo, callback);

	}

	/**
	 * 获取用户的群、
	 * 
	 * @param access_token
	 * @param groupID 群ID
	 * @param communityID 公司ID
	 * @param callback
	 */
	public void getUserGroups(String access_token, String groupID, String communityID, IDataCallback callback) {
		// Shares the getUserGroups name but calls group_show with a groupID and parses a single
		// group with GroupParser; it takes no paging.
		RequestVo requestVo = new RequestVo();

		requestVo.context = mContext;

		requestVo.requestUrl = R.string.group_show;
		requestVo.isPost = false;

		requestVo.requestDataMap = new HashMap<String, Object>();

		if (!StringUtil.isEmpty(access_token)) {
			requestVo.requestDataMap.put("access_token", access_token);
		}

		if (!StringUtil.isEmpty(groupID)) {
			requestVo.requestDataMap.put("groupID", groupID);

		}

		if (!StringUtil.isEmpty(communityID)) {
			requestVo.requestDataMap.put("communityID", communityID);
		}

		requestVo.parser = new GroupParser();
		requestVo.errorParser = new ErrorParser();

		getDataFromServer(mContext, requestVo, callback);

	}

	/**
	 * 获取推荐的群组
	 * 
	 * @param access_token access_token
	 * @param communityID 公司id
	 * @param callback 数据请求回调
	 */
	public void getRecommendGroups(String access_token, String communityID, IDataCallback callback) {
		// No paging arguments here; only the token and community can go into the request.
		RequestVo requestVo = new RequestVo();

		requestVo.context = mContext;

		requestVo.requestUrl = R.string.group_recommend_timeline;
		requestVo.isPost = false;

		requestVo.requestDataMap = new HashMap<String, Object>();

		if (!StringUtil.isEmpty(access_token)) {
			requestVo.requestDataMap.put("access_token", access_token);
		}

		if (!StringUtil.isEmpty(communityID)) {
			requestVo.requestDataMap.put("communityID", communityID);
		}

		// GroupAndMembersParser is used by no other request in this class.
		requestVo.parser = new GroupAndMembersParser();
		requestVo.errorParser = new ErrorParser();

		getDataFromServer(mContext, requestVo, callback);
	}

	/**
	 * 获取群成员列表
	 * 
	 * @param access_token 用户标志
	 * @param page 页码
	 * @param count 分页条数
	 * @param groupID 群组id
	 * @param callback 数据回调处理handler
	 */
	public void getGroupMembers(String access_token, Integer page, Integer count, String groupID, String communityID, IDataCallback callback) {
		// Same parameter pattern as the timeline overload, with groupID in place of personID; the
		// member endpoint and GroupMemberParser are what differ.
		RequestVo requestVo = new RequestVo();

		requestVo.context = mContext;

		requestVo.requestUrl = R.string.group_members_show;
		requestVo.isPost = false;

		requestVo.requestDataMap = new HashMap<String, Object>();

		if (!StringUtil.isEmpty(access_token)) {
			requestVo.requestDataMap.put("access_token", access_token);
		}
		if (page != null) {
			requestVo.requestDataMap.put("page", page + "");
		}
		if (count != null) {
			requestVo.requestDataMap.put("count", count + "");
		}
		// An empty groupID is simply left out, so the request still goes out without it rather
		// than failing here.
		if (!StringUtil.isEmpty(groupID)) {

			requestVo.requestDataMap.put("groupID", groupID);
		}
		if (!StringUtil.isEmpty(communityID)) {
			requestVo.requestDataMap.put("communityID", communityID);
		}

		requestVo.parser = new GroupMemberParser();
		requestVo.errorParser = new ErrorParser();

		getDataFromServer(mContext, requestVo, callback);
	}

	/**
	 * 获取群消息
	 * 
	 * @param access_token 用户标志
	 * @param page 页码
	 * @param count 分页条数
	 * @param groupID 群组id
	 * @param callback 回调
	 */
	public void getGroupMessage(String access_token, Integer page, Integer count, String groupID, String communityID, IDataCallback callback) {
		// Parameters match getGroupMembers exactly; only the announcement timeline URL and
		// GroupMessageParser set it apart.
		RequestVo requestVo = new RequestVo();

		requestVo.context = mContext;

		requestVo.requestUrl = R.string.group_announcement_timeline;
		requestVo.isPost = false;

		requestVo.requestDataMap = new HashMap<String, Object>();

		if (!StringUtil.isEmpty(access_token)) {
			requestVo.requestDataMap.put("access_token", access_token);
		}
		if (page != null) {
			requestVo.requestDataMap.put("page", page + "");
		}
		if (count != null) {
			requestVo.requestDataMap.put("count", count + "");
		}
		if (!StringUtil.isEmpty(groupID)) {

			requestVo.requestDataMap.put("groupID", groupID);
		}
		if (!StringUtil.isEmpty(communityID)) {
			requestVo.requestDataMap.put("communityID", communityID);
		}

		requestVo.parser = new GroupMessageParser();
		requestVo.errorParser = new ErrorParser();

		getDataFromServer(mContext, requestVo, callback);
	}

	/**
	 * 查询所有群信息
	 * 
	 * @param access_token accesstoken
	 * @param page 起始页
	 * @param count 每页条数
	 * @param communityID 公司ID
	 * @param callback 回调
	 */
	public void getUserGroups(String access_token, Integer page, Integer count, String communityID, IDataCallback callback) {
		// Differs from the first overload by taking no personID and calling the all-groups
		// timeline, paged and optionally filtered by communityID.
		RequestVo requestVo = new RequestVo();

		requestVo.context = mContext;

		requestVo.requestUrl = R.string.group_all_timeline;
		requestVo.isPost = false;

		requestVo.requestDataMap = new HashMap<String, Object>();

		if (!StringUtil.isEmpty(access_token)) {
			requestVo.requestDataMap.put("access_token", access_token);
		}
		if (page != null) {
			requestVo.requestDataMap.put("page", page + "");
		}
		if (count != null) {
			requestVo.requestDataMap.put("count", count + "");
		}

		if (!StringUtil.isEmpty(communityID)) {
			requestVo.requestDataMap.put("communityID", communityID);
		}

		requestVo.parser = new GroupListParser();
		requestVo.errorParser = new ErrorParser();

		getDataFromServer(mContext, requestVo, callback);
	}

	/**
	 * 搜索群信息
	 * 
	 * @param access_token User 标志
	 * @param page 页码
	 * @param count 分页条数
	 * @param term 搜索关键字
	 * @param communityID 公司标志
	 * @param callback 数据回调处理handler
	 */
	public void searchGroup(String access_token, Integer page, Integer count, String term, String communityID, IDataCallback callback) {
		// A search request with the same paging and community handling as the list calls, plus a
		// term.
		RequestVo requestVo = new RequestVo();
		requestVo.context = mContext;

		requestVo.requestUrl = R.string.group_search;
		requestVo.isPost = false;

		requestVo.requestDataMap = new HashMap<String, Object>();

		if (!StringUtil.isEmpty(access_token)) {
			requestVo.requestDataMap.put("access_token", access_token);
		}
		if (page != null) {
			requestVo.requestDataMap.put("page", page + "");
		}
		if (count != null) {
			requestVo.requestDataMap.put("count", count + "");
		}

		// An empty term is not sent, so the request then carries only the token, paging and
		// community.
		if (!StringUtil.isEmpty(term)) {
			requestVo.requestDataMap.put("term", term);
		}
		if (!StringUtil.isEmpty(communityID)) {
			requestVo.requestDataMap.put("communityID", communityID);
		}

		requestVo.parser = new GroupListParser();
		requestVo.errorParser = new ErrorParser();

		getDataFromServer(mContext, requestVo, callback);

	}

	/**
	 * 通过邀请与否.
	 * 
	 * @param access_token
	 * @param communityID 公司id号
	 * @param groupID 群id
	 * @param personID 人员id
	 * @param result 审批结果
	 * @param inviteNotificationID 邀请通知id
	 * @param callback 数据回调
	 */

	public void joinApproveGroup(String access_token, String communityID, String groupID, String personID, String result, String inviteNotificationID, IDataCallback callback) {
		// Sent as POST; each of the six strings is added only when non-empty, so an empty result
		// sends no result key at all.
		RequestVo requestVo = new RequestVo();

		requestVo.context = mContext;

		requestVo.requestUrl = R.string.group_join_approve;
		requestVo.isPost = true;

		requestVo.requestDataMap = new HashMap<String, Object>();

		if (!StringUtil.isEmpty(access_token)) {
			requestVo.requestDataMap.put("access_token", access_token);
		}
		if (!StringUtil.isEmpty(communityID)) {
			requestVo.requestDataMap.put("communityID", communityID);
		}

		if (!StringUtil.isEmpty(groupID)) {
			requestVo.requestDataMap.put("groupID", groupID);
		}

		if (!StringUtil.isEmpty(personID)) {
			requestVo.requestDataMap.put("personID", personID);
		}

		if (!StringUtil.isEmpty(result)) {
			requestVo.requestDataMap.put("result", result);
		}
		if (!StringUtil.isEmpty(inviteNotificationID)) {
			requestVo.requestDataMap.put("inviteNotificationID", inviteNotificationID);
		}

		// The two approval calls, this one and quitApproveGroup, are the only requests here that
		// attach no result parser.
		requestVo.parser = null;
		requestVo.errorParser = new ErrorParser();

		getDataFromServer(mContext, requestVo, callback);
	}

	/**
	 * 退出审批
	 * 
	 * @param access_token
	 * @param communityID 公司id号
	 * @param groupID 群id
	 * @param personID 人员id
	 * @param result 审批结果
	 * @param inviteNotificationID 邀请通知id
	 * @param callback 数据回调
	 */
	public void quitApproveGroup(String access_token, String communityID, String groupID, String personID, String result, String inviteNotificationID, IDataCallback callback) {
		// Identical to joinApproveGroup in every parameter and parser; only the group_quit_approve
		// URL differs.
		RequestVo requestVo = new RequestVo();
		requestVo.context = mContext;

		requestVo.requestUrl = R.string.group_quit_approve;
		requestVo.isPost = true;

		requestVo.requestDataMap = new HashMap<String, Object>();

		if (!StringUtil.isEmpty(access_token)) {
			requestVo.requestDataMap.put("access_token", access_token);
		}
		if (!StringUtil.isEmpty(communityID)) {
			requestVo.requestDataMap.put("communityID", communityID);
		}

		if (!StringUtil.isEmpty(groupID)) {
			requestVo.requestDataMap.put("groupID", groupID);
		}

		if (!StringUtil.isEmpty(personID)) {
			requestVo.requestDataMap.put("personID", personID);
		}

		if (!StringUtil.isEmpty(result)) {
			requestVo.requestDataMap.put("result", result);
		}
		if (!StringUtil.isEmpty(inviteNotificationID)) {
			requestVo.requestDataMap.put("inviteNotificationID", inviteNotificationID);
		}

		requestVo.parser = null;
		requestVo.errorParser = new ErrorParser();

		getDataFromServer(mContext, requestVo, callback);
	}
}
