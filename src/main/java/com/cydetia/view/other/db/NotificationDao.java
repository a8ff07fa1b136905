/*
 * Stores unread notifications in the notification table, keyed by user and community. Inserts run
 * in one transaction that first deletes any row with the same user and notificationID, so saving
 * again replaces a row instead of adding a duplicate. Reads map rows back to NotificationBean.
 * Deletes work by community or by feed, and a grouped count gives the unread number for each
 * community.
 */
package com.cydetia.view.other.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cydetia.view.main.util.Constants;
import com.cydetia.view.other.model.NotificationBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 最新消息缓存（cydetia_notification）：一行一条未读通知，看过或清空即删除。
 */
public class NotificationDao extends BaseDBDao {

	/**
	 * Set in the constructor; every query here uses this table name.
	 */
	private String mTableName = "";

	public NotificationDao(Context context) {
		super(context);
		mTableName = Constants.TABLE_NOTIFICATION;
	}

	/**
	 * 查询用户在社区下的所有通知，最新的在前
	 * 
	 * @param uid
	 * @param communityID
	 * @return
	 */
	public List<NotificationBean> findAllNotificationByUid(String uid, String communityID) {
		List<NotificationBean> list = new ArrayList<NotificationBean>();
		SQLiteDatabase db = getReadableDatabase();
		// notificationTime is a TEXT column and sorts as text; ties are broken by rowid, newest
		// insert first.
		Cursor cursor = db.query(mTableName, null, "userID = ? and communityID = ?",
				new String[] { uid, communityID }, null, null, "notificationTime DESC, rowid DESC");
		try {
			while (cursor.moveToNext()) {
				NotificationBean bean = new NotificationBean();
				bean.setUserID(cursor.getString(cursor.getColumnIndex("userID")));
				bean.setCommunityID(cursor.getString(cursor.getColumnIndex("communityID")));
				bean.setNotificationID(cursor.getString(cursor.getColumnIndex("notificationID")));
				int typeIndex = cursor.getColumnIndex("notificationType");
				// A null notificationType stays null instead of being read as a number.
				bean.setNotificationType(cursor.isNull(typeIndex) ? null : cursor.getInt(typeIndex));
				bean.setNotificationJson(cursor.getString(cursor.getColumnIndex("notificationJson")));
				bean.setNotificationTime(cursor.getString(cursor.getColumnIndex("notificationTime")));
				bean.setFeedid(cursor.getString(cursor.getColumnIndex("feedid")));
				bean.setNoticeType(cursor.getInt(cursor.getColumnIndex("noticeType")));
				list.add(bean);
			}
		} finally {
			// Closed in finally so the cursor is released even if a getter throws.
			cursor.close();
		}
		return list;
	}

	/**
	 * 保存通知（按各自的 communityID）；同一 notificationID 已存在时替换，不重复保存
	 * 
	 * @param uid
	 * @param notificationList
	 * @return
	 */
	public boolean insertToNotification(String uid, List<NotificationBean> notificationList) {
		// A null list returns false; an empty list still returns true after an empty transaction.
		if (notificationList == null) {
			return false;
		}
		SQLiteDatabase db = getWritableDatabase();
		// One transaction for the whole batch: either every bean is saved or, if an exception
		// occurs, none are.
		db.beginTransaction();
		try {
			for (NotificationBean bean : notificationList) {
				if (bean == null) {
					continue;
				}
				// The replace is limited to this user but ignores community, and beans without an
				// ID are never deduplicated. For example, saving ID n5 twice leaves one row
				// holding the latest content.
				if (bean.getNotificationID() != null) {
					db.delete(mTableName, "userID = ? and notificationID = ?",
							new String[] { uid, bean.getNotificationID() });
				}
				ContentValues cv = new ContentValues();
				cv.put("userID", uid);
				cv.put("communityID", bean.getCommunityID());
				cv.put("notificationID", bean.getNotificationID());
				cv.put("notificationType", bean.getNotificationType());
				cv.put("notificationJson", bean.getNotificationJson());
				cv.put("notificationTime", bean.getNotificationTime());
				cv.put("feedid", bean.getFeedid());
				cv.put("noticeType", bean.getNoticeType());
				// A failed insert throws, so setTransactionSuccessful is skipped and
				// endTransaction rolls the batch back.
				db.insertOrThrow(mTableName, null, cv);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		return true;
	}

	/**
	 * 清空用户在社区下的通知
	 * 
	 * @param uid
	 * @param communityID
	 * @return 删除的条数
	 */
	public int deleteAllNotification(String uid, String communityID) {
		// Returns the number of deleted rows; 0 when nothing matched.
		return getWritableDatabase().delete(mTableName, "userID = ? and communityID = ?",
				new String[] { uid, communityID });
	}

	/**
	 * 删除某条 feed 的通知（feed 已被查看）
	 * 
	 * @param feedID
	 * @return 删除的条数
	 */
	public int deleteNotificationByFeedId(String feedID) {
		// Removes the feed's rows for every user and community.
		return getWritableDatabase().delete(mTableName, "feedid = ?", new String[] { feedID });
	}

	/**
	 * 用户在各社区的未读通知数
	 * 
	 * @param uid
	 * @return communityID → 条数
	 */
	public HashMap<String, Integer> findAllNotificationUnreadByUid(String uid) {
		HashMap<String, Integer> result = new HashMap<String, Integer>();
		SQLiteDatabase db = getReadableDatabase();
		// Each result row is a communityID with its count. Communities with no rows are absent, so
		// a lookup for them gives null rather than 0. For example, three rows in c1 and one in c2
		// give {c1=3, c2=1}.
		Cursor cursor = db.rawQuery("select communityID, count(*) from " + mTableName
				+ " where userID = ? group by communityID", new String[] { uid });
		try {
			while (cursor.moveToNext()) {
				result.put(cursor.getString(0), cursor.getInt(1));
			}
		} finally {
			cursor.close();
		}
		return result;
	}
}
