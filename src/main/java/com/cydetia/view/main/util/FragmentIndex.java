/*
 * Builds a new Fragment on every call instead of reusing one, so two calls with the same index
 * return two separate instances, and the caller must add each one itself.
 */
package com.cydetia.view.main.util;

import android.support.v4.app.Fragment;

import com.cydetia.view.app.ui.AppFragment;
import com.cydetia.view.contact.ui.ContactFragment;
import com.cydetia.view.me.ui.PersonFragment;
import com.cydetia.view.feed.ui.FeedFragment;

/**
 * 底部标签索引 → 该标签的 Fragment（10 应用、2 消息、5 联系人、3 我的）；还没有的标签返回 null
 */
public class FragmentIndex {

	public static Fragment getFragment(int fragmentIndex) {
		switch (fragmentIndex) {
		case 10:
			return new AppFragment();
		case 5:
			return new ContactFragment();
		case 3:
			return new PersonFragment();
		case 2:
			return new FeedFragment();
		default:
			return null;
		}
	}
}
