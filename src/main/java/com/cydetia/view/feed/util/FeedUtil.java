/*
 * Helpers that keep a cached list in step with a changed or deleted feed or group, and that split
 * a feed's attachments. The list methods edit the list in place, match by ID and stop at the first
 * match. Their boolean result tells the caller whether anything changed. Attachments with a null
 * file type or the image type count as pictures; any other typed attachment is treated as the
 * voice clip.
 */
package com.cydetia.view.feed.util;

import com.cydetia.mobile.esn.model.attachment.MAttachment;
import com.cydetia.mobile.esn.model.feed.MFeed;
import com.cydetia.mobile.esn.model.groupInfo.MGroup;
import com.cydetia.view.feed.model.MViewFeed;
import com.cydetia.view.main.util.Constants;
import com.cydetia.view.other.util.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 列表收到 "feed"/"group" 广播后，按ID删除或替换列表中的动态、群
 */
public class FeedUtil {

	/** 删除列表中ID为 feedID 的动态；列表有变化时返回 true */
	public static boolean deleteFeed(String feedID, List<MViewFeed> feedList) {
		// Index loop so the element can be removed during the scan; returning right after remove
		// keeps the index valid.
		for (int i = 0; i < feedList.size(); i++) {
			MFeed feed = feedList.get(i).getFeed();
			// A null feedID never matches, and wrappers without a feed are skipped.
			if (feed != null && feedID != null && feedID.equals(feed.getFeedID())) {
				feedList.remove(i);
				return true;
			}
		}
		return false;
	}

	/** 用 feed 替换列表中同ID的动态；找到时返回 true */
	public static boolean refreshFeed(MFeed feed, List<MViewFeed> feedList) {
		for (MViewFeed viewFeed : feedList) {
			// feed itself must not be null; a null ID on it matches nothing.
			if (viewFeed.getFeed() != null && feed.getFeedID() != null && feed.getFeedID().equals(viewFeed.getFeed().getFeedID())) {
				// The MViewFeed wrapper stays in the list and only its feed is swapped, whereas
				// refreshGroup replaces the list element itself.
				viewFeed.setFeed(feed);
				return true;
			}
		}
		return false;
	}

	/** 删除列表中ID为 gID 的群；列表有变化时返回 true */
	public static boolean deleteGroup(String gID, List<MGroup> groupList) {
		for (int i = 0; i < groupList.size(); i++) {
			if (gID != null && gID.equals(groupList.get(i).getgID())) {
				groupList.remove(i);
				return true;
			}
		}
		return false;
	}

	/** 用 group 替换列表中同ID的群；找到时返回 true */
	public static boolean refreshGroup(MGroup group, List<MGroup> groupList) {
		for (int i = 0; i < groupList.size(); i++) {
			if (group.getgID() != null && group.getgID().equals(groupList.get(i).getgID())) {
				groupList.set(i, group);
				return true;
			}
		}
		return false;
	}

	/** 附件中的图片 */
	public static List<MAttachment> getPictures(List<MAttachment> attachments) {
		List<MAttachment> pictures = new ArrayList<MAttachment>();
		if (attachments != null) {
			for (MAttachment attachment : attachments) {
				// Example: types [null, image, other] put the first two into pictures, while
				// getVoice returns the third.
				if (attachment.getFileType() == null || Constants.UPLOAD_FILE_TYPE_IMAGE == attachment.getFileType()) {
					pictures.add(attachment);
				}
			}
		}
		return pictures;
	}

	/** 附件中的语音（含录音），没有时为 null */
	public static MAttachment getVoice(List<MAttachment> attachments) {
		if (attachments != null) {
			for (MAttachment attachment : attachments) {
				if (attachment.getFileType() != null && Constants.UPLOAD_FILE_TYPE_IMAGE != attachment.getFileType()) {
					return attachment;
				}
			}
		}
		return null;
	}

	/** 发表时间（毫秒）显示为友好的文字，没有时为空串 */
	public static String getTime(Long createTime) {
		return createTime == null ? "" : DateUtil.getFriendlyTime(new Date(), new Date(createTime));
	}
}
