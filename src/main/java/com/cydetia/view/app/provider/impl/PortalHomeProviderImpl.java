/*
 * Server calls for the home portal and preset menus. Each public method passes its query
 * parameters as name/value pairs to get. get builds the parameter map and issues a GET to the URL
 * named by a string resource, then returns the raw JSON for the service layer to parse.
 */
package com.cydetia.view.app.provider.impl;

import android.content.Context;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.mobile.android.framework.provider.BaseHttpProvider;
import com.cydetia.view.R;
import com.cydetia.view.main.util.Configuration;

import java.util.HashMap;
import java.util.Map;

/**
 * 首页门户与预设菜单的服务器接口，返回服务器的 JSON 原文（由服务层解析并缓存）
 */
public class PortalHomeProviderImpl extends BaseHttpProvider {

	public PortalHomeProviderImpl(Context context) {
		super(context);
	}

	/** 门户页面：{"version":版本,"content":"HTML"} */
	public String getHomePage(String communityID) throws AppException {
		return get(R.string.portal_home_page, "communityID", communityID);
	}

	/** 首页资源（MobileMainPage） */
	public String getHomeResource(String communityID) throws AppException {
		return get(R.string.portal_home_resource, "communityID", communityID);
	}

	public String getPortalGroups(String communityID, String count) throws AppException {
		return get(R.string.portal_group_list, "communityID", communityID, "count", count);
	}

	public String getPortalFeeds(String communityID, String tagID, String tagName, String count) throws AppException {
		return get(R.string.portal_feed_list, "communityID", communityID, "tagID", tagID, "tagName", tagName, "count", count);
	}

	public String getHomeUnread(String communityID) throws AppException {
		return get(R.string.portal_home_unread, "communityID", communityID);
	}

	/** 预设菜单（PresetMenu） */
	public String getPresetMenu(String communityID, String menuID) throws AppException {
		return get(R.string.preset_menu_show, "communityID", communityID, "menuID", menuID);
	}

	/**
	 * keyValues must alternate name and value. For ("communityID", "c1", "count", "5") the map
	 * becomes {communityID=c1, count=5}. An odd count makes keyValues[i + 1] step past the end and
	 * throw.
	 */
	private String get(int url, String... keyValues) throws AppException {
		Map<String, Object> param = new HashMap<String, Object>();
		for (int i = 0; i < keyValues.length; i += 2) {
			param.put(keyValues[i], keyValues[i + 1]);
		}
		// Configuration.getMobileUrl turns the resource ID into the full request URL for this
		// context.
		return requestGet(Configuration.getMobileUrl(mContext, url), param);
	}
}
