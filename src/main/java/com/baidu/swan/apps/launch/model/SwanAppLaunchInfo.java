package com.baidu.swan.apps.launch.model;

import com.baidu.swan.apps.lifecycle.SwanAppController;

public class SwanAppLaunchInfo<T> {
    public static Object getIconUrl;

    public SwanAppLaunchInfo() {
    }

    public static String buildLaunchString(Object obj, SwanAppController.getConfigData getConfigData*/) {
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
        public static Object getOrientation;

        public Impl() {
        }

        // TODO-I14 unknown: ["arg:?[]"] com/baidu/swan/apps/framework/SwanFrameProvider.java:655
        public Object getAppFrameType() {
            return null;
        }

        public int getAppId() {
            return 0;
        }

        public String getAppName() {
            return null;
        }

        // TODO-I14 unknown: ["arg:?[]"] com/baidu/swan/apps/framework/SwanFrameProvider.java:654
        public Object getOrientation() {
            return null;
        }
    }
}
