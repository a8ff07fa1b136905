/*
 * Sends favorite list, create and cancel requests through BaseHttpProvider to server URLs taken
 * from Configuration. list issues a GET and parses the JSON body as a page of MFeed with a Gson
 * TypeToken, which keeps the generic element type. add and cancel post the feed ID as infoID,
 * along with the type and community ID, and read a plain numeric body as the new count.
 */
package com.cydetia.view.common.favorite.provider.impl;

import android.content.Context;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.framework.provider.BaseHttpProvider;
import com.cydetia.mobile.esn.model.common.MPageObject;
import com.cydetia.mobile.esn.model.feed.MFeed;
import com.cydetia.view.common.favorite.provider.FavoriteProvider;
import com.cydetia.view.main.util.Configuration;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class FavoriteProviderHttpImpl extends BaseHttpProvider implements FavoriteProvider {

	public FavoriteProviderHttpImpl(Context mContext) {
		super(mContext);
	}

	@Override
	public MPageObject<MFeed> list(Integer page, Integer count, String type, String communityID) throws AppException {
		Map<String, Object> param = new HashMap<String, Object>();
		// All four values are put into the map as given, nulls included.
		param.put("page", page);
		param.put("count", count);
		param.put("type", type);
		param.put("communityID", communityID);
		String strjson = super.requestGet(Configuration.getFavoriteListShowUrl(mContext), param);

		Type typeToken = new TypeToken<MPageObject<MFeed>>() {
		}.getType();
		return (MPageObject<MFeed>) JSONUtil.parseJSON(strjson, typeToken);
	}

	@Override
	public Integer add(MFeed feed, String type) throws AppException {
		String url = Configuration.getFavoriteCreateUrl(mContext);
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("infoID", feed.getFeedID());
		param.put("type", type);
		param.put("communityID", feed.getCommunityID());
		String retStr = super.requestPost(url, param);
		// A blank body yields null; otherwise the body is parsed as an integer, so "7" becomes 7.
		return StringUtil.isNotBlank(retStr) ? Integer.valueOf(retStr) : null;
	}

	@Override
	public Integer cancel(MFeed feed, String type) throws AppException {
		String url = Configuration.getFavoriteCancelUrl(mContext);
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("infoID", feed.getFeedID());
		param.put("type", type);
		param.put("communityID", feed.getCommunityID());
		String retStr = super.requestPost(url, param);
		// The cancel reply is read as the same bare integer as in add.
		return StringUtil.isNotBlank(retStr) ? Integer.valueOf(retStr) : null;
	}

}
