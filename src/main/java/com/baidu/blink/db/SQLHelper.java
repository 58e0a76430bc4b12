/*
 * Opens a per-account SQLite database, whose file name is "blk" followed by the account, or a
 * shared one named blkcommon, both at schema version 8. When a database file is first created, it
 * builds the blkmessage table. The CREATE TABLE statement is assembled from space-padded SQL
 * fragment constants. Callers get a cached writable handle through open() and release it through
 * close(). Both check the handle's state, so calling either twice neither reopens nor closes
 * twice. The Android context comes from the static BlinkInitControler.context, which must be set
 * before any constructor runs.
 */
package com.baidu.blink.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.baidu.blink.application.BlinkInitControler;
import com.baidu.blink.utils.BlkLogUtil;

public class SQLHelper extends SQLiteOpenHelper {
    private static final String TAG = "SQLHelper";


    /**
     * Each fragment carries its own leading and trailing spaces, so createMessageSql can append
     * them directly after column names without adding separators.
     */
    private static final String CREATE_TABLE = " CREATE TABLE ";
    private static final String ALERT_TABLE = "alter table ";
    private static final String ADD = " add ";
    private static final String INTEGER_PRIMARY_KEY = " INTEGER PRIMARY KEY  NOT NULL  ";
    private static final String VARCHAR = " VARCHAR ";
    private static final String INTEGER = " INTEGER ";
    private static final String DEFAULT_ZERO = " DEFAULT 0 ";
    private static final String DEFAULT_ONE = " DEFAULT 1 ";
    private static final String DEFAULT_ENPTY_STRING = " DEFAULT \"\" ";
    private static final String DEFAULT = " DEFAULT ";
    private static final String LEFT_BRACKET = " ( ";
    private static final String RIGHT_BRACKET = " ) ";
    /**
     * Comma placed between column definitions inside the CREATE TABLE parentheses.
     */
    private static final String DOT = " , ";


    private static final String COMMON_DATABASE_NAME = "blkcommon";
    /**
     * SQLiteOpenHelper compares this with the version stored in the file: a lower stored version
     * leads to onUpgrade, and a higher one leads to onDowngrade.
     */
    private static final int DATABASE_VERSION = 8;

    /**
     * Handle shared by open() and close(); filled lazily on the first open() and refilled whenever
     * it has been closed.
     */
    private SQLiteDatabase db;

    /**
     * Each account gets its own file, e.g. account "123" opens the database "blk123".
     */
    public SQLHelper(String account) {
        super(BlinkInitControler.context, "blk" + account, null, DATABASE_VERSION);
        BlkLogUtil.i(TAG, "SQLHelper : " + account);
    }

    /**
     * Shared database used when no account is given.
     */
    public SQLHelper() {
        super(BlinkInitControler.context, COMMON_DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs only when the database file does not exist yet, inside the first getWritableDatabase
     * call. It creates blkmessage and turns off the handle's own locking.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        BlkLogUtil.i("SQL", "db version:" + db.getVersion());
        db.execSQL(createMessageSql());
        db.setLockingEnabled(false);
    }

    /**
     * Receives the on-disk and target versions. The body runs no statements, so an existing file
     * keeps its tables unchanged when the version differs.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Delegates to SQLiteOpenHelper, whose default implementation throws when the file's version
     * is newer than 8.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        super.onDowngrade(db, oldVersion, newVersion);
    }

    private void upgradeTables(SQLiteDatabase db, String table_name) {
    }

    /**
     * Builds the blkmessage definition, e.g. " CREATE TABLE blkmessage ( _id INTEGER PRIMARY KEY
     * NOT NULL , msg_id INTEGER , from_id VARCHAR , ...". Text columns default to an empty
     * literal. voice_duration, unread and to_authtype default to 0, and vocie_unplayed and field3
     * default to 1.
     */
    private String createMessageSql() {
        StringBuffer sb = new StringBuffer();
        sb.append(CREATE_TABLE).append("blkmessage")
                .append(LEFT_BRACKET)
                .append("_id").append(INTEGER_PRIMARY_KEY)
                .append(DOT)
                .append("msg_id").append(INTEGER)
                .append(DOT)
                .append("from_id").append(VARCHAR)
                .append(DOT)
                .append("from_avatar_url").append(VARCHAR).append(DEFAULT_ENPTY_STRING)
                .append(DOT)
                .append("from_display_name").append(VARCHAR).append(DEFAULT_ENPTY_STRING)
                .append(DOT)
                .append("from_type").append(VARCHAR)
                .append(DEFAULT_ENPTY_STRING)
                .append(DOT)
                .append("to_id").append(VARCHAR)
                .append(DEFAULT_ENPTY_STRING)
                .append(DOT)
                .append("to_avatar_url").append(VARCHAR)
                .append(DEFAULT_ENPTY_STRING)
                .append(DOT)
                .append("to_display_name").append(VARCHAR)
                .append(DEFAULT_ENPTY_STRING)
                .append(DOT)
                .append("to_type").append(VARCHAR)
                .append(DEFAULT_ENPTY_STRING)
                .append(DOT)
                .append("msg_type").append(INTEGER)
                .append(DOT)
                .append("in_or_out").append(INTEGER)
                .append(DOT)
                .append("site_id").append(INTEGER)
                .append(DOT)
                .append("eid").append(INTEGER)
                .append(DOT)
                .append("bcsname").append(VARCHAR)
                .append(DEFAULT_ENPTY_STRING)
                .append(DOT)
                .append("msg_content").append(VARCHAR)
                .append(DEFAULT_ENPTY_STRING)
                .append(DOT)
                .append("msg_ctime").append(INTEGER)
                .append(DOT)
                .append("status").append(INTEGER)
                .append(DOT)
                .append("voice_duration").append(INTEGER)
                .append(DEFAULT_ZERO)
                .append(DOT)
                .append("unread").append(INTEGER)
                .append(DEFAULT_ZERO)
                .append(DOT)
                .append("to_authtype").append(INTEGER)
                .append(DEFAULT_ZERO)
                .append(DOT)
                .append("vocie_unplayed").append(INTEGER)
                .append(DEFAULT_ONE)
                .append(DOT)
                .append("field1").append(VARCHAR)
                .append(DEFAULT_ENPTY_STRING)
                .append(DOT)
                .append("field2").append(VARCHAR)
                .append(DEFAULT_ENPTY_STRING)
                .append(DOT)
                .append("field3").append(INTEGER)
                .append(DEFAULT_ONE)
                .append(RIGHT_BRACKET);
        return sb.toString();
    }

    /**
     * Reuses the cached handle unless it is null or closed. getWritableDatabase may run onCreate
     * or onUpgrade on that first open.
     */
    public SQLiteDatabase open() throws SQLException {
        if (db == null || !db.isOpen()) {
            db = getWritableDatabase();
        }
        return db;
    }

    /**
     * Closes only the cached handle; the next open() fetches a fresh one from the helper.
     */
    @Override
    public void close() throws SQLException {
        if (db != null && db.isOpen()) {
            db.close();
        }
    }

    /**
     * Opens the account's database, creating it through onCreate if the file is absent. It passes
     * the handle to onUpgrade with old and new version both 1, then closes it and logs the
     * account.
     */
    public static void deleteDatabase(Context context, String account) {
        SQLHelper sqlHelper = new SQLHelper(account);
        sqlHelper.onUpgrade(sqlHelper.open(), 1, 1);
        sqlHelper.close();
        BlkLogUtil.e(TAG, "deleteDatabase:" + account);
    }

}
