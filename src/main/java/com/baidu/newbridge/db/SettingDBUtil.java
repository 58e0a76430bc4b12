/*
 * Stores one account's notification preferences in a single-row setting table, with the row at _id
 * 1. A per-account instance is cached in the inherited dbUtilPool. Settings objects map to and
 * from the table as 0/1 integer columns through the KEYS array, and every method reads that array
 * by position. Each enable or disable call writes one column inside a transaction under dBLock,
 * then reads the whole row again, so callers get what is actually stored. The same class also
 * empties the message and conversation tables.
 */
package com.baidu.newbridge.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.newbridge.entity.Settings;

/**
 * <p/>
 * 设置消息操作类
 */

public class SettingDBUtil extends DataBaseUtil {
    private static SettingDBUtil instance;
    /**
     * Column names in table order. Index 0 is the row id, which toContentValues never writes;
     * indices 1 to 7 are the flags that the toggles and converters address by position.
     */
    private final static String[] KEYS = new String[]{
            "_id",
            "sound",
            "shock",
            "push_message",
            "visitor_sound",
            "visitor_shock",
            "pcnotify",
            "visitor_pcnotify"
    };

    /**
     * Untyped overrides that only cast and delegate to the typed converters below.
     * getContentValues throws ClassCastException for anything that is not a Settings.
     */
    @Override
    public Object create(Cursor cursor) {
        return createFromCursor(cursor);
    }

    @Override
    public ContentValues getContentValues(Object o) {
        return toContentValues((Settings) o);
    }

    private SettingDBUtil(String account) {
        super(account);
    }

    /**
     * Returns the instance for the current account, or null when the account string is empty.
     * Instances are pooled under the account plus a suffix: account acc1 uses key
     * acc1_SettingDBUtil. On a cache hit, the static sqlHelper is pointed back at the helper
     * pooled under acc1, so later queries reach that account's database.
     */
    public static SettingDBUtil getInstance() {
        String userAccount = AccountUtil.getAccountInstance().getUserAccount();
        if (!"".equals(userAccount)) {
            String key = userAccount + "_SettingDBUtil";
            instance = (SettingDBUtil) dbUtilPool.get(key);
            if (instance == null) {
                instance = new SettingDBUtil(userAccount);
                dbUtilPool.put(key, instance);
            } else {
                sqlHelper = (SQLHelper) dbHelperPool.get(userAccount);
            }
            return instance;
        }
        return null;

    }

    /**
     * Writes each flag as 1 for true or 0 for false. _id is not set here, so this only fills the
     * seven flag columns.
     */
    public ContentValues toContentValues(Settings contact) {
        ContentValues cv = new ContentValues();
        cv.put(KEYS[1], contact.newMsgSound ? 1 : 0);
        cv.put(KEYS[2], contact.newMsgShock ? 1 : 0);
        cv.put(KEYS[3], contact.push ? 1 : 0);
        cv.put(KEYS[4], contact.newVisitorSound ? 1 : 0);
        cv.put(KEYS[5], contact.newVisitorShock ? 1 : 0);
        cv.put(KEYS[6], contact.newMsgPcNotify ? 1 : 0);
        cv.put(KEYS[7], contact.newVisitorPcNotify ? 1 : 0);
        return cv;
    }

    /**
     * Inverse of toContentValues: reads the same seven columns as booleans and leaves _id unread.
     */
    public Settings createFromCursor(Cursor cursor) {
        Settings setting = new Settings();
        setting.newMsgSound = getBooleanValue(cursor, KEYS[1]);
        setting.newMsgShock = getBooleanValue(cursor, KEYS[2]);


        setting.push = getBooleanValue(cursor, KEYS[3]);
        setting.newVisitorSound = getBooleanValue(cursor, KEYS[4]);
        setting.newVisitorShock = getBooleanValue(cursor, KEYS[5]);
        setting.newMsgPcNotify = getBooleanValue(cursor, KEYS[6]);
        setting.newVisitorPcNotify = getBooleanValue(cursor, KEYS[7]);
        return setting;
    }

    protected String getTableName() {
        return "setting";
    }

    protected String[] getQueryKeyList() {
        return KEYS;
    }


    // ================= setting =================


    public Settings getSettings() {
        // Settings live in the single row with id 1, so this returns whatever the inherited get
        // yields for that id.
        return (Settings) get(1L);
    }

    /**
     * Each toggle pair writes one KEYS index (here KEYS[1], sound) and returns a fresh read, so
     * the result shows the value just written.
     */
    public Settings enableMsgSound() {
        updateSettingColumn(KEYS[1], 1);
        return getSettings();
    }

    public Settings disableMsgSound() {
        updateSettingColumn(KEYS[1], 0);
        return getSettings();
    }

    public Settings enableMsgShock() {
        updateSettingColumn(KEYS[2], 1);
        return getSettings();
    }

    public Settings disableMsgShock() {
        updateSettingColumn(KEYS[2], 0);
        return getSettings();
    }

    public Settings enableVisitorSound() {
        updateSettingColumn(KEYS[4], 1);
        return getSettings();
    }

    public Settings disableVisitorSound() {
        updateSettingColumn(KEYS[4], 0);
        return getSettings();
    }

    public Settings enableVisitorShock() {
        updateSettingColumn(KEYS[5], 1);
        return getSettings();
    }

    public Settings disableVisitorShock() {
        updateSettingColumn(KEYS[5], 0);
        return getSettings();
    }

    public Settings enableMsgPcNotify() {
        updateSettingColumn(KEYS[6], 1);
        return getSettings();
    }

    public Settings disableMsgPcNotify() {
        updateSettingColumn(KEYS[6], 0);
        return getSettings();
    }

    public Settings enableVisitorPcNotify() {
        updateSettingColumn(KEYS[7], 1);
        return getSettings();
    }

    public Settings disableVisitorPcNotify() {
        updateSettingColumn(KEYS[7], 0);
        return getSettings();
    }


    /**
     * The column is always a KEYS name and the value is 0 or 1 from the toggles above; both are
     * joined into the statement text. Only row 1 is updated, so if that row is missing nothing
     * changes.
     */
    private void updateSettingColumn(String column, int value) {
        synchronized (dBLock) {
            SQLiteDatabase db = sqlHelper.open();
            // endTransaction in the finally block commits only when setTransactionSuccessful was
            // reached; otherwise it rolls back.
            db.beginTransaction();
            try {
                String sql = "update setting SET " + column + " = " + value + " WHERE _id =  1";
                db.execSQL(sql);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * 删除所有消息数据
     */
    public boolean clearMessageData() {
        // Empties both tables together. If either delete throws, endTransaction rolls both back
        // and the exception propagates, so true is returned only after a committed clear.
        synchronized (dBLock) {
            SQLiteDatabase db = sqlHelper.open();
            try {
                db.beginTransaction();
                db.delete("message", null, null);
                db.delete("conversation", null, null);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            return true;


        }
    }


}
