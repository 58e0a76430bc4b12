/*
 * Handles gateway error 2402 by showing a dialog on the current activity that asks the user to
 * upgrade. Confirming starts UpdateUtils.update(false) and reports the click to analytics.
 */
package com.baidu.newbridge.net.action;

import android.content.DialogInterface;

import com.baidu.crm.manager.network.ApiBaseRequest;
import com.baidu.crm.manager.network.BaseNetErrorAction;
import com.baidu.newbridge.application.NewBridgeApplication;
import com.baidu.newbridge.update.UpdateUtils;
import com.baidu.newbridge.utils.JudgmentUtil;
import com.baidu.newbridge.view.CustomAlertDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class UpdateAppAction extends BaseNetErrorAction {
    @Override
    public void doAction(int code, String errorMsg, ApiBaseRequest request) {
        showUpdateDialog(errorMsg);
    }


    public void showUpdateDialog(String errorMsg) {
        String content = "";
        // The server message is shown when it is non-empty; otherwise the fixed upgrade text from
        // getErrorMsg is used.
        if (JudgmentUtil.isNotEmpty(errorMsg)) {
            content = errorMsg;
        } else {
            content = getErrorMsg();
        }
        // The dialog is built on whichever activity is current when the error arrives.
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(
                NewBridgeApplication.getInstance().getCurrentActivity());
        builder.setMessage(
                content)
                .setTitle("提示")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(
                            DialogInterface dialog, int id) {
                        // The activity is looked up again at click time rather than reusing the
                        // one the dialog was built on.
                        UpdateUtils utils = new UpdateUtils(NewBridgeApplication.getInstance().getCurrentActivity());
                        utils.update(false);
                        SensorsDataAutoTrackHelper.trackDialog(dialog, id);
                    }
                });
        // Not cancelable, and the only button set here is the confirm button, which leads into the
        // update.
        builder.setCancelable(false);
        builder.create().show();
    }


    @Override
    public int getErrorCode() {
        return 2402;
    }

    @Override
    public String getErrorMsg() {
        return "您的APP版本过旧，无法使用该模块最新功能，请升级到APP最新版";
    }
}
