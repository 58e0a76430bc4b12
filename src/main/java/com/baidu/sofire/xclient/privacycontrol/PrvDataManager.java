/*
 * Static facade whose methods each forward their arguments unchanged to PrvControlManager, either
 * to its static methods or to its singleton.
 */
package com.baidu.sofire.xclient.privacycontrol;

import android.content.Context;

import org.json.JSONObject;

public class PrvDataManager {

    /**
     * 外层包装
     */
    public static void reportInfo(Context context, int evtAppId, int srcAppId, long uid, String activityId, String lognoid, String outip) {
        // Arguments map by position: evtAppId becomes srcappid, srcAppId becomes clientid, uid
        // becomes ucid, and activityId, lognoid and outip fill token, deviceCode and clientip.
        PrvControlManager.reportInfo(context, evtAppId, srcAppId, uid, activityId, lognoid, outip);
    }

    /**
     * 设置配置信息
     */
    public static void setConfig(PrivacyControlConfig config) {
        PrvControlManager.getInstance().setConfig(config);
    }

    /**
     * 打开第三方库界面
     */
    public static void openThirdLibPage(Context context) {
        PrvControlManager.openThirdLibPage(context);
    }

    /**
     * 上报json log
     */
    public static int reportJsonLog(Context context, JSONObject jsonObject) {
        return PrvControlManager.reportJsonLog(context, jsonObject);
    }

}
