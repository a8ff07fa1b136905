/*
 * Body made of one card under the full text: buildBody adds the card once and keeps its TextView.
 * Each setBody shows the whole content as main text and a summary of that same content in the
 * card.
 */
package com.cydetia.view.feed.view;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cydetia.mobile.esn.model.feed.MFeed;
import com.cydetia.view.context.GlobalApplication;
import com.cydetia.view.other.util.SpannableUtil;

/**
 * 正文加一张卡片：转发的链接、文章（卡片里是内容摘要）
 */
public class FeedViewNB extends BaseFeedView {

	private TextView cardText;

	public FeedViewNB(Context context, GlobalApplication application, Integer kind) {
		super(context, application, kind);
	}

	@Override
	protected void buildBody(FrameLayout body) {
		cardText = addCard(body);
	}

	@Override
	protected void setBody(MFeed feed) {
		setContentText(feed.getContent());
		cardText.setText(SpannableUtil.getSummary(feed.getContent()));
	}
}
