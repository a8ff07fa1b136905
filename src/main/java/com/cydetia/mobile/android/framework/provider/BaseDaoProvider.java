/*
 * Reads, deletes and inserts rows through the shared BaseDBDao helper, passing each row as a map
 * from column name to value. Reads return values typed by their SQLite storage type; inserts take
 * strings only and run in one transaction. Every method takes the table name as an argument.
 */
package com.cydetia.mobile.android.framework.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cydetia.view.other.db.BaseDBDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 以行（列名 → 值）读写本地数据库的 Provider 基类，T 为该表缓存的模型；与各 Dao 用同一个数据库文件（BaseDBDao）。
 */
public class BaseDaoProvider<T> {

	/**
	 * Helper created in the constructor; each method opens the database when it is called.
	 */
	private BaseDBDao dbHelper;

	/**
	 * @param context
	 * @param table 该 Provider 所用的表（各方法仍逐次给出表名）
	 */
	public BaseDaoProvider(Context context, String table) {
		dbHelper = new BaseDBDao(context);
	}

	/**
	 * 查询符合条件的行
	 * 
	 * @return 每行一个 Map（列名 → 值：String、Long、Double、byte[] 或 null）；没有时为空列表
	 */
	public List<Map<String, Object>> query(String table, String where, String[] whereArgs, String orderBy) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		// A null column list selects all columns, and no grouping is applied.
		Cursor cursor = dbHelper.getReadableDatabase().query(table, null, where, whereArgs, null, null, orderBy);
		try {
			String[] columns = cursor.getColumnNames();
			while (cursor.moveToNext()) {
				Map<String, Object> row = new HashMap<String, Object>();
				for (int i = 0; i < columns.length; i++) {
					// The type is checked per cell, so one column can yield different Java types
					// in different rows, for example Long 5 in one row and null in another.
					switch (cursor.getType(i)) {
						case Cursor.FIELD_TYPE_INTEGER:
							row.put(columns[i], cursor.getLong(i));
							break;
						case Cursor.FIELD_TYPE_FLOAT:
							row.put(columns[i], cursor.getDouble(i));
							break;
						case Cursor.FIELD_TYPE_BLOB:
							row.put(columns[i], cursor.getBlob(i));
							break;
						case Cursor.FIELD_TYPE_NULL:
							row.put(columns[i], null);
							break;
						// Covers FIELD_TYPE_STRING.
						default:
							row.put(columns[i], cursor.getString(i));
							break;
					}
				}
				rows.add(row);
			}
		} finally {
			// Closed in finally so that a failing read cannot leave the cursor open.
			cursor.close();
		}
		return rows;
	}

	/**
	 * 删除某列等于 value 的行
	 * 
	 * @return 删除的条数
	 */
	public int delete(String table, String column, String value) {
		// Only value is bound; column goes into the SQL as written. For example, delete("t", "id",
		// "7") runs DELETE FROM t WHERE id = ? with "7" bound.
		return dbHelper.getWritableDatabase().delete(table, column + " = ?", new String[] { value });
	}

	/**
	 * 删除符合条件的行
	 * 
	 * @return 删除的条数
	 */
	public int delete(String table, String where, String[] whereArgs) {
		return dbHelper.getWritableDatabase().delete(table, where, whereArgs);
	}

	/**
	 * 在一个事务中插入多行（每行：列名 → 值）
	 */
	public void insert(String table, List<Map<String, String>> rows) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// All rows commit together or none do.
		db.beginTransaction();
		try {
			for (Map<String, String> row : rows) {
				ContentValues cv = new ContentValues();
				for (Map.Entry<String, String> entry : row.entrySet()) {
					// Values go in as strings; the column's SQLite affinity decides the stored
					// type.
					cv.put(entry.getKey(), entry.getValue());
				}
				// insertOrThrow throws when a row fails, which skips setTransactionSuccessful, so
				// endTransaction rolls back the earlier rows as well.
				db.insertOrThrow(table, null, cv);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
}
