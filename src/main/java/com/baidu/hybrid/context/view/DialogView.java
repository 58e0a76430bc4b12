/*
 * Shows native dialogs for a hybrid page from JSON arguments: a confirm-style alert whose buttons
 * report back through an async callback, and a blocking loading dialog. Only one dialog is
 * tracked, in managedDialog. Each show method first calls dismissDialog and then records the new
 * dialog.
 */
package com.baidu.hybrid.context.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.ProgressBar;

import com.baidu.hybrid.context.CompWebFragment;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.hybrid.provider.NativeResponse;
import com.baidu.hybrid.utils.NoProguard;
import com.baidu.tuan.core.util.Log;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import org.json.JSONObject;

public class DialogView implements NoProguard {
    
    private static final String TAG = DialogView.class.getSimpleName();
    private Dialog managedDialog;
    private Activity context;
    
    
    
    public DialogView(Activity context) {
        super();
        this.context = context;
    }
    
    
    /**
     * Returns early, without even clearing the field, when CompWebFragment.checkLifecycle rejects
     * the Activity. Only a ProgressDialog is dismissed; an alert from showDialog is not dismissed
     * here, and only its reference is dropped.
     */
    public void dismissDialog() {
        if (!CompWebFragment.checkLifecycle(context)) {
            return;
        }
        try {
            if (managedDialog != null && managedDialog instanceof ProgressDialog) {
                managedDialog.dismiss();
            }
        } catch (Exception e) {
            Log.d(TAG, e.getMessage(), e);
        }
        managedDialog = null;
    }
    
    /**
     * A missing title or message becomes an empty string through optString, and a button is added
     * only when its label is non-empty. Each button reports {"button":"ok"} or {"button":"cancel"}
     * as a success response. If building or delivering that response throws, a fail response is
     * sent instead.
     */
    public void showDialog(JSONObject optJSONObject, final BaseAction.AsyncCallback callback) {
        dismissDialog();
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setTitle(optJSONObject.optString("title"));
        dialog.setMessage(optJSONObject.optString("message"));
        String ok = optJSONObject.optString("ok");
        if (!TextUtils.isEmpty(ok)) {
            dialog.setButton(AlertDialog.BUTTON_POSITIVE, ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    JSONObject object = new JSONObject();
                    try {
                        object.put("button", "ok");
                        callback.callback(NativeResponse.success(object));
                    } catch (Exception e) {
                        callback.callback(NativeResponse.fail());
                    }
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }
            });
        }
        String cancel = optJSONObject.optString("cancel");
        if (!TextUtils.isEmpty(cancel)) {
            dialog.setButton(AlertDialog.BUTTON_NEGATIVE, cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    JSONObject object = new JSONObject();
                    try {
                        object.put("button", "cancel");
                        callback.callback(NativeResponse.success(object));
                    } catch (Exception e) {
                        callback.callback(NativeResponse.fail());
                    }
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }
            });
        }
        dialog.show();
        managedDialog = dialog;
    }
    
    /**
     * Uses the default message unless args provides one. The dialog cannot be cancelled by the
     * user, so it stays until dismissDialog runs. With type 2, the content is replaced by a bare
     * ProgressBar after show, which drops the message.
     */
    public void showLoading(JSONObject args) {
        dismissDialog();
        ProgressDialog pd = new ProgressDialog(context);
        String message = "正在加载中，请稍候...";
        if (args != null) {
            message = args.optString("message", message);
        }
        pd.setMessage(message);
        pd.setCancelable(false);
        pd.show();
        
        if (args != null && args.optInt("type") == 2) {
            ProgressBar bar = new ProgressBar(context);
            pd.setContentView(bar);
        }
        managedDialog = pd;
    }

}
