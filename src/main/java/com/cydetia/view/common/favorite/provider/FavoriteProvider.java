/*
 * Contract for favorite storage: a paged listing, plus add and cancel that return a collection
 * count, with failures raised as AppException.
 */
package com.cydetia.view.common.favorite.provider;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.mobile.esn.model.common.MPageObject;
import com.cydetia.mobile.esn.model.feed.MFeed;

public interface FavoriteProvider {
	public MPageObject<MFeed> list(Integer page, Integer count, String type, String communityID) throws AppException;
	public Integer add(MFeed feed, String type) throws AppException;
	public Integer cancel(MFeed feed, String type) throws AppException;
}
