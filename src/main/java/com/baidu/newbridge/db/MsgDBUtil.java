/*
 * Stores message list entries in the msg table of a per-account database, converting between
 * MsgListItemEntity and the twenty columns in KEYS. getInstance hands out one instance per
 * logged-in account and points the shared static helper at that account's database before
 * returning it. Calls on any instance therefore reach the database of the account that most
 * recently got an instance. Writes and queries lock on the shared dBLock. find is overridden to
 * return null instead of throwing, and the list and lookup methods treat that null as no rows.
 */
package com.baidu.newbridge.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.blink.utils.Tools;
import com.baidu.newbridge.entity.MsgListItemEntity;
import com.baidu.newbridge.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class MsgDBUtil extends DataBaseUtil {
    /**
     * Column order matters: entry 0, msg_id, is the key that the base get and update match on, and
     * the conversions below address columns by index.
     */
    private static final String[] KEYS = {"msg_id", "dispose", "dispose_name", "user_id", "sub_user_id", "site_id", "time_save", "content", "visitor_name", "visitor_phone", "visitor_address", "visitor_email", "url", "visitorInfo", "db_time", "contact", "duration", "voice_bcsname", "url_safety", "hasBePotCust"};
    private static MsgDBUtil instance;

    /**
     * Returns null when the current account is the empty string; otherwise, for account a1 the
     * pool key is a1_MsgDBUtil, and the first call builds the instance, whose constructor creates
     * or reuses the a1 helper.
     */
    public static MsgDBUtil getInstance() {
        String userAccount = AccountUtil.getAccountInstance().getUserAccount();
        if (!"".equals(userAccount)) {
            String poolKey = userAccount + "_MsgDBUtil";
            instance = (MsgDBUtil) dbUtilPool.get(poolKey);
            if (instance == null) {
                instance = new MsgDBUtil(userAccount);
                dbUtilPool.put(poolKey, instance);
            } else {
                // Points the shared static helper back at this account's database, since another
                // account's instance may have replaced it since this one was built.
                sqlHelper = (SQLHelper) dbHelperPool.get(userAccount);
            }
            return instance;
        }
        return null;
    }

    @Override
    public ContentValues getContentValues(Object entity) {
        return toContentValues((MsgListItemEntity) entity);
    }

    private MsgDBUtil(String uid) {
        super(uid);
    }

    @Override
    public Object create(Cursor cursor) {
        return toEntity(cursor);
    }

    public ContentValues toContentValues(MsgListItemEntity msgListItemEntity) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(KEYS[0], msgListItemEntity.msgId);
        contentValues.put(KEYS[1], msgListItemEntity.dispose);
        // dispose_name is always written as an empty string, whatever the entity holds.
        contentValues.put(KEYS[2], "");
        contentValues.put(KEYS[3], msgListItemEntity.userId);
        contentValues.put(KEYS[4], msgListItemEntity.subUserId);
        contentValues.put(KEYS[5], msgListItemEntity.siteId);
        contentValues.put(KEYS[6], msgListItemEntity.timeSave);
        contentValues.put(KEYS[7], msgListItemEntity.content);
        contentValues.put(KEYS[8], msgListItemEntity.visitorName);
        contentValues.put(KEYS[9], msgListItemEntity.visitorPhone);
        contentValues.put(KEYS[10], msgListItemEntity.visitorAddress);
        contentValues.put(KEYS[11], msgListItemEntity.visitorEmail);
        contentValues.put(KEYS[12], msgListItemEntity.url);
        contentValues.put(KEYS[13], msgListItemEntity.visitorInfo);
        // db_time records when the values were built, not a time taken from the entity;
        // findByDispose sorts by it.
        contentValues.put(KEYS[14], Long.valueOf(System.currentTimeMillis()));
        contentValues.put(KEYS[15], msgListItemEntity.contacts);
        // Without a voice, duration and voice_bcsname are not put, so an update keeps whatever
        // those columns held and an insert does not set them.
        if (msgListItemEntity.voice != null) {
            contentValues.put(KEYS[16], Float.valueOf(msgListItemEntity.voice.duration));
            contentValues.put(KEYS[17], msgListItemEntity.voice.uuid);
        }
        contentValues.put(KEYS[18], Integer.valueOf(msgListItemEntity.getUrlSafety()));
        contentValues.put(KEYS[19], msgListItemEntity.getHasBePotCust());
        return contentValues;
    }

    public MsgListItemEntity toEntity(Cursor cursor) {
        // db_time and the raw duration column are not copied into the entity; msg_id, dispose and
        // site_id come back as decimal strings of the stored numbers, so a stored 7 becomes the
        // string 7.
        MsgListItemEntity msgListItemEntity = new MsgListItemEntity(null, null, null);
        msgListItemEntity.setMsgId("" + getLongValue(cursor, KEYS[0]));
        msgListItemEntity.setDispose("" + getIntValue(cursor, KEYS[1]));
        msgListItemEntity.setDisposeName(getStringValue(cursor, KEYS[2]));
        msgListItemEntity.setUserId(getStringValue(cursor, KEYS[3]));
        msgListItemEntity.setSubUserId(getStringValue(cursor, KEYS[4]));
        msgListItemEntity.setSiteId("" + getIntValue(cursor, KEYS[5]));
        msgListItemEntity.setTimeSave(getStringValue(cursor, KEYS[6]));
        msgListItemEntity.setContent(getStringValue(cursor, KEYS[7]));
        msgListItemEntity.setVisitorName(getStringValue(cursor, KEYS[8]));
        msgListItemEntity.setVisitorPhone(getStringValue(cursor, KEYS[9]));
        msgListItemEntity.setVisitorAddress(getStringValue(cursor, KEYS[10]));
        msgListItemEntity.setVisitorEmail(getStringValue(cursor, KEYS[11]));
        msgListItemEntity.setUrl(getStringValue(cursor, KEYS[12]));
        msgListItemEntity.setVisitorInfo(getStringValue(cursor, KEYS[13]));
        msgListItemEntity.setContacts(getStringValue(cursor, KEYS[15]));
        // A voice is rebuilt only when voice_bcsname holds text; its duration is then read as a
        // string and parsed, so a stored 3.5 gives 3.5f.
        if (!Tools.isEmpty(getStringValue(cursor, KEYS[17]))) {
            MsgListItemEntity.Voice voice = new MsgListItemEntity.Voice();
            voice.duration = Float.parseFloat(getStringValue(cursor, KEYS[16]));
            voice.uuid = getStringValue(cursor, KEYS[17]);
            msgListItemEntity.setVoice(voice);
        }
        msgListItemEntity.setUrlSafety(getIntValue(cursor, KEYS[18]));
        msgListItemEntity.setHasBePotCust(getIntValue(cursor, KEYS[19]));
        return msgListItemEntity;
    }

    /**
     * Returns the new row id, or -1 when the insert throws; SQLiteDatabase.insert also returns -1
     * on its own failures.
     */
    public long insert(MsgListItemEntity msgListItemEntity) {
        try {
            synchronized (dBLock) {
                SQLiteDatabase db = sqlHelper.open();
                return db.insert("msg", null, toContentValues(msgListItemEntity));
            }
        } catch (Exception e) {
            LogUtil.e("MsgDBUtil", "", e);
            return -1L;
        }
    }

    public List<MsgListItemEntity> findByDispose(int dispose) {
        Cursor cursor;
        // -1 selects every row in storage order with no limit; any other value keeps only rows
        // with that dispose.
        if (dispose == -1) {
            cursor = findAll();
        } else {
            // The limit rides on the order clause, which works because the query places it after
            // ORDER BY; dispose 2 gives at most the five newest rows by db_time that have dispose
            // 2.
            cursor = find(KEYS, KEYS[1] + "=?", new String[]{"" + dispose}, null, null, "db_time desc limit 5");
        }
        ArrayList arrayList = new ArrayList();
        // A failed query yields an empty list instead of null.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                arrayList.add(toEntity(cursor));
            }
        }
        DataBaseUtil.closeDataBase(cursor);
        return arrayList;
    }

    /**
     * Matches on msg_id and rewrites every column the entity supplies, including a fresh db_time;
     * no result is reported and exceptions are only logged.
     */
    public void updateEntity(MsgListItemEntity msgListItemEntity) {
        try {
            synchronized (DataBaseUtil.dBLock) {
                SQLiteDatabase db = sqlHelper.open();
                ContentValues contentValues = toContentValues(msgListItemEntity);
                String whereClause = KEYS[0] + "=?";
                db.update("msg", contentValues, whereClause, new String[]{String.valueOf(msgListItemEntity.getMsgId())});
            }
        } catch (Exception e) {
            LogUtil.e("MsgDBUtil", "", e);
        }
    }

    /**
     * Returns true only when at least one row with that msg_id was removed, and false when none
     * was or on an exception.
     */
    public boolean delete(String msgId) {
        LogUtil.d("MsgDBUtil", "[delete] MsgDBUtil--" + msgId);
        boolean deleted = false;
        try {
            synchronized (DataBaseUtil.dBLock) {
                SQLiteDatabase db = sqlHelper.open();
                String tableName = getTableName();
                String whereClause = KEYS[0] + " =?  ";
                if (db.delete(tableName, whereClause, new String[]{String.valueOf(msgId)}) > 0) {
                    deleted = true;
                }
                return deleted;
            }
        } catch (Exception e) {
            LogUtil.e("MsgDBUtil", "", e);
            return false;
        }
    }

    @Override // com.baidu.newbridge.db.DataBaseUtil
    protected Cursor find(String[] projection, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
        try {
            synchronized (DataBaseUtil.dBLock) {
                SQLiteDatabase db = sqlHelper.open();
                return db.query("msg", projection, selection, selectionArgs, groupBy, having, orderBy);
            }
        } catch (Exception e) {
            LogUtil.e("MsgDBUtil", "", e);
            return null;
        }
    }

    /**
     * Open cursor over every column of every row; the caller closes it.
     */
    public Cursor findAll() {
        return find(KEYS, null, null, null, null, null);
    }

    @Override // com.baidu.newbridge.db.DataBaseUtil
    protected String[] getQueryKeyList() {
        return KEYS;
    }

    @Override // com.baidu.newbridge.db.DataBaseUtil
    protected String getTableName() {
        return "msg";
    }
}
