/*
 * Answers GDT availability from the ad config, which each call fetches anew. GDT counts as
 * available only with a non-empty app id and token, an auth time within the window, and the switch
 * on.
 */
package com.baidu.swan.game.ad.utils;

import android.text.TextUtils;

import com.baidu.swan.game.ad.ioc.SwanAdRuntime;

public class GDTUtils {
    public static boolean isAuthValid() {
        if (TextUtils.isEmpty(getAppId()) || TextUtils.isEmpty(getAccessToken())) {
            return false;
        }
        // Auth time is compared with System.currentTimeMillis, so it is read as epoch
        // milliseconds.
        long authTime = SwanAdRuntime.createAdConfig().getAuthTime();
        // valid for seven days
        return System.currentTimeMillis() - authTime < 604800000;
    }

    public static String getAppId() {
        return SwanAdRuntime.createAdConfig().getAppId();
    }

    public static String getAccessToken() {
        return SwanAdRuntime.createAdConfig().getAccessToken();
    }

    public static boolean isGdtEnabled() {
        return SwanAdRuntime.createAdConfig().isGdtEnabled();
    }

    public static boolean isGdtAvailable() {
        return isAuthValid() && SwanAdRuntime.createAdConfig().isGdtSwitchOn();
    }
}
