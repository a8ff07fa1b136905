/*
 * Declares operations, per user and community, to insert MFeed lists grouped under string keys,
 * delete by feedID or by user and community alone, and fetch MFeed lists by wid, possibly throwing
 * AppException.
 */
package com.cydetia.view.feed.provider;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.mobile.esn.model.feed.MFeed;

import java.util.List;
import java.util.Map;

public interface PlazaFeedProvider{

	public void insertPlazaFeed(String userID, String communityID,
            Map<String, List<MFeed>> insertDataMap);

	public void deletePlazaFeed(String userID, String communityID,
            String feedID);

	public void deletePlazaFeed(String userID,String communityID);

	public List<MFeed> getPlazaFeed(String userID,String communityID,
            String wid) throws AppException;

}
