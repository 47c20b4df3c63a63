/*
 * Opens "Pelvolio.db" at version 2 through SQLiteOpenHelper. A fresh database gets only the
 * statistic table. Both upgrading to version 2 and downgrading drop all five tables and recreate
 * that one, so stored data is lost. getWritableDatabase returns null instead of throwing when the
 * database cannot be opened.
 */
package com.pelvolio.sdk.core.statistics;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * helper to database,creat and update database;
 *
 */
public class DBOpenHelper extends SQLiteOpenHelper {
    /* database name */
    private static final String DB_NAME = "Pelvolio.db";

    public static final int DB_VERSION_1 = 1;
    public static final int DB_VERSION_2 = 2;

    /**
     * Passed to the superclass; raising it makes SQLiteOpenHelper call onUpgrade for existing
     * databases.
     */
    public static final int VERSION = DB_VERSION_2;

    public DBOpenHelper(Context context) {
        super(context, DB_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Only statistic_list is created here; the other four tables are created only through an
        // explicit createTable call.
        DBConstant.TableCreateFactory.createTable(db, DBConstant.TABLE_STATISTIC_LIST);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldV, int newV) {
        try {
            db.beginTransaction();
            int transCount = 0;
            // Walks each version from oldV up to VERSION. For example, oldV 1 visits 1 and 2, and
            // only 2 has a step, so transCount becomes 1.
            for (int i = oldV; i <= VERSION; i++) {
                switch (i) {
                    case DB_VERSION_2:
                        if (updateToVersion2(db)) {
                            transCount++;
                        }
                        break;
                }
            }

            // The version is written and the transaction committed only when at least one step
            // ran; otherwise endTransaction rolls everything back.
            if (transCount > 0) {
                db.setVersion(VERSION);
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            // upgrade failed, transaction is rolled back
        } finally {
            db.endTransaction();
        }
    }

    /**
     * SQLiteOpenHelper's default onDowngrade throws; this override resets the schema instead,
     * discarding all data.
     */
    public synchronized void onDowngrade(SQLiteDatabase db, int oldV, int newV) {
        dropTalbes(db);
        onCreate(db);
    }

    private boolean updateToVersion2(SQLiteDatabase db) {
        dropTalbes(db);
        onCreate(db);
        return true;
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        // Callers must handle a null result: any Throwable from opening is printed and swallowed.
        SQLiteDatabase database = null;
        try {
            database = super.getWritableDatabase();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return database;
    }

    /**
     * Drops all five tables, including ones onCreate does not recreate.
     */
    private void dropTalbes(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS play_item");
        db.execSQL("DROP TABLE IF EXISTS radio_list");
        db.execSQL("DROP TABLE IF EXISTS radio_play_item");
        db.execSQL("DROP TABLE IF EXISTS play_list");
        db.execSQL("DROP TABLE IF EXISTS statistic_list");
    }
}
