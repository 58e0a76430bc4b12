/*
 * Gives typed getters and chaining setters over the Bundle held by Properties. The same values can
 * be read, written, merged from another bundle with update, and turned into the JSON text the
 * app's script reads. Several getters fall back to other values: the key falls back to the id, the
 * title and icon fall back to the package info, and a package-info orientation other than -1 wins
 * over the stored one. Impl is the concrete form for when no subclass adds values.
 */
package com.baidu.swan.apps.launch.model;

import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.swan.apps.launch.model.property.Properties;
import com.baidu.swan.apps.runtime.config.SwanAppConfigData;
import com.baidu.swan.pms.model.PMSAppInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What a mini app was launched with: its id and key, the page, the source, the frame type and the
 * package info once known. The values live in a Bundle, so the info travels as the launch bundle.
 */
public abstract class SwanAppLaunchInfo<SelfT extends SwanAppLaunchInfo<SelfT>> extends Properties {

    /**
     * These strings are the Bundle keys. Renaming one means bundles written under the old key,
     * including those merged in by update, are no longer read.
     */
    public static final String KEY_APP_ID = "mAppId";
    public static final String KEY_APP_KEY = "mAppKey";
    public static final String KEY_APP_TITLE = "mAppTitle";
    public static final String KEY_APP_ICON_URL = "mAppIconUrl";
    public static final String KEY_APP_COLOR = "mAppColor";
    public static final String KEY_PAGE = "mPage";
    public static final String KEY_LAUNCH_SCHEME = "mLaunchScheme";
    public static final String KEY_LAUNCH_SOURCE = "mFrom";
    public static final String KEY_LAUNCH_TYPE = "mLaunchType";
    public static final String KEY_LAUNCH_ID = "mLaunchId";
    public static final String KEY_FRAME_TYPE = "mAppFrameType";
    public static final String KEY_ORIENTATION = "mOrientation";
    public static final String KEY_DEBUG = "mIsDebug";
    public static final String KEY_EXTRA_DATA = "mExtraData";
    public static final String KEY_EXTRA_INFO = "mExtraInfo";
    public static final String KEY_PMS_APP_INFO = "mPmsAppInfo";

    protected SwanAppLaunchInfo(Bundle data) {
        super(data);
    }

    /**
     * The unchecked cast holds as long as each subclass passes itself as SelfT, as Impl does. This
     * lets every setter return the subclass type, so calls can chain.
     */
    @SuppressWarnings("unchecked")
    protected SelfT self() {
        return (SelfT) this;
    }

    public String getAppId() {
        return data.getString(KEY_APP_ID);
    }

    public SelfT setAppId(String appId) {
        data.putString(KEY_APP_ID, appId);
        return self();
    }

    public String getAppKey() {
        String appKey = data.getString(KEY_APP_KEY);
        // The key names the app in schemes; an app launched by id alone uses its id.
        return TextUtils.isEmpty(appKey) ? getAppId() : appKey;
    }

    public SelfT setAppKey(String appKey) {
        data.putString(KEY_APP_KEY, appKey);
        return self();
    }

    /**
     * If no title was set, or the stored title is empty, the package info's appName is used
     * instead. Null is never returned: with neither value present the result is the empty string.
     */
    public String getAppTitle() {
        String title = data.getString(KEY_APP_TITLE);
        if (TextUtils.isEmpty(title)) {
            PMSAppInfo appInfo = getPmsAppInfo();
            if (appInfo != null) {
                title = appInfo.appName;
            }
        }
        return title == null ? "" : title;
    }

    public SelfT setAppTitle(String title) {
        data.putString(KEY_APP_TITLE, title);
        return self();
    }

    /**
     * Returns the same value as getAppTitle, with the same fallbacks.
     */
    public String getAppName() {
        return getAppTitle();
    }

    /**
     * Falls back to the package info's iconUrl like getAppTitle does, but unlike it, this may
     * return null when neither value is present.
     */
    public String getIconUrl() {
        String iconUrl = data.getString(KEY_APP_ICON_URL);
        if (TextUtils.isEmpty(iconUrl)) {
            PMSAppInfo appInfo = getPmsAppInfo();
            if (appInfo != null) {
                iconUrl = appInfo.iconUrl;
            }
        }
        return iconUrl;
    }

    public SelfT setIconUrl(String iconUrl) {
        data.putString(KEY_APP_ICON_URL, iconUrl);
        return self();
    }

    /**
     * Bundle.getInt gives 0 when no color is stored. There is no setter here, so a color only
     * arrives through the constructor bundle or update.
     */
    public int getAppColor() {
        return data.getInt(KEY_APP_COLOR);
    }

    public String getPage() {
        return data.getString(KEY_PAGE);
    }

    public SelfT setPage(String page) {
        data.putString(KEY_PAGE, page);
        return self();
    }

    public String getLaunchScheme() {
        return data.getString(KEY_LAUNCH_SCHEME);
    }

    public SelfT setLaunchScheme(String scheme) {
        data.putString(KEY_LAUNCH_SCHEME, scheme);
        return self();
    }

    /**
     * Never returns null: an unset source reads as the empty string, and buildLaunchString always
     * writes that under "from".
     */
    public String getLaunchSource() {
        String source = data.getString(KEY_LAUNCH_SOURCE);
        return source == null ? "" : source;
    }

    public SelfT setLaunchSource(String source) {
        data.putString(KEY_LAUNCH_SOURCE, source);
        return self();
    }

    public String getLaunchType() {
        return data.getString(KEY_LAUNCH_TYPE);
    }

    public SelfT setLaunchType(String launchType) {
        data.putString(KEY_LAUNCH_TYPE, launchType);
        return self();
    }

    public String getLaunchId() {
        return data.getString(KEY_LAUNCH_ID);
    }

    public SelfT setLaunchId(String launchId) {
        data.putString(KEY_LAUNCH_ID, launchId);
        return self();
    }

    /**
     * 0 for a mini app, 1 for a mini game.
     */
    public int getAppFrameType() {
        return data.getInt(KEY_FRAME_TYPE, 0);
    }

    public SelfT setAppFrameType(int frameType) {
        data.putInt(KEY_FRAME_TYPE, frameType);
        return self();
    }

    /**
     * The screen orientation the app asks for; the package info's value wins once it is known, and
     * -1 means no preference.
     */
    public int getOrientation() {
        // Example: a package info with orientation 1 returns 1 whatever is stored. A package info
        // with -1, or no package info at all, falls through to the stored value; if none is stored
        // the result is -1.
        PMSAppInfo appInfo = getPmsAppInfo();
        if (appInfo != null && appInfo.getOrientation() != -1) {
            return appInfo.getOrientation();
        }
        return data.getInt(KEY_ORIENTATION, -1);
    }

    public boolean isDebug() {
        return data.getBoolean(KEY_DEBUG, false);
    }

    public SelfT setDebug(boolean debug) {
        data.putBoolean(KEY_DEBUG, debug);
        return self();
    }

    public JSONObject getExtraData() {
        // The text is parsed again on each call, so every caller gets a new object that it may
        // change freely.
        return parseJson(data.getString(KEY_EXTRA_DATA));
    }

    /**
     * Only the raw text is stored; whether it is valid JSON is checked only when getExtraData
     * reads it.
     */
    public SelfT setExtraData(String extraData) {
        data.putString(KEY_EXTRA_DATA, extraData);
        return self();
    }

    /**
     * No setter exists here, so this value only arrives through the constructor bundle or update.
     */
    public JSONObject getExtraInfo() {
        return parseJson(data.getString(KEY_EXTRA_INFO));
    }

    /**
     * Returns null when no package info has been stored. getAppTitle, getIconUrl and
     * getOrientation all check for that case.
     */
    public PMSAppInfo getPmsAppInfo() {
        return data.getParcelable(KEY_PMS_APP_INFO);
    }

    public SelfT setPmsAppInfo(PMSAppInfo appInfo) {
        data.putParcelable(KEY_PMS_APP_INFO, appInfo);
        return self();
    }

    /**
     * Replaces the values with those of the bundle; a null bundle leaves them as they are.
     */
    public SelfT update(Bundle bundle) {
        if (bundle != null) {
            // The class loader must be set before putAll so the parcelable PMSAppInfo can be
            // unmarshalled from a bundle that came through a Parcel. putAll overwrites only the
            // keys the incoming bundle has; all other stored values are kept.
            bundle.setClassLoader(PMSAppInfo.class.getClassLoader());
            data.putAll(bundle);
        }
        return self();
    }

    /**
     * Shared by getExtraData and getExtraInfo. Missing, empty or malformed text yields an empty
     * JSONObject, so these getters never return null.
     */
    private static JSONObject parseJson(String text) {
        if (!TextUtils.isEmpty(text)) {
            try {
                return new JSONObject(text);
            } catch (JSONException e) {
                // not JSON: treated as no data
            }
        }
        return new JSONObject();
    }

    /**
     * The launch info as the app's script reads it: id, key, page, scheme, source and type, plus
     * the app config when one is loaded.
     */
    public static String buildLaunchString(SwanAppLaunchInfo<?> info, SwanAppConfigData config) {
        JSONObject json = new JSONObject();
        // A null info yields "{}" rather than throwing.
        if (info == null) {
            return json.toString();
        }
        try {
            // JSONObject.put with a null value leaves the key out. So an unset id, page, scheme,
            // launch type or launch id simply does not appear, while appName and "from" are always
            // present because their getters never return null.
            json.put("appId", info.getAppId());
            json.put("appKey", info.getAppKey());
            json.put("appName", info.getAppTitle());
            json.put("page", info.getPage());
            json.put("scheme", info.getLaunchScheme());
            json.put("from", info.getLaunchSource());
            json.put("launchType", info.getLaunchType());
            json.put("launchId", info.getLaunchId());
            // Stored as a nested object, not as text, and it is "{}" when no extra data is set.
            json.put("extraData", info.getExtraData());
            if (config != null) {
                json.put("appConfig", config.toConfigString());
            }
        } catch (JSONException e) {
            // keys are fixed strings; put cannot fail here
        }
        return json.toString();
    }

    /**
     * Binds SelfT to itself. The no-argument form starts empty because Properties replaces a null
     * bundle with a new one.
     */
    public static class Impl extends SwanAppLaunchInfo<Impl> {

        public Impl() {
            super(null);
        }

        /**
         * The given bundle is wrapped, not copied, so later setters write into the caller's
         * bundle.
         */
        public Impl(Bundle data) {
            super(data);
        }
    }
}
