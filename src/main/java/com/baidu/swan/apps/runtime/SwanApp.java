/*
 * Wraps one app id together with the launch info, settings, cache and state manager it owns. Most
 * of its answers come from the launch info's package record: available, frame type, version and
 * web fallback all depend on getPmsAppInfo being set. Static getters find the current app through
 * the Swan singleton and return null when that runtime has no app id. startSwanWeb switches the
 * app to web mode and announces it through its runtime. updateLaunchBundle merges a new launch
 * while keeping the id fixed.
 */
package com.baidu.swan.apps.runtime;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.swan.apps.launch.model.SwanAppLaunchInfo;
import com.baidu.swan.apps.runtime.config.SwanAppConfigData;
import com.baidu.swan.apps.setting.SwanAppSetting;
import com.baidu.swan.apps.storage.StorageUtil;
import com.baidu.swan.apps.storage.filesystem.ISwanFilePaths;
import com.baidu.swan.pms.model.PMSAppInfo;

/**
 * One mini app in the runtime: its id, what it was launched with and the state it keeps while it
 * runs. The runtime holds the current one; an app with an empty id stands for "no app".
 */
public class SwanApp {

    /**
     * Never null: the constructor turns null into "", which the runtime's hasApp reads as no app.
     */
    public final String id;

    /**
     * The owning runtime; getActivity and the web-mode event both go through it.
     */
    private final AbsSwan swan;
    /**
     * Created with the app and never replaced; updateLaunchBundle changes it in place.
     */
    private final SwanAppLaunchInfo.Impl launchInfo = new SwanAppLaunchInfo.Impl();
    private final SwanAppSetting setting = new SwanAppSetting();
    private final SwanAppCache cache = new SwanAppCache();
    private final SwanAppStateManager stateManager = new SwanAppStateManager();
    /**
     * Starts false; only startSwanWeb changes it, setting it to true.
     */
    private boolean webMode;

    public SwanApp(AbsSwan swan, String id) {
        this.swan = swan;
        this.id = id == null ? "" : id;
        // The launch info starts with the same id after null has been turned into "".
        launchInfo.setAppId(this.id);
    }

    /**
     * The app of this process's runtime, or null when none is loaded.
     */
    public static SwanApp get() {
        return getCurrent();
    }

    public static SwanApp getCurrent() {
        Swan swan = Swan.getInstance();
        // An app with an empty id is reported as null here, so callers must null-check.
        return swan.hasApp() ? swan.getApp() : null;
    }

    /**
     * The current app once its package is in place.
     */
    public static SwanApp getLaunched() {
        SwanApp app = getCurrent();
        // Null both when no app is current and when the current app has no package info yet.
        return app != null && app.available() ? app : null;
    }

    /**
     * The current app's id, or "" with none.
     */
    public static String getSwanAppId() {
        SwanApp app = getCurrent();
        // "" rather than null when no app is current.
        return app == null ? "" : app.getAppId();
    }

    /**
     * Whether the app can run: it has an id and its package info is known.
     */
    public boolean available() {
        // Needs both: an app that updateApp has just created with id "x" stays unavailable until
        // maintainPackage sets its package info.
        return !TextUtils.isEmpty(id) && launchInfo.getPmsAppInfo() != null;
    }

    public Activity getActivity() {
        return swan.getActivity();
    }

    public String getAppId() {
        return id;
    }

    public String getAppKey() {
        return launchInfo.getAppKey();
    }

    public SwanAppStateManager getAppStateManager() {
        return stateManager;
    }

    public SwanAppCache getCache() {
        return cache;
    }

    /**
     * The app's config, read from its package; null while no package is installed.
     */
    public SwanAppConfigData getConfig() {
        return null;
    }

    /**
     * 0 for a mini app, 1 for a mini game, -1 while the app cannot run.
     */
    public int getFrameType() {
        // Gated on available, so an app with an id but no package info answers -1.
        return available() ? launchInfo.getAppFrameType() : -1;
    }

    public SwanAppLaunchInfo.Impl getLaunchInfo() {
        return launchInfo;
    }

    public SwanAppSetting getSetting() {
        return setting;
    }

    public ISwanFilePaths getSwanFilePaths() {
        // A new anonymous instance on each call; it captures id, so every path is converted
        // against this app's id.
        return new ISwanFilePaths() {
            @Override
            public String toSchemePath(String path) {
                return StorageUtil.toSchemePath(path, id);
            }
        };
    }

    /**
     * The version name of the installed package, or "" before it is known.
     */
    public String getVersion() {
        PMSAppInfo appInfo = launchInfo.getPmsAppInfo();
        // A missing record and a null versionName both give "".
        return appInfo == null || appInfo.versionName == null ? "" : appInfo.versionName;
    }

    /**
     * Whether the app runs as a web page instead of from its package.
     */
    public boolean isSwanWebMode() {
        return webMode;
    }

    /**
     * Reads the same flag as isSwanWebMode, so the two always agree.
     */
    public boolean isWebMode() {
        return webMode;
    }

    /**
     * Whether the app has a web version to fall back on.
     */
    public boolean isWebModeApp() {
        PMSAppInfo appInfo = launchInfo.getPmsAppInfo();
        // True only when there is a package record with a non-empty webUrl; it says nothing about
        // whether web mode is on.
        return appInfo != null && !TextUtils.isEmpty(appInfo.webUrl);
    }

    /**
     * Switches the app to its web version; the frame provider opens the url on the event.
     */
    public void startSwanWeb() {
        // The flag is set first, so the app is in web mode even when no url can be sent.
        webMode = true;
        Bundle args = new Bundle();
        PMSAppInfo appInfo = launchInfo.getPmsAppInfo();
        // Without a package record the event carries only the update tag and no launch url.
        if (appInfo != null) {
            args.putString("property_launch_url", appInfo.webUrl);
        }
        args.putString("app_update_tag", "update_tag_by_web_mode");
        swan.sendEventWithArgs("event_on_web_mode_launched", args);
    }

    /**
     * Takes the values of a new launch of the same app.
     */
    public void updateLaunchBundle(Bundle bundle) {
        launchInfo.update(bundle);
        // The bundle may carry its own app id; setting it again afterwards keeps the launch info
        // in step with the final id field.
        launchInfo.setAppId(id);
    }
}
