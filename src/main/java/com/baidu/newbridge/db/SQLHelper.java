/*
 * Creates, upgrades and opens one SQLite file per name: the file called "common" or one named
 * after a uid, at schema version 30. onCreate builds every table from scratch, and onUpgrade moves
 * an older file forward through a chain of version-gated steps. Each step runs in its own
 * transaction and prints any exception without rethrowing, so later steps still run. The message
 * table's layout is defined once in createMessageSql and reused by onCreate, upgradeTables and the
 * version-17 rebuild. open() caches one writable handle in the db field, and close() releases only
 * that handle.
 */
package com.baidu.newbridge.db;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.baidu.newbridge.application.NewBridgeApplication;
import com.baidu.newbridge.utils.LogUtil;

/**
 * Android's SQLiteOpenHelper calls onCreate, onUpgrade or onDowngrade by comparing the file's
 * stored version with the 30 passed to super.
 */
public class SQLHelper extends SQLiteOpenHelper {
    /**
     * Handle cached by open(); it is replaced whenever it is null or has been closed, including by
     * callers that close it directly.
     */
    private SQLiteDatabase db;

    public SQLHelper(String uid) {
        // The uid becomes the database file name, so each uid gets its own separate set of tables
        // at the same schema version.
        super(NewBridgeApplication.context, uid, null, 30);
        LogUtil.i("SQLHelper", "SQLHelper : " + uid);
    }

    /**
     * Shared file named "common"; SaveDataUtils stores its dynamically named tables here too.
     */
    public SQLHelper() {
        super(NewBridgeApplication.context, "common", null, 30);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        // 好友分组
        db.execSQL("CREATE TABLE  team  (_id  INTEGER PRIMARY KEY NOT NULL,   team_name  TEXT,    " +
                "total_count INTEGER NOT NULL,   online_count INTEGER NOT NULL,  " +
                "display_name TEXT,   alpha_numeric INTEGER)");
        db.execSQL(" CREATE TABLE friends ( _id INTEGER PRIMARY KEY NOT NULL, team_id INTEGER " +
                "NOT NULL,  timestamp  INTEGER NOT NULL, validated INTEGER NOT NULL,  baiduid " +
                " TEXT, nickname   TEXT, monickername   TEXT, name TEXT,  personal_comment   TEXT, " +
                "head_md5    TEXT, bad_head BOOL NOT NULL, birthday DATETIME, personal_description " +
                "    TEXT,      gender   INTEGER,   status  INTEGER,   terminal_type    INTEGER,    " +
                " display_name   TEXT,   email  TEXT)");

        //会话列表
        db.execSQL("CREATE TABLE conversation   (_id VARCHAR  PRIMARY KEY NOT NULL , from_id    VARCHAR,   from_auth_type VARCHAR,   from_type     VARCHAR,   ctime         INTEGER,   siteid        INTEGER,   region        VARCHAR,   last_content  VARCHAR,   last_content_type INTEGER, unread_msg_count INTEGER, device INTEGER,        starttime INTEGER, endtime INTEGER,        systime INTEGER, status INTEGER, isWx INTEGER DEFAULT 0, last_receipt_type  INTEGER)");
        // Unknown third-party origin defaults to -1, the same default the version-25 upgrade step
        // uses when it adds this column.
        db.execSQL("CREATE TABLE   visitor   (_id VARCHAR  PRIMARY KEY NOT NULL , from_id       VARCHAR,   from_auth_type VARCHAR,   siteid        INTEGER,   eid           INTEGER,   last_visit_time INTEGER, region        VARCHAR,   invite_refer  VARCHAR,   keyword VARCHAR,        device INTEGER,        ip  VARCHAR, name  VARCHAR, head_url  VARCHAR, third_party_type  INTEGER DEFAULT -1)");
        db.execSQL("CREATE TABLE   csr   (_id VARCHAR  PRIMARY KEY NOT NULL , csr_id VARCHAR ,   status INTEGER , name VARCHAR ,   device INTEGER , israinbow INTEGER , info VARCHAR)");
        // Shares one definition with upgradeTables and the version-17 rebuild, so a fresh install
        // and an upgraded one end with identical message columns.
        db.execSQL(createMessageSql());
        db.execSQL("CREATE TABLE system_message (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, opposite_uid     INTEGER, opposite_displayname TEXT,opposite_account TEXT,    opposite_header TEXT,     sys_time LONG NOT NULL,   type INTEGER ,    display_msg TEXT,    agree INTEGER , gid INTEGER , req_seq_id INTEGER , group_displayname TEXT, isgray INTEGER ) ");
        // Columns in order are _id, sound, shock, push_message, visitor_sound, visitor_shock,
        // pcnotify and visitor_pcnotify; the row inserted next fills them positionally.
        db.execSQL("create table setting(_id integer primary key not null, sound integer not null, shock integer not null, push_message integer not null ,visitor_sound integer not null default 1, visitor_shock integer not null default 0,pcnotify integer not null default 1, visitor_pcnotify integer not null default 1)");
        // Seeds the single settings row with _id 1: every flag on except visitor_shock, which is
        // 0.
        db.execSQL("insert into setting values(1,1,1,1,1,0,1,1)");
        db.execSQL("CREATE TABLE serverres (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, category INTEGER,     ts INTEGER, number INTEGER,     type INTEGER, key TEXT, data TEXT) ");
        // Already includes contact, duration, voice_bcsname and url_safety, which the version-12
        // and version-20 steps add to older files.
        db.execSQL("CREATE TABLE msg (msg_id LONG PRIMARY KEY NOT NULL, dispose       INTEGER, dispose_name   TEXT,     user_id       TEXT,    sub_user_id   TEXT, site_id       INTEGER, time_save     TEXT, content       TEXT,    visitor_name  TEXT, visitor_phone TEXT,    visitor_address TEXT, visitor_email TEXT,    url TEXT, visitorInfo TEXT, db_time       LONG ,contact TEXT, duration TEXT, voice_bcsname TEXT ,url_safety INTEGER, hasBePotCust INTEGER ) ");
        db.setLockingEnabled(false);
    }

    /**
     * Steps are independent if-blocks in ascending order, so an old file runs every step above its
     * version. For example, oldVersion 26 runs upgradeTables, then the steps guarded by versions
     * 27 and 30.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Runs on every upgrade, before any gated step, and rebuilds message with the current
        // column set while keeping rows for columns that both layouts share.
        if (newVersion > oldVersion) {
            String table = "message";
            upgradeTables(db, table);
        }
        if (oldVersion < 8) {
            try {
                db.beginTransaction();
                // Backfills conversation_id from the side of the message that is not the local
                // user. For example, a row with in_or_out 0, from_id "a" and to_id "b" gets
                // conversation_id "a", and any other in_or_out value gives "b".
                db.execSQL("UPDATE " + "message" + " SET " + "conversation_id" + " = (CASE WHEN " +
                        "in_or_out = " + 0 + " THEN " + " ( from_id ) " + " ELSE" + " ( to_id ) " +
                        "END" + ")");
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        }
        if (oldVersion < 9) {
            try {
                db.beginTransaction();
                String table2 = "visitor";
                String tempTable = table2 + "_temp";
                // The rename must come first, because the CREATE below reuses the name visitor;
                // the renamed copy is then the source of the row copy.
                db.execSQL("ALTER TABLE " + table2 + " RENAME TO " + tempTable);
                db.execSQL("CREATE TABLE   visitor   (_id VARCHAR  PRIMARY KEY NOT NULL , from_id       VARCHAR,   from_auth_type VARCHAR,   siteid        INTEGER,   eid           INTEGER,   last_visit_time INTEGER, region        VARCHAR,   invite_refer  VARCHAR,   keyword VARCHAR,        device INTEGER,        ip  VARCHAR, name  VARCHAR, head_url  VARCHAR, third_party_type  INTEGER DEFAULT -1)");
                // Column names come from the old table, so only those columns are copied, and
                // columns new in this layout take their defaults.
                String columns = getColumnNames(db, tempTable);
                db.execSQL("INSERT INTO " + table2 + " (" + columns + ")  SELECT " + columns + " " +
                        "FROM " + tempTable);
                // Dropped only after the copy succeeded inside the same transaction; on an
                // exception, endTransaction without success rolls back the rename as well.
                db.execSQL("DROP TABLE IF EXISTS " + tempTable);
                db.setTransactionSuccessful();
            } catch (SQLException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        }
        if (oldVersion < 10) {
            try {
                db.beginTransaction();
                // Dropping and recreating setting discards the user's stored flags and reseeds the
                // default row; the version-19 step repeats this reset.
                db.execSQL("DROP TABLE IF EXISTS setting");
                db.execSQL("create table setting(_id integer primary key not null, sound integer" +
                        " not null, shock integer not null, push_message integer not null " +
                        ",visitor_sound integer not null default 1, visitor_shock integer not " +
                        "null default 0,pcnotify integer not null default 1, visitor_pcnotify " +
                        "integer not null default 1)");
                db.execSQL("insert into setting values(1,1,1,1,1,0,1,1)");
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        }
        // Adds the msg columns that onCreate already defines, for files created before version 12.
        if (oldVersion < 12) {
            try {
                db.beginTransaction();
                db.execSQL("ALTER TABLE msg ADD contact TEXT");
                db.execSQL("ALTER TABLE msg ADD voice_bcsname TEXT");
                db.execSQL("ALTER TABLE msg ADD duration TEXT");
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        }
        if (oldVersion < 14) {
            try {
                db.beginTransaction();
                db.execSQL("ALTER TABLE visitor ADD ip TEXT");
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        }
        // Drops and recreates conversation, visitor, message and csr, so every row in those four
        // tables is lost for files older than version 17.
        if (oldVersion < 17) {
            try {
                db.beginTransaction();
                db.execSQL("DROP TABLE IF EXISTS conversation");
                db.execSQL("DROP TABLE IF EXISTS visitor");
                db.execSQL("DROP TABLE IF EXISTS message");
                db.execSQL("DROP TABLE IF EXISTS csr");
                db.execSQL("CREATE TABLE conversation   (_id VARCHAR  PRIMARY KEY NOT NULL , from_id    VARCHAR,   from_auth_type VARCHAR,   from_type     VARCHAR,   ctime         INTEGER,   siteid        INTEGER,   region        VARCHAR,   last_content  VARCHAR,   last_content_type INTEGER, unread_msg_count INTEGER, device INTEGER,        starttime INTEGER, endtime INTEGER,        systime INTEGER, status INTEGER, isWx INTEGER DEFAULT 0, last_receipt_type  INTEGER)");
                db.execSQL("CREATE TABLE   visitor   (_id VARCHAR  PRIMARY KEY NOT NULL , from_id       VARCHAR,   from_auth_type VARCHAR,   siteid        INTEGER,   eid           INTEGER,   last_visit_time INTEGER, region        VARCHAR,   invite_refer  VARCHAR,   keyword VARCHAR,        device INTEGER,        ip  VARCHAR, name  VARCHAR, head_url  VARCHAR, third_party_type  INTEGER DEFAULT -1)");
                db.execSQL(createMessageSql());
                db.execSQL("CREATE TABLE   csr   (_id VARCHAR  PRIMARY KEY NOT NULL , csr_id VARCHAR ,   status INTEGER , name VARCHAR ,   device INTEGER , israinbow INTEGER , info VARCHAR)");
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        }
        if (oldVersion < 19) {
            try {
                db.beginTransaction();
                db.execSQL("DROP TABLE IF EXISTS setting");
                db.execSQL("create table setting(_id integer primary key not null, sound integer" +
                        " not null, shock integer not null, push_message integer not null " +
                        ",visitor_sound integer not null default 1, visitor_shock integer not " +
                        "null default 0,pcnotify integer not null default 1, visitor_pcnotify " +
                        "integer not null default 1)");
                db.execSQL("insert into setting values(1,1,1,1,1,0,1,1)");
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        }
        // Existing msg rows get url_safety -1 from the column default.
        if (oldVersion < 20) {
            try {
                db.beginTransaction();
                db.execSQL("ALTER TABLE msg ADD url_safety INTEGER DEFAULT -1");
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        }
        // Existing conversations read isWx 0 and existing visitors read third_party_type -1
        // through the column defaults.
        if (oldVersion < 25) {
            try {
                db.beginTransaction();
                db.execSQL("ALTER TABLE conversation ADD isWx INTEGER  DEFAULT 0");
                db.execSQL("ALTER TABLE visitor ADD third_party_type INTEGER  DEFAULT -1");
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        }
        // Recreating msg discards all stored msg rows but guarantees the full current column set,
        // including hasBePotCust.
        if (oldVersion < 27) {
            try {
                db.beginTransaction();
                db.execSQL("DROP TABLE IF EXISTS msg");
                db.execSQL("CREATE TABLE msg (msg_id LONG PRIMARY KEY NOT NULL, dispose       INTEGER, dispose_name   TEXT,     user_id       TEXT,    sub_user_id   TEXT, site_id       INTEGER, time_save     TEXT, content       TEXT,    visitor_name  TEXT, visitor_phone TEXT,    visitor_address TEXT, visitor_email TEXT,    url TEXT, visitorInfo TEXT, db_time       LONG ,contact TEXT, duration TEXT, voice_bcsname TEXT ,url_safety INTEGER, hasBePotCust INTEGER ) ");
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        }
        if (oldVersion < 30) {
            try {
                db.beginTransaction();
                // Existing conversations get last_receipt_type 0, matching the column onCreate
                // declares.
                db.execSQL("ALTER TABLE conversation ADD last_receipt_type INTEGER  DEFAULT 0");
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * Any downgrade wipes the ten known tables and rebuilds them at the current layout. Tables
     * created through SaveDataUtils.createTable are not in this list and survive.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        //降级时删除所有表并重建
        db.execSQL("DROP TABLE IF EXISTS friends");
        db.execSQL("DROP TABLE IF EXISTS team");
        db.execSQL("DROP TABLE IF EXISTS visitor");
        db.execSQL("DROP TABLE IF EXISTS message");
        db.execSQL("DROP TABLE IF EXISTS system_message");
        db.execSQL("DROP TABLE IF EXISTS setting");
        db.execSQL("DROP TABLE IF EXISTS conversation");
        db.execSQL("DROP TABLE IF EXISTS serverres");
        db.execSQL("DROP TABLE IF EXISTS msg");
        db.execSQL("DROP TABLE IF EXISTS csr");

        onCreate(db);
    }

    /**
     * Rename, recreate, copy, drop, all in one transaction. For message, the result is a table
     * with the createMessageSql layout that holds the old rows in the columns both layouts share.
     */
    private void upgradeTables(SQLiteDatabase db, String tableName) {
        try {
            db.beginTransaction();
            String tempTable = tableName + "_temp";
            db.execSQL("ALTER TABLE " + tableName + " RENAME TO " + tempTable);
            db.execSQL(createMessageSql());
            // Read from the renamed table after the new one exists, so the list describes the old
            // layout and is used both for the INSERT column list and for the SELECT.
            String columns = getColumnNames(db, tempTable);
            db.execSQL("INSERT INTO " + tableName + " (" + columns + ")  SELECT " + columns + " " +
                    "FROM " + tempTable);
            db.execSQL("DROP TABLE IF EXISTS " + tempTable);
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /*
     * 这个方法的作用是得到列的名称信息，用","分割好并返回
     * 没有name列时返回null，查询失败时返回已读到的部分
     */
    protected String getColumnNames(SQLiteDatabase db, String table) {
        String[] arrayName = null;
        StringBuffer sb = new StringBuffer();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null);
            if (null != cursor) {
                int index = cursor.getColumnIndex("name");
                if (-1 == index) {
                    return null;
                }

                // One slot per column row; the loop below fills them in table order.
                arrayName = new String[cursor.getCount()];

                cursor.moveToFirst();
                int i = 0;
                while (!cursor.isAfterLast()) {
                    arrayName[i] = cursor.getString(index);
                    i++;
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Joins with commas and no trailing separator, so columns a, b and c give "a,b,c", and a
        // zero-length array gives an empty string.
        if (null != arrayName) {
            for (int j = 0; j < arrayName.length; j++) {
                if (j < arrayName.length - 1) {
                    sb.append(arrayName[j] + ",");
                } else {
                    sb.append(arrayName[j]);
                }
            }
        }
        return sb.toString();
    }

    /*
     * 创建消息表
     */
    private String createMessageSql() {
        // A DEFAULT \"\" fragment makes SQLite store an empty text default for that column; the
        // INTEGER defaults 0, 1 and -1 fill rows copied by upgradeTables that lack those columns.
        return new StringBuffer(" CREATE TABLE ")
                .append("message")
                .append(" ( ")
                .append("_id").append(" INTEGER PRIMARY KEY  NOT NULL  ").append(" , ")
                .append("msg_id").append(" INTEGER ").append(" , ")
                .append("from_id").append(" VARCHAR ").append(" , ")
                .append("from_avatar_url").append(" VARCHAR ").append(" DEFAULT \"\" ").append(" , ")
                .append("from_display_name").append(" VARCHAR ").append(" DEFAULT \"\" ").append(" , ")
                .append("from_type").append(" VARCHAR ").append(" DEFAULT \"\" ").append(" , ")
                .append("to_id").append(" VARCHAR ").append(" DEFAULT \"\" ").append(" , ")
                .append("to_avatar_url").append(" VARCHAR ").append(" DEFAULT \"\" ").append(" , ")
                .append("to_display_name").append(" VARCHAR ").append(" DEFAULT \"\" ").append(" , ")
                .append("to_type").append(" VARCHAR ").append(" DEFAULT \"\" ").append(" , ")
                .append("msg_type").append(" INTEGER ").append(" , ")
                .append("in_or_out").append(" INTEGER ").append(" , ")
                .append("filestatus").append(" INTEGER ").append(" , ")
                .append("file_update_at").append(" INTEGER ").append(" , ")
                .append("total_size").append(" INTEGER ").append(" , ")
                .append("FINISHED_SIZE").append(" INTEGER ").append(" , ")
                .append("site_id").append(" INTEGER ").append(" , ")
                .append("eid").append(" INTEGER ").append(" , ")
                .append("FILE_NAME").append(" VARCHAR ").append(" DEFAULT \"\" ").append(" , ")
                .append("file_path").append(" VARCHAR ").append(" DEFAULT \"\" ").append(" , ")
                .append("from_area").append(" VARCHAR ").append(" DEFAULT \"\" ").append(" , ")
                .append("bcsname").append(" VARCHAR ").append(" DEFAULT \"\" ").append(" , ")
                .append("msg_content").append(" VARCHAR ").append(" DEFAULT \"\" ").append(" , ")
                .append("msg_ctime").append(" INTEGER ").append(" , ")
                .append("status").append(" INTEGER ").append(" , ")

                .append("voice_duration").append(" INTEGER ").append(" DEFAULT 0 ").append(" , ")
                .append("unread").append(" INTEGER ").append(" DEFAULT 0 ").append(" , ")
                .append("vocie_unplayed").append(" INTEGER ").append(" DEFAULT 1 ").append(" , ")
                .append("conversation_id").append(" VARCHAR ").append(" DEFAULT \"\" ").append(" , ")

                .append("lat").append(" VARCHAR ").append(" DEFAULT \"\" ").append(" , ")
                .append("lon").append(" VARCHAR ").append(" DEFAULT \"\" ").append(" , ")

                .append("location_name").append(" VARCHAR ").append(" DEFAULT \"\" ").append(" , ")
                .append("location_detail").append(" VARCHAR ").append(" DEFAULT \"\" ").append(" , ")


//预留字段
                .append("field1").append(" VARCHAR ").append(" DEFAULT \"\" ").append(" , ")
                .append("field2").append(" VARCHAR ").append(" DEFAULT \"\" ").append(" , ")
                .append("field3").append(" INTEGER ").append(" DEFAULT 1 ").append(" , ")

                .append("from_authtype").append(" INTEGER ").append(" DEFAULT 0 ").append(" , ")
                .append("to_authtype").append(" INTEGER ").append(" DEFAULT 0 ").append(" , ")

                .append("url_safety").append(" INTEGER ").append(" DEFAULT -1 ").append(" , ")
                .append("is_other").append(" INTEGER ").append(" DEFAULT 0 ").append(" , ")
                .append("doubt_already_report").append(" INTEGER ").append(" DEFAULT 0 ").append(" , ")
                .append("risk_result").append(" INTEGER ").append(" DEFAULT 0 ").append(" , ")
                .append("risk_type").append(" INTEGER ").append(" DEFAULT 0 ").append(" , ")
                .append("adSuspectMsg").append(" VARCHAR ").append(" DEFAULT \"\" ").append(" , ")
                .append("adSuspect").append(" VARCHAR ").append(" DEFAULT \"\" ").append(" , ")
                .append("session_id").append(" VARCHAR ").append(" DEFAULT \"\" ").append(" , ")
                .append("replacename").append(" VARCHAR ").append(" DEFAULT \"\" ").append(" , ")
                .append("msg_id_system").append(" VARCHAR ").append(" DEFAULT \"\" ")


                .append(" ) ").toString();
    }

    /**
     * Reuses the cached handle while it is open; after it has been closed, getWritableDatabase is
     * called again, which can trigger onCreate or onUpgrade.
     */
    public SQLiteDatabase open() throws SQLException {
        if (null == db || !db.isOpen()) {
            db = this.getWritableDatabase();
        }
        return db;
    }

    @Override
    public void close() throws SQLException {
        // Closes only the cached handle and does not call super.close(), so the helper itself can
        // reopen through open().
        if (null != db && db.isOpen()) db.close();
    }
}
