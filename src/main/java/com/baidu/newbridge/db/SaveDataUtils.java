/*
 * Saves JSON arrays into per-caller tables in the "common" database and pages back through them,
 * with results returned to the main thread. Every save and query runs on one background thread in
 * the order submitted, opening the shared SQLHelper handle and closing it when done. Each table
 * holds one row per array element, ordered by a derived time value. A query returns rows below a
 * given batchTime and time as one JSON array text, plus the smallest time returned, for use as the
 * next page's cursor.
 */
package com.baidu.newbridge.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 在单线程中把JSON数组按批次存入数据库，并分页查询，查询结果回调到主线程
 */
public class SaveDataUtils {
    /**
     * A single thread runs all work in submission order, so a query submitted after a save sees
     * that save's rows.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private Handler handler;
    private SQLHelper sqlHelper = new SQLHelper();

    public SaveDataUtils(Context context) {
        // Bound to the main looper, so callbacks run on the main thread; messages without a
        // callback are ignored.
        handler = new Handler(context.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                DBQueryData dbQueryData = (DBQueryData) msg.obj;
                if (dbQueryData != null && dbQueryData.callback != null) {
                    dbQueryData.callback.onQueryResult(dbQueryData.data, dbQueryData.time);
                }
            }
        };
    }

    /**
     * Called before every insert and query, so querying a table never saved to returns an empty
     * page instead of failing.
     */
    private void createTable(SQLiteDatabase db, String table) throws Exception {
        db.execSQL("create table if not exists " + table + " (_id integer primary key " +
                "AUTOINCREMENT, data varchar(255), dataId varchar(255), time long, batchTime long)");
    }

    /**
     * Returns immediately; parsing and inserting happen later on the executor thread.
     */
    public void saveJsonArray(final String table, final String jsonStr, final long batchTime, final int count) {
        executor.execute(() -> SaveDataUtils.this.insertJsonArray(table, jsonStr, batchTime, count));
    }

    private void insertJsonArray(String table, String jsonStr, long batchTime, int count) {
        // Each call closes the handle at its end, so open() normally creates a fresh one here.
        SQLiteDatabase database = sqlHelper.open();
        try {
            // Holding the lock shared with DataBaseUtil keeps other code that synchronizes on it
            // out while the table is created and filled.
            synchronized (DataBaseUtil.dBLock) {
                createTable(database, table);
                JSONArray array = new JSONArray(jsonStr);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    // Time counts down within a batch: with batchTime 1000, count 20 and three
                    // elements, the times are 980, 979 and 978. Newest-first ordering by time
                    // therefore returns elements in array order.
                    insertJsonObject(database, table, object.toString(), batchTime - count - i, batchTime);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Closes the handle cached in sqlHelper, whether or not the insert succeeded.
            database.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void insertJsonObject(SQLiteDatabase database, String table, String jsonStr, long time,
                                  long batchTime) throws Exception {
        if (TextUtils.isEmpty(jsonStr)) return;
        JSONObject object = new JSONObject(jsonStr);
        String id = object.optString("id");
        // Values go in as bound arguments in column order: NULL lets _id autoincrement, then data,
        // dataId, time and batchTime. Only the table name is concatenated.
        database.execSQL("insert into " + table + " values (NULL, ?, ?, ?, ?)",
                new Object[]{object.toString(), id, time, batchTime});
    }

    /**
     * Pass the time from the previous result as lastTime to get the next page.
     */
    public void queryData(final String table, final long lastTime, final long batchTime, final int
            pageSize, DBQueryCallBack callBack) {
        DBQueryData data = new DBQueryData();
        data.callback = callBack;
        executor.execute(() -> SaveDataUtils.this.runQuery(table, batchTime, lastTime, pageSize,
                data));
    }

    private void runQuery(String table, long batchTime, long lastTime, int pageSize, DBQueryData
            data) {
        SQLiteDatabase database = sqlHelper.open();
        try {
            synchronized (DataBaseUtil.dBLock) {
                createTable(database, table);
                // Pages go newest first: with rows at times 980, 979 and 978, lastTime 981 and
                // pageSize 2, the query returns 980 and 979, reporting 979. The next call, with
                // lastTime 979, returns 978.
                Cursor cursor = database.rawQuery("select * from " + table + " WHERE batchTime " +
                        "< " + batchTime + " AND time < " + lastTime + " order by time desc limit "
                        + pageSize, null);
                StringBuilder builder = new StringBuilder();
                builder.append("[");
                long time = 0;
                if (cursor != null && cursor.getCount() != 0) {
                    boolean isFirst = true;
                    while (cursor.moveToNext()) {
                        time = cursor.getLong(cursor.getColumnIndex("time"));
                        String jsonStr = cursor.getString(cursor.getColumnIndex("data"));
                        if (!isFirst) {
                            builder.append(",");
                        }
                        isFirst = false;
                        builder.append(jsonStr);
                    }
                }
                builder.append("]");
                data.data = builder.toString();
                // Holds the time of the last, smallest row, or 0 when no row matched and data is
                // "[]".
                data.time = time;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            database.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Sent after success and after failure alike, so a callback is always invoked when one was
        // supplied.
        Message message = Message.obtain();
        message.obj = data;
        handler.sendMessage(message);
    }
}
