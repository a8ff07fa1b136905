/*
 * Builds four comment requests: comments on a source, comments addressed to the user, deleting a
 * comment and posting one. Each method builds a new RequestVo from the stored Context, a
 * string-resource URL, a GET or POST flag and a parameter map. It sets a parser, or none, and an
 * ErrorParser, then hands the request and callback to the inherited getDataFromServer. Values are
 * added to the map only when present, so an absent argument simply has no key. The only shared
 * state is the Context, so there is no required call order.
 */
package com.cydetia.view.feed.provider.impl;

import android.content.Context;

import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.esn.model.comment.MComment;
import com.cydetia.mobile.esn.model.comment.MCommentUpload;
import com.cydetia.view.R;
import com.cydetia.view.main.callback.IDataCallback;
import com.cydetia.view.main.provider.BaseService;
import com.cydetia.view.other.model.RequestVo;
import com.cydetia.view.other.parser.CommentParser;
import com.cydetia.view.other.parser.ErrorParser;
import com.cydetia.view.other.parser.MReturnParser;

import java.util.HashMap;

public class CommentServiceImpl extends BaseService {

    /**
     * Set in the constructor and used for every RequestVo and every getDataFromServer call in this
     * class.
     */
    private Context mContext;

    public CommentServiceImpl(Context context) {

        mContext = context;
    }

    /**
     * 获取一条评论列表
     * */
    public void getComments(final String access_token, final String communityID, final String page, final String count, final String sourceID,
            final String sourceType, final IDataCallback cb) {
        RequestVo vo = new RequestVo();
        vo.context = mContext;
        vo.requestUrl = R.string.get_comment;
        vo.isPost = false;
        // A new map per call keeps parameters from one request out of the next.
        vo.requestDataMap = new HashMap<String, Object>();

        if (!StringUtil.isEmpty(access_token)) {
            vo.requestDataMap.put("access_token", access_token);
        }

        if (!StringUtil.isEmpty(communityID)) {
            vo.requestDataMap.put("communityID", communityID);
        }

        // page and count are strings in this method and pass through as given, whereas
        // getCommentsToMe takes Integers and converts them.
        if (!StringUtil.isEmpty(page)) {
            vo.requestDataMap.put("page", page);
        }

        if (!StringUtil.isEmpty(count)) {
            vo.requestDataMap.put("count", count);
        }

        if (!StringUtil.isEmpty(sourceID)) {
            vo.requestDataMap.put("sourceID", sourceID);
        }

        if (!StringUtil.isEmpty(sourceType)) {
            vo.requestDataMap.put("sourceType", sourceType);
        }

        vo.parser = new CommentParser();
        vo.errorParser = new ErrorParser();
        getDataFromServer(mContext, vo, cb);
    }

    /**
     * 删除一条评论 请求方式 POST
     */
    public void deleteComment(String accessToken, String commentID, String sourceID, Integer sourceType, String communityID, final IDataCallback cb) {
        RequestVo vo = new RequestVo();
        vo.context = mContext;
        vo.requestUrl = R.string.destroy_comment;
        vo.isPost = true;
        vo.requestDataMap = new HashMap<String, Object>();

        if (!StringUtil.isEmpty(accessToken)) {
            vo.requestDataMap.put("access_token", accessToken);
        }

        if (!StringUtil.isEmpty(commentID)) {
            vo.requestDataMap.put("commentID", commentID);
        }

        if (!StringUtil.isEmpty(communityID)) {
            vo.requestDataMap.put("communityID", communityID);
        }

        if (!StringUtil.isEmpty(sourceID)) {
            vo.requestDataMap.put("sourceID", sourceID);
        }

        // Only null is filtered here; any other Integer becomes its decimal string, e.g. 5 is sent
        // as "5".
        if (sourceType != null) {
            vo.requestDataMap.put("sourceType", sourceType + "");
        }

        // No result parser is set for deletion; only the ErrorParser is attached.
        vo.parser = null;
        vo.errorParser = new ErrorParser();
        getDataFromServer(mContext, vo, cb);
    }

    /**
     * 回复一条信息(POST)
     * */
    public void insertComment(String accessToken, String communityID, HashMap<String, String> atPersons, MComment mComment, final IDataCallback cb) {
        RequestVo vo = new RequestVo();
        vo.context = mContext;
        vo.requestUrl = R.string.comment_create;
        vo.isPost = true;
        vo.requestDataMap = new HashMap<String, Object>();
        if (!StringUtil.isEmpty(accessToken)) {
            vo.requestDataMap.put("access_token", accessToken);
        }
        if (!StringUtil.isEmpty(communityID)) {
            vo.requestDataMap.put("communityID", communityID);
        }
        // The wrapper exists even if mComment and atPersons are both null, so commentUpload is
        // always in the map, as an object and not a string.
        MCommentUpload commentUpload = new MCommentUpload();
        if (mComment != null) {
            commentUpload.setmComment(mComment);
        }
        if (atPersons != null) {
            commentUpload.setAtPersons(atPersons);
        }
        vo.requestDataMap.put("commentUpload", commentUpload);
        // Replies to creation are parsed with MReturnParser instead of CommentParser.
        vo.parser = new MReturnParser();
        vo.errorParser = new ErrorParser();
        getDataFromServer(mContext, vo, cb);
    }

    /**
     * 获取评论
     * */
    public void getCommentsToMe(String accessToken, Integer page, Integer count, Integer sourceType, String communityID, final IDataCallback cb) {
        RequestVo vo = new RequestVo();
        vo.context = mContext;
        vo.requestUrl = R.string.comment_to_me;
        vo.isPost = false;
        vo.requestDataMap = new HashMap<String, Object>();
        if (!StringUtil.isEmpty(accessToken)) {
            vo.requestDataMap.put("access_token", accessToken);
        }
        // These Integers are checked only for null, so zero or negative values still go out, e.g.
        // count 0 is sent as "0".
        if (page != null) {
            vo.requestDataMap.put("page", page + "");
        }
        if (count != null) {
            vo.requestDataMap.put("count", count + "");
        }
        if (sourceType != null) {
            vo.requestDataMap.put("sourceType", sourceType + "");
        }
        if (!StringUtil.isEmpty(communityID)) {
            vo.requestDataMap.put("communityID", communityID);
        }

        vo.parser = new CommentParser();
        vo.errorParser = new ErrorParser();
        getDataFromServer(mContext, vo, cb);
    }
}
