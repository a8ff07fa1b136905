/*
 * Caches plaza feed items in the plaza_timeline table. Each feed is stored as a Gson JSON string
 * in the feedJson column, next to its community ID, feed ID and wid. insertPlazaFeed flattens a
 * map from wid to feed lists into one row per feed and writes them in a single insert.
 * getPlazaFeed reads the rows for one community and wid back and parses each JSON string into an
 * MFeed. The two delete methods clear either a whole community or a single feed.
 */
package com.cydetia.view.feed.provider.impl;

import android.content.Context;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.mobile.android.framework.provider.BaseDaoProvider;
import com.cydetia.mobile.esn.model.feed.MFeed;
import com.cydetia.view.feed.provider.PlazaFeedProvider;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PlazaFeedProviderImpl extends BaseDaoProvider<MFeed> implements
		PlazaFeedProvider {

	private static final String table = "plaza_timeline";
	private static final String orderBy = "wid";
	/**
	 * One Gson instance is shared by the read and write paths, so a stored row parses back into
	 * the same MFeed shape it was written from.
	 */
	private Gson gson;

	/**
	 * 初始化
	 * 
	 * @param context
	 */
	public PlazaFeedProviderImpl(Context context) {
		super(context, table);
		gson = new Gson();
	}

	/**
	 * 从缓存中获取广场动态
	 * 
	 * @param userId
	 * @param communityID
	 * @param wid
	 * @return
	 */
	@Override
	public List<MFeed> getPlazaFeed(String userId, String communityID,
			String wid) throws AppException {

		// The list is created up front, so a null query result returns an empty list rather than
		// null.
		List<MFeed> feeds = new ArrayList<MFeed>();

		// Rows are filtered by community and wid only; userId is not part of the condition.
		List<Map<String, Object>> temp = super.query(table,
				"communityID=? and wid=?",
				new String[] { communityID, wid }, orderBy);

		if (temp != null) {
			String json;
			MFeed feed;
			for (Map<String, Object> map : temp) {
				// The feed's fields are not kept as columns; the whole object comes back from the
				// stored JSON.
				json = map.get("feedJson").toString();
				feed = gson.fromJson(json, MFeed.class);
				feeds.add(feed);
			}
		}

		return feeds;
	}

	/**
	 * 删除广场动态
	 * 
	 * @param userId
	 * @param communityID
	 */
	@Override
	public void deletePlazaFeed(String userId, String communityID) {
		// Removes every cached plaza row of the community, across all wid pages and users.
		super.delete(table, "communityID", communityID);
	}

	/**
	 * 删除广场动态
	 * 
	 * @param userId
	 * @param communityID
	 * @param feedID
	 */
	@Override
	public void deletePlazaFeed(String userId, String communityID, String feedID) {
		// Removes one feed of the community, matched by its feed ID, in whichever wid page it was
		// stored.
		super.delete(table, "communityID = ? and feedID = ?", new String[] { communityID,
				feedID });
	}

	/**
	 * 保存广场动态（分页）
	 * 
	 * @param userId
	 * @param communityID
	 * @param feeds
	 */
	@Override
	public void insertPlazaFeed(String userId, String communityID,
			Map<String, List<MFeed>> feeds) {

		if (feeds != null) {
			List<Map<String, String>> params = new ArrayList<Map<String, String>>();

			// Each key is a wid page and maps to the feeds of that page.
			Set<String> wids = feeds.keySet();

			Iterator<String> it = wids.iterator();

			String wid;
			List<MFeed> mFeeds;
			MFeed mFeed;
			Map<String, String> param;

			while (it.hasNext()) {

				wid = it.next();

				mFeeds = feeds.get(wid);

				// Null or empty pages add no rows; for example {"w1":[a,b], "w2":[]} yields two
				// rows, both tagged wid "w1".
				if (mFeeds != null && mFeeds.size() > 0) {

					for (int i = 0; i < mFeeds.size(); i++) {

						param = new HashMap<String, String>();

						mFeed = mFeeds.get(i);
						param.put("uid", userId);
						param.put("communityID", communityID);
						param.put("feedID", mFeed.getFeedID());
						param.put("feedJson", gson.toJson(mFeed));
						param.put("wid", wid);

						params.add(param);
					}
				}
			}
			// All pages are written in one call after the loop.
			super.insert(table, params);
		}
	}
}
