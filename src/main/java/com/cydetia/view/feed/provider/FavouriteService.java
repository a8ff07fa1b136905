/*
 * Builds one GET request for the user's favourite feeds, parsed with FeedParser, and dispatches it
 * through the inherited getDataFromServer with the caller's callback. All five query values are
 * strings, and each is added only when StringUtil.isEmpty does not flag it.
 */
package com.cydetia.view.feed.provider;

import android.content.Context;

import com.cydetia.android.base.util.StringUtil;
import com.cydetia.view.R;
import com.cydetia.view.main.callback.IDataCallback;
import com.cydetia.view.main.provider.BaseService;
import com.cydetia.view.other.model.RequestVo;
import com.cydetia.view.other.parser.ErrorParser;
import com.cydetia.view.other.parser.FeedParser;

import java.util.HashMap;

public class FavouriteService extends BaseService {

    /**
     * Stored by the constructor and reused both for the request and for its dispatch.
     */
    private Context mContext;

    public FavouriteService(Context context) {

        mContext = context;
    }

    /**
     * 获取收藏的 Feed
     * */
    public void getFavoriteFeeds(String access_token, String communityID, String page, String count, String type, final IDataCallback cb) {
        RequestVo vo = new RequestVo();
        vo.context = mContext;
        vo.requestUrl = R.string.favorite_feed_show;
        vo.isPost = false;
        vo.requestDataMap = new HashMap<String, Object>();

        if (!StringUtil.isEmpty(access_token)) {
            vo.requestDataMap.put("access_token", access_token);
        }

        if (!StringUtil.isEmpty(communityID)) {
            vo.requestDataMap.put("communityID", communityID);
        }

        // page and count are forwarded as the caller's strings with no numeric check, e.g. "2" and
        // "20" go out unchanged.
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
        getDataFromServer(mContext, vo, cb);
    }
}
