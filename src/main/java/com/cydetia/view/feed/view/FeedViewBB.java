/*
 * Body made of one summary card: buildBody adds the card once and keeps its TextView. Each setBody
 * hides the main text by passing null to setContentText and writes a summary of the feed content
 * into the card.
 */
package com.cydetia.view.feed.view;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cydetia.mobile.esn.model.feed.MFeed;
import com.cydetia.view.context.GlobalApplication;
import com.cydetia.view.other.util.SpannableUtil;

/**
 * 文章类动态（infoType 2/5，subType 0）：只有一张摘要卡片
 */
public class FeedViewBB extends BaseFeedView {

	private TextView cardText;

	public FeedViewBB(Context context, GlobalApplication application, Integer kind) {
		super(context, application, kind);
	}

	@Override
	protected void buildBody(FrameLayout body) {
		cardText = addCard(body);
	}

	@Override
	protected void setBody(MFeed feed) {
		setContentText(null);
		cardText.setText(SpannableUtil.getSummary(feed.getContent()));
	}
}
