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
     * Code reads these by index, so order matters. Index 0 is the key for get, update and delete.
     * Index 14 (db_time) is set at write time. Indexes 16 and 17 hold the voice fields.
     */
    private static final String[] KEYS = {"msg_id", "dispose", "dispose_name", "user_id", "sub_user_id", "site_id", "time_save", "content", "visitor_name", "visitor_phone", "visitor_address", "visitor_email", "url", "visitorInfo", "db_time", "contact", "duration", "voice_bcsname", "url_safety", "hasBePotCust"};
    private static MsgDBUtil instance;

    /**
     * Returns null when the account is the empty string. Instances are cached per account under
     * account + "_MsgDBUtil", for example "u1_MsgDBUtil". On reuse, the shared static sqlHelper is
     * pointed back at this account's helper, because another account may have replaced it.
     */
    public static MsgDBUtil getInstance() {
        String userAccount = AccountUtil.getAccountInstance().getUserAccount();
        if (!"".equals(userAccount)) {
            String str = userAccount + "_MsgDBUtil";
            instance = (MsgDBUtil) dbUtilPool.get(str);
            if (instance == null) {
                instance = new MsgDBUtil(userAccount);
                dbUtilPool.put(str, instance);
            } else {
                sqlHelper = (SQLHelper) dbHelperPool.get(userAccount);
            }
            return instance;
        }
        return null;
    }

    @Override
    public ContentValues getContentValues(Object obj) {
        return toContentValues((MsgListItemEntity) obj);
    }

    private MsgDBUtil(String str) {
        super(str);
    }

    @Override
    public Object create(Cursor cursor) {
        return toEntity(cursor);
    }

    /**
     * dispose_name is always written as "". db_time gets the current time in milliseconds, so
     * every update refreshes it. The duration and voice_bcsname columns are put only when voice is
     * non-null. Otherwise an update leaves them unchanged and an insert leaves them unset.
     */
    public ContentValues toContentValues(MsgListItemEntity msgListItemEntity) {
        ContentValues contentValues = new ContentValues();
        String[] strArr = KEYS;
        contentValues.put(strArr[0], msgListItemEntity.msgId);
        contentValues.put(strArr[1], msgListItemEntity.dispose);
        contentValues.put(strArr[2], "");
        contentValues.put(strArr[3], msgListItemEntity.userId);
        contentValues.put(strArr[4], msgListItemEntity.subUserId);
        contentValues.put(strArr[5], msgListItemEntity.siteId);
        contentValues.put(strArr[6], msgListItemEntity.timeSave);
        contentValues.put(strArr[7], msgListItemEntity.content);
        contentValues.put(strArr[8], msgListItemEntity.visitorName);
        contentValues.put(strArr[9], msgListItemEntity.visitorPhone);
        contentValues.put(strArr[10], msgListItemEntity.visitorAddress);
        contentValues.put(strArr[11], msgListItemEntity.visitorEmail);
        contentValues.put(strArr[12], msgListItemEntity.url);
        contentValues.put(strArr[13], msgListItemEntity.visitorInfo);
        contentValues.put(strArr[14], Long.valueOf(System.currentTimeMillis()));
        contentValues.put(strArr[15], msgListItemEntity.contacts);
        if (msgListItemEntity.voice != null) {
            contentValues.put(strArr[16], Float.valueOf(msgListItemEntity.voice.duration));
            contentValues.put(strArr[17], msgListItemEntity.voice.uuid);
        }
        contentValues.put(strArr[18], Integer.valueOf(msgListItemEntity.getUrlSafety()));
        contentValues.put(strArr[19], msgListItemEntity.getHasBePotCust());
        return contentValues;
    }

    /**
     * msg_id, dispose and site_id are read as numbers and stored as strings; for example, 42
     * becomes "42". db_time is not read back. A Voice is built only when voice_bcsname is
     * non-empty, and its duration is parsed from the stored text.
     */
    public MsgListItemEntity toEntity(Cursor cursor) {
        MsgListItemEntity msgListItemEntity = new MsgListItemEntity(null, null, null);
        String[] strArr = KEYS;
        msgListItemEntity.setMsgId("" + getLongValue(cursor, strArr[0]));
        msgListItemEntity.setDispose("" + getIntValue(cursor, strArr[1]));
        msgListItemEntity.setDisposeName(getStringValue(cursor, strArr[2]));
        msgListItemEntity.setUserId(getStringValue(cursor, strArr[3]));
        msgListItemEntity.setSubUserId(getStringValue(cursor, strArr[4]));
        msgListItemEntity.setSiteId("" + getIntValue(cursor, strArr[5]));
        msgListItemEntity.setTimeSave(getStringValue(cursor, strArr[6]));
        msgListItemEntity.setContent(getStringValue(cursor, strArr[7]));
        msgListItemEntity.setVisitorName(getStringValue(cursor, strArr[8]));
        msgListItemEntity.setVisitorPhone(getStringValue(cursor, strArr[9]));
        msgListItemEntity.setVisitorAddress(getStringValue(cursor, strArr[10]));
        msgListItemEntity.setVisitorEmail(getStringValue(cursor, strArr[11]));
        msgListItemEntity.setUrl(getStringValue(cursor, strArr[12]));
        msgListItemEntity.setVisitorInfo(getStringValue(cursor, strArr[13]));
        msgListItemEntity.setContacts(getStringValue(cursor, strArr[15]));
        if (!Tools.isEmpty(getStringValue(cursor, strArr[17]))) {
            MsgListItemEntity.Voice voice = new MsgListItemEntity.Voice();
            voice.duration = Float.parseFloat(getStringValue(cursor, strArr[16]));
            voice.uuid = getStringValue(cursor, strArr[17]);
            msgListItemEntity.setVoice(voice);
        }
        msgListItemEntity.setUrlSafety(getIntValue(cursor, strArr[18]));
        msgListItemEntity.setHasBePotCust(getIntValue(cursor, strArr[19]));
        return msgListItemEntity;
    }

    /**
     * Returns the new row id, or -1 on failure. SQLiteDatabase.insert also returns -1 when the
     * insert fails without throwing.
     */
    public long insert2(MsgListItemEntity msgListItemEntity) {
        try {
            synchronized (dBLock) {
                SQLiteDatabase open = sqlHelper.open();
                return open.insert("msg", null, toContentValues(msgListItemEntity));
            }
        } catch (Exception e) {
            LogUtil.e("MsgDBUtil", "", e);
            return -1L;
        }
    }

    /**
     * -1 means every row, unordered and without a limit. Any other value returns at most 5 rows
     * with that dispose, newest db_time first. The limit rides in the orderBy text, which SQLite
     * places after ORDER BY.
     */
    public List<MsgListItemEntity> findByDispose(int i) {
        Cursor find;
        if (i == -1) {
            find = findAll();
        } else {
            String[] strArr = KEYS;
            find = find(strArr, strArr[1] + "=?", new String[]{"" + i}, null, null, "db_time desc limit 5");
        }
        ArrayList arrayList = new ArrayList();
        if (find != null) {
            while (find.moveToNext()) {
                arrayList.add(toEntity(find));
            }
        }
        DataBaseUtil.closeDataBase(find);
        return arrayList;
    }

    /**
     * Errors are logged and swallowed, and an update that matched no row is not reported.
     */
    public void updateEntity(MsgListItemEntity msgListItemEntity) {
        try {
            synchronized (DataBaseUtil.dBLock) {
                SQLiteDatabase open = sqlHelper.open();
                ContentValues contentValues = toContentValues(msgListItemEntity);
                String str = KEYS[0] + "=?";
                open.update("msg", contentValues, str, new String[]{String.valueOf(msgListItemEntity.getMsgId())});
            }
        } catch (Exception e) {
            LogUtil.e("MsgDBUtil", "", e);
        }
    }

    /**
     * Returns true only when at least one row with this msg_id was removed.
     */
    public boolean delete(String str) {
        LogUtil.d("MsgDBUtil", "[delete] MsgDBUtil--" + str);
        boolean z = false;
        try {
            synchronized (DataBaseUtil.dBLock) {
                SQLiteDatabase open = sqlHelper.open();
                String tableName = getTableName();
                String str2 = KEYS[0] + " =?  ";
                if (open.delete(tableName, str2, new String[]{String.valueOf(str)}) > 0) {
                    z = true;
                }
                return z;
            }
        } catch (Exception e) {
            LogUtil.e("MsgDBUtil", "", e);
            return false;
        }
    }

    /**
     * Returns null instead of throwing, so callers must check for null before reading.
     */
    @Override // com.baidu.newbridge.db.DataBaseUtil
    protected Cursor find(String[] strArr, String str, String[] strArr2, String str2, String str3, String str4) {
        try {
            synchronized (DataBaseUtil.dBLock) {
                SQLiteDatabase open = sqlHelper.open();
                return open.query("msg", strArr, str, strArr2, str2, str3, str4);
            }
        } catch (Exception e) {
            LogUtil.e("MsgDBUtil", "", e);
            return null;
        }
    }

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
