/*
 * Caches the current account's visitor records in a visitor table, using a per-account instance
 * pooled in the inherited dbUtilPool. toContentValues and createFromCursor map Visitor objects to
 * and from the positional KEYS columns, and a visitor's from_id also serves as its row id.
 * saveVisitor looks up a visitor by from_id, then updates the row or inserts a new one, keeping
 * the stored creation time. Writes and queries hold the inherited dBLock, and errors are logged
 * and turned into -1 or null instead of being thrown.
 */
package com.baidu.newbridge.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.newbridge.entity.Visitor;
import com.baidu.newbridge.utils.LogUtil;

import java.util.List;

public class VisitorDBUtil extends DataBaseUtil {

    private static VisitorDBUtil instance;

    /**
     * Column names by position; both converters index this array directly.
     */
    private final static String[] KEYS = new String[]{"_id",//键值ID
            "from_id",//来源方ID
            "from_auth_type",//来源方认证类型
            "siteid",//站点ID
            "eid",//企业ID
            "last_visit_time",//最后访问时间
            "region",//访客地区
            "invite_refer",//访客来源地址
            "keyword",//访客进站搜索关键字
            "device",//访客设备
            "ip",//访客IP
            "head_url",//访客头像
            "name",//访客名称
            "third_party_type"//访客身份
    };

    /**
     * Untyped overrides that only cast and delegate to the typed converters. A non-Visitor
     * argument throws ClassCastException.
     */
    public Object create(Cursor cursor) {
        return createFromCursor(cursor);
    }

    public ContentValues getContentValues(Object entity) {
        return toContentValues((Visitor) entity);
    }

    private VisitorDBUtil(String account) {
        super(account);
    }

    /**
     * Returns null for an empty account; otherwise pools the instance under the key
     * account_VisitorDBUtil. A cache hit points the static sqlHelper back at the helper pooled for
     * that account.
     */
    public static VisitorDBUtil getInstance() {
        String userAccount = AccountUtil.getAccountInstance().getUserAccount();
        if (!"".equals(userAccount)) {
            String key = userAccount + "_VisitorDBUtil";
            instance = (VisitorDBUtil) dbUtilPool.get(key);
            if (instance == null) {
                instance = new VisitorDBUtil(userAccount);
                dbUtilPool.put(key, instance);
            } else {
                sqlHelper = (SQLHelper) dbHelperPool.get(userAccount);
            }
            return instance;
        } else {
            return null;
        }
    }

    /**
     * _id and from_id both receive fromId. third_party_type is written only when a third party is
     * set; without one, an insert leaves the column at its default and an update keeps the stored
     * value. The eid column is never written.
     */
    public ContentValues toContentValues(Visitor visitor) {
        ContentValues cv = new ContentValues();
        cv.put(KEYS[0], visitor.getFromId());
        cv.put(KEYS[1], visitor.getFromId());
        cv.put(KEYS[2], visitor.getFromAuthType());
        cv.put(KEYS[5], visitor.getVisitTime());
        cv.put(KEYS[3], visitor.getSiteId());
        cv.put(KEYS[7], visitor.getFromUrl());
        cv.put(KEYS[6], visitor.getRegion());
        cv.put(KEYS[8], visitor.getKeyWords());
        cv.put(KEYS[9], visitor.getDeviceType());
        cv.put(KEYS[10], visitor.getIp());
        cv.put(KEYS[11], visitor.getHeadUrl());
        cv.put(KEYS[12], visitor.getName());
        if (visitor.getThirdParty() != null) {
            cv.put(KEYS[13], visitor.getThirdParty().getType());
        }
        return cv;
    }

    /**
     * cTime has no column, so both visit time and creation time come from last_visit_time. A
     * ThirdParty is attached only when the stored type is zero or more.
     */
    public Visitor createFromCursor(Cursor cursor) {
        Visitor v = new Visitor();
        v.setId(DataBaseUtil.getStringValue(cursor, KEYS[0]));
        v.setFromId(DataBaseUtil.getStringValue(cursor, KEYS[1]));
        v.setFromAuthType(DataBaseUtil.getStringValue(cursor, KEYS[2]));
        v.setSiteId(DataBaseUtil.getLongValue(cursor, KEYS[3]));
        v.setFromUrl(DataBaseUtil.getStringValue(cursor, KEYS[7]));
        v.setRegion(DataBaseUtil.getStringValue(cursor, KEYS[6]));
        v.setKeyWords(DataBaseUtil.getStringValue(cursor, KEYS[8]));
        v.setDeviceType(DataBaseUtil.getIntValue(cursor, KEYS[9]));
        v.setIp(DataBaseUtil.getStringValue(cursor, KEYS[10]));
        v.setHeadUrl(DataBaseUtil.getStringValue(cursor, KEYS[11]));
        v.setName(DataBaseUtil.getStringValue(cursor, KEYS[12]));
        long lastTime = DataBaseUtil.getLongValue(cursor, KEYS[5]);
        v.setVisitTime(lastTime);
        v.setcTime(lastTime);
        int thirdPartyType = DataBaseUtil.getIntValue(cursor, KEYS[13]);
        if (thirdPartyType >= 0) {
            Visitor.ThirdParty thirdParty = new Visitor.ThirdParty();
            thirdParty.setType(thirdPartyType);
            v.setThirdParty(thirdParty);
        }
        return v;
    }


    /**
     * 插入访客
     */
    public long insertVisitor(Visitor visitor) {
        LogUtil.d("VisitorDBUtil", "[insert]:" + visitor.toString());
        // cTime is set on the object only, since toContentValues does not store it. Returns the
        // row id, or -1 when the insert fails or throws.
        visitor.setcTime(System.currentTimeMillis());
        try {
            synchronized (dBLock) {
                SQLiteDatabase db = sqlHelper.open();
                return db.insert("visitor", null, toContentValues(visitor));
            }
        } catch (Exception e) {
            LogUtil.e("VisitorDBUtil", e.toString());
            return -1;
        }

    }


    /**
     * 更新访客, 不存在时插入
     */
    public Visitor saveVisitor(Visitor visitor) {
        // Upsert keyed by from_id. An existing row is rewritten and the old cTime is carried over;
        // after a reload that cTime equals the stored last visit time. When no row exists,
        // insertVisitor runs instead. Update errors are only logged, and the passed visitor is
        // returned in every case.
        LogUtil.d("VisitorDBUtil", "[update]:" + visitor.toString());
        Visitor oldVisitor = findVisitorByFromId(visitor.getFromId());
        if (oldVisitor != null) {
            visitor.setcTime(oldVisitor.getcTime());
            try {
                synchronized (dBLock) {
                    SQLiteDatabase db = sqlHelper.open();
                    db.update("visitor", toContentValues(visitor), "from_id=?", new String[]{String.valueOf(visitor.getFromId())});
                }
            } catch (Exception e) {
                LogUtil.e("VisitorDBUtil", e.toString());
            }
        } else {
            insertVisitor(visitor);
        }
        return visitor;
    }

    /**
     * 查询访客
     */
    public synchronized Visitor findVisitorByFromId(String fromId) {
        // Synchronized on the instance, on top of the dBLock taken inside find. Returns the first
        // matching row, or null when none match.
        Visitor ret = null;
        Cursor cursor = find(KEYS, "from_id = ?", new String[]{String.valueOf(fromId)}, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            ret = createFromCursor(cursor);
        }
        closeDataBase(cursor);
        return ret;
    }

    /**
     * 依据查询条件获取符合条件的访客记录
     */
    protected Cursor find(String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
        // Returns null instead of throwing when the query fails, so callers must check for null.
        // The caller closes the cursor.
        Cursor cursor = null;
        try {
            synchronized (dBLock) {
                SQLiteDatabase db = sqlHelper.open();
                cursor = db.query("visitor", columns, selection, selectionArgs, groupBy, having, orderBy);
            }
        } catch (Exception e) {
            cursor = null;
        }
        return cursor;
    }

    /**
     * 获取所有访客
     */
    public List<Visitor> getAllVisitors() {
        // Passes newest-visit-first ordering to the inherited findAllList.
        return findAllList("last_visit_time desc");
    }

    protected String[] getQueryKeyList() {
        return KEYS;
    }

    protected String getTableName() {
        return "visitor";
    }

}
