/*
 * Tracks which downloaded turbo lib is active and runs updates. UpdateTask clears the temp
 * directory and every turbolib entry except the active one, downloads the new lib into temp under
 * its MD5 name, and passes it to LibInstaller. On success it records the lib's path and digest in
 * SharedPreferences. All paths derive from resolveBaseDir, an ultranet entry in the app's private
 * files directory, with temp and turbolib subdirectories.
 */
package com.baidu.ultranet.dynamic.update;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.File;
import com.baidu.ultranet.Log;
import com.baidu.ultranet.utils.FileUtils2;

/**
 * turbo的lib更新器，用来维护lib状态，启动安装等
 */
public final class LibUpdater {
    /** turbo的lib更新时，真正进行更新工作的线程 */
    Thread thread;
    /** 读取SharedPreferences */
    private SharedPreferences prefs;
    private Context context;
    /** lib存放主目录 */
    private String baseDir;
    /** turbo lib的当前安装信息 */
    LibInfo activeLib;
    /** turbo的lib安装器 */
    LibInstaller installer;

    /**
     * 保存当前的turbo lib状态至SharedPreferences中
     * @param libInfo 要安装的turbo lib信息
     */
    final void saveState(LibInfo libInfo) {
        // Locking on the updater keeps concurrent saves from interleaving their edits, and commit
        // writes synchronously before returning.
        synchronized (this) {
            SharedPreferences.Editor editor = prefs.edit();
            // A LibInfo missing its URL or MD5 clears both keys, so no half-recorded state is
            // stored. Otherwise local_so_url holds the installed file path, not the download URL.
            if (libInfo == null || TextUtils.isEmpty(libInfo.getUrl()) || TextUtils.isEmpty(libInfo.getMd5())) {
                editor.remove("local_so_url").remove("local_so_md5");
            } else {
                editor.putString("local_so_url", getLibPath(libInfo)).putString("local_so_md5", libInfo.getMd5());
            }
            editor.commit();
        }
    }

    /**
     * 获取lib存放主目录
     * @return lib存放主目录
     */
    private String resolveBaseDir() {
        // Resolved lazily from the context and cached, so later calls reuse the same path.
        if (TextUtils.isEmpty(baseDir)) {
            baseDir = context.getFileStreamPath("ultranet").getAbsolutePath();
        }
        return baseDir;
    }

    /**
     * 获取到lib临时下载目录
     * @return lib临时下载目录
     */
    public final String getTempDir() {
        return resolveBaseDir() + File.separator + "temp";
    }

    /**
     * 获取到lib安装目录
     * @return lib安装目录
     */
    public final String getTurboLibDir() {
        return resolveBaseDir() + File.separator + "turbolib";
    }

    /**
     * 根据turbo lib的md5获取该安装包的路径
     *
     * @param libInfo lib信息
     * @return turbo lib安装的绝对路径
     */
    public final String getLibPath(LibInfo libInfo) {
        // For example, md5 abc gives <base>/turbolib/abc, which is the same name LibInstaller
        // renames the download to.
        return getTurboLibDir() + File.separator + libInfo.getMd5();
    }

    /**
     * Performs one update and requires info and updater to be set before run. Cleanup errors are
     * only printed, so a failed cleanup never stops the download.
     */
    static final class UpdateTask implements Runnable {
        LibInfo info;
        LibUpdater updater;

        @Override
        public final void run() {
            try {
                // clean up temp dir
                try {
                    if (Log.isLoggable(android.util.Log.VERBOSE)) Log.v("ultranet_updater", "start cleaning up temp dir");
                    FileUtils2.delete(new File(updater.getTempDir()));
                    if (Log.isLoggable(android.util.Log.VERBOSE)) Log.v("ultranet_updater", "finish cleaning up temp dir");
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                // clean up lib dir
                if (Log.isLoggable(android.util.Log.VERBOSE)) Log.v("ultranet_updater", "start cleaning up old versions");
                try {
                    File file = new File(updater.getTurboLibDir());
                    // A file at the turbolib path is deleted outright. listFiles on a directory
                    // then lists the entries to prune.
                    if (file.exists() && file.isFile()) {
                        file.delete();
                    } else {
                        File[] files = file.listFiles();
                        if (files != null && files.length > 0) {
                            for (int i = 0; i < files.length; i++) {
                                // Entries whose name matches the active MD5, ignoring case, are
                                // kept. With no active lib, every entry is deleted.
                                if (files[i] != null && updater.activeLib != null && files[i].getName().equalsIgnoreCase(updater.activeLib.getMd5())) {
                                    if (Log.isLoggable(android.util.Log.VERBOSE)) Log.v("ultranet_updater", "active lib kept: " + files[i].getName());
                                } else {
                                    FileUtils2.delete(files[i]);
                                }
                            }
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                if (Log.isLoggable(android.util.Log.VERBOSE)) Log.v("ultranet_updater", "finish cleaning up old versions");
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // start updating
            File assemble = null;
            try {
                // The temp file is named after the expected MD5, for example <base>/temp/abc for
                // md5 abc.
                assemble = new File(updater.getTempDir() + File.separator + info.getMd5());
                if (!Downloader2.download(info.getUrl(), assemble)) {
                    if (Log.isLoggable(android.util.Log.WARN)) Log.w("ultranet_updater", "download turbo lib failed");
                } else if (!updater.installer.install(assemble, info)) {
                    if (Log.isLoggable(android.util.Log.WARN)) Log.w("ultranet_updater", "install turbo lib failed");
                } else {
                    // State is recorded only after the digest check inside install has passed.
                    updater.saveState(info);
                    if (Log.isLoggable(android.util.Log.VERBOSE)) Log.v("ultranet_updater", "installed turbo lib, url: " + info.getUrl() + ", md5: " + info.getMd5());
                }
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                // Removes any temp file left by a failed download or install. After a successful
                // install the file has already been renamed away.
                FileUtils2.delete(assemble);
                // Cleared in finally so the updater no longer shows a running task, even after an
                // exception.
                updater.thread = null;
            }
        }
    }
}
