/*
 * Builds a single GET request for one blog entry and hands it to the inherited getDataFromServer
 * along with the caller's callback. The stored Context goes into the RequestVo and is also passed
 * to the dispatch call. Each optional string parameter is added to the query map only when
 * StringUtil.isEmpty does not flag it.
 */
package com.cydetia.view.feed.provider;

import android.content.Context;

import com.cydetia.android.base.util.StringUtil;
import com.cydetia.view.R;
import com.cydetia.view.main.callback.IDataCallback;
import com.cydetia.view.main.provider.BaseService;
import com.cydetia.view.other.model.RequestVo;
import com.cydetia.view.other.parser.BlogParser;
import com.cydetia.view.other.parser.ErrorParser;

import java.util.HashMap;

public class BlogService extends BaseService {

    /**
     * Set once by the constructor and shared by every request this service builds.
     */
    private Context mContext;

    public BlogService(Context context) {

        mContext = context;
    }

    /**
     * 获取信息墙动态
     */
    public void getBlog(String accessToken, String blogID, String communityID, final IDataCallback cb) {
        RequestVo vo = new RequestVo();
        vo.context = mContext;
        vo.requestUrl = R.string.blog_show;
        vo.isPost = false;
        vo.requestDataMap = new HashMap<String, Object>();

        if (!StringUtil.isEmpty(accessToken)) {
            vo.requestDataMap.put("access_token", accessToken);
        }

        if (!StringUtil.isEmpty(blogID)) {
            vo.requestDataMap.put("blogID", blogID);
        }

        if (!StringUtil.isEmpty(communityID)) {
            vo.requestDataMap.put("communityID", communityID);
        }

        vo.parser = new BlogParser();
        vo.errorParser = new ErrorParser();
        getDataFromServer(mContext, vo, cb);
    }
}
