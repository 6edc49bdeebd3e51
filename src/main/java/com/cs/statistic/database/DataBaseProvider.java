package com.cs.statistic.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The statistics SDK's database: a key/value table for the ids and the table of logs waiting to
 * be uploaded.
 */
public class DataBaseProvider {
    private static final String DB_NAME = "statistics.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE_KV = "keyvalue";
    private static final String TABLE_LOG = "statistics";

    private static Helper sHelper;

    public DataBaseProvider(Context context) {
        synchronized (DataBaseProvider.class) {
            if (sHelper == null) {
                sHelper = new Helper(context.getApplicationContext());
            }
        }
    }

    /** Closes the shared database; the next provider opens it again. */
    public static synchronized void reset() {
        if (sHelper != null) {
            sHelper.close();
            sHelper = null;
        }
    }

    public String queryValueByKey(String key) {
        try (Cursor cursor = sHelper.getReadableDatabase().query(TABLE_KV, new String[]{"value"},
                "key=?", new String[]{key}, null, null, null)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } catch (Exception e) {
            return null;
        }
    }

    public void insertKeyAndValue(String key, String value) {
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("value", value);
        sHelper.getWritableDatabase().insertWithOnConflict(TABLE_KV, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void updateKeyAndValue(String key, String value) {
        ContentValues values = new ContentValues();
        values.put("value", value);
        if (sHelper.getWritableDatabase().update(TABLE_KV, values, "key=?", new String[]{key}) == 0) {
            insertKeyAndValue(key, value);
        }
    }

    public String getOAID() {
        return queryValueByKey("oaid");
    }

    public String getGOId() {
        return queryValueByKey("go_id");
    }

    public String getGoogleAdvertisingId() {
        return queryValueByKey("ga_id");
    }

    /** Stores one log; returns its row id. */
    public long insertLog(int logId, int funId, String kind, String data) {
        ContentValues values = new ContentValues();
        values.put("log_id", logId);
        values.put("fun_id", funId);
        values.put("kind", kind);
        values.put("data", data);
        return sHelper.getWritableDatabase().insert(TABLE_LOG, null, values);
    }

    /** The stored logs, oldest first: each as {rowId, logId, funId, kind, data}. */
    public List<Object[]> queryLogs() {
        List<Object[]> logs = new ArrayList<>();
        try (Cursor cursor = sHelper.getReadableDatabase().query(TABLE_LOG,
                new String[]{"_id", "log_id", "fun_id", "kind", "data"}, null, null, null, null, "_id")) {
            while (cursor.moveToNext()) {
                logs.add(new Object[]{cursor.getLong(0), cursor.getInt(1), cursor.getInt(2),
                        cursor.getString(3), cursor.getString(4)});
            }
        }
        return logs;
    }

    public void deleteLog(long rowId) {
        sHelper.getWritableDatabase().delete(TABLE_LOG, "_id=?", new String[]{String.valueOf(rowId)});
    }

    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE_KV + " (key TEXT PRIMARY KEY, value TEXT)");
            db.execSQL("CREATE TABLE " + TABLE_LOG + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, log_id INTEGER,"
                    + " fun_id INTEGER, kind TEXT, data TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
