/*
 * Feed view with no block of its own: buildBody hides the empty body frame once, and setBody only
 * sets the main text, leaving pictures and voice to the base class.
 */
package com.cydetia.view.feed.view;

import android.content.Context;
import android.widget.FrameLayout;

import com.cydetia.mobile.esn.model.feed.MFeed;
import com.cydetia.view.context.GlobalApplication;

/**
 * 普通动态（含转发的普通动态）：正文、图片、语音
 */
public class FeedViewNN extends BaseFeedView {

	public FeedViewNN(Context context, GlobalApplication application, Integer kind) {
		super(context, application, kind);
	}

	@Override
	protected void buildBody(FrameLayout body) {
		body.setVisibility(GONE);
	}

	@Override
	protected void setBody(MFeed feed) {
		setContentText(feed.getContent());
	}
}
