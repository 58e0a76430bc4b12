/*
 * Exposes the cache store to callers. Put, get, update, hit counting, delete and full reads each
 * run as a background DbTask that opens its own write transaction on a WCDB database, and init
 * must set that database up first; deleteByLRUSync runs on the calling thread. Rows form a doubly
 * linked list through their lastData and nextData row ids, with -1 at both ends. A put, an update
 * or a successful get moves the row to the tail, so the head is the least recently used entry, and
 * size trimming removes from there. Values larger than 24 KB are written to files through
 * CacheFile, the row keeps the path, and the path is swapped back for the content on reads.
 */
package com.baidu.mobilecache.db;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.mobilecache.config.PartConfigModel;
import com.baidu.mobilecache.file.CacheFile;
import com.baidu.mobilecache.file.CacheFileResult;
import com.baidu.mobilecache.model.CacheEntry;
import com.baidu.mobilecache.model.DBCacheModel;
import com.baidu.mobilecache.policy.store.GetCallback;
import com.baidu.mobilecache.policy.store.PutCallback;
import com.baidu.mobilecache.policy.store.RemoveCallback;
import com.baidu.mobilecache.task.DbTask;
import com.baidu.mobilecache.task.DbTaskManger;
import com.baidu.mobilecache.task.DoTaskListener;
import com.baidu.mobilecache.utils.DBLogcat;
import com.baidu.mobilecache.utils.DBMd5Utlis;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.tencent.wcdb.database.SQLiteOpenHelper;

import java.io.File;
import java.util.List;
import java.util.Objects;

/**
 * TASK: 用于对外提供操作API
 */

public class CacheDbEngine {

    /**
     * Values of a row's saveMode: the content is kept in the data column, or it is kept in a file
     * whose path the data column holds.
     */
    public static final int SAVE_MODE_DB = 0;
    public static final int SAVE_MODE_FILE = 1;
    /**
     * Created lazily. The helper and context below stay null until init runs.
     */
    private static CacheDbEngine instance;
    private SQLiteOpenHelper mDBHelper;
    private Context context ;

    public static CacheDbEngine getInstance() {
        if (instance == null) {
            instance = new CacheDbEngine();
        }
        return instance;
    }

    private CacheDbEngine() {
    }

    /**
     * Must run before any other call, because every operation reads mDBHelper or context.
     * Write-ahead logging lets reads go on while the background writes run.
     */
    public void init(Context context) {
        Objects.requireNonNull(context, "context is null");
        this.context = context;
        mDBHelper = new WCDBOpenHelper(context);
        mDBHelper.setWriteAheadLoggingEnabled(true);
        CacheFile.init(context);
    }

    public void put(CacheEntry model, PutCallback callback) {
        CacheDbEngine.this.putOrUpdate(model, callback);
    }

    /**
     * Both delete overloads hash the id with DBMd5Utlis.md5Decode before matching the key column,
     * just as get does.
     */
    public void delete(CacheEntry model, RemoveCallback callback) {
        deleteDb(DBMd5Utlis.md5Decode(model.getKey()), callback);
    }

    public void delete(String id, RemoveCallback callback) {
        deleteDb(DBMd5Utlis.md5Decode(id), callback);
    }

    public void update(CacheEntry model) {
        updateHisDb(model, null);
    }

    public void updateHitCount(CacheEntry model, GetCallback callback) {
        updateHitCountDb(model, callback);
    }

    /**
     * The lookup key is the MD5 form of the id, matching how delete finds rows.
     */
    public void get(String Id, GetCallback callback) {
        queryDb(DBMd5Utlis.md5Decode(Id), callback);
    }


    /**
     * Reads every row inside a transaction and passes the list to the callback. An exception makes
     * the background step return null instead of a list.
     */
    public void queryAllDbData(QueryListCallBack callback) {
        DbTask task = new DbTask();
        task.setTaskListener(new DoTaskListener() {
            @Override
            public Object onBackground() {
                Object action = null;
                SQLiteDatabase database = null;
                try {
                    database = beginTransaction();
                    List<DBCacheModel> data = new CacheDb().queryAll(database);
                    endTransaction(database, true);
                    action = data;

                } catch (Exception e) {
                    endTransaction(database, true);
                    e.printStackTrace();
                    action = null;
                }
                return action;
            }

            @Override
            public void onSuccess(Object obj) {
                if(callback != null){
                    callback.onSuccess((List<DBCacheModel>)obj);
                }
            }

            @Override
            public void onFail(int code, String message) {

            }
        });
        DbTaskManger.getInstance().execute(task);
    }


    /**
     * Removes entries from the head of the list until the growth since the recorded baseline fits
     * within maxSize. Example: a baseline of 100 KB, a current size of 600 KB and a maxSize of 400
     * KB give 500 > 400. The head row and its file are removed in their own committed transaction,
     * and the size is measured again. The loop ends when growth is at most 400 KB, when the table
     * is empty (true), or when a removal fails (false, rolled back). A baseline of 0, meaning none
     * was saved, makes the whole size count.
     */
    public boolean deleteByLRUSync(long maxSize) {
        SQLiteDatabase database = null;
        boolean result = true;
        try {
            CacheDb cacheDb = new CacheDb();
            long startSize = DbSizeUtils.getFirstSize(context);
            long currentSize = getDbAndFileSize();
            while (currentSize-startSize> maxSize) {
                database = beginTransaction();
                DBCacheModel dbModel = cacheDb.queryHead(database);
                if (dbModel == null) {
                    result = true;
                    endTransaction(database, result);
                    return result;
                }
                result = removeData(null, cacheDb, database, dbModel);
                if (!result) {
                    endTransaction(database, result);
                    return result;
                }
                endTransaction(database, result);
                // Cleared so that an exception before the next begin does not end this
                // already-closed handle a second time.
                database = null;
                currentSize = getDbAndFileSize();
            }
        } catch (Exception e) {
            endTransaction(database, false);
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Increments the hitCount stored in the row, not the entry's own count, which getModel always
     * sets to 0. A key that is not found fails the task and rolls back.
     */
    private void updateHitCountDb(CacheEntry model, GetCallback callback) {
        DbTask task = new DbTask();
        task.setTaskListener(new DoTaskListener() {
            @Override
            public Object onBackground() {
                SQLiteDatabase database = null;
                try {
                    CacheDb cacheDb = new CacheDb();
                    database = beginTransaction();
                    // getModel is used here only to derive the lookup key.
                    DBCacheModel dbModel = getModel(model);
                    DBCacheModel cacheModel = cacheDb.queryByKey(database, dbModel.key);
                    if (cacheModel == null) {
                        endTransaction(database, false);
                        task.onTaskFail(0, "");
                    } else {
                        cacheModel.hitCount++;
                        cacheDb.updateHitCount(database, cacheModel);
                        endTransaction(database, true);
                    }
                } catch (Exception e) {
                    endTransaction(database, false);
                    task.onTaskFail(0, "");
                }
                return null;
            }

            @Override
            public void onSuccess(Object obj) {
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onFail(int code, String message) {
                if (callback != null) {
                    callback.onFail();
                }
            }
        });
        DbTaskManger.getInstance().execute(task);
    }

    /**
     * Looks up a row by its hashed key. On a hit it moves the row to the tail as most recently
     * used, then returns it with any file content loaded.
     */
    private void queryDb(final String key, GetCallback callback) {
        DbTask task = new DbTask();
        task.setTaskListener(new DoTaskListener() {
            @Override
            public Object onBackground() {
                SQLiteDatabase database = null;
                DBCacheModel model = null;
                try {
                    CacheDb cacheDb = new CacheDb();
                    database = beginTransaction();
                    model = cacheDb.queryByKey(database, key);
                    // A null tail means the list is empty or broken, so the lookup counts as
                    // failed even if the row itself exists.
                    DBCacheModel lastModel = cacheDb.queryTail(database);
                    if (model == null || lastModel == null) {
                        task.onTaskFail(0, "error");
                        endTransaction(database, false);
                        model = null;
                    } else {
                        // firstModel is the predecessor. For the head row, lastData is -1, so
                        // firstModel comes back null, and updateModel later ignores it.
                        DBCacheModel firstModel = cacheDb.queryById(database, model.lastData);
                        // The entry is already the tail, so it is returned without any reordering,
                        // but a FILE entry still gets its content in place of the path.
                        if (model.nextData == -1) {
                            if (!readFileData(model)) {
                                task.onTaskFail(0, "error");
                                endTransaction(database, false);
                                return null;
                            }
                            endTransaction(database, true);
                            return model;
                        }
                        if (firstModel != null) {
                            firstModel.nextData = model.nextData;
                        }
                        // When the successor is the tail, the same object is reused. Its lastData
                        // change here and its nextData change below then land in one object; a
                        // separately loaded copy written afterwards would overwrite one of the two
                        // changes.
                        DBCacheModel nextModel = model.nextData == lastModel.id ? lastModel
                                : cacheDb.queryById(database, model.nextData);
                        if (nextModel != null) {
                            nextModel.lastData = model.lastData;
                        }
                        // Appends the row after the old tail. Example: in the list A-B-C, reading
                        // B sets A.next=C, C.last=A, B.last=C, C.next=B and B.next=-1, giving
                        // A-C-B.
                        model.lastData = lastModel.id;
                        lastModel.nextData = model.id;
                        model.nextData = -1;
                        // These four writes all happen before the file read; a read failure rolls
                        // every one of them back.
                        cacheDb.updateModel(database, firstModel);
                        cacheDb.updateModel(database, nextModel);
                        cacheDb.updateModel(database, model);
                        cacheDb.updateModel(database, lastModel);
                        // For FILE mode the stored path is swapped for the file content. A read
                        // failure rolls back the reordering and yields null.
                        //读卡操作
                        if (!readFileData(model)) {
                            task.onTaskFail(0, "error");
                            endTransaction(database, false);
                            return null;
                        }
                        endTransaction(database, true);
                    }
                } catch (Exception e) {
                    endTransaction(database, false);
                    e.printStackTrace();
                    model = null;
                    task.onTaskFail(0, "error");
                }
                return model;
            }

            @Override
            public void onSuccess(Object obj) {
                // Expiry is judged only by the disk age limit. Example: createTime 1000,
                // expireTime 500 and now 2000 give 1500 < 2000, so onExpire fires and the row is
                // deleted asynchronously. A null model, from a failed lookup, triggers no callback
                // here.
                DBCacheModel dbModel = (DBCacheModel) obj;
                if (callback != null && dbModel != null) {
                    PartConfigModel partConfigModel = new PartConfigModel(dbModel.moExpireTime, dbModel.expireTime);
                    CacheEntry cacheEntry = new CacheEntry(dbModel.oriKey, dbModel.data
                            , dbModel.createTime, partConfigModel);
                    if (dbModel.createTime + dbModel.expireTime < System.currentTimeMillis()) {
                        callback.onExpire(cacheEntry);
                        delete(cacheEntry, null);
                    } else {
                        callback.onSuccess(cacheEntry);
                    }
                }
            }

            @Override
            public void onFail(int code, String message) {
                if (callback != null) {
                    callback.onFail();
                }
            }
        });
        DbTaskManger.getInstance().execute(task);
    }

    /**
     * Works like putOrUpdate but never inserts, so a key that is not found fails the task. update
     * calls it with no callback.
     */
    private void updateHisDb(CacheEntry model, PutCallback callback) {
        DbTask task = new DbTask();
        task.setTaskListener(new DoTaskListener() {
            @Override
            public Object onBackground() {
                SQLiteDatabase database = null;
                boolean result = false;
                try {
                    CacheDb cacheDb = new CacheDb();
                    database = beginTransaction();
                    DBCacheModel dbModel = getModel(model);
                    DBCacheModel cacheModel = cacheDb.queryByKey(database, dbModel.key);
                    if (cacheModel != null) {
                        result = update1(task, cacheDb, database, cacheModel, dbModel);
                    } else {
                        task.onTaskFail(0, "error");
                        result = false;
                    }
                    endTransaction(database, result);
                } catch (Exception e) {
                    endTransaction(database, false);
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onSuccess(Object obj) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFail(int code, String message) {
                if (callback != null) {
                    callback.onFail();
                }
            }
        });
        DbTaskManger.getInstance().execute(task);
    }

    /**
     * Deletes the row whose key equals the hashed id and relinks its neighbours. A key that is not
     * found fails and rolls back.
     */
    private void deleteDb(final String key, RemoveCallback callback) {
        DbTask task = new DbTask();
        task.setTaskListener(new DoTaskListener() {
            @Override
            public Object onBackground() {
                SQLiteDatabase database = null;
                boolean result = false;
                try {
                    CacheDb cacheDb = new CacheDb();
                    database = beginTransaction();
                    DBCacheModel dbModel = cacheDb.queryByKey(database, key);
                    if (dbModel != null) {
                        result = removeData(task, cacheDb, database, dbModel);
                    } else {
                        task.onTaskFail(0, "");
                        result = false;
                    }
                    endTransaction(database, result);
                } catch (Exception e) {
                    endTransaction(database, false);
                    e.printStackTrace();
                    task.onTaskFail(0, "");
                }
                return null;
            }

            @Override
            public void onSuccess(Object obj) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFail(int code, String message) {
                if (callback != null) {
                    callback.onFail();
                }
            }
        });
        DbTaskManger.getInstance().execute(task);
    }

    /**
     * 删除Model,并将连接点重新设置
     */
    private boolean removeData(DbTask task, CacheDb cacheDb, SQLiteDatabase database, final DBCacheModel dbModel) {
        // Neighbours are loaded first. queryById with -1 yields null, so a row at either end has a
        // null neighbour on that side.
        DBCacheModel nextDbModel = cacheDb.queryById(database, dbModel.nextData);
        DBCacheModel lastMode = cacheDb.queryById(database, dbModel.lastData);
        // Four cases are handled. Both neighbours present: they are spliced together. Head with a
        // successor: the successor becomes the head. Tail with a predecessor: the predecessor
        // becomes the tail. A row that is both head and tail needs no relinking. Any other mix,
        // such as a link id whose row is missing, fails without writing.
        if (dbModel.nextData == -1 || nextDbModel == null || dbModel.lastData == -1 || lastMode == null) {
            if (dbModel.lastData == -1 && nextDbModel != null) {
                //即是表头
                if (nextDbModel != null) {
                    nextDbModel.lastData = -1;
                }
            } else if (dbModel.nextData == -1 && lastMode != null) {
                //即是表尾
                if (lastMode != null) {
                    lastMode.nextData = -1;
                }
            } else if (dbModel.lastData == -1 && dbModel.nextData == -1) {
                DBLogcat.log("即是表头又是表尾");
            } else {
                if (task != null) {
                    task.onTaskFail(0, "");
                }
                return false;
            }
        } else {
            lastMode.nextData = dbModel.nextData;
            nextDbModel.lastData = dbModel.lastData;
        }
        // For file entries, the file is deleted before any row changes. If it cannot be deleted,
        // nothing is written and false makes the caller roll back.
        if (dbModel.saveMode == SAVE_MODE_FILE) {
            //删除卡并删除文件
            boolean success = new CacheFile().delete(dbModel.data);
            if (!success) {
                if (task != null) {
                    task.onTaskFail(0, "");
                }
                return false;
            }
        }
        // A missing neighbour is null here, and updateModel skips it.
        cacheDb.updateModel(database, lastMode);
        cacheDb.updateModel(database, nextDbModel);
        cacheDb.deleteModel(database, dbModel);
        return true;
    }

    /**
     * Inserts a new key or overwrites an existing one, and either way the row ends at the tail. On
     * success, the baseline size is recorded if none is stored yet.
     */
    private void putOrUpdate(CacheEntry model, PutCallback callback) {
        DbTask task = new DbTask();
        task.setTaskListener(new DoTaskListener() {
            @Override
            public Object onBackground() {
                SQLiteDatabase database = null;
                boolean result = false;
                try {
                    CacheDb cacheDb = new CacheDb();
                    database = beginTransaction();
                    DBCacheModel dbModel = getModel(model);
                    DBCacheModel cacheModel = cacheDb.queryByKey(database, dbModel.key);
                    if (cacheModel != null) {
                        result = update1(task, cacheDb, database, cacheModel, dbModel);
                    } else {
                        result = insert(task, cacheDb, database, dbModel);
                    }
                    endTransaction(database, result);
                } catch (Exception e) {
                    endTransaction(database, false);
                    e.printStackTrace();
                    task.onTaskFail(0, "error");
                }
                return null;
            }

            @Override
            public void onSuccess(Object obj) {
                if (callback != null) {
                    callback.onSuccess();
                }
                // saveFirstSize stores a value only while the stored value is 0, so the baseline
                // is the database file size after the first successful put.
                DbSizeUtils.saveFirstSize(context);
            }

            @Override
            public void onFail(int code, String message) {
                if (callback != null) {
                    callback.onFail();
                }
            }
        });
        DbTaskManger.getInstance().execute(task);
    }

    /**
     * 插入新记录并将其置于链表尾部
     */
    private boolean insert(DbTask task, CacheDb cacheDb, SQLiteDatabase database, final DBCacheModel dbModel) {
        // The row is inserted first so the database assigns the id that neighbours link to. For
        // file entries the row briefly holds the raw content, and the updateModel below replaces
        // it with the file path inside the same transaction.
        long result = cacheDb.insertModel(database, dbModel);
        if (result == -1) {
            task.onTaskFail(0, "");
            return false;
        }
        dbModel.id = result;
        if (dbModel.saveMode == SAVE_MODE_FILE) {
            CacheFileResult fileResult = new CacheFile().write(dbModel.oriKey, dbModel.data);
            // A code of 1 is treated as a failed write, and the caller rolls back the inserted
            // row.
            if (fileResult.code == 1) {
                task.onTaskFail(0, "");
                return false;
            }
            dbModel.data = fileResult.path;
        }
        DBCacheModel farModel = cacheDb.queryTail(database);
        // An existing tail gets the new row as its successor. An empty list makes the new row both
        // head and tail, with -1 on both sides.
        if (farModel != null) {
            dbModel.lastData = farModel.id;
            farModel.nextData = result;
            dbModel.nextData = -1;
            cacheDb.updateModel(database, dbModel);
            cacheDb.updateModel(database, farModel);
        } else {
            dbModel.lastData = -1;
            dbModel.nextData = -1;
            cacheDb.updateModel(database, dbModel);
        }
        return true;
    }


    /**
     * 用新数据更新已有记录，并将其移至链表尾部
     */
    private boolean update1(DbTask task, CacheDb cacheDb, SQLiteDatabase database, final DBCacheModel mDbModel, final DBCacheModel dbModel) {
        // farModel is the current tail and firstModel is the predecessor of the stored row
        // mDbModel. A null tail means a broken list, and the update fails.
        DBCacheModel farModel = cacheDb.queryTail(database);
        DBCacheModel firstModel = cacheDb.queryById(database, mDbModel.lastData);
        if (farModel == null) {
            task.onTaskFail(0, "");
            return false;
        }
        if (mDbModel.nextData == -1) {
            //已是表尾，数据直接更新
            DBCacheModel insertModel = updateHisData(dbModel, mDbModel);
            if (!writeFileData(insertModel)) {
                task.onTaskFail(0, "");
                return false;
            }
            cacheDb.updateModel(database, insertModel);
        } else {
            //将自己置于尾部
            if (firstModel != null) {
                firstModel.nextData = mDbModel.nextData;
            } else {
                // Having no predecessor is valid only for the head (lastData -1). Otherwise a link
                // points at a row that does not exist, and the update fails.
                if (mDbModel.lastData == -1) {

                } else {
                    task.onTaskFail(0, "");
                    return false;
                }
            }
            // The tail object is reused when it is the successor, for the same reason as in
            // queryDb: both link changes must land in the single object that is written.
            DBCacheModel nextModel = mDbModel.nextData == farModel.id ? farModel
                    : cacheDb.queryById(database, mDbModel.nextData);
            if (nextModel != null) {
                nextModel.lastData = mDbModel.lastData;
            }
            mDbModel.lastData = farModel.id;
            farModel.nextData = mDbModel.id;
            mDbModel.nextData = -1;
            DBCacheModel insertModel = updateHisData(dbModel, mDbModel);
            //制造卡片
            if (!writeFileData(insertModel)) {
                task.onTaskFail(0, "");
                return false;
            }
            // Rows are written only after the file write succeeds. Until then the links were
            // changed only in memory, so a failed write leaves the table untouched.
            cacheDb.updateModel(database, firstModel);
            cacheDb.updateModel(database, nextModel);
            cacheDb.updateModel(database, insertModel);
            cacheDb.updateModel(database, farModel);
        }
        return true;
    }


    /**
     * Takes an extra reference on the shared handle, which the close in endTransaction releases,
     * so every begin must be paired with an end on every path.
     */
    private SQLiteDatabase beginTransaction() {
        SQLiteDatabase database = mDBHelper.getWritableDatabase();
        database.beginTransaction();
        database.acquireReference();
        return database;
    }

    /**
     * Commits only when result is true, and always releases the reference taken in
     * beginTransaction afterwards, so the shared database stays open for other threads. A null
     * database, from a failed begin, is ignored. Errors while ending are swallowed.
     */
    private void endTransaction(SQLiteDatabase database, boolean result) {
        if (database == null) {
            return;
        }
        try {
            if (result) {
                database.setTransactionSuccessful();
            }
            // Ends the transaction only if one is still open on this thread.
            if (database.inTransaction()) {
                database.endTransaction();
            }
            database.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean updateIndex(CacheDb cacheDb, SQLiteDatabase database, final DBCacheModel dbModel) {
        return true;
    }

    /**
     * Converts an entry into a row model with the current time as accessTime and a hitCount of 0.
     * Without a part config, the disk age defaults to 86400000 ms (24 hours) and the memory age to
     * 10800000 ms (3 hours).
     */
    private DBCacheModel getModel(CacheEntry model) {
        DBCacheModel dbModel = new DBCacheModel();
        dbModel.setKey(model.getKey());
        dbModel.accessTime = System.currentTimeMillis();
        dbModel.createTime = model.getmCreateTimeFirst();
        if(model.getmPartConfigModel() == null){
            dbModel.expireTime = 86400000L;
            dbModel.moExpireTime = 10800000L;
        }else{
            dbModel.moExpireTime = model.getmPartConfigModel().getmMemoryAgeLimit();
            dbModel.expireTime = model.getmPartConfigModel().getmDiskAgeLimit();
        }
        dbModel.data = model.getValue();
        if(isCacheFile(dbModel.data)){
            dbModel.saveMode = SAVE_MODE_FILE;
        }else{
            dbModel.saveMode = SAVE_MODE_DB;
        }
        dbModel.hitCount = 0;
        dbModel.type = String.class.getName();
        return dbModel;
    }

    /**
     * For FILE mode the stored path is swapped for the file content; false when it can't be read.
     */
    private boolean readFileData(DBCacheModel model) {
        if (model.saveMode == SAVE_MODE_FILE) {
            CacheFileResult result = new CacheFile().read(new File(model.data));
            if (result.code != 0) {
                return false;
            }
            model.data = result.data;
        }
        return true;
    }

    /**
     * For FILE mode the content is written to its file and the path kept in its place; false when
     * the write fails.
     */
    private boolean writeFileData(DBCacheModel model) {
        if (model.saveMode == SAVE_MODE_FILE) {
            CacheFileResult fileResult = new CacheFile().write(model.oriKey, model.data);
            if (fileResult.code == 1) {
                return false;
            }
            model.data = fileResult.path;
        }
        return true;
    }

    /**
     * Copies data, type, saveMode, expireTime and accessTime from the new entry into the stored
     * row. The stored row keeps its createTime, hitCount, moExpireTime and links.
     */
    private DBCacheModel updateHisData(DBCacheModel dbModel, DBCacheModel cacheModel) {
        cacheModel.data = dbModel.data;
        cacheModel.type = dbModel.type;
        cacheModel.saveMode = dbModel.saveMode;
        cacheModel.expireTime = dbModel.expireTime;
        cacheModel.accessTime = dbModel.accessTime;
        return cacheModel;
    }

    private boolean isCacheFile(String data){
        // Example: a value of 30000 bytes exceeds 24576 (24 × 1024) and goes to a file, while
        // 24576 bytes or fewer, or an empty value, stays in the data column. The length is
        // measured in the platform's default charset.
        return !TextUtils.isEmpty(data) && data.getBytes().length > 1024 * 24;
    }

    /**
     * Returns the database file plus the cache files, in bytes; deleteByLRUSync compares this
     * against the baseline.
     */
    public long getDbAndFileSize(){
        return DbSizeUtils.getDbAndFileSize(context);
    }
}
