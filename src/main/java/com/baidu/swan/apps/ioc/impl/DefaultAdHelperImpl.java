/*
 * Supplies the ad module with host information and services by reading the current SwanApp, its
 * launch info and the SwanAppRuntime providers. Most getters fall back to an empty string, an
 * empty JSON object or false when no app, launched app or activity is available, so callers get a
 * value instead of null. Screen size comes from the system display metrics, and the top offset
 * from the status bar dimension. isAdjustable compares a view's top edge against that offset.
 */
package com.baidu.swan.apps.ioc.impl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.baidu.searchbox.common.runtime.AppRuntime;
import com.baidu.swan.apps.SwanNative;
import com.baidu.swan.apps.ioc.SwanAppRuntime;
import com.baidu.swan.apps.launch.model.SwanAppLaunchInfo;
import com.baidu.swan.apps.lifecycle.SwanAppController;
import com.baidu.swan.apps.runtime.Swan;
import com.baidu.swan.apps.runtime.SwanApp;
import com.baidu.swan.apps.ua.SwanAppUserAgent;
import com.baidu.swan.apps.util.SwanAppRomUtils;
import com.baidu.swan.apps.util.SwanAppUtils;
import com.baidu.swan.apps.util.SwanContentUtils;
import com.baidu.swan.game.ad.downloader.interfaces.IDownloadCallback;
import com.baidu.swan.game.ad.downloader.model.DownloadParams;
import com.baidu.swan.game.ad.ioc.interfaces.IAdHelper;

import java.io.File;

import org.json.JSONObject;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public class DefaultAdHelperImpl implements IAdHelper {

    @Override
    public String getAppKey() {
        // SwanApp.get() may return null before an app exists; the key and the id below then fall
        // back to an empty string.
        SwanApp swanApp = SwanApp.get();
        return swanApp != null ? swanApp.getAppKey() : "";
    }

    @Override
    public String getAppId() {
        SwanApp swanApp = SwanApp.get();
        return swanApp != null ? swanApp.id : "";
    }

    @Override
    public String getPluginVersion() {
        return SwanAppUtils.getUniqueId();
    }

    @Override
    public String getCUID() {
        // A null or empty CUID from the account provider is replaced by the unique id, so an empty
        // CUID never reaches the caller unless that id is empty too.
        String cuid = SwanAppRuntime.getAccount().getCuid(SwanAppRuntime.getApplication());
        return TextUtils.isEmpty(cuid) ? SwanAppUtils.getUniqueId() : cuid;
    }

    @Override
    public String getHostName() {
        return SwanAppRuntime.getRuntimeConfig().getHostName();
    }

    @Override
    public String getEncodedUrl(String url) {
        return SwanAppRuntime.getCookie().getCookieManager().getCookie(url);
    }

    @Override
    public String getSdkVersion() {
        return SwanNative.getVersion();
    }

    @Override
    public String getUserAgent() {
        // Only a launched app counts here; without one, or without its launch info, the result is
        // an empty string.
        SwanApp swanApp = SwanApp.getLaunched();
        if (swanApp != null) {
            SwanAppLaunchInfo launchInfo = swanApp.getLaunchInfo();
            if (launchInfo != null) {
                return launchInfo.getLaunchSource();
            }
        }
        return "";
    }

    @Override
    public int getVideoQuality() {
        return SwanAppController.getInstance().getWindowSize().first;
    }

    @Override
    public int getAdSlotType() {
        return SwanAppController.getInstance().getWindowSize().second;
    }

    @Override
    public String getAdTag() {
        SwanApp swanApp = SwanApp.getLaunched();
        // Reads the eqid entry from the launch extra data, defaulting to an empty string when the
        // key is absent or no app is launched.
        return swanApp != null ? swanApp.getLaunchInfo().getExtraData().optString("eqid", "") : "";
    }

    @Override
    public JSONObject getExtraInfo() {
        SwanApp swanApp = SwanApp.getLaunched();
        // This empty object is the fallback returned when no app is launched.
        JSONObject extra = new JSONObject();
        return swanApp != null ? swanApp.getLaunchInfo().getExtraInfo() : extra;
    }

    @Override
    public String getSignedUrl(String url) {
        return SwanAppUserAgent.signUrl(url);
    }

    @Override
    public boolean startDownload(Context context, JSONObject appInfo,
                                 DownloadParams.SwanAppDownloadType source,
                                 IDownloadCallback callback) {
        return SwanAppRuntime.getAdDownload().download(context, appInfo, source, callback);
    }

    @Override
    public Uri getFileUri(Context context, File apk) {
        return SwanContentUtils.getUriForFile(context, apk);
    }

    @Override
    public int getPlatformType() {
        return SwanAppRomUtils.getRomType(AppRuntime.getAppContext());
    }

    @Override
    public boolean isViewVisible(View view) {
        // Visibility needs the current activity; with none, the view is reported as not visible.
        if (Swan.getInstance().getActivity() != null) {
            return SwanAppRomUtils.isViewVisible(Swan.getInstance().getActivity(), view);
        }
        return false;
    }

    @Override
    public boolean launchIntentAction(Context context, Intent intent, String appId, String type, String slotId) {
        // Opening another app is gated by the open-app config; when that is not allowed, nothing
        // is launched and false is returned.
        if (SwanAppRuntime.getOpenAppConfig().isOpenAppAllowed()) {
            return SwanAppRuntime.getOpenAppConfig().openExternalApp(context, intent, appId, type, slotId);
        }
        return false;
    }

    @Override
    public String getAppVersion() {
        return SwanAppRuntime.getTeenMode().getStatus();
    }

    /**
     * The ad fills the display.
     */
    @Override
    public int getAdWidth() {
        return getScreenWidth();
    }

    @Override
    public int getAdHeight() {
        return getScreenHeight();
    }

    @Override
    public int getScreenWidth() {
        // Uses system-level resources, so the value does not depend on any Context passed in by
        // the caller.
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return metrics.widthPixels;
    }

    @Override
    public int getScreenHeight() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return metrics.heightPixels;
    }

    /**
     * The status bar height: content placed at the top moves below it.
     */
    @Override
    public int getTopOffset() {
        Resources resources = Resources.getSystem();
        // getIdentifier returns 0 when the status_bar_height dimension is not found, so the offset
        // then falls back to 0.
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /**
     * Only a view whose top lies inside the status bar area needs moving.
     */
    @Override
    public boolean isAdjustable(View view) {
        // Example: with a 72 px status bar, a view whose top is at 40 is adjustable and one at 100
        // is not; a null view is never adjustable.
        return view != null && view.getTop() < getTopOffset();
    }
}
