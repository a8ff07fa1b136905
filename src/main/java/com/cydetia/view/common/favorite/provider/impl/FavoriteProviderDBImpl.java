/*
 * Updates the locally cached timeline copy of a feed when it is favorited or unfavorited. add and
 * cancel share one pattern. For the feed favorite type only, they set the collection status and
 * count on the passed MFeed and serialize it to JSON. They then write that JSON into the row
 * matched by the current person, community and feed ID.
 */
package com.cydetia.view.common.favorite.provider.impl;

import android.content.ContentValues;
import android.content.Context;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.mobile.android.framework.provider.BaseDBProvider;
import com.cydetia.mobile.esn.model.common.MPageObject;
import com.cydetia.mobile.esn.model.feed.MFeed;
import com.cydetia.view.common.favorite.provider.FavoriteProvider;
import com.cydetia.view.main.util.Constants;
import com.cydetia.view.other.cache.DJCacheUtil;

public class FavoriteProviderDBImpl extends BaseDBProvider implements FavoriteProvider {

	/**
	 * Both add and cancel write to this table of cached feeds.
	 */
	public String table = Constants.TABLE_TIMELINE;

	public FavoriteProviderDBImpl(Context context) {
		super(context);
	}

	@Override
	public MPageObject<MFeed> list(Integer page, Integer count, String type, String communityID) throws AppException {
		return null;
	}

	@Override
	public Integer add(MFeed feed, String type) throws AppException {
		Integer collectionNum = null;
		// Any other type leaves the feed and the table untouched and returns null.
		if (Constants.C_sFavoriteType_Feed.equals(type)) {
			String where = "uid=? and communityID=? and feedID=?";
			String[] whereArgs = new String[] {DJCacheUtil.readPersonID(), feed.getCommunityID(), feed.getFeedID()};
			// The passed feed object is changed in place, so the caller's copy shows the new
			// status.
			feed.setCollStatus(1);
			collectionNum = feed.getCollectionNum();
			if (collectionNum != null) {
				// For example, a count of 4 becomes 5, which is both stored and returned; a null
				// count returns null.
				collectionNum = collectionNum + 1;
			}
			// the cached feed counts at least this collection even if no count was known
			feed.setCollectionNum(collectionNum != null ? collectionNum : 1);
			ContentValues values = new ContentValues();
			values.put("feedJson", JSONUtil.toJSON(feed));
			super.update(table, values, where, whereArgs);
		}
		return collectionNum;
	}

	@Override
	public Integer cancel(MFeed feed, String type) throws AppException {
		Integer collectionNum = null;
		if (Constants.C_sFavoriteType_Feed.equals(type)) {
			String where = "uid=? and communityID=? and feedID=?";
			String[] whereArgs = new String[] {DJCacheUtil.readPersonID(), feed.getCommunityID(), feed.getFeedID()};
			feed.setCollStatus(0);
			collectionNum = feed.getCollectionNum();
			if (collectionNum != null) {
				// For example, a count of 3 becomes 2.
				collectionNum = Math.max(collectionNum - 1, 0);
			}
			// the cached feed never gets a negative count
			feed.setCollectionNum(collectionNum != null && collectionNum >= 0 ? collectionNum : 0);
			ContentValues values = new ContentValues();
			values.put("feedJson", JSONUtil.toJSON(feed));
			super.update(table, values, where, whereArgs);
		}
		// Likewise, a count of 0 returns and stores 0, and an unknown count stores 0 and returns
		// null.
		return collectionNum;
	}

}
