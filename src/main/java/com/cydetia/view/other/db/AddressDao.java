/*
 * Caches a user's contact list in SQLite and reads it back as MContactPerson objects.
 * insertToPerson stores a full list by first calling deleteFromPerson on the same writable handle
 * and then inserting each non-null entry inside one transaction, so the cache for a uid and
 * communityID pair is replaced rather than merged. findAllPersonByUid and findRecentPersonByUid
 * return cached rows sorted by the py column, and findOnePersonByUid fetches one row by pID.
 * updateRecent sets the isRecent flag that findRecentPersonByUid filters on, while updateOnePerson
 * rewrites one contact's fields.
 */
package com.cydetia.view.other.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cydetia.mobile.android.tools.log.Logger;
import com.cydetia.mobile.esn.model.person.MContactPerson;
import com.cydetia.view.main.util.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes cached contacts in the cydetia_address table; every query and write is scoped by
 * uid and communityID.
 */
public class AddressDao extends BaseDBDao {

    /**
     * Log tag, used only by updateRecent.
     */
    private static String TAG = AddressDao.class.getSimpleName();
    /**
     * Starts empty and is set in the constructor; every SQL string in the class concatenates it as
     * the table name.
     */
    private String mTableName = "";

    public AddressDao(Context context) {
        super(context);
        mTableName = Constants.TABLE_ADDRESS;
    }

    /**
     * 查询用户的所有联系人
     * 
     * @param uid
     * @return
     */
    public List<MContactPerson> findAllPersonByUid(String uid,
            String communityID) {

        // Stays null when the database is not open, so callers get null in that case but an empty
        // list when the query matches no rows.
        List<MContactPerson> personList = null;
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        if (sqLiteDatabase.isOpen()) {

            // 按拼音排序
            String raw = "select * from " + mTableName
                    + " where uid= ? and communityID= ? ORDER BY py ASC";
            String param[] = new String[] { uid, communityID };
            // uid and communityID are bound as parameters, so only the table name is concatenated
            // into the SQL text.
            Cursor cursor = sqLiteDatabase.rawQuery(raw, param);

            personList = new ArrayList<MContactPerson>();
            while (cursor.moveToNext()) {
                MContactPerson mContactPerson = new MContactPerson();

                // Columns are read by name, so the column order of select * does not matter; a
                // NULL column gives a null field on the person.
                String pID = cursor.getString(cursor.getColumnIndex("pID"));
                String pName = cursor.getString(cursor.getColumnIndex("pName"));
                String logo = cursor.getString(cursor.getColumnIndex("logo"));
                String dep = cursor.getString(cursor.getColumnIndex("dep"));
                String pos = cursor.getString(cursor.getColumnIndex("pos"));
                String jm = cursor.getString(cursor.getColumnIndex("jm"));
                String py = cursor.getString(cursor.getColumnIndex("py"));

                mContactPerson.setpID(pID);
                mContactPerson.setpName(pName);
                mContactPerson.setLogo(logo);
                mContactPerson.setDep(dep);
                mContactPerson.setPos(pos);
                mContactPerson.setJm(jm);
                mContactPerson.setPy(py);
                personList.add(mContactPerson);
            }
            cursor.close();
        }

        return personList;
    }

    /**
     * 查询用户的一个联系人
     * 
     * @param uid
     * @return
     */
    public MContactPerson findOnePersonByUid(String uid, String communityID,
            String personID) {

        // Remains null when the database is not open or no row matches all three keys, so null
        // means the person is not cached.
        MContactPerson mContactPerson = null;
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        if (sqLiteDatabase.isOpen()) {

            String raw = "select * from " + mTableName
                    + " where uid=? and communityID=? and pID=?";
            String param[] = new String[] { uid, communityID, personID };
            Cursor cursor = sqLiteDatabase.rawQuery(raw, param);

            // The break after the first row means any further rows with the same pID are ignored.
            while (cursor.moveToNext()) {
                mContactPerson = new MContactPerson();

                String pID = cursor.getString(cursor.getColumnIndex("pID"));
                String pName = cursor.getString(cursor.getColumnIndex("pName"));
                String logo = cursor.getString(cursor.getColumnIndex("logo"));
                String dep = cursor.getString(cursor.getColumnIndex("dep"));
                String pos = cursor.getString(cursor.getColumnIndex("pos"));
                String jm = cursor.getString(cursor.getColumnIndex("jm"));
                String py = cursor.getString(cursor.getColumnIndex("py"));

                mContactPerson.setpID(pID);
                mContactPerson.setpName(pName);
                mContactPerson.setLogo(logo);
                mContactPerson.setDep(dep);
                mContactPerson.setPos(pos);
                mContactPerson.setJm(jm);
                mContactPerson.setPy(py);
                break;
            }
            cursor.close();
        }

        return mContactPerson;
    }

    /**
     * 批量加入当前用户下的联系人
     * 
     * @param uid
     * @param personList
     * @return
     */
    public boolean insertToPerson(String uid, String communityID,
            List<MContactPerson> personList) {
        boolean result = false;
        SQLiteDatabase db = this.getWritableDatabase();
        if (db.isOpen()) {
            // deleteFromPerson returns true whenever the database is open, so this check only
            // covers the closed case; the delete runs before beginTransaction and is not part of
            // the insert transaction.
            result = deleteFromPerson(db, uid, communityID);
            if (result) {
                db.beginTransaction();
                // personList is iterated directly, so it must not be null; null entries are
                // skipped, so a list of three with one null inserts two rows.
                for (MContactPerson mContactPerson : personList) {
                    if (null == mContactPerson) {
                        continue;
                    }
                    // isRecent is not in the column list, so freshly inserted contacts carry the
                    // table's default for it until updateRecent marks them.
                    String sql = "insert into "
                            + mTableName
                            + " (uid,communityID,pID,pName,logo,dep,pos,jm,py) values (?,?,?,?,?,?,?,?,?)";
                    Object args[] = new Object[] { uid, communityID,
                            mContactPerson.getpID(), mContactPerson.getpName(),
                            mContactPerson.getLogo(), mContactPerson.getDep(),
                            mContactPerson.getPos(), mContactPerson.getJm(),
                            mContactPerson.getPy() };
                    db.execSQL(sql, args);
                }
                // setTransactionSuccessful makes endTransaction commit all inserts together;
                // without it endTransaction would roll them back.
                db.setTransactionSuccessful();
                db.endTransaction();
                result = true;
            }
        }
        return result;
    }

    /**
     * 更新用户的一个联系人
     * 
     * @param uid
     * @param mContactPerson
     * @return
     */
    public int updateOnePerson(String uid, String communityID,
            MContactPerson mContactPerson) {
        // Stays 0 if the database is not open.
        int result = 0;
        SQLiteDatabase db = getWritableDatabase();
        if (db.isOpen()) {
            ContentValues cv = new ContentValues();
            // uid, communityID and pID are written back with the same values the where clause
            // matches, so the row keeps its keys; isRecent is not in the values and keeps its
            // current state.
            cv.put("uid", uid);
            cv.put("communityID", communityID);
            cv.put("pID", mContactPerson.getpID());
            cv.put("pName", mContactPerson.getpName());
            cv.put("logo", mContactPerson.getLogo());
            cv.put("dep", mContactPerson.getDep());
            cv.put("pos", mContactPerson.getPos());
            cv.put("jm", mContactPerson.getJm());
            cv.put("py", mContactPerson.getPy());

            // result是被更新的行数
            result = db.update(mTableName, cv,
                    "uid = ? and communityID = ? and pID = ?",
                    new String[] { uid, communityID, mContactPerson.getpID() });
        }
        return result;
    }

    /**
     * 删除当前用户下的联系人
     * 
     * @param uid
     * @param communityid
     * @return
     */
    public boolean deleteFromPerson(SQLiteDatabase db, String uid,
            String communityid) {
        boolean result = false;
        // The caller passes its own open handle, as insertToPerson does, so the delete reuses that
        // handle rather than opening another.
        if (db.isOpen()) {
            String sql = "delete from " + mTableName
                    + " where uid=? and communityID=?";
            db.execSQL(sql, new String[] { uid, communityid });
            // True only means the statement ran on an open database; it does not report how many
            // rows were removed, which may be zero.
            result = true;
        }
        return result;
    }

    /**
     * 查询当前用户的最近联系人
     * 
     * @param uid
     * @param communityID
     * @return
     */
    public List<MContactPerson> findRecentPersonByUid(String uid,
            String communityID) {
        // Null when the database is not open; an empty list when no contact has isRecent = 1.
        List<MContactPerson> personList = null;
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        if (sqLiteDatabase.isOpen()) {

            // 按拼音排序
            String raw = "select * from "
                    + mTableName
                    + " where uid= ? and communityID= ? and isRecent = 1 ORDER BY py ASC";
            String param[] = new String[] { uid, communityID };
            Cursor cursor = sqLiteDatabase.rawQuery(raw, param);

            personList = new ArrayList<MContactPerson>();
            // Same row-to-object mapping as findAllPersonByUid, limited to rows whose isRecent
            // flag is 1.
            while (cursor.moveToNext()) {
                MContactPerson mContactPerson = new MContactPerson();

                String pID = cursor.getString(cursor.getColumnIndex("pID"));
                String pName = cursor.getString(cursor.getColumnIndex("pName"));
                String logo = cursor.getString(cursor.getColumnIndex("logo"));
                String dep = cursor.getString(cursor.getColumnIndex("dep"));
                String pos = cursor.getString(cursor.getColumnIndex("pos"));
                String jm = cursor.getString(cursor.getColumnIndex("jm"));
                String py = cursor.getString(cursor.getColumnIndex("py"));

                mContactPerson.setpID(pID);
                mContactPerson.setpName(pName);
                mContactPerson.setLogo(logo);
                mContactPerson.setDep(dep);
                mContactPerson.setPos(pos);
                mContactPerson.setJm(jm);
                mContactPerson.setPy(py);
                personList.add(mContactPerson);
            }
            cursor.close();
        }

        return personList;
    }

    /**
     * 刷新最近联系人
     * 
     * @param uid
     * @param communityID
     * @param personList
     * @return
     */
    public boolean updateRecent(String uid, String communityID,
            List<MContactPerson> personList) {
        boolean result = false;
        SQLiteDatabase db = this.getWritableDatabase();
        if (db.isOpen()) {
            // All flag updates share one transaction so they commit together.
            db.beginTransaction();
            // personList must be non-null; null entries are skipped.
            for (MContactPerson mContactPerson : personList) {
                if (null == mContactPerson) {
                    continue;
                }
                ContentValues cv = new ContentValues();
                // Only isRecent is written and never reset to 0 here, so contacts stay recent
                // across calls until insertToPerson replaces their rows.
                cv.put("isRecent", 1);

                int rows = db.update(mTableName, cv,
                        "uid = ? and communityID = ? and pID = ?", new String[] {
                                uid, communityID, mContactPerson.getpID() });
                // rows is 0 for a pID with no cached row, and the loop carries on with the next
                // person.
                Logger.E(TAG, "更新了" + rows + "条数据为已读");
            }
            db.setTransactionSuccessful();
            db.endTransaction();
            result = true;
        }
        return result;
    }
}
