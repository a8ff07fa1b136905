/*
 * Builds and sends feed-related server requests: each public method fills a fresh RequestVo with
 * the stored Context, a string-resource id naming the endpoint, the GET or POST choice, a
 * parameter map and the parsers, then hands it to the inherited getDataFromServer along with the
 * caller's IDataCallback. Optional arguments go into the map only when present, so the server sees
 * just the filters the caller supplied. No method returns a value; each one passes the callback on
 * with its request. Calls share nothing but the Context, since every call builds its own RequestVo
 * and map.
 */
package com.cydetia.view.feed.provider;

import android.content.Context;

import com.cydetia.mobile.esn.model.feed.MFeed;
import com.cydetia.mobile.esn.model.feed.MFeedUpload;
import com.cydetia.view.R;
import com.cydetia.view.main.callback.IDataCallback;
import com.cydetia.view.main.provider.BaseService;
import com.cydetia.view.other.model.RequestVo;
import com.cydetia.view.other.parser.ErrorParser;
import com.cydetia.view.other.parser.FeedListParser;
import com.cydetia.view.other.parser.FeedOneParser;
import com.cydetia.view.other.parser.FeedParser;
import com.cydetia.view.other.parser.MReturnParser;
import com.cydetia.view.other.parser.PraisePersonListParser;
import com.cydetia.view.other.parser.UnReadParser;
import com.cydetia.view.other.util.StringUtil;

import java.util.HashMap;

/**
 * All requests go through getDataFromServer from BaseService; besides the Context, this class
 * keeps no state between calls.
 */
public class FeedService extends BaseService {
    /**
     * Set once in the constructor, then stored on every RequestVo and passed as the first argument
     * to getDataFromServer, so it must stay usable for as long as requests are issued.
     */
    private Context mContext;

    /**
     * Nothing is sent here; the Context is only kept for later requests.
     */
    public FeedService(Context context) {
        mContext = context;
    }

    /**
     * Home timeline query sent as a GET; each of the ten string arguments, from accessToken to
     * tagName, is added only when StringUtil.isEmpty reports it non-empty, so passing null or ""
     * for, say, groupID leaves that key out entirely.
     */
    public void getFriendsAndMyFeed(String accessToken, String communityID,
            String page, String count, String type, String sinceTime,
            String maxTime, String groupID, String attentionCategoryID,
            String tagName, IDataCallback callback) {
        RequestVo vo = new RequestVo();
        vo.context = this.mContext;
        vo.requestUrl = R.string.home_timeline;
        vo.isPost = false;
        vo.requestDataMap = new HashMap<String, Object>();
        // put param in hashmap
        if (!StringUtil.isEmpty(accessToken)) {
            vo.requestDataMap.put("access_token", accessToken);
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
        if (!StringUtil.isEmpty(sinceTime)) {
            vo.requestDataMap.put("sinceTime", sinceTime);
        }
        if (!StringUtil.isEmpty(maxTime)) {
            vo.requestDataMap.put("maxTime", maxTime);
        }
        if (!StringUtil.isEmpty(groupID)) {
            vo.requestDataMap.put("groupID", groupID);
        }
        if (!StringUtil.isEmpty(attentionCategoryID)) {
            vo.requestDataMap.put("attentionCategoryID", attentionCategoryID);
        }
        if (!StringUtil.isEmpty(tagName)) {
            vo.requestDataMap.put("tagName", tagName);
        }
        // FeedParser is the success parser and ErrorParser the error parser, the same pair used by
        // every other timeline query in this class.
        vo.parser = new FeedParser();
        vo.errorParser = new ErrorParser();
        this.getDataFromServer(mContext, vo, callback);
    }

    /**
     * Group timeline, built the same way as getFriendsAndMyFeed but with a smaller filter set:
     * sinceTime, attentionCategoryID and tagName keys are never sent.
     */
    public void getGroupFeed(String accessToken, String communityID,
            String page, String count, String type, String maxTime,
            String groupID, IDataCallback callback) {
        RequestVo vo = new RequestVo();
        vo.context = this.mContext;
        vo.requestUrl = R.string.feed_group_timeline;
        vo.isPost = false;
        vo.requestDataMap = new HashMap<String, Object>();
        // put param in hashmap
        if (!StringUtil.isEmpty(accessToken)) {
            vo.requestDataMap.put("access_token", accessToken);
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
        if (!StringUtil.isEmpty(maxTime)) {
            vo.requestDataMap.put("maxTime", maxTime);
        }
        if (!StringUtil.isEmpty(groupID)) {
            vo.requestDataMap.put("groupID", groupID);
        }
        vo.parser = new FeedParser();
        vo.errorParser = new ErrorParser();
        this.getDataFromServer(mContext, vo, callback);
    }

    /**
     * Mention feed, a GET with only token, community, page, count and type, each omitted when
     * empty.
     */
    public void getMentionedFeed(String accessToken, String communityID,
            String page, String count, String type, IDataCallback callback) {
        RequestVo vo = new RequestVo();
        vo.context = this.mContext;
        vo.requestUrl = R.string.feed_mention;
        vo.isPost = false;
        vo.requestDataMap = new HashMap<String, Object>();
        // put param in hashmap
        if (!StringUtil.isEmpty(accessToken)) {
            vo.requestDataMap.put("access_token", accessToken);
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
        vo.parser = new FeedParser();
        vo.errorParser = new ErrorParser();
        this.getDataFromServer(mContext, vo, callback);
    }

    /**
     * Here page and count are Integers, and unlike the string filters they are added without a
     * check, as decimal text: page 2 and count 20 put "2" and "20" in the map. getUserFeed and
     * getTopicFeed instead skip null Integers.
     */
    public void getPublicFeed(String accessToken, Integer page, Integer count,
            String type, String communityID, IDataCallback callback) {
        RequestVo vo = new RequestVo();
        vo.context = this.mContext;
        vo.requestUrl = R.string.feed_public_timeline;
        vo.isPost = false;
        vo.requestDataMap = new HashMap<String, Object>();
        // put param in hashmap
        if (!StringUtil.isEmpty(accessToken)) {
            vo.requestDataMap.put("access_token", accessToken);
        }
        if (!StringUtil.isEmpty(type)) {
            vo.requestDataMap.put("type", type);
        }
        vo.requestDataMap.put("page", page + "");
        vo.requestDataMap.put("count", count + "");
        if (!StringUtil.isEmpty(communityID)) {
            vo.requestDataMap.put("communityID", communityID);
        }

        vo.parser = new FeedParser();
        vo.errorParser = new ErrorParser();
        this.getDataFromServer(mContext, vo, callback);
    }

    /**
     * Deletion is a POST carrying token, feedID and community when non-empty; an empty feedID is
     * left out of the map and not rejected here.
     */
    public void deleteFeed(String accessToken, String feedID,
            String communityID, IDataCallback callback) {
        RequestVo vo = new RequestVo();
        vo.context = this.mContext;
        vo.requestUrl = R.string.feed_destroy;
        vo.isPost = true;
        vo.requestDataMap = new HashMap<String, Object>();
        // put param in hashmap
        if (!StringUtil.isEmpty(accessToken)) {
            vo.requestDataMap.put("access_token", accessToken);
        }
        if (!StringUtil.isEmpty(feedID)) {
            vo.requestDataMap.put("feedID", feedID);
        }
        if (!StringUtil.isEmpty(communityID)) {
            vo.requestDataMap.put("communityID", communityID);
        }
        // No success parser is chosen; only ErrorParser is attached, as in every POST action in
        // this class except insertFeed.
        vo.parser = null;
        vo.errorParser = new ErrorParser();
        this.getDataFromServer(mContext, vo, callback);
    }

    /**
     * Timeline of one person chosen by personID; a null page or count leaves that key out, while a
     * non-null one is sent as text, so page 3 becomes "3".
     */
    public void getUserFeed(String accessToken, String personID,
            String communityID, Integer page, Integer count, String type,
            String maxTime, IDataCallback callback) {
        RequestVo vo = new RequestVo();
        vo.context = this.mContext;
        vo.requestUrl = R.string.feed_user_timeline;
        vo.isPost = false;
        vo.requestDataMap = new HashMap<String, Object>();
        // put param in hashmap
        if (!StringUtil.isEmpty(accessToken)) {
            vo.requestDataMap.put("access_token", accessToken);
        }
        if (!StringUtil.isEmpty(personID)) {
            vo.requestDataMap.put("personID", personID);
        }
        if (!StringUtil.isEmpty(communityID)) {
            vo.requestDataMap.put("communityID", communityID);
        }
        if (null != page) {
            vo.requestDataMap.put("page", page + "");
        }
        if (null != count) {
            vo.requestDataMap.put("count", count + "");
        }
        if (!StringUtil.isEmpty(maxTime)) {
            vo.requestDataMap.put("maxTime", maxTime);
        }
        if (!StringUtil.isEmpty(type)) {
            vo.requestDataMap.put("type", type);
        }

        vo.parser = new FeedParser();
        vo.errorParser = new ErrorParser();
        this.getDataFromServer(mContext, vo, callback);

    }

    /**
     * A topic can be named by topicID, topicName or both, optionally narrowed by groupID; each key
     * is sent only when non-empty, so the map never holds an empty topic key.
     */
    public void getTopicFeed(String accessToken, Integer page, Integer count,
            String groupID, String topicID, String topicName, String type,
            String communityID, String maxTime, IDataCallback callback) {
        RequestVo vo = new RequestVo();
        vo.context = this.mContext;
        vo.requestUrl = R.string.feed_topic_timeline;
        vo.isPost = false;
        vo.requestDataMap = new HashMap<String, Object>();
        // put param in hashmap
        if (!StringUtil.isEmpty(accessToken)) {
            vo.requestDataMap.put("access_token", accessToken);
        }
        if (!StringUtil.isEmpty(type)) {
            vo.requestDataMap.put("type", type);
        }
        if (null != page) {
            vo.requestDataMap.put("page", page + "");
        }
        if (null != count) {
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
        this.getDataFromServer(mContext, vo, callback);
    }

    /**
     * Posting a feed puts token and community into the map as plain strings, while the feed body
     * and its person, group and category maps are wrapped in one MFeedUpload stored under
     * "feedUpload", which is why the map's value type is Object.
     */
    public void insertFeed(String accessToken, MFeed feed, String communityID,
            HashMap<String, String> atPersons, HashMap<String, String> persons,
            HashMap<String, String> groups,
            HashMap<String, String> categories, String topicPresetID,
            IDataCallback callback) {
        RequestVo vo = new RequestVo();
        vo.context = this.mContext;
        vo.requestUrl = R.string.feed_create;
        vo.isPost = true;
        vo.requestDataMap = new HashMap<String, Object>();
        if (!StringUtil.isEmpty(communityID)) {
            vo.requestDataMap.put("communityID", communityID);
        }
        if (!StringUtil.isEmpty(accessToken)) {
            vo.requestDataMap.put("access_token", accessToken);
        }
        // Setters run only for non-null arguments, so a null argument leaves whatever MFeedUpload
        // holds by default; topicPresetID is checked only for null, so an empty string is still
        // set, unlike the StringUtil checks on the token and community.
        MFeedUpload feedUpload = new MFeedUpload();
        if (null != atPersons) {
            feedUpload.setAtPersons(atPersons);
        }
        if (null != persons) {
            feedUpload.setPersons(persons);
        }
        if (null != groups) {
            feedUpload.setGroups(groups);
        }
        if (null != categories) {
            feedUpload.setCategories(categories);
        }
        if (null != topicPresetID) {
            feedUpload.setTopicPresetID(topicPresetID);
        }
        if (null != feed) {
            feedUpload.setmFeed(feed);
        }
        vo.requestDataMap.put("feedUpload", feedUpload);

        // This create call uses MReturnParser for its success response, not the FeedParser of the
        // timeline queries.
        vo.parser = new MReturnParser();
        vo.errorParser = new ErrorParser();

        this.getDataFromServer(mContext, vo, callback);
    }

    /**
     * Single-feed lookup by feedID, optionally with publishPersonID; FeedOneParser parses the
     * success response, in place of the FeedParser used for lists.
     */
    public void getFeed(String accessToken, String feedID,
            String publishPersonID, String communityID, IDataCallback callback) {
        RequestVo vo = new RequestVo();
        vo.context = this.mContext;
        vo.requestUrl = R.string.feed_show;
        vo.isPost = false;
        vo.requestDataMap = new HashMap<String, Object>();
        // put param in hashmap
        if (!StringUtil.isEmpty(accessToken)) {
            vo.requestDataMap.put("access_token", accessToken);
        }
        if (!StringUtil.isEmpty(feedID)) {
            vo.requestDataMap.put("feedID", feedID);
        }
        if (!StringUtil.isEmpty(publishPersonID)) {
            vo.requestDataMap.put("publishPersonID", publishPersonID);
        }
        if (!StringUtil.isEmpty(communityID)) {
            vo.requestDataMap.put("communityID", communityID);
        }
        vo.parser = new FeedOneParser();
        vo.errorParser = new ErrorParser();
        this.getDataFromServer(mContext, vo, callback);
    }

    /**
     * feedIDs is a single string carrying every requested id; this method does not split or join
     * it.
     */
    public void getFeedList(String accessToken, String communityID,
            String feedIDs, IDataCallback callback) {
        RequestVo vo = new RequestVo();
        vo.context = this.mContext;
        vo.requestUrl = R.string.feed_list;
        vo.isPost = false;
        vo.requestDataMap = new HashMap<String, Object>();
        // put param in hashmap
        if (!StringUtil.isEmpty(accessToken)) {
            vo.requestDataMap.put("access_token", accessToken);
        }
        if (!StringUtil.isEmpty(communityID)) {
            vo.requestDataMap.put("communityID", communityID);
        }
        // Only a null check here, so an empty feedIDs string is still sent as a key, unlike the
        // StringUtil-checked parameters.
        if (null != feedIDs) {
            vo.requestDataMap.put("feedIDs", feedIDs);
        }
        vo.parser = new FeedListParser();
        vo.errorParser = new ErrorParser();
        this.getDataFromServer(mContext, vo, callback);
    }

    /**
     * Requests an unread count, parsed with UnReadParser. Any empty filter is left out.
     */
    public void getUnReadFeedCount(String accessToken, String sinceTime,
            String type, String communityID, IDataCallback callback) {
        // Unlike the timeline queries, this request takes sinceTime as its only time filter and
        // has no maxTime or paging keys.
        RequestVo vo = new RequestVo();
        vo.context = this.mContext;
        vo.requestUrl = R.string.feed_unread_count;
        vo.isPost = false;
        vo.requestDataMap = new HashMap<String, Object>();
        // put param in hashmap
        if (!StringUtil.isEmpty(accessToken)) {
            vo.requestDataMap.put("access_token", accessToken);
        }
        if (!StringUtil.isEmpty(sinceTime)) {
            vo.requestDataMap.put("sinceTime", sinceTime);
        }
        if (!StringUtil.isEmpty(type)) {
            vo.requestDataMap.put("type", type);
        }
        if (!StringUtil.isEmpty(communityID)) {
            vo.requestDataMap.put("communityID", communityID);
        }
        vo.parser = new UnReadParser();
        vo.errorParser = new ErrorParser();
        this.getDataFromServer(mContext, vo, callback);
    }

    /**
     * Adds a praise to one feed as a POST; the body carries only token, feedID and community, and
     * no success parser is set.
     */
    public void insertPraise(String accessToken, String feedID,
            String communityID, IDataCallback callback) {
        RequestVo vo = new RequestVo();
        vo.context = this.mContext;
        vo.requestUrl = R.string.feed_praise_add;
        vo.isPost = true;
        vo.requestDataMap = new HashMap<String, Object>();
        // put param in hashmap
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
        this.getDataFromServer(mContext, vo, callback);
    }

    /**
     * Builds exactly the same map as insertPraise for the same arguments; only the
     * feed_praise_cancel endpoint differs.
     */
    public void deletePraise(String accessToken, String feedID,
            String communityID, IDataCallback callback) {
        RequestVo vo = new RequestVo();
        vo.context = this.mContext;
        vo.requestUrl = R.string.feed_praise_cancel;
        vo.isPost = true;
        vo.requestDataMap = new HashMap<String, Object>();
        // put param in hashmap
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
        this.getDataFromServer(mContext, vo, callback);
    }

    /**
     * Lists the people who praised a feed; page and count are strings here, so they are sent as
     * given and omitted when empty, unlike the Integer paging of getUserFeed.
     */
    public void getPraisePerson(String accessToken, String feedID,
            String communityID, String page, String count,
            IDataCallback callback) {
        RequestVo vo = new RequestVo();
        vo.context = this.mContext;
        vo.requestUrl = R.string.feed_praise_person;
        vo.isPost = false;
        vo.requestDataMap = new HashMap<String, Object>();
        // put param in hashmap
        if (!StringUtil.isEmpty(accessToken)) {
            vo.requestDataMap.put("access_token", accessToken);
        }
        if (!StringUtil.isEmpty(feedID)) {
            vo.requestDataMap.put("feedID", feedID);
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
        vo.parser = new PraisePersonListParser();
        vo.errorParser = new ErrorParser();
        this.getDataFromServer(mContext, vo, callback);
    }

    /**
     * infoId names either a feed or a blog depending on requestType; the same test picks both the
     * endpoint and the key name, so the two always agree.
     */
    public void getSharePage(String accessToken, String communityID,
            String infoId, int requestType, IDataCallback callback) {
        RequestVo vo = new RequestVo();
        vo.context = this.mContext;
        // request type 1 shares a feed, any other value shares a blog
        if (requestType == 1) {
            vo.requestUrl = R.string.feedShare;
        } else {
            vo.requestUrl = R.string.blogShare;
        }
        vo.isPost = true;
        vo.requestDataMap = new HashMap<String, Object>();
        // put param in hashmap
        if (!StringUtil.isEmpty(accessToken)) {
            vo.requestDataMap.put("access_token", accessToken);
        }
        if (!StringUtil.isEmpty(communityID)) {
            vo.requestDataMap.put("communityID", communityID);
        }
        // infoId is only null-checked, so an empty id is still sent; with requestType 2 and infoId
        // "x" the request goes to blogShare carrying blogID "x".
        if (null != infoId) {
            if (requestType == 1) {
                vo.requestDataMap.put("feedID", infoId);
            } else {
                vo.requestDataMap.put("blogID", infoId);
            }
        }
        vo.parser = null;
        vo.errorParser = new ErrorParser();
        this.getDataFromServer(mContext, vo, callback);

    }

}
