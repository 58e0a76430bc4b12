/*
 * Contract for A/B-test state: key, group and JSON config, boolean feature checks, timing and
 * count values, a reset, and a raw JSON switch object.
 */
package com.baidu.swan.apps.adaptation.interfaces;

import org.json.JSONObject;

public interface ISwanAppAbTest {

    String getAbTestKey();

    JSONObject getAbTestConfig();

    boolean isAbTestEnabled();

    boolean isAbTestHit();

    String getAbTestGroup();

    boolean isAbTestForced();

    boolean isAbTestCacheEnabled();

    boolean isAbTestPreloadEnabled();

    boolean isAbTestPrefetchEnabled();

    boolean isAbTestSkipEnabled();

    boolean isAbTestReportEnabled();

    boolean isAbTestDebugEnabled();

    boolean isAbTestFallbackEnabled();

    boolean isAbTestCompressEnabled();

    boolean isAbTestLazyEnabled();

    boolean isAbTestRetryEnabled();

    long getAbTestTimestamp();

    long getAbTestExpireTime();

    int getAbTestMaxCount();

    long getAbTestDuration();

    int getAbTestVersion();

    int getAbTestRetryCount();

    void resetAbTest();

    boolean isAbTestWhitelisted();

    JSONObject getRawSwitch();

    /**
     * The getSwitch overloads are picked by the static type of defaultValue. For example,
     * getSwitch(k, 0) calls the int form, getSwitch(k, "") the String form and getSwitch(k, false)
     * the boolean form.
     */
    int getSwitch(String key, int defaultValue);

    String getSwitch(String key, String defaultValue);

    boolean getSwitch(String key, boolean defaultValue);
}
