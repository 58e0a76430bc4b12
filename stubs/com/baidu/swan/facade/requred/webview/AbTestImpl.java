// Plain stand-in for the mini-app engine's AbTestImpl (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.facade.requred.webview;

import com.baidu.swan.apps.adaptation.interfaces.ISwanAppAbTest;
import org.json.JSONObject;

/**
 * Each getter returns null, zero or false, and the three getSwitch overloads ignore both key and
 * default, so a caller passing true or 5 as default still gets false or 0.
 */
public class AbTestImpl implements ISwanAppAbTest {
    public AbTestImpl() {
    }

    public JSONObject getAbTestConfig() {
        return null;
    }

    public long getAbTestDuration() {
        return 0L;
    }

    public long getAbTestExpireTime() {
        return 0L;
    }

    public String getAbTestGroup() {
        return null;
    }

    public String getAbTestKey() {
        return null;
    }

    public int getAbTestMaxCount() {
        return 0;
    }

    public int getAbTestRetryCount() {
        return 0;
    }

    public long getAbTestTimestamp() {
        return 0L;
    }

    public int getAbTestVersion() {
        return 0;
    }

    public JSONObject getRawSwitch() {
        return null;
    }

    public boolean getSwitch(String text, boolean flag) {
        return false;
    }

    public int getSwitch(String text, int value) {
        return 0;
    }

    public String getSwitch(String text, String text2) {
        return null;
    }

    public boolean isAbTestCacheEnabled() {
        return false;
    }

    public boolean isAbTestCompressEnabled() {
        return false;
    }

    public boolean isAbTestDebugEnabled() {
        return false;
    }

    public boolean isAbTestEnabled() {
        return false;
    }

    public boolean isAbTestFallbackEnabled() {
        return false;
    }

    public boolean isAbTestForced() {
        return false;
    }

    public boolean isAbTestHit() {
        return false;
    }

    public boolean isAbTestLazyEnabled() {
        return false;
    }

    public boolean isAbTestPrefetchEnabled() {
        return false;
    }

    public boolean isAbTestPreloadEnabled() {
        return false;
    }

    public boolean isAbTestReportEnabled() {
        return false;
    }

    public boolean isAbTestRetryEnabled() {
        return false;
    }

    public boolean isAbTestSkipEnabled() {
        return false;
    }

    public boolean isAbTestWhitelisted() {
        return false;
    }

    public void resetAbTest() {
    }
}
