/*
 * Queues pending statistics events in the statistic_list SQLite table and hands them back in
 * batches for upload. addEvent stores an event's type code and JSON text. getEvents reads up to 10
 * rows and rebuilds them through EventParser, and deleteEvents removes one row by its _id after it
 * is sent. One instance holds a single writable database, and every public method is synchronized
 * on that instance, so inserts, reads and deletes never interleave.
 */
package com.pelvolio.sdk.core.statistics;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.pelvolio.sdk.core.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据统计数据库管理器
 */

public class StatisticsDbManager {
    private static StatisticsDbManager sStatisticsDbManager = null;

    public static StatisticsDbManager getInstance(Context context) {
        if(sStatisticsDbManager == null) {
            synchronized (StatisticsDbManager.class) {
                if(sStatisticsDbManager == null) {
                    // An Activity context is replaced by its application context so the long-lived
                    // singleton does not hold the Activity; any other context is kept as given.
                    sStatisticsDbManager = new StatisticsDbManager(context instanceof Activity
                            ? context.getApplicationContext() : context);
                }
            }
        }

        return sStatisticsDbManager;
    }

    private SQLiteDatabase mDatabase;
    private Context mContext;

    private StatisticsDbManager(Context context) {
        if(context == null) {
            throw new IllegalArgumentException("illegal context argument");
        }

        mContext = context;
        // The database is opened once here and reused by every method for the life of the process.
        mDatabase = new DBOpenHelper(context).getWritableDatabase();
    }

    /**
     * 添加事件
     * @param event
     */
    public synchronized void addEvent(Event event) {
        if(event == null) {
            return;
        }

        ContentValues cv = new ContentValues();
        cv.put("type", event.getType());
        String value = "";
        try {
            value = event.toJson().toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If serialization failed, nothing is inserted, so no row is left with an empty value.
        if(TextUtils.isEmpty(value))
            return;

        cv.put("value", value);
        try {
            // An insert failure is only logged, and that event is not stored.
            mDatabase.insert("statistic_list", null, cv);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 批量添加事件
     * @param list
     */
    public synchronized void addEvents(List<Event> list) {
        // Each event is inserted by its own addEvent call; a null element is skipped there.
        for(Event event : list) {
            addEvent(event);
        }
    }

    /**
     * 获取事件列表
     * @return
     */
    public synchronized ArrayList<Event> getEvents() {
        Cursor cursor = null;
        try {
            String sql = StringUtil.join("SELECT * FROM ", "statistic_list", " LIMIT 10");
            // LIMIT 10 caps each batch at ten rows, so a larger backlog takes several rounds of
            // reading and deleting.
            cursor = mDatabase.rawQuery(sql, null);
            if(cursor == null) {
                return null;
            }

            ArrayList<Event> list = new ArrayList<Event>();

            while (cursor.moveToNext()) {
                // SELECT * is read by position, so this relies on the table's columns being in the
                // order id, type, value.
                Event event = EventParser.parse(mContext, cursor.getLong(0), cursor.getInt(1), cursor.getString(2));
                if(event != null)
                    list.add(event);
            }

            // Returns an empty list when the table is empty, but returns null when the query
            // fails, so callers must check for both.
            return list;
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }

        return null;
    }

    /**
     * 删除事件列表
     * @param id
     */
    public synchronized void deleteEvents(long id) {
        // The numeric id is concatenated straight into the SQL, which needs no quoting, and
        // matches at most the one row with that _id.
        String sql = StringUtil.join("DELETE FROM ", "statistic_list", " WHERE ",
                "_id", "=", id);
        try {
            mDatabase.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭游标
     * @param cursor
     */
    private void closeCursor(Cursor cursor) {
        if(cursor != null) {
            try {
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
