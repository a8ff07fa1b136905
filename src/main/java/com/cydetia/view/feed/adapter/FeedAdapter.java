/*
 * Supplies the rows of a feed list. getViewType sorts each MViewFeed into one ViewType, and that
 * type's ordinal is also the Android item view type. getView builds the matching BaseFeedView
 * subclass by reflection, but only when the list hands back no recycled view. A reused view is
 * filled again through setFeed, so anything a row shows must come from its feed and not from when
 * the view was built. The list is held by reference, so the caller changes it and then calls
 * notifyDataSetChanged.
 */
package com.cydetia.view.feed.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cydetia.mobile.esn.model.feed.MFeed;
import com.cydetia.view.context.GlobalApplication;
import com.cydetia.view.feed.model.MViewFeed;
import com.cydetia.view.feed.view.BaseFeedView;
import com.cydetia.view.feed.view.FeedViewBB;
import com.cydetia.view.feed.view.FeedViewNB;
import com.cydetia.view.feed.view.FeedViewNN;
import com.cydetia.view.main.adapter.MBaseAdapter;
import com.cydetia.view.main.util.Constants;
import com.cydetia.view.other.util.StringUtil;

import java.util.List;

/**
 * 动态列表：每行一个 BaseFeedView，子类由动态的类型字段选出（ViewType）
 */
public class FeedAdapter extends MBaseAdapter {

	/** 动态视图的种类 → 画它的 BaseFeedView 子类 */
	public enum ViewType {
		/**
		 * The order of these constants matters. Their ordinals serve as item view types, so adding
		 * or reordering constants changes which recycled views a row can receive. Default is drawn
		 * by the same class as NN.
		 */
		ViewTypeDefault(FeedViewNN.class),
		/** 普通动态 */
		ViewTypeNN(FeedViewNN.class),
		/** 正文加卡片（转发的链接） */
		ViewTypeNB(FeedViewNB.class),
		/** 文章卡片 */
		ViewTypeBB(FeedViewBB.class);

		/**
		 * The view class whose reflective constructor getView calls when it creates a row of this
		 * kind.
		 */
		private final Class<? extends BaseFeedView> viewClass;

		ViewType(Class<? extends BaseFeedView> viewClass) {
			this.viewClass = viewClass;
		}

		public Class<? extends BaseFeedView> viewClass() {
			return viewClass;
		}
	}

	private GlobalApplication mApplication;
	private List<MViewFeed> mFeedList;
	private Integer mKind;

	public FeedAdapter(GlobalApplication application, Context context, List<MViewFeed> feedList, String accessToken,
			String userID, String communityID, Integer kind) {
		super(context);
		mApplication = application;
		mFeedList = feedList;
		mKind = kind;
	}

	/** 与详情页表头相同的选择：infoType、subType 及被转发动态的状态、类型 */
	public static ViewType getViewType(MFeed feed) {
		String infoType = feed.getInfoType();
		// Plain, document and image feeds all end in this branch. For example, a Feed that
		// forwards a blog with FeedStatusFwd "1" gives NB. The same forward with any other status,
		// or with no FeedIDFwd, gives NN.
		if (Constants.C_sInfoType_Feed.equals(infoType) || Constants.C_sInfoType_Document.equals(infoType) || Constants.C_sInfoType_Image.equals(infoType)) {
			if (!StringUtil.isEmpty(feed.getFeedIDFwd()) && "1".equals(feed.getFeedStatusFwd())
					&& (Constants.C_sInfoType_Blog.equals(feed.getInfoTypeFwd()) || Constants.C_sInfoType_Blog_Feed.equals(feed.getInfoTypeFwd()))) {
				return ViewType.ViewTypeNB;
			}
			return ViewType.ViewTypeNN;
		} else if (Constants.C_sInfoType_Blog.equals(infoType) || Constants.C_sInfoType_Blog_Feed.equals(infoType)) {
			// A blog whose subType is not "0", "1" or "2" leaves this branch and falls through to
			// ViewTypeDefault.
			if ("0".equals(feed.getSubType())) {
				return ViewType.ViewTypeBB;
			} else if ("1".equals(feed.getSubType()) || "2".equals(feed.getSubType())) {
				return ViewType.ViewTypeNB;
			}
		} else if (Constants.C_sInfoType_FormFeed.equals(infoType)) {
			return ViewType.ViewTypeNN;
		}
		return ViewType.ViewTypeDefault;
	}

	@Override
	public int getCount() {
		return mFeedList.size();
	}

	@Override
	public Object getItem(int position) {
		return mFeedList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Always four, which covers the ordinals 0 to 3 that getItemViewType can return.
		return ViewType.values().length;
	}

	@Override
	public int getItemViewType(int position) {
		// Classifies the row again on every call, so a feed that changes in place can move to
		// another view type after notifyDataSetChanged.
		return getViewType(mFeedList.get(position).getFeed()).ordinal();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// ListView only passes back a view that was made for the same item view type, so the cast
		// and the reuse match this row's kind.
		BaseFeedView feedView = (BaseFeedView) convertView;
		if (feedView == null) {
			// Each view class must have a public constructor taking (Context, GlobalApplication,
			// Integer). If it does not, reflection fails and the row throws IllegalStateException.
			Class<? extends BaseFeedView> viewClass = ViewType.values()[getItemViewType(position)].viewClass();
			try {
				feedView = viewClass.getConstructor(Context.class, GlobalApplication.class, Integer.class)
						.newInstance(mContext, mApplication, mKind);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			// buildView runs once, for a newly created view. Reused views skip it and only receive
			// setFeed.
			feedView.buildView();
		}
		feedView.setFeed(position, mFeedList.get(position));
		return feedView;
	}
}
