/*
 * Builds two kinds of CustomAlertDialog. One is an explanation with confirm and cancel, whose
 * confirm runs a callback. The other is a settings prompt whose first button opens the app's
 * details screen through PermissionControler.openSettings. Every overload except the one taking a
 * confirm listener funnels into showSettingDialog. Each method shows its dialog at once and
 * returns it, so the caller can close it later.
 */
package com.baidu.newbridge.utils.permission;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.baidu.newbridge.view.CustomAlertDialog;

/**
 * Dialogs about permissions the user refused before.
 */
public class PermissionDialogUtils {

    /**
     * Used when a caller passes a null or empty label.
     */
    private static final String DEFAULT_SETTING_TEXT = "去设置";

    private static final String DEFAULT_CANCEL_TEXT = "取消";

    /**
     * Explains why a permission is needed; confirming calls onConfirm (which asks again).
     */
    public static Dialog showPermissionDialog(Context context, String message,
                                              final DialogInterface.OnClickListener onConfirm) {
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(context);
        builder.setMessage(message);
        // This dialog's confirm label is fixed; only the cancel label shares the constant.
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog is dismissed before onConfirm runs, and onConfirm receives that same
                // dialog and button value.
                dialog.dismiss();
                if (onConfirm != null) {
                    onConfirm.onClick(dialog, which);
                }
            }
        });
        builder.setNegativeButton(DEFAULT_CANCEL_TEXT, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel only closes this dialog; nothing is reported, unlike the cancel button of
                // showSettingDialog.
                dialog.dismiss();
            }
        });
        CustomAlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    /**
     * Tells the user to switch the permission on in the settings, with a button that goes there.
     */
    public static Dialog showPermissionDialog(Context context, String title, String message) {
        return showSettingDialog(context, title, message, null, null, null);
    }

    public static Dialog showPermissionSettingDialog(Context context, String title, String message) {
        return showSettingDialog(context, title, message, null, null, null);
    }

    public static Dialog showPermissionDialog(Context context, String title, String message,
                                              String settingText, String cancelText,
                                              DialogInterface.OnClickListener onChoice) {
        return showSettingDialog(context, title, message, settingText, cancelText, onChoice);
    }

    /**
     * The settings dialog: its first button opens the app's settings screen, the other closes it;
     * either choice is then passed to onChoice. Null texts take the usual wording.
     */
    public static Dialog showSettingDialog(final Context context, String title, String message,
                                           String settingText, String cancelText,
                                           final DialogInterface.OnClickListener onChoice) {
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(context);
        // An empty title leaves the builder without one, so only the message shows.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        // Not cancelable, so onChoice always hears one of the two buttons rather than a back
        // press.
        builder.setCancelable(false);
        builder.setPositiveButton(TextUtils.isEmpty(settingText) ? DEFAULT_SETTING_TEXT : settingText,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // openSettings runs before onChoice. The which value passed on is the only
                        // way onChoice can tell this button from cancel.
                        PermissionControler.openSettings(context);
                        if (onChoice != null) {
                            onChoice.onClick(dialog, which);
                        }
                    }
                });
        builder.setNegativeButton(TextUtils.isEmpty(cancelText) ? DEFAULT_CANCEL_TEXT : cancelText,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Cancel reports to the same onChoice, so one listener handles both
                        // outcomes.
                        if (onChoice != null) {
                            onChoice.onClick(dialog, which);
                        }
                    }
                });
        CustomAlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }
}
