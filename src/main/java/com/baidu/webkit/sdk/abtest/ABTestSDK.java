/*
 * Holds the kernel's AB test switches as one JSON object in an atomic reference, so a reader on
 * any thread sees either no switches or a whole set. init replaces the set, and each named check
 * reads one boolean key. A switch is false until an init succeeds, and also when its key is
 * missing.
 */
package com.baidu.webkit.sdk.abtest;

import com.baidu.webkit.internal.INoProGuard;
import com.baidu.webkit.sdk.Log;

import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The kernel's AB test switches, read from the JSON the test service sends. Before that every
 * switch is off.
 */
public final class ABTestSDK implements INoProGuard {

    static final String ZEUS_OPTIMIZED_PACKAGE_INFO = "zeus_optimized_package_info";
    static final String SHOULD_RESET_ZEUS_AB_TEST_VALUE = "should_reset_zeus_ab_test_value";
    static final String ZEUS_SDK_REFACTOR_ENABLE = "zeus_sdk_refactor_enable";

    private static final AtomicReference<JSONObject> switches = new AtomicReference<>();

    private ABTestSDK() {
    }

    /**
     * Takes the switches from the JSON object; a text that doesn't parse leaves the old ones.
     */
    public static void init(String json) {
        try {
            switches.set(new JSONObject(json));
        } catch (JSONException | NullPointerException e) {
            Log.w("ABTestSDK", "[zeus-abtest] bad switches: " + e.getMessage());
        }
    }

    public static boolean isReady() {
        // True once any init has parsed, even of an empty object, which leaves every switch off.
        return switches.get() != null;
    }

    public static boolean isZeusOptimizedPackageInfoEnabled() {
        return getBool(ZEUS_OPTIMIZED_PACKAGE_INFO);
    }

    public static boolean isShouldResetZeusAbTestValueEnabled() {
        return getBool(SHOULD_RESET_ZEUS_AB_TEST_VALUE);
    }

    public static boolean isZeusSdkRefactorEnableEnabled() {
        return getBool(ZEUS_SDK_REFACTOR_ENABLE);
    }

    private static boolean getBool(String key) {
        JSONObject values = switches.get();
        // optBoolean also reads the string "true" as on, and anything it can't read as a boolean
        // as off.
        return values != null && values.optBoolean(key, false);
    }
}
