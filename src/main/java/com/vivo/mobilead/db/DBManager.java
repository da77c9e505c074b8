/*
 * Stores report requests in a SQLite table so undelivered ones can be read back and retried. A
 * lazily created singleton opens the database through DBHelper on first use, taking the context
 * from VivoAdHelper; until a context exists every method does nothing. All methods are
 * synchronized on the instance, and each catches and logs exceptions instead of throwing. A
 * ReportData's row ID ties it to its row: insert sets it, and delete and the retry update use it.
 */
package com.vivo.mobilead.db;

import decoder.strings.util.codec.impl.ByteStringDecoder;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.util.VADLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: <上报数据库：保存未成功的上报，供重试使用><br>
 * 表由DBHelper创建，表名与DBHelper用同一个隐藏字符串。
 */
public class DBManager {

    private static final String TAG = "DBManager";
    private static final String TABLE = ByteStringDecoder.decode(new byte[]{}, 94);
    private static final String ID = "_id";
    private static final String URL = "url";
    private static final String CFROM = "cfrom";
    private static final String RETRY_TIMES = "retry_times";
    private static final String REQ_ID = "req_id";
    private static final String POS_ID = "pos_id";
    private static final String SOURCE_APPEND = "source_append";
    private static final String RESULT_DETAILS = "result_details";
    private static final String CREATE_TIME = "create_time";

    private DBHelper mHelper;

    /**
     * The holder class loads on the first getInstance call, so the instance is created lazily and
     * only once.
     */
    private static class Holder {
        private static final DBManager INSTANCE = new DBManager();
    }

    public static DBManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Returns null while there is no context; once created, the helper is reused for every later
     * call.
     */
    private synchronized SQLiteDatabase database() {
        if (mHelper == null) {
            Context context = VivoAdHelper.from().getContext();
            if (context == null) {
                return null;
            }
            mHelper = new DBHelper(context);
        }
        return mHelper.getWritableDatabase();
    }

    public synchronized void insertReportData(ReportData data) {
        try {
            SQLiteDatabase db = database();
            if (db != null) {
                ContentValues values = new ContentValues();
                values.put(URL, data.getUrl());
                values.put(CFROM, data.getCfrom());
                values.put(RETRY_TIMES, data.getRetryTimes());
                values.put(REQ_ID, data.getReqID());
                values.put(POS_ID, data.getPosID());
                values.put(SOURCE_APPEND, data.getSourceAppend());
                values.put(RESULT_DETAILS, data.getResultDetails());
                values.put(CREATE_TIME, data.getCreateTime());
                // insert returns the new row ID, or -1 on failure, which then makes
                // deleteReportData skip the record.
                data.setRowID(db.insert(TABLE, null, values));
            }
        } catch (Exception e) {
            VADLog.e(TAG, "insert report failed: " + e);
        }
    }

    public synchronized void deleteReportData(ReportData data) {
        try {
            SQLiteDatabase db = database();
            // Records whose row ID is 0 or less, such as ones whose insert failed, are skipped.
            if (db != null && data.getRowID() > 0) {
                db.delete(TABLE, ID + "=?", new String[]{String.valueOf(data.getRowID())});
            }
        } catch (Exception e) {
            VADLog.e(TAG, "delete report failed: " + e);
        }
    }

    /**
     * 上报失败：库中的重试次数加一，不在库中的先入库
     */
    public synchronized void updateRetryTimes(ReportData data) {
        try {
            SQLiteDatabase db = database();
            if (db == null) {
                return;
            }
            // A record not yet in the table is inserted first with its current retry count, so the
            // update below raises it by one: a new record with 0 retries ends up stored with 1.
            if (data.getRowID() <= 0) {
                insertReportData(data);
            }
            // The counter is incremented in SQL; the retry count held in the ReportData object is
            // not changed.
            db.execSQL("UPDATE " + TABLE + " SET " + RETRY_TIMES + "=" + RETRY_TIMES + "+1 WHERE " + ID + "=?",
                    new Object[]{data.getRowID()});
        } catch (Exception e) {
            VADLog.e(TAG, "update report failed: " + e);
        }
    }

    public synchronized List<ReportData> getUnSuccReporterRequests() {
        List<ReportData> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = database();
            if (db == null) {
                return list;
            }
            // Ordered by create_time ascending, so the oldest reports come first.
            cursor = db.query(TABLE, null, null, null, null, null, CREATE_TIME);
            while (cursor.moveToNext()) {
                ReportData data = new ReportData(cursor.getString(cursor.getColumnIndexOrThrow(URL)),
                        cursor.getString(cursor.getColumnIndexOrThrow(CFROM)));
                data.setRowID(cursor.getLong(cursor.getColumnIndexOrThrow(ID)));
                data.setRetryTimes(cursor.getInt(cursor.getColumnIndexOrThrow(RETRY_TIMES)));
                data.setReqID(cursor.getString(cursor.getColumnIndexOrThrow(REQ_ID)));
                data.setPosID(cursor.getString(cursor.getColumnIndexOrThrow(POS_ID)));
                data.setSourceAppend(cursor.getString(cursor.getColumnIndexOrThrow(SOURCE_APPEND)));
                data.setResultDetails(cursor.getString(cursor.getColumnIndexOrThrow(RESULT_DETAILS)));
                data.setCreateTime(cursor.getLong(cursor.getColumnIndexOrThrow(CREATE_TIME)));
                list.add(data);
            }
        } catch (Exception e) {
            // If a column is missing or a read fails, the rows collected so far are still
            // returned.
            VADLog.e(TAG, "query reports failed: " + e);
        } finally {
            // The cursor is closed on every path, including errors.
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }
}
