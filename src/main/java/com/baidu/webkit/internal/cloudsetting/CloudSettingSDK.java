/*
 * Keeps a process-wide snapshot of remote settings parsed from JSON shaped as {"version": ...,
 * "settings": {...}} and answers typed lookups against it, each with a built-in default. init
 * installs a fresh map and parse fills it. Every typed getter reads the current map through getMap
 * and falls back to its default when the map is absent, the key is missing or the stored value has
 * another type. The version string is held apart from the map and is what isReady checks, so it
 * outlives destroy and a later init with empty input. toJSON rebuilds the same shape from the map
 * for logging.
 */
package com.baidu.webkit.internal.cloudsetting;

import android.text.TextUtils;

import com.baidu.webkit.internal.INoProGuard;
import com.baidu.webkit.sdk.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;

public class CloudSettingSDK implements INoProGuard {
    private static final String LOG_TAG = "CloudSettingSDK";
    /**
     * Current settings map: null before the first init and after destroy. Each getter fetches the
     * reference once per call, so a swap by init or destroy takes effect on the next call.
     */
    private static final AtomicReference<HashMap<String, Object>> sCloudSettings = new AtomicReference<>();
    /**
     * Set only inside parse, never reset by init or destroy, so it keeps the last version seen
     * even when the map is later emptied.
     */
    private static final AtomicReference<String> sVersion = new AtomicReference<>();

    /**
     * Keys are looked up in the "settings" object; a key holding a value of any other type than
     * its getter expects reads as missing.
     */
    public static final String ZEUS_INIT_OPT_ENABLE = "zeus_init_opt_enable"; // Bool
    public static final String ZEUS_ENABLE_LOG_RECORD = "enable_log_record"; // Bool
    public static final String ZEUS_UPDATE_ZEUS_MEM_SIZE_MB = "update_zeus_mem_size_mb"; // Integer
    public static final String ZEUS_OPPP_ENABLED_CRONET = "oppp_enabled_cronet"; // Bool
    public static final String ZEUS_HTTPDNS_CHECK_INTERVAL = "httpdns_check_interval"; // Integer
    public static final String ZEUS_SUB_RESOURCE_MONITOR = "sub_resource_monitor"; // Bool
    public static final String ZEUS_SESSION_UPLOAD_URL = "session_upload_url"; // String
    public static final String ZEUS_HTTP_DNS = "http_dns"; // Bool
    public static final String ZEUS_HTTPS_DNS = "https_dns"; // Bool
    public static final String ZEUS_CHROMIUM63_ZEUS_ENABLE = "chromium63_zeus_enable"; // Bool
    public static final String ZEUS_DITING_MAX_UPLOAD_RATE = "diting_max_upload_rate"; // Double
    public static final String ZEUS_LOG_METHOD = "log_method"; // String
    public static final String ZEUS_MULTIPLE_PROCESS_DEVICES = "multiple_process_devices"; // Bool
    public static final String ZEUS_MULTIPLE_PROCESS_BLACKLIST = "multiple_process_blacklist"; // String
    public static final String ZEUS_MULTIPLE_PROCESS = "multiple_process"; // Bool
    public static final String ZEUS_SMART_DETECTOR_WHITE_HOSTS = "smart_detector_white_hosts"; // String
    public static final String ZEUS_SPRING_FESTIVAL_SWITCH = "spring_festival_switch"; // Bool
    public static final String ZEUS_FREQUENT_CRASH_BLOCK = "frequent_crash_block"; // Bool
    public static final String ZEUS_GUM_WHITE_LIST = "gum_white_list"; // Bool
    public static final String ZEUS_HTTP_DNS_PERSIST_V1 = "http_dns_persist_v1"; // Bool
    public static final String ZEUS_BLOCK_HTTP_DNS = "block_http_dns"; // Bool
    public static final String ZEUS_SPDYSWITCH = "spdyswitch"; // String
    public static final String ZEUS_PAGE_FEATURE_SWITCH = "page_feature_switch"; // Bool
    public static final String ZEUS_GZIP_SUPPORT = "gzip_support"; // Bool
    public static final String ZEUS_SAME_VERSION_NO7Z_ENABLE = "zeus_same_version_no7z_enable"; // Bool
    public static final String ZEUS_T7_MAX_SDK_VERSION_SUPPORTED = "t7_max_sdk_version_supported"; // Integer
    public static final String ZEUS_SHOULD_RESET_DOWNLOAD_ZEUS = "should_reset_download_zeus"; // Bool
    public static final String ZEUS_PREINIT_WEBVIEW_ENABLE = "preinit_webview_enable"; // Bool
    public static final String ZEUS_NO_ZEUS_UNDER_5 = "no_zeus_under_5"; // Bool
    public static final String ZEUS_PRELOAD_WEBVIEW_CLASS = "preload_webview_class"; // Bool
    public static final String ZEUS_FLYFLOWNATIVE_REMOVE = "flyflownative_remove"; // Bool

    /**
     * All state and behaviour is static; the protected constructor leaves construction to
     * subclasses and the package.
     */
    protected CloudSettingSDK() {
    }

    /**
     * Detaches the map before clearing it, so a concurrent reader sees either the old map or null
     * and falls back to defaults; sVersion is left alone, so isReady stays true.
     */
    protected static void destroy() {
        HashMap<String, Object> map = sCloudSettings.getAndSet(null);
        if (map != null) {
            map.clear();
        }
    }

    /**
     * Needs a real Boolean: JSON true parses to Boolean, but a quoted "true" is a String and a
     * JSON null is JSONObject.NULL, and both return defaultValue.
     */
    public static boolean getBool(String key, boolean defaultValue) {
        HashMap<String, Object> map = getMap();
        if (map == null) {
            return defaultValue;
        }
        Object value = map.get(key);
        if (value != null && value instanceof Boolean) {
            return (Boolean) value;
        } else {
            return defaultValue;
        }
    }

    /**
     * A cloud value written as 1 parses to Integer, not Double, and this returns 0.1; written as
     * 1.0 it parses to Double and returns 1.0.
     */
    public static double getDitingMaxUploadRateValue() {
        return getDouble(ZEUS_DITING_MAX_UPLOAD_RATE, 0.1);
    }

    /**
     * Matches Double only; integral JSON numbers are stored as Integer or Long and fall through to
     * defaultValue.
     */
    protected static double getDouble(String key, double defaultValue) {
        HashMap<String, Object> map = getMap();
        if (map == null) {
            return defaultValue;
        }
        Object value = map.get(key);
        if (value != null && value instanceof Double) {
            return (Double) value;
        } else {
            return defaultValue;
        }
    }

    /**
     * Returns 3600 when the map is absent or the value is not an Integer.
     */
    public static int getHttpdnsCheckIntervalValue() {
        return getInt(ZEUS_HTTPDNS_CHECK_INTERVAL, 3600);
    }

    /**
     * Matches Integer only: a number beyond int range arrives as Long and 3600.0 arrives as
     * Double, and both yield defaultValue instead of being converted.
     */
    protected static int getInt(String key, int defaultValue) {
        HashMap<String, Object> map = getMap();
        if (map == null) {
            return defaultValue;
        }
        Object value = map.get(key);
        if (value != null && value instanceof Integer) {
            return (Integer) value;
        } else {
            return defaultValue;
        }
    }

    /**
     * Falls back to "all" when the key is missing or not a string.
     */
    public static String getLogMethodValue() {
        return getString(ZEUS_LOG_METHOD, "all");
    }

    /**
     * Hands out the live map, not a copy, and returns null before init or after destroy; callers
     * must check for null as the typed getters do.
     */
    protected static HashMap<String, Object> getMap() {
        return sCloudSettings.get();
    }

    /**
     * An empty default means a caller cannot tell a missing key from an explicitly empty string.
     */
    public static String getMultipleProcessBlacklistValue() {
        return getString(ZEUS_MULTIPLE_PROCESS_BLACKLIST, "");
    }

    public static String getSessionUploadUrlValue() {
        // Used whenever the key is absent or its value is not a String.
        final String fallback = "https://browserkernel.example/kw?r_en=true&type=";
        return getString(ZEUS_SESSION_UPLOAD_URL, fallback);
    }

    public static String getSmartDetectorWhiteHostsValue() {
        return getString(ZEUS_SMART_DETECTOR_WHITE_HOSTS, "");
    }

    public static String getSpdyswitchValue() {
        return getString(ZEUS_SPDYSWITCH, "");
    }

    /**
     * No conversion: a JSON number such as 5 stays an Integer and yields defaultValue rather than
     * "5".
     */
    protected static String getString(String key, String defaultValue) {
        HashMap<String, Object> map = getMap();
        if (map == null) {
            return defaultValue;
        }
        Object value = map.get(key);
        if (value != null && value instanceof String) {
            return (String) value;
        } else {
            return defaultValue;
        }
    }

    /**
     * Returns 31 unless the settings hold an Integer for this key.
     */
    public static int getT7MaxSdkVersionSupportedValue() {
        return getInt(ZEUS_T7_MAX_SDK_VERSION_SUPPORTED, 31);
    }

    /**
     * Returns 1024 unless the settings hold an Integer for this key.
     */
    public static int getUpdateZeusMemSizeMbValue() {
        return getInt(ZEUS_UPDATE_ZEUS_MEM_SIZE_MB, 1024);
    }

    /**
     * The fresh map is installed before parse because parse bails out when it finds no map. The
     * previous map is cleared, so code still holding it from getMap sees it empty. A null or empty
     * json leaves the new map empty and sVersion unchanged.
     */
    public static void init(String json) {
        HashMap<String, Object> map = sCloudSettings.getAndSet(new HashMap<>());
        if (map != null) {
            map.clear();
        }
        parse(json);
    }

    /**
     * Boolean flags share getBool; most default to true, and this one with four others (log
     * record, flyflownative removal, reset download, spring festival) defaults to false.
     */
    public static boolean isBlockHttpDnsEnabled() {
        return getBool(ZEUS_BLOCK_HTTP_DNS, false);
    }

    public static boolean isChromium63ZeusEnableEnabled() {
        return getBool(ZEUS_CHROMIUM63_ZEUS_ENABLE, true);
    }

    public static boolean isEnableLogRecordEnabled() {
        return getBool(ZEUS_ENABLE_LOG_RECORD, false);
    }

    public static boolean isFlyflownativeRemoveEnabled() {
        return getBool(ZEUS_FLYFLOWNATIVE_REMOVE, false);
    }

    public static boolean isFrequentCrashBlockEnabled() {
        return getBool(ZEUS_FREQUENT_CRASH_BLOCK, true);
    }

    public static boolean isGumWhiteListEnabled() {
        return getBool(ZEUS_GUM_WHITE_LIST, true);
    }

    public static boolean isGzipSupportEnabled() {
        return getBool(ZEUS_GZIP_SUPPORT, true);
    }

    public static boolean isHttpDnsEnabled() {
        return getBool(ZEUS_HTTP_DNS, true);
    }

    public static boolean isHttpDnsPersistV1Enabled() {
        return getBool(ZEUS_HTTP_DNS_PERSIST_V1, true);
    }

    public static boolean isHttpsDnsEnabled() {
        return getBool(ZEUS_HTTPS_DNS, true);
    }

    public static boolean isMultipleProcessDevicesEnabled() {
        return getBool(ZEUS_MULTIPLE_PROCESS_DEVICES, true);
    }

    public static boolean isMultipleProcessEnabled() {
        return getBool(ZEUS_MULTIPLE_PROCESS, true);
    }

    public static boolean isNoZeusUnder5Enabled() {
        return getBool(ZEUS_NO_ZEUS_UNDER_5, true);
    }

    public static boolean isOpppEnabledCronetEnabled() {
        return getBool(ZEUS_OPPP_ENABLED_CRONET, true);
    }

    public static boolean isPageFeatureSwitchEnabled() {
        return getBool(ZEUS_PAGE_FEATURE_SWITCH, true);
    }

    public static boolean isPreinitWebviewEnableEnabled() {
        return getBool(ZEUS_PREINIT_WEBVIEW_ENABLE, true);
    }

    public static boolean isPreloadWebviewClassEnabled() {
        return getBool(ZEUS_PRELOAD_WEBVIEW_CLASS, true);
    }

    public static boolean isReady() {
        return !TextUtils.isEmpty(sVersion.get());
    }

    public static boolean isShouldResetDownloadZeusEnabled() {
        return getBool(ZEUS_SHOULD_RESET_DOWNLOAD_ZEUS, false);
    }

    public static boolean isSpringFestivalSwitchEnabled() {
        return getBool(ZEUS_SPRING_FESTIVAL_SWITCH, false);
    }

    public static boolean isSubResourceMonitorEnabled() {
        return getBool(ZEUS_SUB_RESOURCE_MONITOR, true);
    }

    public static boolean isZeusInitOptEnableEnabled() {
        return getBool(ZEUS_INIT_OPT_ENABLE, true);
    }

    public static boolean isZeusSameVersionNo7zEnableEnabled() {
        return getBool(ZEUS_SAME_VERSION_NO7Z_ENABLE, true);
    }

    /**
     * Expects init to have installed a map; an empty json keeps whatever the map and sVersion
     * already hold.
     */
    private static void parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        // Null here only when init has not run or destroy has detached the map.
        HashMap<String, Object> map = sCloudSettings.get();
        if (map == null) {
            Log.v(LOG_TAG, "[zeus-cloudsettings] cloud settings' map is null");
            return;
        }
        // clear old cloudsettings content
        map.clear();

        try {
            // Malformed JSON throws here and lands in the catch below with the map empty and
            // sVersion unchanged.
            JSONObject jsonObject = new JSONObject(json);
            // assign version.
            String version = jsonObject.optString("version");
            // Without a version, settings are ignored entirely: {"settings":{"http_dns":false}}
            // marks the snapshot ready yet isHttpDnsEnabled still returns true.
            if (TextUtils.isEmpty(version)) {
                sVersion.set("0.0.0.0");
                return;
            } else {
                Log.v(LOG_TAG, "[zeus-cloudsettings] cloud setting version: " + version);
                sVersion.set(version);
            }

            // A missing or non-object "settings" leaves the map empty while the version just set
            // remains.
            JSONObject setting = jsonObject.optJSONObject("settings");
            if (setting == null) {
                return;
            }
            // Values are stored as org.json produced them, without conversion. Nested objects,
            // arrays and JSONObject.NULL read as missing in every typed getter.
            Iterator iterator = setting.keys();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                map.put(key, setting.get(key));
            }
            // Serialises the whole map through toJSON to build this message, whether or not
            // verbose output is shown.
            Log.v(LOG_TAG, "[zeus-cloudsettings] tojson: %s", toJSON());
        } catch (Exception e) {
            Log.i(LOG_TAG, "[zeus-cloudsettings] parse cloud settings failed: %s" + e.getMessage());
            map.clear();
        }
    }

    /**
     * Goes through the public accessors, so each line shows the effective value with its default
     * applied, not the raw stored one.
     */
    public static void printCloudSettings() {
        Log.v(LOG_TAG, "[zeus-cloudsettings-test] cloudsettings[\"zeus_init_opt_enable\"] = " + isZeusInitOptEnableEnabled());
        Log.v(LOG_TAG, "[zeus-cloudsettings-test] cloudsettings[\"enable_log_record\"] = " + isEnableLogRecordEnabled());
        Log.v(LOG_TAG, "[zeus-cloudsettings-test] cloudsettings[\"update_zeus_mem_size_mb\"] = " + getUpdateZeusMemSizeMbValue());
        Log.v(LOG_TAG, "[zeus-cloudsettings-test] cloudsettings[\"oppp_enabled_cronet\"] = " + isOpppEnabledCronetEnabled());
        Log.v(LOG_TAG, "[zeus-cloudsettings-test] cloudsettings[\"httpdns_check_interval\"] = " + getHttpdnsCheckIntervalValue());
        Log.v(LOG_TAG, "[zeus-cloudsettings-test] cloudsettings[\"sub_resource_monitor\"] = " + isSubResourceMonitorEnabled());
        Log.v(LOG_TAG, "[zeus-cloudsettings-test] cloudsettings[\"session_upload_url\"] = " + getSessionUploadUrlValue());
        Log.v(LOG_TAG, "[zeus-cloudsettings-test] cloudsettings[\"http_dns\"] = " + isHttpDnsEnabled());
        Log.v(LOG_TAG, "[zeus-cloudsettings-test] cloudsettings[\"https_dns\"] = " + isHttpsDnsEnabled());
        Log.v(LOG_TAG, "[zeus-cloudsettings-test] cloudsettings[\"chromium63_zeus_enable\"] = " + isChromium63ZeusEnableEnabled());
        Log.v(LOG_TAG, "[zeus-cloudsettings-test] cloudsettings[\"diting_max_upload_rate\"] = " + getDitingMaxUploadRateValue());
        Log.v(LOG_TAG, "[zeus-cloudsettings-test] cloudsettings[\"log_method\"] = " + getLogMethodValue());
        Log.v(LOG_TAG, "[zeus-cloudsettings-test] cloudsettings[\"multiple_process_devices\"] = " + isMultipleProcessDevicesEnabled());
        Log.v(LOG_TAG, "[zeus-cloudsettings-test] cloudsettings[\"multiple_process_blacklist\"] = " + getMultipleProcessBlacklistValue());
        Log.v(LOG_TAG, "[zeus-cloudsettings-test] cloudsettings[\"multiple_process\"] = " + isMultipleProcessEnabled());
        Log.v(LOG_TAG, "[zeus-cloudsettings-test] cloudsettings[\"smart_detector_white_hosts\"] = " + getSmartDetectorWhiteHostsValue());
        Log.v(LOG_TAG, "[zeus-cloudsettings-test] cloudsettings[\"spring_festival_switch\"] = " + isSpringFestivalSwitchEnabled());
        Log.v(LOG_TAG, "[zeus-cloudsettings-test] cloudsettings[\"frequent_crash_block\"] = " + isFrequentCrashBlockEnabled());
        Log.v(LOG_TAG, "[zeus-cloudsettings-test] cloudsettings[\"gum_white_list\"] = " + isGumWhiteListEnabled());
        Log.v(LOG_TAG, "[zeus-cloudsettings-test] cloudsettings[\"http_dns_persist_v1\"] = " + isHttpDnsPersistV1Enabled());
        Log.v(LOG_TAG, "[zeus-cloudsettings-test] cloudsettings[\"block_http_dns\"] = " + isBlockHttpDnsEnabled());
        Log.v(LOG_TAG, "[zeus-cloudsettings-test] cloudsettings[\"spdyswitch\"] = " + getSpdyswitchValue());
        Log.v(LOG_TAG, "[zeus-cloudsettings-test] cloudsettings[\"page_feature_switch\"] = " + isPageFeatureSwitchEnabled());
        Log.v(LOG_TAG, "[zeus-cloudsettings-test] cloudsettings[\"gzip_support\"] = " + isGzipSupportEnabled());
        Log.v(LOG_TAG, "[zeus-cloudsettings-test] cloudsettings[\"zeus_same_version_no7z_enable\"] = " + isZeusSameVersionNo7zEnableEnabled());
        Log.v(LOG_TAG, "[zeus-cloudsettings-test] cloudsettings[\"t7_max_sdk_version_supported\"] = " + getT7MaxSdkVersionSupportedValue());
        Log.v(LOG_TAG, "[zeus-cloudsettings-test] cloudsettings[\"should_reset_download_zeus\"] = " + isShouldResetDownloadZeusEnabled());
        Log.v(LOG_TAG, "[zeus-cloudsettings-test] cloudsettings[\"preinit_webview_enable\"] = " + isPreinitWebviewEnableEnabled());
        Log.v(LOG_TAG, "[zeus-cloudsettings-test] cloudsettings[\"no_zeus_under_5\"] = " + isNoZeusUnder5Enabled());
        Log.v(LOG_TAG, "[zeus-cloudsettings-test] cloudsettings[\"preload_webview_class\"] = " + isPreloadWebviewClassEnabled());
        Log.v(LOG_TAG, "[zeus-cloudsettings-test] cloudsettings[\"flyflownative_remove\"] = " + isFlyflownativeRemoveEnabled());
    }

    /**
     * Returns "{}" both when no map is installed and on any failure; otherwise the version plus
     * every stored entry.
     */
    public static String toJSON() {
        try {
            HashMap<String, Object> map = sCloudSettings.get();
            if (map == null) {
                Log.e(LOG_TAG, "[zeus-cloudsettings] map is null when making cloudsetting json");
                return "{}";
            }

            JSONObject jsonObject = new JSONObject();
            // add version
            jsonObject.put("version", sVersion.get());
            // add settings
            JSONObject setting = new JSONObject();
            // Entries go in unchanged, so types seen by the getters match what appears in the
            // output.
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                setting.put(entry.getKey(), entry.getValue());
            }
            jsonObject.put("settings", setting);
            return jsonObject.toString();
        } catch (Exception e) {
            Log.w(LOG_TAG, "[zeus-cloudsettings] to json failed: %s", e.getMessage());
            return "{}";
        }
    }

}
