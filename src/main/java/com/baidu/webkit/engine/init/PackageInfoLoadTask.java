/*
 * Fills in the shared WebkitEngineInit.packageInfo in the background by parsing the kernel archive
 * at zeusSourceDir and pointing its source and native library paths at the values recorded
 * earlier. It runs under WebkitEngineInit.lock, so it does not interleave with getProvider or
 * getLoadedPackageInfo, and it does nothing once packageInfo is already set.
 */
package com.baidu.webkit.engine.init;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

class PackageInfoLoadTask implements Runnable {

    final Context appContext;
    /**
     * Only value 1, which isPackedPackageInfoExist sets, has a loading branch; any other value
     * leaves packageInfo untouched.
     */
    final int sourceKind;

    PackageInfoLoadTask(Context appContext, int packageInfoSource) {
        this.appContext = appContext;
        this.sourceKind = packageInfoSource;
    }

    @Override
    public void run() {
        synchronized (WebkitEngineInit.lock) {
            if (WebkitEngineInit.packageInfo != null) {
                return;
            }
            if (appContext == null) {
                return;
            }
            PackageInfo tmp = null;
            try {
                if (sourceKind == 1) {
                    tmp = appContext.getPackageManager()
                            .getPackageArchiveInfo(WebkitEngineInit.zeusSourceDir, PackageManager.GET_META_DATA |
                                    PackageManager.GET_SERVICES);
                    tmp.applicationInfo.sourceDir = WebkitEngineInit.zeusSourceDir;
                    tmp.applicationInfo.publicSourceDir = tmp.applicationInfo.sourceDir;
                    tmp.applicationInfo.nativeLibraryDir = WebkitEngineInit.zeusNativeLibraryDir;
                }
                if (tmp != null) {
                    WebkitEngineInit.packageInfo = tmp;
                }
            } catch (Exception e) {
                // Any exception is printed and leaves the shared packageInfo unset, so a later run
                // of this task can try again.
                e.printStackTrace();
            }
        }
    }
}
