/*
 * Caches the publish centre's preset list for each user and community. Each preset is stored as
 * Gson JSON, with tID and isNew in their own columns. insertIntoTopicPresets replaces the whole
 * set in one transaction, keeps the isNew of each preset that survives, and returns the ones that
 * disappeared. updateByAppID changes the flag later. The insert reads through readTopicPresets, so
 * the old list is read inside the same transaction.
 */
package com.cydetia.view.other.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cydetia.view.feed.model.TopicPreset;
import com.cydetia.view.main.util.Constants;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 发布中心预设应用缓存（cydetia_topic_preset）：预设以 Gson JSON 保存，isNew 单独一列（1 为新出现、未打开过）。
 */
public class TopicPresetDao extends BaseDBDao {

	private String mTableName = "";

	/**
	 * One Gson instance, reused for writing and reading presets.
	 */
	private Gson gson;

	public TopicPresetDao(Context context) {
		super(context);
		mTableName = Constants.TABLE_TOPIC_PRESET;
		gson = new Gson();
	}

	/**
	 * 读取用户在社区下保存的预设，按保存时的顺序
	 * 
	 * @param uid
	 * @param communityID
	 * @return 没有时为空列表
	 */
	public List<TopicPreset> getTopicPresets(String uid, String communityID) {
		return readTopicPresets(getReadableDatabase(), uid, communityID);
	}

	/**
	 * 用服务器的预设列表替换保存的预设：原有的保留 isNew，新出现的 isNew=1
	 * 
	 * @param uid
	 * @param communityID
	 * @param topicPresets
	 * @return 已不在新列表中的（被关闭的）预设
	 */
	public List<TopicPreset> insertIntoTopicPresets(String uid, String communityID,
			List<TopicPreset> topicPresets) {
		List<TopicPreset> closedList = new ArrayList<TopicPreset>();
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try {
			// The old list must be read before the delete below, because it is the only source of
			// previous isNew values and of the closed list.
			List<TopicPreset> oldList = readTopicPresets(db, uid, communityID);
			db.delete(mTableName, "uid = ? and communityID = ?", new String[] { uid, communityID });

			Set<String> newIDs = new HashSet<String>();
			if (topicPresets != null) {
				for (TopicPreset topicPreset : topicPresets) {
					if (topicPreset == null) {
						continue;
					}
					String tID = topicPreset.gettID();
					newIDs.add(tID);
					// Example: old rows A (isNew 0) and B (isNew 1) with new list A, C: A keeps 0,
					// C gets 1, and B is returned as closed.
					int isNew = 1;
					for (TopicPreset old : oldList) {
						if (equals(tID, old.gettID())) {
							// An old preset with no stored flag counts as already seen.
							isNew = old.getIsNew() != null ? old.getIsNew().intValue() : 0;
							break;
						}
					}
					ContentValues cv = new ContentValues();
					cv.put("uid", uid);
					cv.put("communityID", communityID);
					cv.put("tID", tID);
					cv.put("isNew", isNew);
					// readTopicPresets always replaces isNew with the column value, so any isNew
					// inside this JSON has no effect on reads.
					cv.put("presetJson", gson.toJson(topicPreset));
					db.insertOrThrow(mTableName, null, cv);
				}
			}

			for (TopicPreset old : oldList) {
				// HashSet handles null tIDs too, so an old preset with a null tID survives if the
				// new list also has one.
				if (!newIDs.contains(old.gettID())) {
					closedList.add(old);
				}
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		return closedList;
	}

	/**
	 * 设置某个预设的 isNew（打开后置 0）
	 * 
	 * @param uid
	 * @param communityID
	 * @param tID
	 * @param isNew
	 * @return 更新的条数
	 */
	public int updateByAppID(String uid, String communityID, String tID, int isNew) {
		ContentValues cv = new ContentValues();
		cv.put("isNew", isNew);
		// Returns 0 when no row matches, for example after the preset was closed.
		return getWritableDatabase().update(mTableName, cv, "uid = ? and communityID = ? and tID = ?",
				new String[] { uid, communityID, tID });
	}

	private List<TopicPreset> readTopicPresets(SQLiteDatabase db, String uid, String communityID) {
		List<TopicPreset> list = new ArrayList<TopicPreset>();
		// rowid order is insert order, and each save reinserts rows in list order, so reads return
		// the last saved order.
		Cursor cursor = db.query(mTableName, new String[] { "presetJson", "isNew" },
				"uid = ? and communityID = ?", new String[] { uid, communityID }, null, null, "rowid ASC");
		try {
			while (cursor.moveToNext()) {
				TopicPreset topicPreset = gson.fromJson(cursor.getString(0), TopicPreset.class);
				// Rows whose JSON parses to null are skipped.
				if (topicPreset != null) {
					topicPreset.setIsNew(cursor.getInt(1));
					list.add(topicPreset);
				}
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	private static boolean equals(String a, String b) {
		// Equality that tolerates nulls, so two null tIDs match.
		return a == null ? b == null : a.equals(b);
	}
}
