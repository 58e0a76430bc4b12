/*
 * Exposes dialog, toast and progress-box actions as annotated NaService methods, each building its
 * UI on the inherited uiContext. The two alert methods build an AlertDialog whose confirm and
 * cancel buttons dismiss it and report the click to the auto-track helper. Right after showing the
 * dialog, they pass a new ToastCallbackModel to the caller's callback, so the callback runs before
 * any button press. One progress dialog is created lazily and kept in a field, so the show and
 * dismiss calls act on the same instance.
 */
package com.baidu.cid.plugin.sdk.moduleapi.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.baidu.cid.plugin.sdk.platform.module.INaServiceCallback;
import com.baidu.cid.plugin.sdk.platform.module.NaService;
import com.baidu.cid.plugin.sdk.platform.module.NaServiceAnnotation;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 这是一个组件功能实现类
 */
public class DialogModule extends NaService {

    /**
     * Result object passed to the dialog callbacks; both fields start with fixed defaults, only
     * toastData has a setter, and toString renders both fields.
     */
    public static class ToastCallbackModel {
        public String toastMessage = "ToastMessage";

        public String toastData = "ToastData";

        public String getToastData() {
            return toastData;
        }

        public void setToastData(String toastData) {
            this.toastData = toastData;
        }

        @Override
        public String toString() {
            return "ToastCallbackModel [toastMessage=" + toastMessage + ", toastData=" + toastData + "]";
        }
    }

    private Dialog mDialog;

    /**
     * Shared by showProgressDialog and dismissProgressDialog; it stays null until the first call
     * to either method.
     */
    private ProgressDialog mProgressDialog;

    /**
     * 接口举例 :显示普通dialog
     * 注：NaSerivce的开发人员请参考@NaServiceAnnotation注解规范
     */
    @NaServiceAnnotation
    public void showDialog(String title, String Message, final INaServiceCallback naServiceCallback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(uiContext);
        builder.setTitle(title);
        builder.setMessage(Message);
        //设置积极的按钮（通常是“确定"按钮）和相应的监听器
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Dismisses first and then reports the click; which is the platform button
                // constant, for example DialogInterface.BUTTON_POSITIVE, which is -1.
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        //设置消极的按钮（通常是“关闭"或“取消"）和相应的监听器
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        //创建AlertDialog
        Dialog alertDialog = builder.create();
        alertDialog.show();
        //通过callback回传结果对象
        ToastCallbackModel model = new ToastCallbackModel();
        // Invoked as soon as the dialog is shown, so the model never reflects which button the
        // user chose; naServiceCallback must be non-null or this line throws.
        naServiceCallback.invoke(model);
    }

    /**
     * 接口举例 :显示Toast
     * 注：NaSerivce的开发人员请参考@NaServiceAnnotation注解规范
     */
    @NaServiceAnnotation
    public void showToast(String Message, final INaServiceCallback naServiceCallback) {
        // The callback parameter is never invoked here, so callers get no result from a toast.
        Toast.makeText(uiContext, Message, Toast.LENGTH_SHORT).show();
    }

    /**
     * 接口举例 :显示进度框
     * 注：NaSerivce的开发人员请参考@NaServiceAnnotation注解规范
     */
    @NaServiceAnnotation
    public void showProgressDialog() {
        // Lazy creation means repeated calls reuse and re-show one dialog instead of stacking new
        // ones.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(uiContext);
        }
        mProgressDialog.show();
    }


    /**
     * 接口举例 :隐藏进度框
     * 注：NaSerivce的开发人员请参考@NaServiceAnnotation注解规范
     */
    @NaServiceAnnotation
    public void dismissProgressDialog() {
        // A dismiss that comes before any show creates a dialog that was never shown and dismisses
        // it, which has no visible effect.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(uiContext);
        }
        mProgressDialog.dismiss();
    }


    /**
     * 接口举例 :显示不带标题的dialog
     * 注：NaSerivce的开发人员请参考@NaServiceAnnotation注解规范
     */
    @NaServiceAnnotation
    public void showNoTitleDialog(String Message, final INaServiceCallback naServiceCallback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(uiContext);
        builder.setMessage(Message);
        //设置积极的按钮（通常是“确定"按钮）和相应的监听器
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Shows the label followed by the button constant, for example "确认-1" for the
                // positive button and "取消-2" for the negative one.
                Toast.makeText(uiContext, "确认" + which, Toast.LENGTH_SHORT).show();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        //设置消极的按钮（通常是“关闭"或“取消"）和相应的监听器
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Toast.makeText(uiContext, "取消" + which, Toast.LENGTH_SHORT).show();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        //创建AlertDialog
        Dialog alertDialog = builder.create();
        alertDialog.show();
        //通过callback回传结果对象
        ToastCallbackModel model = new ToastCallbackModel();
        naServiceCallback.invoke(model);
    }
}
