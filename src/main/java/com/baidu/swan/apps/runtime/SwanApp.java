package com.baidu.swan.apps.runtime;

import android.app.Activity;
import android.os.Bundle;
import com.baidu.swan.apps.runtime.config.SwanAppConfigData;
import com.baidu.swan.apps.storage.filesystem.ISwanFilePaths;

public class SwanApp {
    public static Object getLaunchInfo;
    public static String id;

    public SwanApp() {
    }

    public SwanApp(FakeSwan fakeSwan, String text) {
    }

    public static Object get() {
        return null;
    }

    public static Object getCurrent() {
        return null;
    }

    public static SwanApp getLaunched() {
        return null;
    }

    public static Object getSwanAppId() {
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

    // TODO-I14 unknown: ["deref:onAppDestroyed"] com/baidu/swan/apps/lifecycle/AiBaseController.java:204
    public Object getAppStateManager() {
        return null;
    }

    // TODO-I14 unknown: ["deref:clear"] com/baidu/swan/apps/framework/SwanFrameProvider.java:440
    public Object getCache() {
        return null;
    }

    public SwanAppConfigData getConfig() {
        return null;
    }

    public int getFrameType() {
        return 0;
    }

    public Object getLaunchInfo() {
        return null;
    }

    // TODO-I14 unknown: ["deref:release"] com/baidu/swan/apps/framework/SwanFrameProvider.java:439
    public Object getSetting() {
        return null;
    }

    public ISwanFilePaths getSwanFilePaths() {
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
