package com.cydetia.view.common.favorite.service.impl;

import android.content.Context;

import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.android.framework.handler.MAsyncTask;
import com.cydetia.mobile.android.framework.service.BaseService;
import com.cydetia.mobile.esn.model.common.MPageObject;
import com.cydetia.mobile.esn.model.feed.MFeed;
import com.cydetia.view.common.favorite.provider.FavoriteProvider;
import com.cydetia.view.common.favorite.service.FavoriteService;
import com.cydetia.view.main.provider.ProviderFactory;

import java.util.List;

public class FavoriteServiceImpl extends BaseService implements FavoriteService {

	public FavoriteServiceImpl(Context mContext) {
		super(mContext);
	}

	@Override
	public void list(final Integer page, final Integer count, final String type, final String communityID, DataCallbackHandler<Void, Void, List<MFeed>> handler) {
		MAsyncTask<Void, Void, List<MFeed>> task = new MAsyncTask<Void, Void, List<MFeed>>(handler, mContext) {
			@Override
			protected List<MFeed> doBackground(Void... params) {
				FavoriteProvider mFavoriteProvider = ProviderFactory.getFavoriteProvider(FavoriteServiceImpl.this.mContext);
				MPageObject<MFeed> mPageObject = mFavoriteProvider.list(page, count, type, communityID);
				// A null page from the provider gives the handler a null list rather than an empty
				// one.
				return mPageObject != null ? mPageObject.getContent() : null;
			}

		};
		task.execute();
	}

	@Override
	public void add(final MFeed feed, final String type, final String communityID, DataCallbackHandler<Void, Void, Integer> handler) {
		MAsyncTask<Void, Void, Integer> task = new MAsyncTask<Void, Void, Integer>(handler, mContext) {
			@Override
			protected Integer doBackground(Void... params) {
				FavoriteProvider mFavoriteProvider = ProviderFactory.getFavoriteProvider(FavoriteServiceImpl.this.mContext);
				// The server call runs first. If it throws, the cached feed is not updated.
				Integer collectionNum = mFavoriteProvider.add(feed, type);

				mFavoriteProvider = ProviderFactory.getFavoriteDBProvider(FavoriteServiceImpl.this.mContext);
				// The cached feed is marked as collected. The handler receives the server's count,
				// or the count computed from the cached feed when the server sent none.
				Integer cached = mFavoriteProvider.add(feed, type);
				return collectionNum != null ? collectionNum : cached;
			}

		};
		task.execute();
	}

	@Override
	public void cancel(final MFeed feed, final String type, final String communityID, DataCallbackHandler<Void, Void, Integer> handler) {
		MAsyncTask<Void, Void, Integer> task = new MAsyncTask<Void, Void, Integer>(handler, mContext) {
			@Override
			protected Integer doBackground(Void... params) {
				FavoriteProvider mFavoriteProvider = ProviderFactory.getFavoriteProvider(FavoriteServiceImpl.this.mContext);
				// Cancel keeps the same order: server first, then the cache; the server's count is
				// delivered, or the cache's adjusted count when the server sent none.
				Integer collectionNum = mFavoriteProvider.cancel(feed, type);

				mFavoriteProvider = ProviderFactory.getFavoriteDBProvider(FavoriteServiceImpl.this.mContext);
				Integer cached = mFavoriteProvider.cancel(feed, type);
				return collectionNum != null ? collectionNum : cached;
			}

		};
		task.execute();
	}

}
