/*
 * Stores components in an SQLite database with two tables. One table, named after the helper,
 * holds each component's raw object and config JSON keyed by id. A fixed "comps_records" table
 * tracks each id's download state, card flag and last-recorded time. Record and removal methods
 * take the open database from the caller, so opening and transactions are up to them.
 * readComponent rebuilds a Component from a component-table row, and toContentValues builds the
 * values for such a row. Upgrading from version 1 to 2 adds the records table and back-fills a
 * record for every stored component.
 */
package com.baidu.hybrid.compmanager.repository;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.baidu.hybrid.compmanager.utils.CompUtils;
import com.baidu.hybrid.context.FakeComponent;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * Comp数据库
 * CompDBHelp
 */
class CompDBHelp extends SQLiteOpenHelper {
    private String dbName;
    /**
     * Same value as dbName, so each database file holds one component table named after it.
     */
    private String tableName;
    /**
     * Fixed name, so every database file built by this helper has a records table with this name.
     */
    private String recordsTable;

    /**
     * The file is named dbName + ".db". dbName is also pasted into SQL as the table name, so it
     * must be a valid SQLite identifier.
     */
    public CompDBHelp(String dbName, Context context, int version) {
        super(context, dbName + ".db", null, version);
        this.dbName = dbName;
        this.tableName = dbName;
        this.recordsTable = "comps_records";
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order is id, objectJson, configJson; readComponent relies on indices 1 and 2 for
        // the two JSON columns.
        String sql = "CREATE TABLE IF NOT EXISTS " + tableName + " (" +
                "id TEXT PRIMARY KEY NOT NULL, " +
                "objectJson TEXT NOT NULL, " +
                "configJson TEXT NOT NULL)";

        db.execSQL(sql);

        // 创建历史记录表
        createRecordsTable(db);
    }

    /**
     * Returns null for a null component or an empty raw object JSON, so callers must check before
     * inserting. The config JSON is stored as returned.
     */
    public ContentValues toContentValues(Component object) {
        if (object == null || TextUtils.isEmpty(object.getRawObjectJson())) {
            return null;
        }
        ContentValues values = new ContentValues();
        values.put("id", object.getID());
        String objectJSON = object.getRawObjectJson();
        values.put("objectJson", objectJSON);

        String configJSON = object.getRawConfigJson();
        values.put("configJson", configJSON);
        return values;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only the 1 to 2 step is handled; any other version pair leaves the schema as it is.
        if (oldVersion == 1 && newVersion == 2) {
            createRecordsTable(db);

            // 迁移旧数据到记录表中
            Cursor cursor = null;
            try {
                String sql = "SELECT * FROM " + tableName;
                cursor = db.rawQuery(sql, null);
                // Each stored component is parsed and given a record stamped with the current
                // time. An exception stops the migration part way and is only printed.
                while (cursor.moveToNext()) {
                    Component object = readComponent(cursor);
                    saveRecord(db, object);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * Reads the row the cursor currently points at. Returns null for a null cursor, a cursor with
     * no rows, or object JSON that fails to parse.
     */
    public Component readComponent(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        int columnCount = cursor.getColumnCount();
        int rowCount = cursor.getCount();
        Component component = null;
        if (columnCount > 0 && rowCount > 0) {
            String objectJSON = cursor.getString(1);
            String configJSON = cursor.getString(2);
            try {
                component = CompUtils.parseToComponent(new JSONObject(objectJSON), configJSON);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return component;
    }

    /**
     * 插入或者替换
     */
    public void saveRecord(SQLiteDatabase db, Component object) {
        if (object == null) {
            return;
        }
        // 不保存Fake对象
        if (object instanceof FakeComponent) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("id", object.getID());
        values.put("down", object.getDown());
        values.put("isCard", object.isCard());
        values.put("time", System.currentTimeMillis());

        // Because id is the primary key, saving the same id again replaces its row and refreshes
        // time to now. A failed write throws to the caller.
        db.replaceOrThrow(recordsTable, null, values);
    }

    /**
     * Counts rows with the component's id; since id is the primary key the count is 0 or 1. Any
     * query error gives false.
     */
    public boolean hasRecord(SQLiteDatabase db, Component object) {
        if (object == null) {
            return false;
        }
        Cursor cursor = null;
        try {
            boolean hasRecord = false;
            cursor = db.query(recordsTable, new String[]{"count(id)"}, "id=?",
                    new String[]{object.getID()}, null, null, null);
            if (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count > 0) {
                    hasRecord = true;
                }
            }
            return hasRecord;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * 删除down为3且使用时间早于clearTime之前的记录
     */
    public ArrayList<String> removeExpired(SQLiteDatabase db, long clearTime) {
        // clearTime is an age in milliseconds, not a timestamp. For example, with now = 1,000,000
        // and clearTime = 600,000, records with down = 3 and time at or before 400,000 are
        // removed.
        long currentTime = System.currentTimeMillis();
        ArrayList<String> ids = new ArrayList<>();

        Cursor cursor = null;
        try {
            cursor = db.query(recordsTable, new String[]{"id"}, "down = ? and time <= ?",
                    new String[]{String.valueOf(3), String.valueOf(currentTime - clearTime)}, null, null, null);
            while (cursor.moveToNext()) {
                String id = cursor.getString(0);
                // Each expired id is removed from both the records table and the component table.
                db.delete(recordsTable, "id=?", new String[]{id});
                db.delete(tableName, "id=?", new String[]{id});

                ids.add(id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return ids;
    }

    public ArrayList<String> removeAll(SQLiteDatabase db) {
        long currentTime = System.currentTimeMillis();
        ArrayList<String> ids = new ArrayList<>();

        Cursor cursor = null;
        try {
            // Only ids that have a record are deleted. Component rows with no matching record stay
            // in the component table.
            cursor = db.query(recordsTable, new String[]{"id"}, null, null, null, null, null);
            while (cursor.moveToNext()) {
                String id = cursor.getString(0);
                db.delete(recordsTable, "id=?", new String[]{id});
                db.delete(tableName, "id=?", new String[]{id});

                ids.add(id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return ids;
    }

    /**
     * 使用记录
     * id: 组件id
     * down: 下载状态
     * isCard: 是否card组件
     * time: 记录时间戳
     */
    private void createRecordsTable(SQLiteDatabase db) {
        // IF NOT EXISTS lets both onCreate and onUpgrade call this when the table already exists.
        String sqlRecords = "CREATE TABLE IF NOT EXISTS " + recordsTable + " (" +
                "id TEXT PRIMARY KEY NOT NULL, " +
                "down INT(3) NOT NULL, " +
                "isCard INT(3) NOT NULL, " +
                "time INT(10) NOT NULL)";
        db.execSQL(sqlRecords);
    }
}
