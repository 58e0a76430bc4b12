/*
 * Persists redirect-update statistics in the app's default SharedPreferences so they outlive the
 * current process. The singleton from getInstance and any instance made with the public
 * constructor read and write the same preference file. Each getter returns 0 or an empty string
 * when its key was never written, and each setter writes one key through applyOrCommit.
 */
package com.baidu.schema.statistics;

import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import com.baidu.schema.SchemaAPI;

public class SchemaStatPreference {

    private static SchemaStatPreference instance;

    private SharedPreferences mSharedPreferences;

    public static synchronized SchemaStatPreference getInstance() {
        if (instance == null) {
            instance = new SchemaStatPreference();
        }
        return instance;
    }

    public SchemaStatPreference() {
        // SchemaAPI must already hold a context when an instance is created.
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(SchemaAPI.getContext());
    }

    public long getRunloopStartTime() {
        return mSharedPreferences.getLong("STAT_RUNLOOP_STARTTIME", 0);
    }

    public void setRunloopStartTime(long time) {
        // Every setter builds and saves its own editor, so two setters in a row issue two separate
        // writes.
        SharedPreferences.Editor editor = mSharedPreferences.edit().putLong("STAT_RUNLOOP_STARTTIME", time);
        applyOrCommit(editor);
    }

    public long getDownloadRunloop() {
        return mSharedPreferences.getLong("STAT_DOWNLOADRUNLOOP", 0);
    }

    public void setDownloadRunloop(long time) {
        SharedPreferences.Editor editor = mSharedPreferences.edit().putLong("STAT_DOWNLOADRUNLOOP", time);
        applyOrCommit(editor);
    }

    public String getDownloadSuccess() {
        return mSharedPreferences.getString("STAT_DOWNLOADSUCCESS", "");
    }

    public void setDownloadSuccess(String downloadSuccess) {
        SharedPreferences.Editor editor = mSharedPreferences.edit().putString("STAT_DOWNLOADSUCCESS", downloadSuccess);
        applyOrCommit(editor);
    }

    public String getDownloadMD5() {
        return mSharedPreferences.getString("STAT_DOWNLOADMD5", "");
    }

    public void setDownloadMD5(String md5) {
        SharedPreferences.Editor editor = mSharedPreferences.edit().putString("STAT_DOWNLOADMD5", md5);
        applyOrCommit(editor);
    }

    public String getIsRedirect() {
        // The key is spelled STAT_ISREDIECT, and readers and writers must use this exact string.
        return mSharedPreferences.getString("STAT_ISREDIECT", "");
    }

    public void setIsRedirect(String isRredirect) {
        SharedPreferences.Editor editor = mSharedPreferences.edit().putString("STAT_ISREDIECT", isRredirect);
        applyOrCommit(editor);
    }

    public void setOriginUploadInfo(String originUpdateInfo) {
        SharedPreferences.Editor editor = mSharedPreferences.edit().putString("STAT_ORIGINUPLOADINFO", originUpdateInfo);
        applyOrCommit(editor);
    }

    /**
     * On API 9 and later it writes asynchronously with apply; on older versions it writes
     * synchronously with commit. If apply throws, it retries with commit, and a null editor is
     * ignored.
     */
    private void applyOrCommit(SharedPreferences.Editor editor) {
        if (null != editor) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                    editor.apply();
                } else {
                    editor.commit();
                }
            } catch (Throwable e) {
                editor.commit();
            }
        }
    }
}
