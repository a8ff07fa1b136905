/*
 * Caches a user's timeline feeds in SQLite, storing each MFeed as a Gson JSON string in the
 * feedJson column next to its uid, communityID and feedID. insertToFeed replaces the cache by
 * calling deleteFromFeed on its writable handle and then inserting the whole list in one
 * transaction; findAllFeedByUid turns the stored JSON back into MFeed objects with the same Gson
 * instance. updateFeed and deleteOneFeed change a single feed by feedID.
 */
package com.cydetia.view.other.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cydetia.mobile.esn.model.feed.MFeed;
import com.cydetia.view.main.util.Constants;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Feed缓存数据
 */
public class FeedDao extends BaseDBDao {

    /**
     * Set from Constants.TABLE_TIMELINE in the constructor and concatenated into every statement
     * as the table name.
     */
    public String mTableName = "";

    /**
     * One Gson instance serializes on insert and update and deserializes on read, so both
     * directions use the same field mapping.
     */
    public Gson gson;

    public FeedDao(Context context) {
        super(context);
        mTableName = Constants.TABLE_TIMELINE;
        gson = new Gson();

    }

    /**
     * 
     * findAllFeedByUid:读取该用户的所有feed
     * 
     * @param uid
     * @return List<MFeed>
     */
    public List<MFeed> findAllFeedByUid(String uid, String communityID) {

        // Null when the database is not open; empty when nothing matches.
        List<MFeed> feedList = null;
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        if (sqLiteDatabase.isOpen()) {

            // No ORDER BY, so feeds come back in whatever order SQLite returns the rows.
            String raw = "select * from " + mTableName
                    + " where uid=? and communityID=?";
            String param[] = new String[] { uid, communityID };
            Cursor cursor = sqLiteDatabase.rawQuery(raw, param);

            feedList = new ArrayList<MFeed>();
            while (cursor.moveToNext()) {
                String feedJson = cursor.getString(cursor
                        .getColumnIndex("feedJson"));
                // A NULL feedJson makes Gson return null, so the list can hold null entries.
                MFeed mFeed = gson.fromJson(feedJson, MFeed.class);
                feedList.add(mFeed);
            }
            cursor.close();
        }

        return feedList;
    }

    /**
     * 
     * insertToFeed:使所有feed都为该用户的
     * 
     * @param uid
     * @param mFeedList
     * @return boolean
     */
    public boolean insertToFeed(String uid, String communityID,
            List<MFeed> mFeedList) {
        boolean result = false;
        SQLiteDatabase db = this.getWritableDatabase();
        if (db.isOpen()) {
            // deleteFromFeed filters on uid only, so this clears the user's feeds in every
            // community before inserting rows for communityID.
            result = deleteFromFeed(db, uid);
            if (result) {
                db.beginTransaction();
                // mFeedList must be non-null, and null entries are not skipped, since getFeedID is
                // called on each.
                for (MFeed mFeed : mFeedList) {
                    String feedJson = gson.toJson(mFeed);
                    String sql = "insert into "
                            + mTableName
                            + " (uid ,communityID, feedID, feedJson) values (?,?,?,?)";
                    Object args[] = new Object[] { uid, communityID,
                            mFeed.getFeedID(), feedJson };
                    db.execSQL(sql, args);
                }
                db.setTransactionSuccessful();
                db.endTransaction();
                result = true;
            }
        }
        return result;
    }

    /**
     * 
     * updateFeed:更新某个feed
     * 
     * @param uid
     * @param mFeed
     * @return void
     */
    public void updateFeed(String uid, String communityID, MFeed mFeed) {
        SQLiteDatabase db = this.getWritableDatabase();
        if (db.isOpen()) {
            db.beginTransaction();
            String feedJson = gson.toJson(mFeed);
            String sql = "update " + mTableName
                    + " set feedJson = ? where uid = ? and communityID = ? and feedID = ? ";
            Object args[] = new Object[] { feedJson, uid, communityID,
                    mFeed.getFeedID() };
            // If no row matches uid, communityID and feedID, nothing changes and the void return
            // gives the caller no sign of it.
            db.execSQL(sql, args);
            db.setTransactionSuccessful();
            db.endTransaction();
        }
    }

    /**
     * 
     * deleteFromFeed:清除用户的所有feed
     * 
     * @param db
     * @param uid
     * @return boolean
     */
    public boolean deleteFromFeed(SQLiteDatabase db, String uid) {
        boolean result = false;
        if (db.isOpen()) {
            String sql = "delete from " + mTableName + " where uid=? ";
            db.execSQL(sql, new String[] { uid });
            // True only means the database was open, not that any row was deleted.
            result = true;
        }
        return result;
    }

    /**
     * 
     * deleteOneFeed:清除该feed
     * 
     * @param feedID
     * @param communityID
     * @return boolean
     */
    public boolean deleteOneFeed(String feedID, String communityID) {
        boolean result = false;
        SQLiteDatabase db = this.getWritableDatabase();
        if (db.isOpen()) {
            // Scoped by feedID and communityID but not uid, so the feed is removed for every user
            // cached under that community.
            String sql = "delete from " + mTableName
                    + " where feedID=? and communityID=?";
            db.execSQL(sql, new String[] { feedID, communityID });
            result = true;
        }
        return result;
    }
}
