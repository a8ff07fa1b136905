/*
 * Opens the shared BaseDBDao helper and updates rows in a named table.
 */
package com.cydetia.mobile.android.framework.provider;

import android.content.ContentValues;
import android.content.Context;

import com.cydetia.view.other.db.BaseDBDao;

/**
 * 写本地数据库的 Provider 基类；与各 Dao 用同一个数据库文件（BaseDBDao）。
 */
public class BaseDBProvider {

	private BaseDBDao dbHelper;

	public BaseDBProvider(Context context) {
		dbHelper = new BaseDBDao(context);
	}

	/**
	 * 更新表中符合条件的行
	 * 
	 * @return 更新的条数
	 */
	public int update(String table, ContentValues values, String where, String[] whereArgs) {
		// Opens the writable database on each call. where and whereArgs follow SQLite update
		// rules, so a null where updates every row.
		return dbHelper.getWritableDatabase().update(table, values, where, whereArgs);
	}
}
