/*
 * Installs, restores and removes versioned engine packages under one root directory, keeping them
 * in a ZeusEngineList that the constructor seeds with a build-in entry. install reads a "version"
 * entry from a zip, checks it against the list, extracts the zip into rootDir/<version>/ and
 * pushes the result. restore rebuilds list entries by scanning rootDir for version-named
 * directories whose version file passes similar checks. uninstall and the bulk removal methods
 * delete directories and list entries together, and install and uninstall report their outcomes to
 * listeners as negative error codes instead of exceptions.
 */
package com.baidu.webkit.engine;

import android.text.TextUtils;

import com.baidu.webkit.sdk.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

/**
 * 引擎管理类，负责检测安装包，及解析安装包内容，记录历史列表等
 */
public class ZeusEngineManager {
    /**
     * After construction this always ends with the platform separator, so rootDir plus a version
     * name forms a child path directly.
     */
    private String rootDir;
    private final ZeusEngineList engineList;

    /**
     * Guarded by this object's monitor: adding and notifying are synchronized, so callbacks run
     * while the lock is held, and a listener added from another thread waits for the current
     * notification loop to finish.
     */
    private final ArrayList<IZeusEngineInstallListener> installListeners;
    private final ArrayList<IZeusEngineUninstallListener> uninstallListeners;

    public ZeusEngineManager(String rootDir, int maxSize) {
        this.rootDir = rootDir;
        if (!rootDir.endsWith(File.separator)) {
            this.rootDir += File.separator;
        }

        // The build-in engine is pushed before any restored or installed engine.
        engineList = new ZeusEngineList(maxSize);

        // 把build-in的Zeus也压入栈
        try {
            if (!TextUtils.isEmpty("10.39.2.4")) {
                ZeusEngineInfo buildInInfo = new ZeusEngineInfo();
                buildInInfo.zeusVersion = new Version("10.39.2.4");
                buildInInfo.minSdkVersion = new Version("10.39.2.40");
                buildInInfo.type = ZeusEngineInfo.ZeusEngineType.BUILD_IN;
                engineList.push(buildInInfo);
            }
        } catch (InvalidZeusVersionException e) {
            Log.w("ZeusEngineManager", "[sdk-zeus] build in version is invalid: "
                    + "{sdk_version: 10.39.2.40, zeus_version: 10.39.2.4} => " + e.getMessage());
        }

        installListeners = new ArrayList<>();
        uninstallListeners = new ArrayList<>();
    }

    /**
     * 增加一个安装监听器
     * @param listener 用于进行事件回调的监听器对象
     */
    public synchronized void addInstallListener(IZeusEngineInstallListener listener) {
        installListeners.add(listener);
    }

    /**
     * Listeners run in registration order on the thread that called install.
     */
    private synchronized void notifyInstallSucceeded(Version version) {
        for (IZeusEngineInstallListener listener : installListeners) {
            listener.onInstallSucceed(version);
        }
    }

    /**
     * targetVersion is null when the failure happens before the package's version has been read.
     */
    private synchronized void notifyInstallFailed(Version targetVersion, final int errCode, final String errMsg) {
        for (IZeusEngineInstallListener listener : installListeners) {
            listener.onInstallFailed(targetVersion, errCode, errMsg);
        }
    }

    private static void parseVersionFile(InputStream inputStream, ZeusEngineInfo info)
            throws IOException, InvalidZeusVersionException {
        final BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
        try {
            String line;
            while ((line = br.readLine()) != null) {
                line = line.trim();
                if (line.length() <= 0) {
                    continue;
                }

                String[] kv = line.split("\\=");
                if (kv.length != 2) {
                    break;
                }

                String key = kv[0].trim().toLowerCase();
                if ("min_sdk_version".equals(key)) {
                    info.minSdkVersion = new Version(kv[1].trim());
                } else if ("zeus_version".equals(key)) {
                    info.zeusVersion = new Version(kv[1]);
                } else {
                    // ignore
                    Log.v("ZeusEngineManager", "[sdk-zeus] invalid line item in version file: " + key);
                }
            }
        } finally {
            // Closing the reader also closes the caller's stream, including the zip entry stream
            // opened in install.
            br.close();
        }
    }

    /**
     * Extracts every entry of the package under destPath, which install passes with a trailing
     * separator. On any exception it notifies listeners with code -12 and returns false, leaving
     * any files already written for the caller to delete.
     */
    private boolean unzipEngine(ZeusEngineInfo info, final String packagePath, final String destPath) {
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(packagePath);
            Enumeration<?> enumeration = zipFile.entries();
            while (enumeration.hasMoreElements()) {
                ZipEntry zipEntry = (ZipEntry) enumeration.nextElement();
                String path = destPath + zipEntry.getName();
                // 拒绝解压到安装目录之外的条目
                if (!new File(path).getCanonicalPath()
                        .startsWith(new File(destPath).getCanonicalPath() + File.separator)) {
                    // For example, an entry named ../x resolves to the parent of destPath, fails
                    // the prefix check and aborts the whole extraction through the catch below.
                    throw new IOException("illegal entry name: " + zipEntry.getName());
                }
                if (zipEntry.isDirectory()) {
                    new File(path).mkdirs();
                    continue;
                }
                // Parents are created for each file because an archive may list a file before its
                // directory entry, or without one.
                new File(path).getParentFile().mkdirs();
                writeStreamToFile(zipFile.getInputStream(zipEntry), path);
            }
            return true;
        } catch (Exception e) {
            notifyInstallFailed(info.zeusVersion, -12,
                    "[sdk-zeus] error occurred when unzipping engine: " + e.getMessage());
            return false;
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (Exception e) {
                    Log.w("ZeusEngineManager", "[sdk-zeus] error occurred when closing zip: " + e.getMessage());
                }
            }
        }
    }

    /**
     * Deletes depth-first, because File.delete only removes empty directories. A missing path
     * counts as success. Child results are not returned, but a child left behind makes the final
     * delete of its parent fail, and only that final result is returned.
     */
    private boolean deleteRecursively(File file) {
        if (!file.exists()) {
            return true;
        }

        if (file.isDirectory()) {
            // listFiles returns null on an I/O error, and then only the delete attempt below
            // remains.
            final File[] files = file.listFiles();
            if (files != null) {
                for (File child : files) {
                    deleteRecursively(child);
                }
            }
        }
        final boolean ok = file.delete();
        if (!ok) {
            Log.e("ZeusEngineManager", "Failed to delete: " + file);
        }
        return ok;
    }

    /**
     * 增加一个卸载监听器
     * @param listener 用于进行事件回调的监听器对象
     */
    public synchronized void addUninstallListener(IZeusEngineUninstallListener listener) {
        uninstallListeners.add(listener);
    }

    private synchronized void notifyUninstallSucceeded(Version version) {
        for (IZeusEngineUninstallListener listener : uninstallListeners) {
            listener.onUninstallSucceed(version);
        }
    }

    private synchronized void notifyUninstallFailed(Version targetVersion, final int errCode, final String errMsg) {
        for (IZeusEngineUninstallListener listener : uninstallListeners) {
            listener.onUninstallFailed(targetVersion, errCode, errMsg);
        }
    }

    /**
     * 查看当前正在使用的engine
     * @return engine对象 或者 null 如果没有engine被安装
     */
    public ZeusEngineInfo current() {
        // Delegates to peek; last() returns the same entry.
        return engineList.peek();
    }

    /**
     * 等同于current()
     * @return engine对象或者null
     */
    public ZeusEngineInfo last() {
        return engineList.peek();
    }

    /**
     * 查看原始出包的engine
     * @return engine对象或者null
     */
    public ZeusEngineInfo original() {
        return engineList.original();
    }

    public void print() {
        engineList.print();
    }

    private File[] listVersionDirs() {
        final File[] files = (new File(rootDir)).listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                if (!file.isDirectory()) {
                    return false;
                }
                final String name = file.getName();
                return name.matches("\\d+\\.\\d+\\.\\d+\\.\\d+");
            }
        });

        if (files != null) {
            try {
                Arrays.sort(files);
            } catch (Exception e) {
                Log.v("ZeusEngineManager", "[sdk-zeus] sort dir failed: " + e.getMessage());
            }
        }

        return files;
    }

    /**
     * 扫描根目录下外部安装的engine，校验通过后压栈
     */
    public void restore() {
        // Each candidate directory must hold a parseable version file whose zeus_version equals
        // the directory name, whose min_sdk_version is compatible with the build-in SDK version,
        // and whose zeus_version is not below the build-in one. A directory that fails any check
        // is logged and skipped, never deleted.
        final Version currentSdkVersion;
        final Version currentZeusVersion;
        try {
            currentSdkVersion = new Version("10.39.2.40");
            currentZeusVersion = new Version("10.39.2.4");
        } catch (InvalidZeusVersionException e) {
            Log.w("ZeusEngineManager", "[sdk-zeus] invalid build-in sdk and zeus version: " + e.getMessage());
            return;
        }

        final File[] files = listVersionDirs();

        if (files == null) {
            return;
        }

        for (final File file : files) {
            Log.v("ZeusEngineManager", "[sdk-zeus] version dir: " + file);

            final File versionFile = new File(file + File.separator + "version");
            // Skips only when nothing exists at that path; a directory named version passes here,
            // fails when opened below, and that exception is logged.
            if (!versionFile.isFile() && !versionFile.exists()) {
                continue;
            }

            final ZeusEngineInfo info = new ZeusEngineInfo();
            try {
                FileInputStream fis = new FileInputStream(versionFile);
                try {
                    parseVersionFile(fis, info);
                    // A continue inside the inner try still runs the finally, so the stream is
                    // closed on every skip.
                    if (info.zeusVersion == null || info.minSdkVersion == null) {
                        continue;
                    }

                    // 校验目录名和引擎版本
                    try {
                        final Version dirVersion = new Version(file.getName());
                        if (info.zeusVersion.compare(dirVersion) != 0) {
                            Log.v("ZeusEngineManager", "[sdk-zeus] the dir name not matching version in version file: "
                                    + file.getName() + " != " + info.zeusVersion);
                            continue;
                        }
                    } catch (InvalidZeusVersionException e) {
                        Log.v("ZeusEngineManager", "[sdk-zeus] the dir name is not version format: " + e.getMessage());
                        continue;
                    }

                    // 校验sdk与引擎版本是否兼容
                    final Version minSdkVersion = info.minSdkVersion;
                    // Major and business parts must match exactly, while the current minor may be
                    // equal or higher: with a current minor of 5, a minimum minor of 3 or 5 passes
                    // and 7 is rejected.
                    boolean compatible = currentSdkVersion.major == minSdkVersion.major
                            && currentSdkVersion.minor >= minSdkVersion.minor
                            && currentSdkVersion.business == minSdkVersion.business;
                    if (!compatible) {
                        Log.v("ZeusEngineManager", "[sdk-zeus] the engine's min sdk version is not compatible: "
                                + currentSdkVersion + " <> " + info.minSdkVersion);
                        continue;
                    }

                    // 校验engine版本是否比build-in的engine版本还要低
                    if (currentZeusVersion.compare(info.zeusVersion) > 0) {
                        Log.v("ZeusEngineManager", "[sdk-zeus] the engine's zeus version is smaller than current build-in engine: "
                                + info.zeusVersion + " < " + currentZeusVersion);
                        continue;
                    }

                    // Stored without a trailing separator, unlike the paths that install sets.
                    info.installPath = file.getAbsolutePath();
                    info.type = ZeusEngineInfo.ZeusEngineType.EXTERNAL;
                    engineList.push(info);
                } finally {
                    fis.close();
                }
            } catch (Exception e) {
                Log.w("ZeusEngineManager", "[sdk-zeus] read version file failed when restoring engine: "
                        + versionFile.getAbsolutePath() + " => " + e.getMessage());
            }
        }
    }

    /**
     * 通过解压通过包的方式安装一个engine到压栈
     * @param packagePath 安装包（zip）的路径
     * @return
     *     true      安装并压栈成功
     *     false     安装或压栈失败，你可以通过回调函数了解更加详细的异常信息
     */
    public boolean install(final String packagePath) {
        // Runs in fixed stages, and each failure reports a distinct negative code and returns
        // false: package check (-3), version entry (-7, -9, -13, or -2, -4, -5, -6, -8 for
        // exceptions), duplicate check (-10), install directory (-11), extraction (-12) and push
        // (-13). Only full success deletes the package file and calls onInstallSucceed.
        final File packageFile = new File(packagePath);
        if (!packageFile.exists() || !packageFile.isFile()) {
            notifyInstallFailed(null, -3,
                    "update zip package not exists: " + packagePath);
            return false;
        }

        ZipFile zipFile = null;
        final ZeusEngineInfo info = new ZeusEngineInfo();
        try {
            zipFile = new ZipFile(packagePath);
            ZipEntry versionEntry = zipFile.getEntry("version");
            if (versionEntry == null) {
                notifyInstallFailed(null, -7,
                        "no version file in zip package: " + packagePath);
                return false;
            }

            final InputStream is = zipFile.getInputStream(versionEntry);
            parseVersionFile(is, info);
            if (info.zeusVersion == null || info.minSdkVersion == null) {
                notifyInstallFailed(null, -9,
                        "could not read zeus version: " + packagePath);
                return false;
            } else {
                // A return inside the try still runs the finally, so the zip is closed on each
                // early exit.
                if (engineList.checkInvalidVersion(info.zeusVersion)) {
                    notifyInstallFailed(info.zeusVersion, -13,
                            "invalid zeus version: " + info.zeusVersion);
                    return false;
                }
            }
        } catch (ZipException e) {
            notifyInstallFailed(null, -2,
                    "bad zip file: " + e.getMessage());
            return false;
        } catch (IOException e) {
            notifyInstallFailed(null, -4,
                    "io error: " + e.getMessage());
            return false;
        } catch (SecurityException e) {
            notifyInstallFailed(null, -5,
                    "security error: " + e.getMessage());
            return false;
        } catch (IllegalStateException e) {
            notifyInstallFailed(null, -6,
                    "illegal state: " + e.getMessage());
            return false;
        } catch (InvalidZeusVersionException e) {
            notifyInstallFailed(null, -8,
                    "invalid version: " + e.getMessage());
            return false;
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (Exception e) {
                    Log.w("ZeusEngineManager", "[sdk-zeus] error occurred when closing zip: " + e.getMessage());
                }
            }
        }

        Log.v("ZeusEngineManager", "[sdk-zeus] read engine[" + packagePath + "] version succeed: "
                + "zeus_version=> " + info.zeusVersion + ", min_sdk_version=> " + info.minSdkVersion);

        // 检查是否安装过相同版本了
        if (engineList.search(info.zeusVersion) != null) {
            notifyInstallFailed(info.zeusVersion, -10,
                    "engine exists: " + info.zeusVersion);
            return false;
        }

        // 检查目录是否存在，如果存在则清空目录
        final String path = rootDir + info.zeusVersion.raw() + File.separator;
        final File dir = new File(path);
        try {
            // Earlier contents are removed so extraction starts from an empty directory; mkdirs
            // returns false when the directory could not be created.
            deleteRecursively(dir);
            if (!dir.mkdirs()) {
                notifyInstallFailed(info.zeusVersion, -11,
                        "create install dir failed: " + path);
                return false;
            }
        } catch (Exception e) {
            notifyInstallFailed(info.zeusVersion, -11,
                    "create install dir (" + path + ") failed: " + e.getMessage());
            return false;
        }

        // 解压安装包
        if (!unzipEngine(info, packagePath, path)) {
            // Partial extraction output is removed; unzipEngine has already notified the install
            // listeners.
            deleteRecursively(new File(path));
            return false;
        }

        info.installPath = path;
        Date date = new Date();
        // Uses the pattern yyyy-MM-dd HH:mm:ss in the device's default time zone and locale.
        info.installTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(date);
        info.type = ZeusEngineInfo.ZeusEngineType.EXTERNAL;

        // 入栈
        if (!engineList.push(info)) {
            // The engine is already extracted, so uninstall removes it again, and it reports
            // through the uninstall listeners before this install failure is sent.
            uninstall(info.zeusVersion);
            notifyInstallFailed(info.zeusVersion, -13,
                    "push engine to list failed: " + info.zeusVersion);
            return false;
        }

        // The source package is deleted only after a successful push.
        deleteRecursively(new File(packagePath));
        notifyInstallSucceeded(info.zeusVersion);
        return true;
    }

    /**
     * Copies in chunks of 1,024,000 bytes until read returns -1 or 0, and closes only the output
     * stream.
     */
    private static void writeStreamToFile(final InputStream input, final String path) throws IOException {

        final FileOutputStream output = new FileOutputStream(new File(path));
        try {
            byte[] buffer = new byte[1024000];
            int n;
            while ((n = input.read(buffer, 0, 1024000)) > 0) {
                output.write(buffer, 0, n);
            }
        } finally {
            output.close();
        }
    }

    /**
     * 卸载制定版本的engine，并出栈
     * @param version 版本号
     * @return
     *     false 卸载失败
     *     true  卸载成功
     */
    public boolean uninstall(Version version) {
        // Removes the list entry before touching any files. If no entry matches, nothing is
        // deleted and listeners get -1 with a null version. A failed directory delete reports -2,
        // but the entry stays removed.
        final String path = rootDir + version.raw();

        if (engineList.remove(version) == null) {
            notifyUninstallFailed(null, -1,
                    "the engine of version[" + version + "] not found");
            return false;
        }

        boolean ok = deleteRecursively(new File(path));
        if (ok) {
            notifyUninstallSucceeded(version);
        } else {
            notifyUninstallFailed(version, -2,
                    "failed when removing engine files: " + version);
        }

        return ok;
    }

    /**
     * 卸载所有非build-in的engine
     */
    public void uninstallAllExternalEngine() {
        // Repeats until popExternal(false) returns null; each returned engine's version goes
        // through uninstall, which removes its list entry and directory and notifies the uninstall
        // listeners.
        ZeusEngineList engineList = this.engineList;
        ZeusEngineInfo info;
        while ((info = engineList.popExternal(false)) != null) {
            uninstall(info.zeusVersion);
            engineList = this.engineList;
        }
    }

    /**
     * Deletes version directories under rootDir whose list entry is neither current() nor
     * original(), comparing by reference, and drops their entries from the list without notifying
     * listeners.
     */
    public void uninstallUnusedEngines() {
        final File[] files = listVersionDirs();
        if (files == null) {
            return;
        }

        for (final File file : files) {
            final String dirName = file.getName();
            if (TextUtils.isEmpty(dirName)) {
                continue;
            }

            // Errors are caught and logged per directory, so one failure does not stop the scan.
            try {
                final Version version = new Version(dirName);
                ZeusEngineInfo engine = engineList.search(version);
                if (engine == current() || engine == original()) {
                    continue;
                }
                deleteRecursively(file);
                engineList.remove(version);
                Log.v("ZeusEngineManager", "[sdk-zeus] remove engine: " + version);
            } catch (InvalidZeusVersionException e) {
                Log.w("ZeusEngineManager", "[sdk-zeus] uninstall invalid version engine: " + e.getMessage());
            } catch (Exception e) {
                Log.w("ZeusEngineManager", "[sdk-zeus] error when uninstall engine: " + e.getMessage());
            }
        }
    }

}
