/*
 * A serializable holder for one MFeed. FeedAdapter reads it to pick a row layout, and FeedFragment
 * passes it to the detail page.
 */
package com.cydetia.view.feed.model;

import com.cydetia.mobile.esn.model.feed.MFeed;

import java.io.Serializable;

/**
 * 列表显示用的动态
 */
public class MViewFeed implements Serializable {

	private static final long serialVersionUID = 4934390732180324804L;

	/** 动态 */
	private MFeed feed;

	public MFeed getFeed() {
		return feed;
	}

	public void setFeed(MFeed feed) {
		this.feed = feed;
	}
}
