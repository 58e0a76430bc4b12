package com.baidu.newbridge.exception;

import android.content.DialogInterface;
import android.os.Process;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 点击后关闭对话框并结束进程
 */
class CrashHandler$1 implements DialogInterface.OnClickListener {
    /**
     * Any button dismisses the dialog, if there is one, and then ends the process. The value of
     * which does not change this.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (dialog != null) {
            dialog.dismiss();
        }
        Process.killProcess(Process.myPid());
        System.exit(1);
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }
}
