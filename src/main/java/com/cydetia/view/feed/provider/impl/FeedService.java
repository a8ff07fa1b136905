/*
 * Builds feed requests: timelines by group, user and topic, posting and deleting a feed, adding
 * and cancelling a praise, listing who praised a feed, and fetching a feed or blog share page.
 * Every method fills a fresh RequestVo with the stored Context, a string-resource URL, a GET or
 * POST flag and a parameter map. It picks a result parser, or none, plus an ErrorParser, and hands
 * the request to the inherited getDataFromServer with the caller's callback. Optional values are
 * added to the map only when present. Apart from the Context set in the constructor, calls share
 * no state and need no particular order.
 */
package com.cydetia.view.feed.provider.impl;

import android.content.Context;

import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.esn.model.feed.MFeed;
import com.cydetia.mobile.esn.model.feed.MFeedUpload;
import com.cydetia.view.R;
import com.cydetia.view.main.callback.IDataCallback;
import com.cydetia.view.main.provider.BaseService;
import com.cydetia.view.other.model.RequestVo;
import com.cydetia.view.other.parser.ErrorParser;
import com.cydetia.view.other.parser.FeedParser;
import com.cydetia.view.other.parser.MReturnParser;
import com.cydetia.view.other.parser.PraisePersonListParser;

import java.util.HashMap;
import java.util.Map;

public class FeedService extends BaseService {

    /**
     * Set once in the constructor; every request and dispatch in this class uses it.
     */
    private Context mContext;

    public FeedService(Context context) {

        mContext = context;
    }

    /**
     * 获取群组下动态列表
     */
    public void getGroupFeed(String access_token, String communityID, String page, String count, String type, String maxTime, String groupID,
            final IDataCallback cb) {
        // A fresh RequestVo per call means nothing from one request carries into the next.
        RequestVo vo = new RequestVo();
        vo.context = mContext;
        vo.requestUrl = R.string.feed_group_timeline;
        vo.isPost = false;
        vo.requestDataMap = new HashMap<String, Object>();

        // Each string value is added only when StringUtil.isEmpty does not flag it, so a missing
        // group or page leaves its key out of the map.
        if (!StringUtil.isEmpty(access_token)) {
            vo.requestDataMap.put("access_token", access_token);
        }

        if (!StringUtil.isEmpty(communityID)) {
            vo.requestDataMap.put("communityID", communityID);
        }

        if (!StringUtil.isEmpty(page)) {
            vo.requestDataMap.put("page", page);
        }

        if (!StringUtil.isEmpty(count)) {
            vo.requestDataMap.put("count", count);
        }

        if (!StringUtil.isEmpty(type)) {
            vo.requestDataMap.put("type", type);
        }

        // maxTime is forwarded as a string; nothing here parses it or checks it as a time.
        if (!StringUtil.isEmpty(maxTime)) {
            vo.requestDataMap.put("maxTime", maxTime);
        }

        if (!StringUtil.isEmpty(groupID)) {
            vo.requestDataMap.put("groupID", groupID);
        }
        // Group, user and topic timelines are all parsed with FeedParser.
        vo.parser = new FeedParser();
        vo.errorParser = new ErrorParser();
        getDataFromServer(mContext, vo, cb);
    }

    /**
     * 删除一条动态 请求方式 POST
     */
    public void deleteFeed(String accessToken, String feedID, String communityID, final IDataCallback cb) {
        RequestVo vo = new RequestVo();
        vo.context = mContext;
        vo.requestUrl = R.string.feed_destroy;
        vo.isPost = true;
        vo.requestDataMap = new HashMap<String, Object>();

        if (!StringUtil.isEmpty(accessToken)) {
            vo.requestDataMap.put("access_token", accessToken);
        }

        // feedID is optional at this layer: if it is empty, the POST still goes out without it.
        if (!StringUtil.isEmpty(feedID)) {
            vo.requestDataMap.put("feedID", feedID);
        }

        if (!StringUtil.isEmpty(communityID)) {
            vo.requestDataMap.put("communityID", communityID);
        }

        // Deletion sets no result parser, as do insertPraise, deletePraise and getSharePage; only
        // the ErrorParser is attached.
        vo.parser = null;
        vo.errorParser = new ErrorParser();
        getDataFromServer(mContext, vo, cb);
    }

    /**
     * 获取用户动态列表
     * */
    public void getUserFeed(String accessToken, String personID, String communityID, Integer page, Integer count, String type, String maxTime,
            final IDataCallback cb) {
        RequestVo vo = new RequestVo();
        vo.context = mContext;
        vo.requestUrl = R.string.feed_user_timeline;
        vo.isPost = false;
        vo.requestDataMap = new HashMap<String, Object>();

        if (!StringUtil.isEmpty(accessToken)) {
            vo.requestDataMap.put("access_token", accessToken);
        }

        if (!StringUtil.isEmpty(personID)) {
            vo.requestDataMap.put("personID", personID);
        }

        if (!StringUtil.isEmpty(communityID)) {
            vo.requestDataMap.put("communityID", communityID);
        }

        // Here page and count are Integers: null omits them, and any other value, zero included,
        // is sent as a decimal string, e.g. 20 becomes "20".
        if (page != null) {
            vo.requestDataMap.put("page", page + "");
        }

        if (count != null) {
            vo.requestDataMap.put("count", count + "");
        }

        // maxTime and type are added after the paging values; the order has no effect, because the
        // parameters go into a HashMap, which keeps no insertion order.
        if (!StringUtil.isEmpty(maxTime)) {
            vo.requestDataMap.put("maxTime", maxTime);
        }

        if (!StringUtil.isEmpty(type)) {
            vo.requestDataMap.put("type", type);
        }

        vo.parser = new FeedParser();
        vo.errorParser = new ErrorParser();
        getDataFromServer(mContext, vo, cb);
    }

    /**
     * 获取主题feed
     * */
    public void getTopicFeed(String accessToken, Integer page, Integer count, String groupID, String topicID, String topicName, String type,
            String communityID, String maxTime, final IDataCallback cb) {
        // page and count are Integers here, as in getUserFeed, and are converted to strings the
        // same way.
        RequestVo vo = new RequestVo();
        vo.context = mContext;
        vo.requestUrl = R.string.feed_topic_timeline;
        vo.isPost = false;
        vo.requestDataMap = new HashMap<String, Object>();
        // groupID, topicID and topicName are independent: any mix of them may be sent, each only
        // when present.
        if (!StringUtil.isEmpty(accessToken)) {
            vo.requestDataMap.put("access_token", accessToken);
        }

        if (!StringUtil.isEmpty(type)) {
            vo.requestDataMap.put("type", type);
        }

        if (page != null) {
            vo.requestDataMap.put("page", page + "");
        }

        if (count != null) {
            vo.requestDataMap.put("count", count + "");
        }

        if (!StringUtil.isEmpty(communityID)) {
            vo.requestDataMap.put("communityID", communityID);
        }

        if (!StringUtil.isEmpty(groupID)) {
            vo.requestDataMap.put("groupID", groupID);
        }

        if (!StringUtil.isEmpty(topicID)) {
            vo.requestDataMap.put("topicID", topicID);
        }

        if (!StringUtil.isEmpty(topicName)) {
            vo.requestDataMap.put("topicName", topicName);
        }

        if (!StringUtil.isEmpty(maxTime)) {
            vo.requestDataMap.put("maxTime", maxTime);
        }

        vo.parser = new FeedParser();
        vo.errorParser = new ErrorParser();
        getDataFromServer(mContext, vo, cb);
    }

    /**
     * 发布 Feed(POST)
     * */
    public void insertFeed(String accessToken, MFeed feed, String communityID, HashMap<String, String> atPersons, HashMap<String, String> persons,
            HashMap<String, String> groups, HashMap<String, String> categories, String topicPresetID, Map<String, String> pics, Integer sendNotice,
            final IDataCallback cb) {
        RequestVo vo = new RequestVo();
        vo.context = mContext;
        vo.requestUrl = R.string.feed_create;
        vo.isPost = true;
        vo.requestDataMap = new HashMap<String, Object>();
        // Only communityID and access_token are plain query values; everything else is packed into
        // the MFeedUpload object below.
        if (!StringUtil.isEmpty(communityID)) {
            vo.requestDataMap.put("communityID", communityID);
        }
        if (!StringUtil.isEmpty(accessToken)) {
            vo.requestDataMap.put("access_token", accessToken);
        }
        MFeedUpload mFeedUpload = new MFeedUpload();
        // Each collection setter is called only for a non-null map, whereas sendNotice and pics
        // are set unconditionally, null included.
        if (atPersons != null) {
            mFeedUpload.setAtPersons(atPersons);
        }
        if (persons != null) {
            mFeedUpload.setPersons(persons);
        }
        mFeedUpload.setSendNotice(sendNotice);
        mFeedUpload.setPics(pics);
        if (groups != null) {
            mFeedUpload.setGroups(groups);
        }
        if (categories != null) {
            mFeedUpload.setCategories(categories);
        }
        // topicPresetID is checked only for null, unlike the string parameters above, so an empty
        // string still reaches setTopicPresetID.
        if (topicPresetID != null) {
            mFeedUpload.setTopicPresetID(topicPresetID);
        }
        if (feed != null) {
            mFeedUpload.setmFeed(feed);
        }
        // The whole upload goes under a single feedUpload key as an object, so this map holds both
        // strings and this object.
        vo.requestDataMap.put("feedUpload", mFeedUpload);
        // Creation replies are read with MReturnParser rather than FeedParser.
        vo.parser = new MReturnParser();
        vo.errorParser = new ErrorParser();
        getDataFromServer(mContext, vo, cb);
    }

    /**
     * 点赞 post
     * */
    public void insertPraise(String accessToken, String feedID, String communityID, final IDataCallback cb) {
        RequestVo vo = new RequestVo();
        vo.context = mContext;
        vo.requestUrl = R.string.feed_praise_add;
        vo.isPost = true;
        vo.requestDataMap = new HashMap<String, Object>();

        if (!StringUtil.isEmpty(accessToken)) {
            vo.requestDataMap.put("access_token", accessToken);
        }

        // insertPraise and deletePraise build identical maps and differ only in the URL resource,
        // so the same feedID and communityID serve for both adding and cancelling.
        if (!StringUtil.isEmpty(feedID)) {
            vo.requestDataMap.put("feedID", feedID);
        }

        if (!StringUtil.isEmpty(communityID)) {
            vo.requestDataMap.put("communityID", communityID);
        }

        vo.parser = null;
        vo.errorParser = new ErrorParser();
        getDataFromServer(mContext, vo, cb);
    }

    /**
     * 取消点赞(POST)
     * */
    public void deletePraise(String accessToken, String feedID, String communityID, final IDataCallback cb) {
        RequestVo vo = new RequestVo();
        vo.context = mContext;
        vo.requestUrl = R.string.feed_praise_cancel;
        vo.isPost = true;
        vo.requestDataMap = new HashMap<String, Object>();

        if (!StringUtil.isEmpty(accessToken)) {
            vo.requestDataMap.put("access_token", accessToken);
        }

        if (!StringUtil.isEmpty(feedID)) {
            vo.requestDataMap.put("feedID", feedID);
        }

        if (!StringUtil.isEmpty(communityID)) {
            vo.requestDataMap.put("communityID", communityID);
        }

        vo.parser = null;
        vo.errorParser = new ErrorParser();
        getDataFromServer(mContext, vo, cb);
    }

    /**
     * 获取赞的人员列表
     * */
    public void getPraisePerson(String accessToken, String feedID, String communityID, String page, String count, final IDataCallback cb) {
        RequestVo vo = new RequestVo();
        vo.context = mContext;
        vo.requestUrl = R.string.feed_praise_person;
        vo.isPost = false;
        vo.requestDataMap = new HashMap<String, Object>();

        if (!StringUtil.isEmpty(accessToken)) {
            vo.requestDataMap.put("access_token", accessToken);
        }

        if (!StringUtil.isEmpty(feedID)) {
            vo.requestDataMap.put("feedID", feedID);
        }

        if (!StringUtil.isEmpty(communityID)) {
            vo.requestDataMap.put("communityID", communityID);
        }

        // Unlike getUserFeed, page and count arrive as strings and are forwarded unchanged, e.g.
        // "1" and "20".
        if (!StringUtil.isEmpty(page)) {
            vo.requestDataMap.put("page", page);
        }

        if (!StringUtil.isEmpty(count)) {
            vo.requestDataMap.put("count", count);
        }

        // Results go through PraisePersonListParser rather than FeedParser.
        vo.parser = new PraisePersonListParser();
        vo.errorParser = new ErrorParser();
        getDataFromServer(mContext, vo, cb);
    }

    /**
     * 获取分享页面
     * */
    public void getSharePage(String accessToken, String communityID, String infoId, int requestType, final IDataCallback cb) {
        RequestVo vo = new RequestVo();
        vo.context = mContext;
        // requestType 1 selects the feed share URL; every other value, e.g. 0 or 2, falls through
        // to the blog share URL.
        if (requestType == 1) {
            // feed分享
            vo.requestUrl = R.string.feedShare;
        } else {
            // blog分享
            vo.requestUrl = R.string.blogShare;
        }

        // Both share variants are sent as POST.
        vo.isPost = true;
        vo.requestDataMap = new HashMap<String, Object>();

        if (!StringUtil.isEmpty(accessToken)) {
            vo.requestDataMap.put("access_token", accessToken);
        }

        if (!StringUtil.isEmpty(communityID)) {
            vo.requestDataMap.put("communityID", communityID);
        }

        // infoId is checked only for null, so an empty string is still sent. Its key follows the
        // same requestType test, e.g. requestType 1 with "42" sends feedID=42, while requestType 2
        // sends blogID=42.
        if (infoId != null) {
            if (requestType == 1) {
                // feed分享
                vo.requestDataMap.put("feedID", infoId);
            } else {
                // blog分享
                vo.requestDataMap.put("blogID", infoId);
            }
        }
        vo.parser = null;
        vo.errorParser = new ErrorParser();
        getDataFromServer(mContext, vo, cb);
    }
}
