/*
 * Contract for the home portal's data. Each load method runs asynchronously and delivers its
 * result to the DataCallbackHandler. Group and feed lists each come as a pair: a cache-first
 * method and a method that goes to the server.
 */
package com.cydetia.view.app.service;

import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.esn.model.portal.MHomeUnReadObject;
import com.cydetia.view.app.model.MPortalGroup;
import com.cydetia.view.app.model.PortalFeed;
import com.seeyon.esn.entity.mainpage.MobileMainPage;

import java.util.List;

/**
 * 首页门户：门户页面、首页资源、门户群组与动态、首页未读数（同时提供分享的 forward）
 */
public interface PortalService extends com.cydetia.view.share.service.PortalService {

	/**
	 * 门户页面保存为本地 HTML 文件，返回文件路径；进度为百分比
	 * 
	 * @param loadCache true = 本地已有该社区的页面时直接用它
	 */
	public void loadHomePage(String communityID, boolean loadCache, DataCallbackHandler<Void, Integer, String> handler);

	/** 首页资源（底部标签名称、主题、门户版本） */
	public void loadHomeResource(String communityID, boolean isCache, DataCallbackHandler<Void, Void, MobileMainPage> handler);

	/** 上次从服务器取得的门户群组；没有时从服务器取 */
	public void loadPortalGroupInCache(String communityID, String count, DataCallbackHandler<Void, Void, List<MPortalGroup>> handler);

	/**
	 * Always asks the server and replaces the cached list for the community.
	 */
	public void loadPortalGroup(String communityID, String count, DataCallbackHandler<Void, Void, List<MPortalGroup>> handler);

	/** 上次从服务器取得的门户动态；没有时从服务器取 */
	public void loadPortalFeedInCache(String communityID, String tagID, String tagName, String count, DataCallbackHandler<Void, Void, List<PortalFeed>> handler);

	/**
	 * Always asks the server and replaces the cached feeds for the community and tag.
	 */
	public void loadPortalFeed(String communityID, String tagID, String tagName, String count, DataCallbackHandler<Void, Void, List<PortalFeed>> handler);

	/**
	 * Unread counts are never cached; each call goes to the server.
	 */
	public void loadHomeUnread(String communityID, DataCallbackHandler<Void, Void, MHomeUnReadObject> handler);
}
