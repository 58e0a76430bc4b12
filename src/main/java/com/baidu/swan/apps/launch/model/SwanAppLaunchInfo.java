package com.baidu.swan.apps.launch.model;

import com.baidu.swan.pms.model.PMSAppInfo;
import org.json.JSONObject;

public class SwanAppLaunchInfo<T> {
    public SwanAppLaunchInfo() {
    }

    public static String buildLaunchString(SwanAppLaunchInfo.Impl impl, Object obj) {
        return null;
    }

    public int getAppColor() {
        return 0;
    }

    public String getAppTitle() {
        return null;
    }

    public Object getIconUrl() {
        return null;
    }

    public String getLaunchSource() {
        return null;
    }

    public boolean isDebug() {
        return false;
    }

    public static class Impl extends SwanAppLaunchInfo {
        public Impl() {
        }

        public int getAppFrameType() {
            return 0;
        }

        public String getAppId() {
            return null;
        }

        public String getAppName() {
            return null;
        }

        public JSONObject getExtraData() {
            return null;
        }

        public JSONObject getExtraInfo() {
            return null;
        }

        public String getLaunchId() {
            return null;
        }

        public Object getOrientation() {
            return null;
        }

        public PMSAppInfo getPmsAppInfo() {
            return null;
        }

        public void setLaunchType(String text) {
        }
    }
}
