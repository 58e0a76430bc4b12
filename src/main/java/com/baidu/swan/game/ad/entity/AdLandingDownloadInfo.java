/*
 * Parses a landing-page download response into strings for display. The constructor reads the
 * download state and hint from the "data" object, then app details from the nested "app_info"
 * object, and the getters return what was stored. Parse failures are printed and swallowed, so
 * callers must treat any getter as possibly null.
 */
package com.baidu.swan.game.ad.entity;

import org.json.JSONObject;

/**
 * 落地页下载类广告  下载相关信息
 */
public class AdLandingDownloadInfo {
    private String mAppName;
    private String developerName;
    private String mIcon;
    private String mVersion;
    private String privacyCmd;
    private String permissionCmd;
    private String apkUrl;
    private String apkSize;
    private String downloadState;
    private String downloadHint;

    /**
     * Null input leaves every field null. If "data" is missing, getJSONObject throws and nothing
     * is set. If "app_info" is missing, only the state and hint are filled, at worst with empty
     * strings.
     */
    public AdLandingDownloadInfo(String castJson) {
        if (castJson == null) {
            return;
        }
        JSONObject data;
        try {
            JSONObject jsonInfo = new JSONObject(castJson);
            data = jsonInfo.getJSONObject("data");
            downloadState = data.optString("download_state", "");
            downloadHint = data.optString("download_hint", "");
            JSONObject jsonEvent = data.optJSONObject("app_info");

            if (jsonEvent != null) {
                mAppName = jsonEvent.optString("app_name", "");
                developerName = jsonEvent.optString("developer_name", "");
                mIcon = jsonEvent.optString("app_icon", "");
                // The privacy and permission commands stay null, not "", when their objects are
                // absent. The other app fields default to "" instead.
                JSONObject privacyObj = jsonEvent.optJSONObject("privacy");
                if (privacyObj != null) {
                    privacyCmd = privacyObj.optString("cmd", "");
                }
                JSONObject permissionObj = jsonEvent.optJSONObject("permission");
                if (permissionObj != null) {
                    permissionCmd = permissionObj.optString("cmd", "");
                }
                apkUrl = jsonEvent.optString("apk_url", "");
                mVersion = jsonEvent.optString("version", "");
                apkSize = jsonEvent.optString("apk_size", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @return 应用名称
     */
    public String getAppName() {
        return mAppName;
    }

    /**
     * @return 发行方
     */
    public String getDeveloperName() {
        return developerName;
    }

    /**
     * @return 应用图标
     */
    public String getIcon() {
        return mIcon;
    }

    /**
     * @return App当前版本
     */
    public String getVersion() {
        return mVersion;
    }

    /**
     * @return 隐私保护相关信息
     */
    public String getPrivacyCmd() {
        return privacyCmd;
    }

    /**
     * @return 权限信息
     */
    public String getPermission() {
        // Returns the "cmd" text of the "permission" object, or null when that object was absent
        // or app_info was missing.
        return permissionCmd;
    }

    /**
     * @return apk下载链接
     */
    public String getApkUrl() {
        return apkUrl;
    }

    /**
     * @return apk大小
     */
    public String getApkSize() {
        return apkSize;
    }

    /**
     * @return 下载状态
     */
    public String getDownloadState() {
        return downloadState;
    }

    /**
     * @return 下载提示
     */
    public String getDownloadHint() {
        return downloadHint;
    }
}
