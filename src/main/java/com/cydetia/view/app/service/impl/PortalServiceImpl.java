/*
 * Loads the home portal's data in MAsyncTask tasks and hands each result to the caller's handler.
 * The portal page is written to a per-community HTML file, and its version is stored app-wide
 * under portalVersion. Resource, group and feed JSON is kept per user under keys built from the
 * community and, for feeds, the tag. Each cache-first call fetches and stores only on a miss,
 * while unread counts always come from the server.
 */
package com.cydetia.view.app.service.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.android.base.exception.ErrorCode;
import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.mobile.android.base.cache.CacheAppData;
import com.cydetia.mobile.android.base.cache.CacheUserData;
import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.android.framework.handler.MAsyncTask;
import com.cydetia.mobile.android.tools.file.FileUtil;
import com.cydetia.mobile.esn.model.portal.MHomeUnReadObject;
import com.cydetia.view.app.model.MPortalGroup;
import com.cydetia.view.app.model.PortalFeed;
import com.cydetia.view.app.service.PortalService;
import com.cydetia.view.main.provider.ProviderFactory;
import com.google.gson.reflect.TypeToken;
import com.seeyon.esn.entity.mainpage.MobileMainPage;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页门户服务：门户页面存为本地文件（并记下其版本 portalVersion），其余数据的最近一次结果按社区缓存
 */
public class PortalServiceImpl extends com.cydetia.view.share.service.Impl.PortalServiceImpl implements PortalService {

	public PortalServiceImpl(Context mContext) {
		super(mContext);
	}

	/** 社区门户页面的本地文件 */
	private File homePageFile(String communityID) {
		// Example: community "c1" maps to <filesDir>/portal/c1/index.html, one file per community.
		return new File(new File(mContext.getFilesDir(), "portal/" + communityID), "index.html");
	}

	@Override
	public void loadHomePage(final String communityID, final boolean loadCache, final DataCallbackHandler<Void, Integer, String> handler) {
		new MAsyncTask<Void, Integer, String>(handler, mContext) {
			@Override
			protected String doBackground(Void... params) {
				File file = homePageFile(communityID);
				// When loadCache is set and the file exists, the path is returned at once, with no
				// progress reports and no server call.
				if (loadCache && file.exists()) {
					return file.getAbsolutePath();
				}
				// Reports 10% before the request and 60% once it returns, then 100% after the file
				// is saved.
				progress(handler, 10);
				String json = ProviderFactory.getPortalHomeProvider(mContext).getHomePage(communityID);
				progress(handler, 60);
				try {
					JSONObject page = new JSONObject(json);
					// The HTML from the content field is written as UTF-8 over the community's
					// file before the version is stored, so a failed write leaves portalVersion
					// unchanged.
					FileUtil.saveStreamToFile(new ByteArrayInputStream(page.getString("content").getBytes("UTF-8")), file.getAbsolutePath());
					// portalVersion is a single app-wide key, so it holds the version of whichever
					// community's page was saved last.
					CacheAppData.keepInt(mContext, "portalVersion", page.getInt("version"));
				} catch (JSONException e) {
					// Malformed JSON or a missing content or version field ends the task with
					// e9000; a write failure gives e3000.
					throw new AppException(ErrorCode.e9000, e);
				} catch (IOException e) {
					throw new AppException(ErrorCode.e3000, e);
				}
				progress(handler, 100);
				return file.getAbsolutePath();
			}
		}.execute();
	}

	/** 进度在主线程交给 handler */
	private void progress(final DataCallbackHandler<Void, Integer, String> handler, final int percent) {
		if (handler != null) {
			// Posting to the main looper makes onProgressUpdate run on the UI thread, whichever
			// thread calls progress; with a null handler the reports are dropped.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					handler.onProgressUpdate(percent);
				}
			});
		}
	}

	@Override
	public void loadHomeResource(final String communityID, final boolean isCache, DataCallbackHandler<Void, Void, MobileMainPage> handler) {
		new MAsyncTask<Void, Void, MobileMainPage>(handler, mContext) {
			@Override
			protected MobileMainPage doBackground(Void... params) {
				String key = "portal_resource_" + communityID;
				// When isCache is false the cache is skipped and then overwritten by the fresh
				// response. A cached value is used only when read returns non-null.
				String json = isCache ? CacheUserData.read(mContext, key) : null;
				if (json == null) {
					json = ProviderFactory.getPortalHomeProvider(mContext).getHomeResource(communityID);
					CacheUserData.keep(mContext, key, json);
				}
				return JSONUtil.parseJSON(json, MobileMainPage.class);
			}
		}.execute();
	}

	@Override
	public void loadPortalGroupInCache(String communityID, String count, DataCallbackHandler<Void, Void, List<MPortalGroup>> handler) {
		loadPortalGroup(communityID, count, true, handler);
	}

	@Override
	public void loadPortalGroup(String communityID, String count, DataCallbackHandler<Void, Void, List<MPortalGroup>> handler) {
		loadPortalGroup(communityID, count, false, handler);
	}

	private void loadPortalGroup(final String communityID, final String count, final boolean inCache, DataCallbackHandler<Void, Void, List<MPortalGroup>> handler) {
		new MAsyncTask<Void, Void, List<MPortalGroup>>(handler, mContext) {
			@SuppressWarnings("unchecked")
			@Override
			protected List<MPortalGroup> doBackground(Void... params) {
				// The key holds only the community, so a cached list is returned whatever count is
				// asked for.
				String key = "portal_group_" + communityID;
				String json = inCache ? CacheUserData.read(mContext, key) : null;
				if (json == null) {
					json = ProviderFactory.getPortalHomeProvider(mContext).getPortalGroups(communityID, count);
					CacheUserData.keep(mContext, key, json);
				}
				// A TypeToken keeps the List<MPortalGroup> element type for parsing, which a plain
				// class literal would lose to erasure.
				Type type = new TypeToken<List<MPortalGroup>>() {
				}.getType();
				return (List<MPortalGroup>) JSONUtil.parseJSON(json, type);
			}
		}.execute();
	}

	@Override
	public void loadPortalFeedInCache(String communityID, String tagID, String tagName, String count, DataCallbackHandler<Void, Void, List<PortalFeed>> handler) {
		loadPortalFeed(communityID, tagID, tagName, count, true, handler);
	}

	@Override
	public void loadPortalFeed(String communityID, String tagID, String tagName, String count, DataCallbackHandler<Void, Void, List<PortalFeed>> handler) {
		loadPortalFeed(communityID, tagID, tagName, count, false, handler);
	}

	private void loadPortalFeed(final String communityID, final String tagID, final String tagName, final String count, final boolean inCache,
			DataCallbackHandler<Void, Void, List<PortalFeed>> handler) {
		new MAsyncTask<Void, Void, List<PortalFeed>>(handler, mContext) {
			@SuppressWarnings("unchecked")
			@Override
			protected List<PortalFeed> doBackground(Void... params) {
				// Example key: community "c1" and tag "t2" give portal_feed_c1_t2; tagName and
				// count are not part of it.
				String key = "portal_feed_" + communityID + "_" + tagID;
				String json = inCache ? CacheUserData.read(mContext, key) : null;
				if (json == null) {
					json = ProviderFactory.getPortalHomeProvider(mContext).getPortalFeeds(communityID, tagID, tagName, count);
					CacheUserData.keep(mContext, key, json);
				}
				Type type = new TypeToken<List<PortalFeed>>() {
				}.getType();
				return (List<PortalFeed>) JSONUtil.parseJSON(json, type);
			}
		}.execute();
	}

	@Override
	public void loadHomeUnread(final String communityID, DataCallbackHandler<Void, Void, MHomeUnReadObject> handler) {
		new MAsyncTask<Void, Void, MHomeUnReadObject>(handler, mContext) {
			@Override
			protected MHomeUnReadObject doBackground(Void... params) {
				// Parsed straight from the server response each time, with no cache read or write.
				return JSONUtil.parseJSON(ProviderFactory.getPortalHomeProvider(mContext).getHomeUnread(communityID), MHomeUnReadObject.class);
			}
		}.execute();
	}
}
