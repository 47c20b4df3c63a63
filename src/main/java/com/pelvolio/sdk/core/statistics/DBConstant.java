/*
 * Holds the table names, column names and prebuilt SQL for the radio, play-item, play-list and
 * statistic tables. Also has boolean/int helpers and a factory that creates each table with its
 * indexes. The radio_play_item table links radios to audio items with an order, clock and heard
 * state. Most queries are parameterized on radio_id or audio_id through "?" placeholders, bound
 * positionally.
 */
package com.pelvolio.sdk.core.statistics;

import android.database.sqlite.SQLiteDatabase;

public class DBConstant {
    /**
     * Table name
     */
    public static final String TABLE_RADIO_LIST = "radio_list";
    public static final String TABLE_PLAY_ITEM = "play_item";
    public static final String TABLE_RADIO_PLAY_ITEM = "radio_play_item";
    public static final String TABLE_PLAY_LIST = "play_list";
    public static final String TABLE_STATISTIC_LIST = "statistic_list";

    /**
     * Column name
     */
    public static final String FIELD_RADIO_ID = "radio_id";
    public static final String FIELD_ID = "_id";
    /**
     * Fetches a radio's row by radio_id. The unique index radio_id_index allows at most one match.
     */
    public static final String SQL_QUERY_RADIO_LIST_ENTRY =
            "SELECT * FROM " + TABLE_RADIO_LIST + " WHERE " + FIELD_RADIO_ID + "=?";

    // radio list
    public static final String FIELD_PAGE_SIZE = "page_size";
    public static final String FIELD_NEXT_PAGE = "next_page";
    public static final String FIELD_PRE_PAGE = "pre_page";
    public static final String FIELD_TYPE = "type";
    public static final String FIELD_TIME = "time";
    public static final String FIELD_PLAYING_ITEM_ID = "playing_item_id";

    // play item
    public static final String FIELD_AUDIO_ID = "audio_id";
    public static final String FIELD_ALBUM_ID = "album_id";
    public static final String FIELD_ALBUM_NAME = "album_name";
    public static final String FIELD_TITLE = "title";
    public static final String FIELD_PLAY_URL = "play_url";
    public static final String FIELD_PIC_URL = "pic_url";
    public static final String FIELD_SHARE_URL = "share_url";
    public static final String FIELD_ORDER_NUM = "order_num";
    public static final String FIELD_HEARTED = "hearted";
    public static final String FIELD_IS_HEARD = "is_heard";
    public static final String FIELD_HATED = "hated";
    public static final String FIELD_DURATION = "duration";
    public static final String FIELD_POSITION = "position";
    public static final String FIELD_OFFLINE_PLAY_URL = "offline_play_url";
    public static final String FIELD_OFFLINE_PIC_URL = "offline_pic_url";
    public static final String FIELD_IS_OFFLINE = "is_offline";
    public static final String FIELD_CATEGORY_ID = "category_id";
    public static final String FIELD_ALLOWED_HEART = "allowed_heart";
    public static final String FIELD_ALLOWED_HATE = "allowed_hate";
    public static final String FIELD_CLOCK_ID = "clock_id";
    public static final String FIELD_INTERCUTTIME = "intercuttime";
    public static final String FIELD_HOST = "host";

    public static final int VALUE_TRUE = 1;
    public static final int VALUE_FALSE = 0;

    // bool to int
    public static int booleanToInt(Boolean b) {
        // The argument is a boxed Boolean, so passing null throws NullPointerException when it is
        // unboxed.
        return b ? VALUE_TRUE : VALUE_FALSE;
    }

    // int to bool
    public static Boolean intToBoolean(int val) {
        // Only 1 maps to true; any other stored value, such as 0, 2 or -1, gives false.
        return VALUE_TRUE == val;
    }

    /**
     * The statistic id and type columns reuse the names "_id" and "type", the same strings as
     * FIELD_ID and FIELD_TYPE.
     */
    public static final String FIELD_IS_INSERT = "is_insert";
    public static final String FIELD_ORDER_ID = "order_id";
    public static final String FIELD_STATISTIC_ID = "_id";
    public static final String FIELD_STATISTIC_TYPE = "type";
    public static final String FIELD_STATISTIC_VALUE = "value";

    /**
     * Joins play_item with radio_play_item on audio_id for one radio and appends the per-radio
     * columns (is_insert, is_heard, clock_id, position). ORDER BY order_id is unqualified, but
     * only radio_play_item has that column, so rows follow the radio's playback order. Items
     * missing from play_item drop out of the join.
     */
    public static final String SQL_QUERY_PLAY_ITEM_LIST =
            "SELECT play_item.*," + TABLE_RADIO_PLAY_ITEM + "." + FIELD_IS_INSERT + ","
                    + TABLE_RADIO_PLAY_ITEM + "." + FIELD_IS_HEARD + ","
                    + TABLE_RADIO_PLAY_ITEM + "." + FIELD_CLOCK_ID + ","
                    + TABLE_RADIO_PLAY_ITEM + "." + FIELD_POSITION
                    + " FROM play_item," + TABLE_RADIO_PLAY_ITEM
                    + " WHERE play_item." + FIELD_AUDIO_ID + "=" + TABLE_RADIO_PLAY_ITEM + "." + FIELD_AUDIO_ID
                    + " AND " + TABLE_RADIO_PLAY_ITEM + "." + FIELD_RADIO_ID + "=?"
                    + " ORDER BY " + FIELD_ORDER_ID;

    /**
     * Lists every audio_id linked to the bound radio.
     */
    public static final String SQL_QUERY_AUDIO_ID_BY_RADIO_ID =
            "SELECT " + FIELD_AUDIO_ID + " FROM " + TABLE_RADIO_PLAY_ITEM + " WHERE " + FIELD_RADIO_ID + "=?";
    /**
     * Lists every radio that contains the bound audio_id; one audio item can belong to several
     * radios.
     */
    public static final String SQL_QUERY_RADIO_ID_BY_AUDIO_ID =
            "SELECT " + FIELD_RADIO_ID + " FROM " + TABLE_RADIO_PLAY_ITEM + " WHERE " + FIELD_AUDIO_ID + "=?";
    /**
     * Returns the audio_id itself when at least one radio links it, so a non-empty cursor means
     * the item is present.
     */
    public static final String SQL_QUERY_AUDIO_ID_BY_AUDIO_ID =
            "SELECT " + FIELD_AUDIO_ID + " FROM " + TABLE_RADIO_PLAY_ITEM + " WHERE " + FIELD_AUDIO_ID + "=?";

    /**
     * The subquery finds the clock_id of the radio's row with the lowest order_id. The outer query
     * then returns the audio_id of each radio_play_item row whose clock_id equals it. The outer
     * filter is on clock_id only.
     */
    public static final String SQL_CLEAR_FISRT_CLOCK_ITEM =
            "SELECT " + FIELD_AUDIO_ID + " FROM " + TABLE_RADIO_PLAY_ITEM
                    + " WHERE " + FIELD_CLOCK_ID + "=(SELECT " + FIELD_CLOCK_ID
                    + " FROM " + TABLE_RADIO_PLAY_ITEM + " WHERE " + FIELD_RADIO_ID + "=? ORDER BY " + FIELD_ORDER_ID
                    + " LIMIT 1)";
    /**
     * Binds the radio id first and the clock id second. Any returned row means that clock exists
     * in the radio.
     */
    public static final String SQL_IS_CLOCK_VALIDATE =
            "SELECT " + FIELD_CLOCK_ID + " FROM " + TABLE_RADIO_PLAY_ITEM + " WHERE " + FIELD_RADIO_ID
                    + "=? AND " + FIELD_CLOCK_ID + "=?";
    /**
     * Both placeholders take the same radio id. The lower bound is the _id of the radio's
     * currently playing item, so only clocks from that row onward, in insertion order, are listed.
     * If no item matches playing_item_id, the subquery is NULL and "_id >= NULL" is never true, so
     * no rows come back.
     */
    public static final String SQL_GET_CLOCK_SIZE =
            "SELECT DISTINCT " + FIELD_CLOCK_ID
                    + " FROM " + TABLE_RADIO_PLAY_ITEM
                    + " WHERE " + FIELD_RADIO_ID + " = ? AND " + FIELD_ID + " >= "
                    + "(SELECT " + TABLE_RADIO_PLAY_ITEM + "." + FIELD_ID
                    + " FROM " + TABLE_RADIO_LIST + "," + TABLE_RADIO_PLAY_ITEM
                    + " WHERE " + TABLE_RADIO_LIST + "." + FIELD_RADIO_ID + "=?"
                    + " AND " + TABLE_RADIO_LIST + "." + FIELD_PLAYING_ITEM_ID + "="
                    + TABLE_RADIO_PLAY_ITEM + "." + FIELD_AUDIO_ID + ")";
    /**
     * Same as the query above, except the subquery also matches when playing_item_id is '' or
     * NULL. In that case every radio_play_item row satisfies the join. A scalar subquery in SQLite
     * yields its first result row, so the bound comes from whichever joined row is returned first.
     */
    public static final String SQL_GET_VALIDATE_CLOCK_SIZE =
            "SELECT DISTINCT " + FIELD_CLOCK_ID
                    + " FROM " + TABLE_RADIO_PLAY_ITEM
                    + " WHERE " + FIELD_RADIO_ID + " = ? AND " + FIELD_ID + " >= "
                    + "(SELECT " + TABLE_RADIO_PLAY_ITEM + "." + FIELD_ID
                    + " FROM " + TABLE_RADIO_LIST + "," + TABLE_RADIO_PLAY_ITEM
                    + " WHERE " + TABLE_RADIO_LIST + "." + FIELD_RADIO_ID + "=?"
                    + " AND (" + TABLE_RADIO_LIST + "." + FIELD_PLAYING_ITEM_ID + "="
                    + TABLE_RADIO_PLAY_ITEM + "." + FIELD_AUDIO_ID
                    + " OR " + TABLE_RADIO_LIST + "." + FIELD_PLAYING_ITEM_ID + "=''"
                    + " OR " + TABLE_RADIO_LIST + "." + FIELD_PLAYING_ITEM_ID + " IS NULL)"
                    + ")";
    /**
     * Gives the order_id of the radio's playing item. The cursor is empty when playing_item_id
     * matches no linked row.
     */
    public static final String SQL_GET_PLAYING_ITEM_ORDER_ID =
            "SELECT " + TABLE_RADIO_PLAY_ITEM + "." + FIELD_ORDER_ID
                    + " FROM " + TABLE_RADIO_PLAY_ITEM + "," + TABLE_RADIO_LIST
                    + " WHERE " + TABLE_RADIO_LIST + "." + FIELD_RADIO_ID + "=?"
                    + " AND " + TABLE_RADIO_LIST + "." + FIELD_PLAYING_ITEM_ID + "=" + TABLE_RADIO_PLAY_ITEM + "." + FIELD_AUDIO_ID;
    /**
     * Returns only the largest order_id for the radio, or no row when the radio has no items.
     */
    public static final String SQL_GET_LAST_ORDER_ID =
            "SELECT " + FIELD_ORDER_ID + " FROM " + TABLE_RADIO_PLAY_ITEM + " WHERE " + FIELD_RADIO_ID + "=? ORDER BY " + FIELD_ORDER_ID + " DESC LIMIT 1";
    /**
     * Reads is_heard for one radio/audio pair, binding the radio id then the audio id. The unique
     * index radio_audio_index allows at most one row.
     */
    public static final String SQL_IS_PLAY_ITEM_HEARD =
            "SELECT " + FIELD_IS_HEARD
                    + " FROM " + TABLE_RADIO_PLAY_ITEM
                    + " WHERE " + FIELD_RADIO_ID + "=? AND " + FIELD_AUDIO_ID + "=?";

    /**
     * Takes no parameters and returns radio_id from every play_list row.
     */
    public static final String SQL_GET_PLAYING_PLAY_LIST =
    		"SELECT " + FIELD_RADIO_ID + " FROM " + TABLE_PLAY_LIST;

    /**
     * 创建表
     */
    public static class TableCreateFactory {
        /**
         * create table
         *
         * @param db
         * @param tableName
         */
        public static void createTable(SQLiteDatabase db, String tableName) {
            // Dispatches on the exact table name. Any name other than the five constants creates
            // nothing and raises no error.
            if (TABLE_RADIO_LIST.equals(tableName)) {
                createTableRadioList(db);
            } else if (TABLE_PLAY_ITEM.equals(tableName)) {
                createTablePlayItem(db);
            } else if (TABLE_RADIO_PLAY_ITEM.equals(tableName)) {
                createTableRadioPlayItem(db);
            } else if (TABLE_PLAY_LIST.equals(tableName)) {
                createTablePlayList(db);
            } else if (TABLE_STATISTIC_LIST.equals(tableName)) {
                createTableStatisticList(db);
            }
        }

        /**
         * 创建频道列表表
         *
         * @param db
         */
        private static void createTableRadioList(SQLiteDatabase db) {
            // "IF NOT EXISTS" makes the table statement repeatable. The index statement below
            // lacks that clause, so a second call on the same database throws SQLiteException.
            StringBuffer sql = new StringBuffer();
            // table
            sql.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_RADIO_LIST).append("(")
                    .append(FIELD_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
                    .append(FIELD_RADIO_ID).append(" TEXT,")
                    .append(FIELD_PAGE_SIZE).append(" INTEGER,")
                    .append(FIELD_NEXT_PAGE).append(" INTEGER,")
                    .append(FIELD_PRE_PAGE).append(" INTEGER,")
                    .append(FIELD_PLAYING_ITEM_ID).append(" TEXT,")
                    .append(FIELD_TIME).append(" INTEGER,")
                    .append(FIELD_TYPE).append(" INTEGER")
                    .append(")");
            db.execSQL(sql.toString());

            // index
            StringBuffer indexSql = new StringBuffer();
            // Enforces one row per radio_id; inserting a duplicate radio_id fails with a
            // constraint error.
            indexSql.append("CREATE UNIQUE INDEX radio_id_index ")
                    .append("ON ").append(TABLE_RADIO_LIST).append("(")
                    .append(FIELD_RADIO_ID).append(")");
            db.execSQL(indexSql.toString());
        }

        /**
         * 创建播放项目表
         *
         * @param db
         */
        private static void createTablePlayItem(SQLiteDatabase db) {
            StringBuffer sql = new StringBuffer();
            // table
            sql.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_PLAY_ITEM).append("(")
                    .append(FIELD_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
                    .append(FIELD_AUDIO_ID).append(" TEXT,")
                    .append(FIELD_ALBUM_ID).append(" TEXT,")
                    .append(FIELD_ALBUM_NAME).append(" TEXT,")
                    .append(FIELD_TITLE).append(" TEXT,")
                    .append(FIELD_PLAY_URL).append(" TEXT,")
                    .append(FIELD_PIC_URL).append(" TEXT,")
                    .append(FIELD_SHARE_URL).append(" TEXT,")
                    .append(FIELD_OFFLINE_PIC_URL).append(" TEXT,")
                    .append(FIELD_OFFLINE_PLAY_URL).append(" TEXT,")
                    .append(FIELD_ORDER_NUM).append(" INTEGER,")
                    .append(FIELD_HEARTED).append(" INTEGER,")
                    .append(FIELD_IS_OFFLINE).append(" INTEGER,")
                    .append(FIELD_HATED).append(" INTEGER,")
                    .append(FIELD_DURATION).append(" INTEGER,")
                    .append(FIELD_CATEGORY_ID).append(" TEXT,")
                    .append(FIELD_ALLOWED_HEART).append(" INTEGER,")
                    .append(FIELD_ALLOWED_HATE).append(" INTEGER,")
                    .append(FIELD_INTERCUTTIME).append(" INTEGER,")
                    .append(FIELD_HOST).append(" TEXT")
                    .append(")");
            db.execSQL(sql.toString());

            // index
            StringBuffer indexSql = new StringBuffer();
            // Enforces one play_item row per audio_id, so the same track is stored once across all
            // radios.
            indexSql.append("CREATE UNIQUE INDEX audio_id_index ")
                    .append("ON ").append(TABLE_PLAY_ITEM).append("(")
                    .append(FIELD_AUDIO_ID).append(")");
            db.execSQL(indexSql.toString());
        }

        /**
         * 创建频道播放列表映射表
         */
        private static void createTableRadioPlayItem(SQLiteDatabase db) {
            StringBuffer sql = new StringBuffer();
            // table
            sql.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_RADIO_PLAY_ITEM).append("(")
                    .append(FIELD_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
                    .append(FIELD_RADIO_ID).append(" TEXT,")
                    .append(FIELD_ORDER_ID).append(" FLOAT,")
                    .append(FIELD_IS_INSERT).append(" INTEGER,")
                    .append(FIELD_IS_HEARD).append(" INTEGER,")
                    .append(FIELD_CLOCK_ID).append(" TEXT,")
                    .append(FIELD_POSITION).append(" INTEGER,")
                    .append(FIELD_AUDIO_ID).append(" TEXT")
                    .append(")");
            db.execSQL(sql.toString());

            // index
            StringBuffer indexSql = new StringBuffer();
            // The unique pair (radio_id, audio_id) lets one audio item appear in many radios but
            // only once in each.
            indexSql.append("CREATE UNIQUE INDEX radio_audio_index ")
                    .append("ON ").append(TABLE_RADIO_PLAY_ITEM).append("(")
                    .append(FIELD_RADIO_ID).append(",")
                    .append(FIELD_AUDIO_ID).append(")");
            db.execSQL(indexSql.toString());
        }

        /**
         * 创建播放列表表
         *
         * @param db
         */
        private static void createTablePlayList(SQLiteDatabase db) {
            // play_list has no unique index, so the same radio_id can be stored more than once.
            StringBuffer sql = new StringBuffer();
            // table
            sql.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_PLAY_LIST)
                    .append("(").append(FIELD_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
                    .append(FIELD_RADIO_ID).append(" TEXT)");
            db.execSQL(sql.toString());
        }

        /**
         * 创建打点信息表
         *
         * @param db
         */
        private static void createTableStatisticList(SQLiteDatabase db) {
            // One row per recorded statistic: an integer type and a text value. There is no index,
            // so rows are kept in insertion order by _id.
            StringBuffer sql = new StringBuffer();
            // table
            sql.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_STATISTIC_LIST).append("(")
                    .append(FIELD_STATISTIC_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
                    .append(FIELD_STATISTIC_TYPE).append(" INTEGER,")
                    .append(FIELD_STATISTIC_VALUE).append(" TEXT")
                    .append(")");
            db.execSQL(sql.toString());
        }
    }
}
