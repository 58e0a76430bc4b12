/*
 * Keeps a scheme-rewrite database loaded on a background thread and uses it to rewrite incoming
 * scheme URLs. startSync starts a worker thread that runs one of two jobs. The first opens the
 * recorded local database, or restores the default one when no local file exists. The second
 * decides from server config whether to download a full or patch package, unpacks it and reopens
 * the database. On success either job publishes a new SchemeDao and sets dbReady, and until both
 * are in place convertScheme returns its input unchanged. Each worker holds syncLock for its whole
 * run, so jobs from successive startSync calls run one after another.
 */
package com.baidu.schema;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.baidu.schema.bridge.TemplateBridge;
import com.baidu.schema.internal.database.SQLiteSchemeHelper;
import com.baidu.schema.internal.database.sync.SchemeConfig;
import com.baidu.schema.internal.database.sync.SchemeDbDownload;
import com.baidu.schema.internal.database.sync.SchemeDefaultConfig;
import com.baidu.schema.internal.database.sync.UnzipSchemeDb;
import com.baidu.schema.statistics.SchemaOpenModel;
import com.baidu.schema.statistics.SchemaStat;
import com.baidu.schema.statistics.SchemaStatPreference;
import com.baidu.tuan.core.util.Log;
import com.baidu.tuan.core.util.MD5Tool;

import java.io.File;

public class SchemeManagerService {
    /**
     * Result of computeDownloadFlag: NONE skips downloading, FULL fetches the full package and
     * PATCH the patch package; the update job passes false to updateFromZip for FULL and true for
     * PATCH.
     */
    public enum DownloadFlag {NONE, FULL, PATCH}

    private static SchemeManagerService instance = null;

    /**
     * Set true by the constructor and changed only through setReady; nothing here ties it to
     * dbReady, which is what convertScheme actually checks.
     */
    private volatile boolean ready;

    private Context mContext;

    private SchemeDao dao;

    /**
     * Handle to the database currently in use; the update job closes it before opening the new
     * file.
     */
    protected SQLiteDatabase db;

    private SyncSchemeDataBase syncThread;

    /**
     * Set true once a job has opened a database and published a dao; nothing in this class sets it
     * back to false.
     */
    private volatile boolean dbReady = false;

    /**
     * Held by each sync thread for its whole run, so jobs started by successive startSync calls
     * never overlap.
     */
    private final Object syncLock = new Object();

    private SchemeManagerService(Context context) {
        mContext = context;
        ready = true;
    }

    /**
     * Built on the first call from the context supplied by SchemaAPI.
     */
    public static SchemeManagerService getInstance() {
        if (instance == null) {
            instance = new SchemeManagerService(SchemaAPI.getContext());
        }
        return instance;
    }

    /**
     * Each call creates and starts a new thread; true selects the local/default job and false the
     * server update job. The syncThread field only refers to the latest thread.
     */
    public void startSync(Boolean IsDefault) {
        syncThread = new SyncSchemeDataBase();
        if(IsDefault)
        {
            syncThread.setRunnable(new SchemeDefaultDataBaseRun());
        }
        else {
            syncThread.setRunnable(new SchemeDataBaseRun());
        }
        syncThread.start();
    }

    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    /**
     * Synchronized so that convertScheme, on a caller thread, sees the dao the sync thread stored
     * through setDao.
     */
    private synchronized SchemeDao getDao() {
        return dao;
    }

    private synchronized void setDao(SchemeDao dao) {
        this.dao = null;
        this.dao = dao;
    }

    /**
     * 查找本地的数据库，若找到了，则返回true，要否则返回false，进行新老本地数据库都不存在的判断
     */
    private boolean hasLocalDb(SchemeDefaultConfig config) {
        // An empty path, a missing file or a directory all count as having no local database.
        if (!TextUtils.isEmpty(config.getDbFilePath())) {
            File file = new File(config.getDbFilePath());
            if (file.exists() && file.isFile()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each branch applies the same fallback: PATCH needs presetMd5 equal to sourceMd5 plus a patch
     * URL and patch MD5; failing that, FULL needs a full URL and full MD5; otherwise NONE, after a
     * failure report. Example: presetMd5 "a", sourceMd5 "a", patch URL set but patch MD5 empty,
     * full URL and MD5 set gives FULL. With no presetMd5, PATCH is never chosen.
     */
    private DownloadFlag computeDownloadFlag(SchemeDefaultConfig config) {
        // server下来的fileMd5为空
        if(TextUtils.isEmpty(config.getFileMd5())) {
            // Without fileMd5 the local file cannot be compared, so the update is abandoned and
            // reported with success "0" before any other field is checked.
            new SchemaStat.SchemeUpdateBuild()
                    .setSuccess("0")
                    .setErrorInfo("[Android]filemd5 is empty, abandon update")
                    .setOriginUpdateInfo(SchemaStatPreference.getInstance().getIsRedirect())
                    .build()
                    .reportRedirectUpdate();
            return DownloadFlag.NONE;
        }

        // presetMd5不存在
        String presetMd5 = config.getDefaultZipMd5();
        if(TextUtils.isEmpty(presetMd5)) {
            // server下来的全量文件和全量md5都不为空
            if (!TextUtils.isEmpty(config.getFullUrl()) && !TextUtils.isEmpty(config.getFullMd5())) {
                return DownloadFlag.FULL;
            }
            else{
                new SchemaStat.SchemeUpdateBuild()
                        .setSuccess("0")
                        .setErrorInfo("[Android]Not found presetMd5, and server fullmd5 is empty, abandon update")
                        .setOriginUpdateInfo(SchemaStatPreference.getInstance().getIsRedirect())
                        .build()
                        .reportRedirectUpdate();

                return DownloadFlag.NONE;
            }
        }
        else{
            // 若之前并没有存储db文件名路径
            if( TextUtils.isEmpty(config.getDbFilePath())){
                // 而且本地presetMd5与server下来的sourceMd5符合，并且server下来的补丁包地址和补丁包md5都不为空
                if(presetMd5.equals(config.getSourceMd5()) && !TextUtils.isEmpty(config.getPatchUrl()) && !TextUtils.isEmpty(config.getPatchMd5())){
                    return DownloadFlag.PATCH;
                }
                else{
                    //若全量包地址和全量包和全量md5都不为空的话，则可以进入全量更新环节
                    if (!TextUtils.isEmpty(config.getFullUrl()) && !TextUtils.isEmpty(config.getFullMd5())) {
                        return DownloadFlag.FULL;
                    }
                    else{
                        new SchemaStat.SchemeUpdateBuild()
                                .setSuccess("0")
                                .setErrorInfo("[Android]server fullmd5 is empty, and presetMd5 not equals to sourceMd5，abandon update")
                                .setOriginUpdateInfo(SchemaStatPreference.getInstance().getIsRedirect())
                                .build()
                                .reportRedirectUpdate();

                        return DownloadFlag.NONE;
                    }
                }
            }
            else{
                //本地已经存储了db文件路径，则检查该db文件路径下的文件是否存在
                File file = new File(config.getDbFilePath());

                // 文件存在，则考虑md5的对比
                if (file.exists() && file.isFile()) {
                    // Hashes the whole local file; a match with the server fileMd5 means nothing
                    // is downloaded, and this case alone is reported with success "2".
                    String localDbMd5 = MD5Tool.md5(file);

                    if(config.getFileMd5().equals(localDbMd5)){
                        Log.d("srcomp_schema", "local db is equals to server db, no need update");
                        new SchemaStat.SchemeUpdateBuild()
                                .setSuccess("2")
                                .setErrorInfo("[Android]local is the newest, not update")
                                .setOriginUpdateInfo(SchemaStatPreference.getInstance().getIsRedirect())
                                .build()
                                .reportRedirectUpdate();
                        return DownloadFlag.NONE;
                    }
                    else{
                        //文件存在，且md5不匹配，则进行补丁升级
                        if(presetMd5.equals(config.getSourceMd5()) && !TextUtils.isEmpty(config.getPatchUrl()) && !TextUtils.isEmpty(config.getPatchMd5())){
                            return DownloadFlag.PATCH;
                        }
                        //文件存在，且md5不匹配，补丁文件为空的情况下，若全量更新文件和md5不为空的话，则进行全量更新
                        else{
                            //若全量包地址和全量包和全量md5都不为空的话，则可以进入全量更新环节
                            if (!TextUtils.isEmpty(config.getFullUrl()) && !TextUtils.isEmpty(config.getFullMd5())) {
                                return DownloadFlag.FULL;
                            }
                            else{
                                new SchemaStat.SchemeUpdateBuild()
                                        .setSuccess("0")
                                        .setErrorInfo("[Android]other exceptional situation，abandon update")
                                        .setOriginUpdateInfo(SchemaStatPreference.getInstance().getIsRedirect())
                                        .build()
                                        .reportRedirectUpdate();

                                return DownloadFlag.NONE;
                            }
                        }
                    }
                }
                else{
                    //文件不存在，若presetMd5与sourceMd5一致，且补丁包地址和文件md5不为空，则进入补丁更新
                    if(presetMd5.equals(config.getSourceMd5()) && !TextUtils.isEmpty(config.getPatchUrl()) && !TextUtils.isEmpty(config.getPatchMd5())){
                        return DownloadFlag.PATCH;
                    }
                    else{
                        //若全量包地址和全量包和全量md5都不为空的话，则可以进入全量更新环节
                        if (!TextUtils.isEmpty(config.getFullUrl()) && !TextUtils.isEmpty(config.getFullMd5())) {
                            return DownloadFlag.FULL;
                        }
                        else{
                            new SchemaStat.SchemeUpdateBuild()
                                    .setSuccess("0")
                                    .setErrorInfo("[Android]server fullmd5 is empty, and presetMd5 not equals to sourceMd5，abandon update")
                                    .setOriginUpdateInfo(SchemaStatPreference.getInstance().getIsRedirect())
                                    .build()
                                    .reportRedirectUpdate();

                            return DownloadFlag.NONE;
                        }
                    }
                }

            }

        }
    }

    /**
     * Returns the input unchanged while no database is ready, or the latest value of converted if
     * an exception is thrown. Otherwise the URL goes through the template bridge and is then
     * looked up together with the stored sid list. With no matching rule the templated string
     * comes back. With a rule, its rewritten URL comes back, wrapped in a one-element String array
     * when the rule's service flag is set. Callers must therefore handle both String and String[].
     */
    public Object convertScheme(String schemeUrl) {
        Object converted = schemeUrl;

        try {
            if (!dbReady || getDao() == null) {
                Log.d("srcomp_schema_operate", "scheme service is not ready!");
                return schemeUrl;
            }

            TemplateBridge bridge = SchemaAPI.getTemplateBridge();
            if (bridge != null) {
                // The templated URL becomes both the lookup input and the fallback result, so a
                // missing rule or a later exception still returns it.
                schemeUrl = bridge.convertTemplate(schemeUrl);
                converted = schemeUrl;
            }
            SchemeObject schObj = new SchemeObject(schemeUrl);

            // The sid list is read only when a comps bridge exists; otherwise an empty string is
            // passed and parseSids adds no sids.
            String comps_version = "";
            if (SchemaAPI.getCompsBridge() != null) {
                SharedPreferences sp = SchemaAPI.getContext().getSharedPreferences("comps", Context.MODE_PRIVATE);
                comps_version = sp.getString("sidList", "");
            }
            SchemeObject schRule = getDao().queryScheme(schObj.parseSids(comps_version));

            if (schRule == null) {
                // Records for statistics whether a rule matched ("1") or not ("0").
                SchemaStatPreference.getInstance().setOriginUploadInfo("0");
            } else {
                SchemaStatPreference.getInstance().setOriginUploadInfo("1");
                String ruleSchemeUrl = schRule.getSchemeUrl();

                if (bridge != null) {
                    ruleSchemeUrl = bridge.convertTemplate(ruleSchemeUrl);
                }

                // redirectOpenCount follows the chosen result shape: 1 for the array form, 0 for
                // the plain string.
                if (schRule.getServiceFlag()) {
                    SchemaOpenModel.getInstance().redirectOpenCount = 1;
                    converted = new String[]{ruleSchemeUrl};
                } else {
                    SchemaOpenModel.getInstance().redirectOpenCount = 0;
                    converted = ruleSchemeUrl;
                }
            }
        } catch (Exception e) {
            Log.d("srcomp_schema_operate", "scheme convert failed :" + e);
        }
        return converted;
    }

    /**
     * Server update job: compute the flag, download and unpack when needed, then reopen the
     * database and publish a new dao.
     */
    private class SchemeDataBaseRun implements Runnable {

        @Override
        public void run() {
            try {
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_FOREGROUND);
                SchemeConfig schemeConfig = new SchemeConfig(mContext);

                DownloadFlag download = computeDownloadFlag(schemeConfig);
                if (download == DownloadFlag.NONE) {
                    // Returns early only when nothing needs downloading and a working database is
                    // already open; otherwise it falls through and opens the file on disk.
                    if (db != null && dbReady && db.isOpen()) {
                        Log.d("srcomp_schema", "db not changed");
                        return; // no need restoreDefaultDb!
                    }
                } else { //符合更新条件，进入down_load_unzip阶段
                    SchemeDao currentDao = getDao();
                    if (currentDao != null) {
                        // Called on the dao in use before the download and unpack begin.
                        currentDao.beginUpdate();
                    }
                    Boolean unzipStatus = true;
                    SchemeDbDownload downloader = new SchemeDbDownload(schemeConfig);
                    UnzipSchemeDb unzip = new UnzipSchemeDb(mContext, schemeConfig);
                    if (download == DownloadFlag.FULL) {
                        Log.d("srcomp_schema", "schema go to full downloading mode...");
                        SchemaStatPreference.getInstance().setRunloopStartTime(System.currentTimeMillis());
                        unzipStatus = unzip.updateFromZip(downloader.downloadFullFile(), false);
                    } else if (download == DownloadFlag.PATCH) {
                        Log.d("srcomp_schema", "schema go to patch downloading mode+++");
                        SchemaStatPreference.getInstance().setRunloopStartTime(System.currentTimeMillis());
                        unzipStatus = unzip.updateFromZip(downloader.downloadPatchFile(), true);
                    }
                    // A failed unpack ends the job here, before the old db is closed, so the
                    // previous db, dao and dbReady are left as they were.
                    if (unzipStatus == false) {
                        // 更新不成功，直接退出同步线程
                        Log.w("srcomp_schema", "unzip download fail!! rollback default db fail!! interrupt sceheme thread!");
                        return;
                    }
                }

                SQLiteSchemeHelper mOpenHelper = new SQLiteSchemeHelper(schemeConfig);
                // The old handle is closed only once any download has succeeded, just before the
                // new file is opened.
                if (db != null && db.isOpen()) {
                    db.close();
                    db = null;
                }
                db = mOpenHelper.openDatabase();  //获取操作数据库的对象

                // Publishing is skipped if opening failed or the thread was interrupted; dbReady
                // is set after setDao, so a reader that sees it true also finds the dao.
                if (db != null && db.isOpen() && !Thread.currentThread().isInterrupted()) {
                    setDao(new SchemeDao(db));
                    dbReady = true;
                }
            } catch (Exception e) {
                Log.d("srcomp_schema", "SyncSchemeDataBase thread hit error: " + e);
            }
        }
    }

    /**
     * Startup job: it never downloads anything. It uses the recorded database file when one
     * exists, otherwise calls restoreDefaultDb, and opens the database only if one of these
     * succeeds.
     */
    private class SchemeDefaultDataBaseRun implements Runnable {

        @Override
        public void run() {
            try {
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_FOREGROUND);
                SchemeDefaultConfig schemeConfig = new SchemeDefaultConfig(mContext);

                if (hasLocalDb(schemeConfig) || new UnzipSchemeDb(mContext, schemeConfig).restoreDefaultDb()) {
                    SQLiteSchemeHelper mOpenHelper = new SQLiteSchemeHelper(schemeConfig);
                    db = mOpenHelper.openDatabase();  //获取操作数据库的对象

                    if (db != null && db.isOpen() && !Thread.currentThread().isInterrupted()) {
                        setDao(new SchemeDao(db));
                        dbReady = true;
                    }
                } else {
                    Log.w("srcomp_schema", "unzip default fail!");
                }
            } catch (Exception e) {
                Log.d("srcomp_schema", "SyncSchemeDataBase thread hit error: " + e);
            }
        }
    }

    /**
     * Thread that runs its runnable while holding syncLock; setRunnable must be called before
     * start, because a null runnable makes the thread do nothing.
     */
    private class SyncSchemeDataBase extends Thread {

        private Runnable runnable;

        public SyncSchemeDataBase setRunnable(Runnable runnable) {
            this.runnable = runnable;
            return this;
        }

        @Override
        public void run() {
            synchronized (syncLock) {
                if (runnable != null) {
                    runnable.run();
                }
            }
        }
    }
}
