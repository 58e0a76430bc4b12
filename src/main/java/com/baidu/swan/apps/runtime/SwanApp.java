package com.baidu.swan.apps.runtime;

import android.app.Activity;
import android.os.Bundle;
import com.baidu.swan.apps.launch.model.SwanAppLaunchInfo;
import com.baidu.swan.apps.runtime.config.SwanAppConfigData;
import com.baidu.swan.apps.setting.SwanAppSetting;
import com.baidu.swan.apps.storage.filesystem.ISwanFilePaths;

public class SwanApp {
    public static String id;

    public SwanApp() {
    }

    public SwanApp(FakeSwan fakeSwan, String text) {
    }

    private static volatile SwanApp sInstance;

    public static SwanApp get() {
        if (sInstance == null) {
            synchronized (SwanApp.class) {
                if (sInstance == null) {
                    sInstance = new SwanApp();
                }
            }
        }
        return sInstance;
    }

    public static SwanApp getCurrent() {
        return null;
    }

    public static SwanApp getLaunched() {
        return null;
    }

    public static String getSwanAppId() {
        return null;
    }

    public boolean available() {
        return false;
    }

    public Activity getActivity() {
        return null;
    }

    public String getAppId() {
        return null;
    }

    public String getAppKey() {
        return null;
    }

    public SwanAppStateManager getAppStateManager() {
        return null;
    }

    public SwanAppCache getCache() {
        return null;
    }

    public SwanAppConfigData getConfig() {
        return null;
    }

    public int getFrameType() {
        return 0;
    }

    public SwanAppLaunchInfo.Impl getLaunchInfo() {
        return null;
    }

    public SwanAppSetting getSetting() {
        return null;
    }

    public ISwanFilePaths getSwanFilePaths() {
        return null;
    }

    public Object getVersion() {
        return null;
    }

    public boolean isSwanWebMode() {
        return false;
    }

    public boolean isWebMode() {
        return false;
    }

    public boolean isWebModeApp() {
        return false;
    }

    public void startSwanWeb() {
    }

    public void updateLaunchBundle(Bundle bundle) {
    }
}
