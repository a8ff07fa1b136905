/*
 * A thin wrapper over the plaza timeline cache. Each instance builds its own PlazaFeedProviderImpl
 * from the context and forwards deletions to it unchanged.
 */
package com.cydetia.view.feed.service;

import android.content.Context;

import com.cydetia.mobile.android.framework.service.BaseService;
import com.cydetia.view.feed.provider.PlazaFeedProvider;
import com.cydetia.view.feed.provider.impl.PlazaFeedProviderImpl;

/**
 * 广场动态的本地缓存（plaza_timeline）
 */
public class PlazaService extends BaseService {

	private final PlazaFeedProvider mProvider;

	public PlazaService(Context context) {
		super(context);
		mProvider = new PlazaFeedProviderImpl(context);
	}

	/** 动态删除后，从此人此社区的广场缓存中去掉它 */
	public void deletePlazaFeed(String userID, String communityID, String feedID) {
		mProvider.deletePlazaFeed(userID, communityID, feedID);
	}
}
