/*
 * Asynchronous favorite operations: each method reports its result, either a feed list or a
 * collection count, through the given DataCallbackHandler.
 */
package com.cydetia.view.common.favorite.service;

import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.esn.model.feed.MFeed;

import java.util.List;

public interface FavoriteService {
	public void list(Integer page, Integer count, String type, String communityID, DataCallbackHandler<Void, Void, List<MFeed>> handler);

	public void add(MFeed feed, String type, String communityID, DataCallbackHandler<Void, Void, Integer> handler);

	public void cancel(MFeed feed, String type, String communityID, DataCallbackHandler<Void, Void, Integer> handler);
}
