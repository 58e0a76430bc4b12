/*
 * Stores customer-service staff records for the current account in the csr table, keyed by csr_id.
 * getCsrDbInstance uses the same per-account pool as the conversation helper. toContentValues and
 * fromCursor map a CsrEntity to and from a row. updateCsr and insertOrUpdate look each entity up
 * first, then update the stored row or insert a new one.
 */
package com.baidu.newbridge.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.baidu.newbridge.entity.CsrEntity;
import com.baidu.newbridge.utils.LogUtil;

import java.util.List;

/**
 * @description: 客服数据库
 */
public class CsrDBUtil extends DataBaseUtil {

    private static final String TAG = "CsrDBUtil";

    /**
     * These are the columns read by findByCsrId and handed to DataBaseUtil through
     * getQueryKeyList.
     */
    private final static String[] KEYS = new String[] { "_id", "csr_id",
            "status", "name", "device", "israinbow", "info" };

    @Override
    public Object create(Cursor cursor) {
        // Bridges the untyped create and getContentValues overrides to the typed mappings.
        return fromCursor(cursor);
    }

    @Override
    public ContentValues getContentValues(Object object) {
        return toContentValues((CsrEntity) object);
    }

    /**
     * Holds the last instance handed out; each getCsrDbInstance call with a signed-in account
     * reassigns it.
     */
    private static CsrDBUtil csrDbInstance;

    private CsrDBUtil(String user) {
        super(user);
    }

    public static CsrDBUtil getCsrDbInstance() {
        String user = AccountUtil.getAccountInstance().getUserAccount();
        // With no signed-in account, this returns null.
        if (!"".equals(user)) {
            // The pool key is the account plus "_CsrDBUtil".
            String key = user + "_" + TAG;
            csrDbInstance = (CsrDBUtil) dbUtilPool.get(key);
            if (null == csrDbInstance) {
                csrDbInstance = new CsrDBUtil(user);
                dbUtilPool.put(key, csrDbInstance);

            } else {
                // When a pooled instance is reused, this re-points the shared static sqlHelper at
                // this account's helper.
                sqlHelper = (SQLHelper) dbHelperPool.get(user);
            }
            return csrDbInstance;
        } else {
            return null;
        }
    }

    public ContentValues toContentValues(CsrEntity csrEntity) {
        ContentValues initialValues = new ContentValues();
        // The entity id fills both _id and csr_id; lookups and updates use csr_id.
        initialValues.put("_id", csrEntity.id);
        initialValues.put("csr_id", csrEntity.id);
        initialValues.put("status", csrEntity.status);
        initialValues.put("name", csrEntity.name);
        initialValues.put("device", csrEntity.device);
        // Stored as 1 or 0 and read back with getBooleanValue.
        initialValues.put("israinbow", csrEntity.isRainBow ? 1 : 0);
        initialValues.put("info", csrEntity.info);

        return initialValues;
    }

    public CsrEntity fromCursor(Cursor cursor) {
        CsrEntity csrEntity = new CsrEntity();
        csrEntity.id = getStringValue(cursor, "csr_id");
        csrEntity.status = getIntValue(cursor, "status");
        csrEntity.name = getStringValue(cursor, "name");
        csrEntity.device = getIntValue(cursor, "device");
        csrEntity.isRainBow = getBooleanValue(cursor, "israinbow");
        csrEntity.info = getStringValue(cursor,"info");
        return csrEntity;
    }

    public long insertCsr(CsrEntity csrEntity) {
        try {
            synchronized (dBLock) {
                return sqlHelper.open().insert("csr", null, toContentValues(csrEntity));
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e.toString());
            // Returns -1 on failure, as SQLiteDatabase.insert itself does.
            return -1;
        }
    }

    /**
     * 更新客服
     *
     * @param csrEntity
     */
    public CsrEntity updateCsr(CsrEntity csrEntity) {
        String csrId = csrEntity.id;
        // The stored row is found first. Its id stays, and the other five fields take the new
        // values.
        CsrEntity csrInDB = findByCsrId(csrId);
        if (csrInDB != null) {
            // csr存在,需要进行update
            csrInDB.info = csrEntity.info;
            csrInDB.status = csrEntity.status;
            csrInDB.device = csrEntity.device;
            csrInDB.isRainBow = csrEntity.isRainBow;
            csrInDB.name = csrEntity.name;
            try {
                synchronized (dBLock) {
                    sqlHelper.open().update("csr",
                            toContentValues(csrInDB),
                            "csr_id=?", new String[]{
                                    csrEntity.id
                            });
                }
            } catch (Exception e) {
                LogUtil.e(TAG, e.toString());
            }
        } else {
            insertCsr(csrEntity);
        }
        // Returns the merged stored entity, or null when the entity was new and got inserted.
        return csrInDB;
    }

    public void insertOrUpdate(List<CsrEntity> csrEntityList) {

        // Each entity is handled on its own, with the same find-then-update-or-insert steps as
        // updateCsr. A failed write is logged and the loop goes on.
        for (CsrEntity csrEntity : csrEntityList) {
            CsrEntity csrInDB = findByCsrId(csrEntity.id);
            if (csrInDB != null) {
                // csr存在,需要进行update
                csrInDB.info = csrEntity.info;
                csrInDB.status = csrEntity.status;
                csrInDB.device = csrEntity.device;
                csrInDB.isRainBow = csrEntity.isRainBow;
                csrInDB.name = csrEntity.name;
                try {
                    synchronized (dBLock) {
                        sqlHelper.open().update("csr",
                                toContentValues(csrInDB),
                                "csr_id=?", new String[]{
                                        csrInDB.id
                                });
                    }
                } catch (Exception e) {
                    LogUtil.e(TAG, e.toString());
                }
            } else {
                insertCsr(csrEntity);
            }
        }
    }

    public CsrEntity findByCsrId(String csrId) {
        Cursor cursor = find(KEYS, "csr_id = ?", new String[]{csrId},
                null, null, null);
        CsrEntity csrEntity = null;
        if (cursor != null) {
            // Only the first matching row is mapped; with no match or a failed query the result is
            // null.
            if (cursor.moveToFirst())
                csrEntity = fromCursor(cursor);
        }
        closeDataBase(cursor);
        return csrEntity;
    }

    @Override
    protected Cursor find(String[] projection, String selection,
                          String[] selectionArgs, String groupBy, String having,
                          String sortOrder) {
        try {
            synchronized (dBLock) {
                return sqlHelper.open().query("csr", projection,
                        selection, selectionArgs, groupBy, having, sortOrder);
            }
        } catch (Exception e) {
            // Query errors give null instead of an exception.
            return null;
        }
    }

    public List<CsrEntity> listCsrs() {
        // Passes "csr_id desc" as the sort order to the inherited findAllList.
        return findAllList("csr_id desc");

    }

    /**
     * get csr keys 获取所有keys
     *
     * @return
     */
    @Override
    protected String[] getQueryKeyList() {
        return KEYS;
    }

    @Override
    protected String getTableName() {
        return "csr";
    }

}
