// PLACEHOLDER: owned by issue 8, replaced when it lands
package com.cydetia.view.feed.util;

import com.cydetia.mobile.esn.model.groupInfo.MGroup;

import java.util.List;

public class FeedUtil {

	/** 从列表中删除该群组，删除了为 true */
	public static boolean deleteGroup(String gID, List<MGroup> groups) {
		for (int i = 0; i < groups.size(); i++) {
			if (groups.get(i).getgID().equals(gID)) {
				groups.remove(i);
				return true;
			}
		}
		return false;
	}

	/** 用新的群组替换列表中的同一群组，找到了为 true */
	public static boolean refreshGroup(MGroup group, List<MGroup> groups) {
		for (int i = 0; i < groups.size(); i++) {
			if (groups.get(i).getgID().equals(group.getgID())) {
				groups.set(i, group);
				return true;
			}
		}
		return false;
	}
}
