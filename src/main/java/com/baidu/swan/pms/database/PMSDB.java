/*
 * Gives out one shared PMSDB, created lazily under double-checked locking, and offers query
 * methods for app info, main packages and sub-packages, the last of which are looked up by text
 * and an int.
 */
package com.baidu.swan.pms.database;

import com.baidu.swan.pms.model.PMSAppInfo;
import com.baidu.swan.pms.model.PMSPkgMain;
import com.baidu.swan.pms.model.PMSPkgSub;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class PMSDB {
    public PMSDB() {
    }

    private static volatile PMSDB sInstance;

    /**
     * The volatile field makes the instance fully built before other threads see it; the second
     * null check inside the lock stops two threads that both saw null from each creating one.
     */
    public static PMSDB getInstance() {
        if (sInstance == null) {
            synchronized (PMSDB.class) {
                if (sInstance == null) {
                    sInstance = new PMSDB();
                }
            }
        }
        return sInstance;
    }

    public Map<String,PMSAppInfo> queryAllAppInfo() {
        return Collections.emptyMap();
    }

    public Map<String,PMSPkgMain> queryAllPkgMain() {
        return Collections.emptyMap();
    }

    public int queryLatestSubPkgVersion(String text) {
        return 0;
    }

    public List<PMSPkgSub> querySubPkgs(String text, int value) {
        return Collections.emptyList();
    }
}
