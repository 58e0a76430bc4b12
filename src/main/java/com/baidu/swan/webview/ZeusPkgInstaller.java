/*
 * Installs a so package through WebKitFactory.installAsync and reports one result to every waiting
 * callback. install adds the listener to the static set and starts work only when no install is in
 * flight, so concurrent callers share one outcome. After each async finish, isPackageComplete
 * checks every zip entry against the installed directory. On a mismatch up to two retries are
 * posted to the main handler a second later; otherwise notifyCallbacks reports failure, empties
 * the set and resets the in-flight flag and retry count.
 */
package com.baidu.swan.webview;

import android.text.TextUtils;

import com.baidu.swan.apps.runtime.Swan;
import com.baidu.swan.pms.solib.SoPkgInstaller;
import com.baidu.swan.utils.SwanAppFileUtils;
import com.baidu.webkit.sdk.WebKitFactory;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Zeus Solib 安装器
 */
public final class ZeusPkgInstaller implements SoPkgInstaller {

    /**
     * Listeners waiting on the current install, shared by all instances; its monitor also guards
     * sInstalling.
     */
    private static final Set<SoPkgInstaller.Callback> sCallbacks = new HashSet<>();

    /**
     * Failed verifications in this round: values 1 and 2 retry, and a third failure reports false.
     */
    private int mRetryCount = 0;

    /**
     * Package path the delayed retry installs from: either the original path or a copy of it.
     */
    private String mPendingPath;

    private static boolean sInstalling = false;

    /**
     * 启动安装逻辑
     *
     * @param path     so 包路径
     * @param listener 回调监听器
     */
    @Override
    public void install(final String path, final Callback listener) {
        // Registering before testing the flag lets a caller arriving mid-install receive the
        // running install's result instead of starting a second one.
        synchronized (sCallbacks) {
            sCallbacks.add(listener);
            if (sInstalling) {
                return;
            } else {
                sInstalling = true;
            }
        }
        startInstall(path);
    }

    private void startInstall(final String path) {
        // Failing here also resets sInstalling through notifyCallbacks, so a later install call
        // can start.
        if (TextUtils.isEmpty(path)) {
            synchronized (sCallbacks) {
                notifyCallbacks(false);
            }
            return;
        }
        final File file = new File(path);
        if (!file.isFile()) {
            synchronized (sCallbacks) {
                notifyCallbacks(false);
            }
            return;
        }

        // 安装结果校验失败时最多重试两次
        WebKitFactory.installAsync("file://" + path, new WebKitFactory.WebkitInstallListener() {
            @Override
            public void onInstallStart() {

            }

            @Override
            public void onInstallFinish(int status, String zeusSoDir) {
                // Success is judged by the files on disk, not by status.
                boolean success = isPackageComplete(path, zeusSoDir);
                if (success) {
                    synchronized (sCallbacks) {
                        notifyCallbacks(true);
                    }
                    return;
                }

                if (++mRetryCount <= 2) {
                    boolean needRetry = true;
                    // For status 8 the same path is retried; otherwise the zip is copied to path
                    // plus File.pathSeparator plus the retry number, and the retry runs only if
                    // the copied byte count equals the original length.
                    if (8 == status) {
                        mPendingPath = path;
                    } else {
                        mPendingPath = path + File.pathSeparator + mRetryCount;
                        needRetry = SwanAppFileUtils.copyFile(file, new File(mPendingPath)) == file.length();
                    }

                    if (needRetry) {
                        // If postDelayed returns false the retry never runs, so control falls
                        // through to report failure rather than leave callbacks waiting.
                        if (Swan.getMainHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                startInstall(mPendingPath);
                            }
                        }, 1000)) {
                            return;
                        }
                    }
                }

                if (8 == status) {
                    SwanAppFileUtils.deleteFile(path);
                }
                synchronized (sCallbacks) {
                    notifyCallbacks(false);
                }
            }

        });
    }

    private boolean isPackageComplete(String zip, String solibDir) {
        // try-with-resources closes the zip; an IOException, such as a file that is not a valid
        // zip, counts as incomplete.
        try (ZipFile pkg = new ZipFile(zip)) {
            Enumeration<? extends ZipEntry> entries = pkg.entries();
            while (entries.hasMoreElements()) {
                if (!isEntryInstalled(entries.nextElement(), solibDir)) {
                    return false;
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private boolean isEntryInstalled(ZipEntry entry, String solibDir) {
        final String entryName = entry.getName();
        // Empty or unsafe names are treated as installed, so they are never resolved against
        // solibDir and cannot fail the check.
        if (TextUtils.isEmpty(entryName) || SwanAppFileUtils.isUnsafeZipEntryName(entryName)) {
            return true;
        }
        File installedEntry = new File(solibDir, entryName);
        if (entry.isDirectory()) {
            return installedEntry.isDirectory();
        }
        // Lengths are compared with the uncompressed entry size; if that size is unknown, getSize
        // returns -1 and the check fails.
        if (installedEntry.isFile()) {
            return installedEntry.length() == entry.getSize();
        } else {
            // A file still carrying the _temp suffix also passes when its length matches.
            installedEntry = new File(solibDir, entryName + "_temp");
            return installedEntry.isFile() && installedEntry.length() == entry.getSize();
        }
    }

    private void notifyCallbacks(boolean success) {
        synchronized (sCallbacks) {
            for (Callback callback : sCallbacks) {
                if (callback != null) {
                    callback.onResult(success);
                }
            }
            // Resetting under the lock lets the next install call begin a fresh round with a zero
            // retry count.
            sCallbacks.clear();
            sInstalling = false;
            mRetryCount = 0;
        }
    }
}
