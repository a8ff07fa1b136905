/*
 * SQLiteOpenHelper for the single cydetia.db file. Each DAO extends it, so every DAO instance is
 * its own helper on the same file. Table layouts live in one list of name and column pairs, and
 * onCreate and onUpgrade both walk that list.
 */
package com.cydetia.view.other.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cydetia.view.main.util.Constants;

/**
 * 应用唯一的本地数据库（cydetia.db）：建出所有缓存表，各 Dao 与框架的 Provider 都经由它打开同一个文件。
 */
public class BaseDBDao extends SQLiteOpenHelper {

	private static final String DB_NAME = "cydetia.db";
	/**
	 * Raising this number makes onUpgrade drop and rebuild every table, which loses all cached
	 * rows.
	 */
	private static final int DB_VERSION = 1;

	/** 每张表的建表语句；列名与各 Dao / Provider 的 SQL、ContentValues、cursor 读取一致 */
	private static final String[][] TABLES = new String[][] {
			{ Constants.TABLE_ADDRESS, "uid TEXT, communityID TEXT, pID TEXT, pName TEXT, logo TEXT, dep TEXT,"
					+ " pos TEXT, jm TEXT, py TEXT, isRecent INTEGER DEFAULT 0" },
			{ Constants.TABLE_TIMELINE, "uid TEXT, communityID TEXT, feedID TEXT, feedJson TEXT" },
			{ Constants.TABLE_NOTIFICATION, "userID TEXT, communityID TEXT, notificationID TEXT,"
					+ " notificationType INTEGER, notificationJson TEXT, notificationTime TEXT,"
					+ " feedid TEXT, noticeType INTEGER DEFAULT 0" },
			{ Constants.TABLE_TOPIC_PRESET, "uid TEXT, communityID TEXT, tID TEXT, isNew INTEGER DEFAULT 0,"
					+ " presetJson TEXT" },
			{ Constants.TABLE_UPLOAD, "userID TEXT, communityID TEXT, messageID TEXT, messageJson TEXT,"
					+ " messageType TEXT, messageTime TEXT, messageStatus INTEGER DEFAULT 0" },
			{ "plaza_timeline", "uid TEXT, communityID TEXT, feedID TEXT, feedJson TEXT, wid TEXT" } };

	public BaseDBDao(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// IF NOT EXISTS: two helpers opening a new file at the same time must not fail
		for (String[] table : TABLES) {
			// The column text is inserted as written, so each entry must be a valid SQLite column
			// list.
			db.execSQL("CREATE TABLE IF NOT EXISTS " + table[0] + " (" + table[1] + ")");
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// 只是缓存：升级时丢弃旧表重新建
		for (String[] table : TABLES) {
			db.execSQL("DROP TABLE IF EXISTS " + table[0]);
		}
		// Rebuilding through onCreate keeps the upgraded schema identical to a fresh install.
		onCreate(db);
	}
}
