/*
 * Keeps launch-screen tip texts in their own SharedPreferences file, reached through a lazily
 * created singleton. saveTips replaces the whole stored config: it clears old entries, stores the
 * version under tips_config_version and each tip under its own key, then applies the edit.
 */
package com.baidu.swan.config.tips;

import android.content.SharedPreferences;

import com.baidu.searchbox.common.runtime.AppRuntime;
import com.baidu.swan.config.R;
import com.baidu.swan.utils.SwanDefaultSharedPrefsImpl;

import java.util.HashMap;

/**
 * 开屏页提示文案管理类
 */
public class SwanLaunchTipsManager {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private volatile static SwanLaunchTipsManager sInstance = null;

    public static SwanLaunchTipsManager getInstance() {
        if (sInstance == null) {
            synchronized (SwanLaunchTipsManager.class) {
                if (sInstance == null) {
                    sInstance = new SwanLaunchTipsManager();
                }
            }
        }
        return sInstance;
    }

    public static class SwanLaunchTipsSharedPrefs extends SwanDefaultSharedPrefsImpl {
        SwanLaunchTipsSharedPrefs() {
            super("swan_launch_tips_config_sp_name");
        }
    }

    private SwanLaunchTipsManager() {
    }

    private SwanLaunchTipsSharedPrefs sharedPrefs = new SwanLaunchTipsSharedPrefs();

    /**
     * tipsTitle and tipsMessage are read from string resources when the singleton is built, so the
     * first getInstance call needs AppRuntime's context in place.
     */
    private String tipsTitle = AppRuntime.getAppContext().getString(R.string.swan_launch_tips_title);

    private String tipsMessage = AppRuntime.getAppContext().getString(R.string.swan_launch_tips_message);

    /**
     * 将tips文案存储
     *
     * @param tipsMap       文案map
     * @param configVersion 文案版本
     */
    public void saveTips(HashMap<String, String> tipsMap, int configVersion) {
        // An empty map or a non-positive version leaves the previously stored tips untouched
        // rather than clearing them.
        if (tipsMap == null || tipsMap.isEmpty() || configVersion <= 0) {
            return;
        }

        SharedPreferences.Editor editor = sharedPrefs.edit();

        // 文案可以删除，先清除上次的配置
        editor.clear();
        editor.putInt("tips_config_version", configVersion);
        for (HashMap.Entry<String, String> entry : tipsMap.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // with no failure reported to the caller.
        editor.apply();
    }
}
