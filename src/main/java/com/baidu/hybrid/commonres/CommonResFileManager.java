/*
 * Installs the common resource package bundled in assets into internal storage and restores single
 * missing resource files. assembleCommonRes first checks on the Daemon looper whether assets/comps
 * holds __BNJSComPackage and whether files/comps/__BNJSComPackage already has contents. Only when
 * the asset exists and that folder is missing or empty does it start a dedicated HandlerThread.
 * That thread copies the asset to a timestamped temp file and unzips it into the folder. The
 * caller's CommonResComplete is told the outcome once, as true or false. Separately,
 * checkPresetIntegrate starts a MissCommonResDownloader for each resource of a component that is
 * not found under that folder.
 */
package com.baidu.hybrid.commonres;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.utils.FileUtils;
import com.baidu.hybrid.utils.StreamUtils;
import com.baidu.hybrid.utils.ZIPUtils;
import com.baidu.tuan.core.util.Daemon;
import com.baidu.tuan.core.util.Log;
import com.baidu.tuan.core.util.NativeTool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

/**
 * 内置公共资源文件管理工具
 */
public class CommonResFileManager {
    public static final String TAG = "compres_manager";
    /**
     * Single shared instance, created lazily by instance().
     */
    private static CommonResFileManager commonResFileUtil;
    private Handler daemonHandler = new Handler(Daemon.getLooper()); //用于在后台线程进行一次检查，防止阻塞主线程
    private Handler mainHander = new Handler(Looper.getMainLooper()); //返回结果时使用主线程

    private CommonResFileManager() {
    }

    /**
     * Synchronized so that two concurrent first calls cannot create two instances; the private
     * constructor makes this the only way to get one.
     */
    public synchronized static CommonResFileManager instance() {
        if (commonResFileUtil == null) {
            commonResFileUtil = new CommonResFileManager();
        }
        return commonResFileUtil;
    }

    /**
     * 检查assets中是否有预置公共资源，以及内部存储中是否已有解压后的__BNJSComPackage目录，如果有，不重复创建
     */
    private void checkInstallAsync(final Context context, final CheckInstallResult result) {
        // The whole check runs as one task on the Daemon looper, and each branch reports exactly
        // one of the three outcomes and then returns.
        daemonHandler.post(new Runnable() {
            @Override
            public void run() {
                boolean isAssetHaveCommonRes = false;

                try {
                    // list returns the entry names directly under assets/comps; a listing failure
                    // is only logged and is then handled the same as having no preset.
                    String[] fileNames = context.getAssets().list("comps");
                    if (fileNames != null && fileNames.length > 0){
                        for (String fileName: fileNames){
                            // The flag is overwritten on each pass and the loop breaks on a match,
                            // so it ends true only if some entry equals exactly __BNJSComPackage.
                            isAssetHaveCommonRes = "__BNJSComPackage".equals(fileName);
                            if (isAssetHaveCommonRes){
                                break;
                            }
                        }
                    }
                }catch (Exception e){
                    Log.d(TAG, e.getMessage());
                }

                if (!isAssetHaveCommonRes) {
                    // Posted to the main looper, so this outcome reaches the listener on the main
                    // thread.
                    mainHander.post(new Runnable() {
                        @Override
                        public void run() {
                            result.onNoPresetInAssets();
                        }
                    });
                    return;
                }

                File comPublicFolder = new File(context.getFilesDir() + File.separator + "comps" + File.separator + "__BNJSComPackage");
                // An existing but empty directory is treated like a missing one, so installation
                // runs again; a null from either list() call also makes the condition true.
                if (!(comPublicFolder.exists() && comPublicFolder.isDirectory() && comPublicFolder.list()!=null && comPublicFolder.list().length>0)) {
                    // Unlike the other two outcomes, this one is invoked directly on the Daemon
                    // thread and is not posted to main; assembleCommonRes only starts a new thread
                    // from it.
                    result.onPresetNeedsInstall();
                    return;
                }


                Log.d(TAG, "preset commonres has exits, do nothing~~~~");
                mainHander.post(new Runnable() {
                    @Override
                    public void run() {
                        result.onPresetAlreadyInstalled();
                    }
                });
            }
        });
    }

    /**
     * 检测并安装预置的公共资源，此方法返回后不一定完成了公共资源的安装，通过{@link CommonResComplete}来通知安装完成状态。
     * 为了提高效率，如果已安装的公共资源没有更新的情况下，{@link CommonResComplete}可能也会被尽快的调用。
     */
    public void assembleCommonRes(final Context context, final CommonResComplete callback) {
        // Both "no preset in assets" and "already installed" are reported as success, so the
        // callback cannot tell them apart from a fresh install.
        checkInstallAsync(context, new CheckInstallResult() {
            @Override
            public void onNoPresetInAssets() {
                if (callback != null) {
                    callback.result(true);
                }
            }

            @Override
            public void onPresetAlreadyInstalled() {
                if (callback != null) {
                    callback.result(true);
                }
            }

            @Override
            public void onPresetNeedsInstall() {

                // A new HandlerThread is created for each install, and readPresetToFile quits it
                // on both its error and success paths, so it does not outlive the extraction.
                final HandlerThread handlerThread = new HandlerThread("common-resource");
                handlerThread.start();
                Handler ioHandler = new Handler(handlerThread.getLooper());
                ioHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        readPresetToFile(context, callback, handlerThread);
                    }
                });
            }
        });
    }

    /**
     * 从assets中读取并解压预置的公共资源，耗时操作，*需要在单独的线程下执行*
     */
    public void readPresetToFile(final Context context, final CommonResComplete callback, final HandlerThread handlerThread){
        // The callback receives false if copying or unzipping fails and true otherwise, and it is
        // called on the calling worker thread, not on main.
        boolean isError = false;
        String zipPath = context.getFilesDir() + File.separator + "comps" + File.separator +"__BNJSComPackage";
        File folderPublicZip = new File(zipPath);
        // Existing contents are removed first so files from an earlier install never mix with the
        // new ones; when the folder is absent it is created along with any missing parents.
        if (folderPublicZip.exists()) {
            FileUtils.deleteFile(folderPublicZip);
        } else {
            if (folderPublicZip.getParentFile() != null) {
                folderPublicZip.mkdirs();
            }
        }
        // getFileStreamPath resolves "tmp" inside the app's files directory, so the temp archive
        // sits next to the comps folder.
        String tmpPath = context.getFileStreamPath("tmp").getAbsolutePath();
        File tmpDirectory = new File(tmpPath);
        if (!tmpDirectory.exists()) {
            tmpDirectory.mkdirs();
        }
        // The current millisecond count keeps the temp name distinct between runs, giving tempZip_
        // followed by that number.
        File tempdir = new File(tmpDirectory.getAbsolutePath(), "tempZip_" + (new Date()).getTime());
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        // read to file
        try {
            // The asset is handled as a zip archive and is copied to a real file first, because
            // both unzip routines below take file paths.
            inputStream = context.getAssets().open("comps/__BNJSComPackage");
            outputStream = new FileOutputStream(tempdir);
            StreamUtils.copyStream(inputStream, outputStream);
            outputStream.flush();
        } catch (IOException exp) {
            // On a copy failure, both the partial temp file and the target folder are removed, so
            // the next checkInstallAsync sees no installed package.
            FileUtils.deleteFile(tempdir);
            FileUtils.deleteFile(folderPublicZip);
            Log.e(TAG, "read preset commonres to file error.", exp);
            isError = true;
        } finally {
            StreamUtils.closeQuietly(inputStream);
            StreamUtils.closeQuietly(outputStream);
        }

        // This early return must quit the HandlerThread itself because it skips the quit at the
        // end of the method.
        if (isError){
            handlerThread.quit();
            if (callback != null) {
                callback.result(false);
            }
            return;
        }
        // unzip
        try {
            boolean res = false;
            // The native unzip is tried first; any Throwable, Errors included, is swallowed and
            // leaves res false.
            try {
                res = NativeTool.unzip(tempdir.getAbsolutePath(), folderPublicZip.getAbsolutePath());
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }

            // As a fallback, the folder is wiped and recreated so that anything the native attempt
            // partly wrote is dropped before ZIPUtils extracts again.
            if (!res) {
                FileUtils.deleteFile(folderPublicZip);
                folderPublicZip.mkdir();
                ZIPUtils.unZip(tempdir.getAbsolutePath(), folderPublicZip.getAbsolutePath());
            }

            if (callback != null) {
                callback.result(true);
            }
            Log.i(TAG, "success to read the preset commonres into sdcard");
        } catch (Exception e) {
            FileUtils.deleteFile(folderPublicZip);
            Log.e(TAG, "unzip failed", e);
            if (callback != null) {
                callback.result(false);
            }
        } finally {
            FileUtils.deleteFile(tempdir);
        }
        handlerThread.quit();
    }

    /**
     * Each resource must contain a '/'; the part from the first '/' on, slash included, is
     * appended to the package path. For example, "x/ab12.js" gives "/ab12.js", so the check is on
     * files/comps/__BNJSComPackage/ab12.js, and only missing files are downloaded.
     */
    public void checkPresetIntegrate(Context context, Component component){
        String zipPath = context.getFilesDir() + File.separator + "comps" + "/__BNJSComPackage";
        String[] resources = component.getResources();
        if (resources != null) {
            for (String resource : resources) {
                String md5 = resource.substring(resource.indexOf("/"));
                String fullCommonResPath = zipPath + md5;
                if (!FileUtils.fileIsExist(fullCommonResPath)){
                    // One AsyncTask runs per missing file; the tasks finish independently, and
                    // each successful one relinks this component to the shared package.
                    MissCommonResDownloader downloader = new MissCommonResDownloader(context, md5, fullCommonResPath, component);
                    downloader.execute();
                }
            }
        }
    }

    /**
     * Called once per assembleCommonRes call; depending on the path, it runs on the main thread or
     * on the install worker thread.
     */
    public interface CommonResComplete {
        void result(boolean isSuccess);
    }

    /**
     * The three mutually exclusive results of checkInstallAsync, which decide whether extraction
     * is needed.
     */
    private interface CheckInstallResult {
        void onNoPresetInAssets();

        void onPresetAlreadyInstalled();

        void onPresetNeedsInstall();
    }
}
