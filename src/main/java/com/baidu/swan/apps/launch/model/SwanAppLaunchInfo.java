package com.baidu.swan.apps.launch.model;

import com.baidu.swan.apps.lifecycle.SwanAppController;
import com.baidu.swan.apps.runtime.SwanApp;

public class SwanAppLaunchInfo<T> {
    public SwanAppLaunchInfo() {
    }

    public static String buildLaunchString(SwanApp.getLaunchInfo getLaunchInfo, SwanAppController.getInstance.getConfigData getConfigData) {
        return null;
    }

    public int getAppColor() {
        return 0;
    }

    public CharSequence getAppTitle() {
        return null;
    }

    // TODO-I14 unknown: ["arg:?[]"] com/baidu/swan/apps/view/menu/SwanAppMenuHeaderView.java:108
    public Object getIconUrl() {
        return null;
    }

    public String getLaunchSource() {
        return null;
    }

    public boolean isDebug() {
        return false;
    }

    public static class Impl {
        public Impl() {
        }
    }
}
