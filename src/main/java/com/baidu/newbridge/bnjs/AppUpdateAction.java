/*
 * Shows a non-cancelable prompt on the application's current activity asking the user to upgrade,
 * and starts the update flow when the confirm button is tapped.
 */
package com.baidu.newbridge.bnjs;

import android.content.DialogInterface;

import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.newbridge.application.NewBridgeApplication;
import com.baidu.newbridge.update.UpdateUtils;
import com.baidu.newbridge.utils.JudgmentUtil;
import com.baidu.newbridge.view.CustomAlertDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import org.json.JSONObject;

/**
 * 检测app升级
 */
public class AppUpdateAction extends BaseAction {

    @Override
    public void doAction(HybridContainer container, JSONObject args, AsyncCallback callback, Component component, String className) {
        try {
            String msg = args.optString("msg");
            // When JudgmentUtil.isNotEmpty rejects msg, the built-in upgrade text is used instead.
            if (!JudgmentUtil.isNotEmpty(msg)) {
                msg = "您的APP版本过旧，无法使用该模块最新功能，请升级到APP最新版";
            }
            CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(NewBridgeApplication.getInstance().getCurrentActivity());
            builder.setMessage(msg).setTitle("提示")
                    .setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // Looks up the current activity again at click time, rather
                                    // than using the one the dialog was built on, and passes false
                                    // to update. The click is then reported to the analytics
                                    // helper.
                                    new UpdateUtils(NewBridgeApplication.getInstance().getCurrentActivity()).update(false);
                                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                }
                            });
            // Not cancelable, so back presses and outside touches cannot close it; the confirm
            // button is the only way out.
            builder.setCancelable(false);
            builder.create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
