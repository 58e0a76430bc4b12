/*
 * Gates two features on MiningFeatureAuthManager checks, and the announcement check shows a prompt
 * when denied. hasMiningFeatureAuth only returns the calendar-generation result and ignores its
 * activity argument.
 */
package com.baidu.newbridge.utils;

import android.app.Activity;
import android.content.DialogInterface;

import com.baidu.newbridge.scrumdomain.marketing.miningfeature.MiningFeatureAuthManager;
import com.baidu.newbridge.view.CustomAlertDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 鉴权相关弹窗帮助类
 */
public class AcsDialogUtils {
    /**
     * Holds the prompt currently shown so its button handler can dismiss it; a second denied call
     * replaces the reference.
     */
    private static CustomAlertDialog upgradeDialog;

    /**
     * 日历生成鉴权
     */
    public static boolean hasMiningFeatureAuth(Activity activity) {

        if (MiningFeatureAuthManager.hasOaCalendarGen()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 公告详情查看鉴权
     */
    public static boolean checkAdDetailAuth(Activity activity) {
        // Returns false at once, before the user answers the prompt.
        if (MiningFeatureAuthManager.hasOaAnnouncement()) {
            return true;
        } else {
            CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(activity);
            builder.setTitle("提示");
            builder.setMessage("基础版暂无查看公告详情的功能，如需查看，请升级付费版");
            // The button dismisses the prompt, clears the field and then calls onBackPressed, so
            // the user is taken out of the calling activity.
            builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    upgradeDialog.dismiss();
                    upgradeDialog = null;
                    activity.onBackPressed();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);

                }
            });
            upgradeDialog = builder.create();
            upgradeDialog.show();
            return false;
        }
    }

}
