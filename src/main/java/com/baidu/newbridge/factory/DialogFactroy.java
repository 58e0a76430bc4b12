/*
 * Configures a NiftyDialogBuilder obtained for the activity according to a dialog style, and
 * returns it without showing it. Every handled style sets the title, message, their colors and the
 * divider color, read through ResourcesManager. Each also sets the launcher icon,
 * cancel-on-outside-touch, a duration of 700, an animation effect and the OK/cancel button texts.
 * Styles not listed in the switch get the builder back with none of these set, and a null style
 * throws NullPointerException at the switch.
 */
package com.baidu.newbridge.factory;

import android.app.Activity;

import com.baidu.newbridge.R;
import com.baidu.newbridge.application.ResourcesManager;
import com.baidu.newbridge.view.dialog.Effectstype;
import com.baidu.newbridge.view.dialog.NiftyDialogBuilder;

public class DialogFactroy {

    public static NiftyDialogBuilder createDialog(Activity activity, NiftyDialogBuilder.DialogStyle style) {

        // The builder comes from NiftyDialogBuilder.getInstance. Each case below configures it
        // through one chain of calls, each of which returns the builder.
        NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder.getInstance(activity);

        switch (style) {
            // Shake effect with the destroy-process message. This case and the next three also
            // attach R.layout.custom_view.
            case PROCESS_DESTROY:
                Effectstype shakeEffecttype = Effectstype.Shake;
                dialogBuilder
                        .withTitle(ResourcesManager.getString(R.string.destroy_process))
                        .withTitleColor(ResourcesManager.getString(R.string.dialog_titel_color))
                        .withDividerColor(ResourcesManager.getString(R.string.divide_color))
                        .withMessage(ResourcesManager.getString(R.string.notice_destroy_process))
                        .withMessageColor(ResourcesManager.getString(R.string.dialog_message_color))
                        .withIcon(activity.getResources().getDrawable(R.drawable.ic_launcher))
                        .isCancelableOnTouchOutside(true)
                        .withDuration(700)
                        .withEffect(shakeEffecttype)
                        .withButton1Text(ResourcesManager.getString(R.string.dialog_ok))
                        .withButton2Text(ResourcesManager.getString(R.string.dialog_cancel))
                        .setCustomView(R.layout.custom_view, activity);
                break;
            // Shares the message string dialog_message with MAIN_BACK_ACTIVITY. The two differ
            // only in title and in using RotateBottom versus RotateLeft.
            case SET_LOGOUT:
                Effectstype flipVerEffecttyppe = Effectstype.RotateBottom;
                dialogBuilder
                        .withTitle(ResourcesManager.getString(R.string.set_logout))
                        .withTitleColor(ResourcesManager.getString(R.string.dialog_titel_color))
                        .withDividerColor(ResourcesManager.getString(R.string.divide_color))
                        .withMessage(ResourcesManager.getString(R.string.dialog_message))
                        .withMessageColor(ResourcesManager.getString(R.string.dialog_message_color))
                        .withIcon(activity.getResources().getDrawable(R.drawable.ic_launcher))
                        .isCancelableOnTouchOutside(true)
                        .withDuration(700)
                        .withEffect(flipVerEffecttyppe)
                        .withButton1Text(ResourcesManager.getString(R.string.dialog_ok))
                        .withButton2Text(ResourcesManager.getString(R.string.dialog_cancel))
                        .setCustomView(R.layout.custom_view, activity);
                break;
            // Uses the same Shake effect as PROCESS_DESTROY, with the toast title and the
            // empty-message text.
            case MSG_DETAIL_DELETED:
                Effectstype swayEffecttyppe = Effectstype.Shake;
                dialogBuilder
                        .withTitle(ResourcesManager.getString(R.string.dialog_toast_title))
                        .withTitleColor(ResourcesManager.getString(R.string.dialog_titel_color))
                        .withDividerColor(ResourcesManager.getString(R.string.divide_color))
                        .withMessage(ResourcesManager.getString(R.string.dialog_toast_msg_empty))
                        .withMessageColor(ResourcesManager.getString(R.string.dialog_message_color))
                        .withIcon(activity.getResources().getDrawable(R.drawable.ic_launcher))
                        .isCancelableOnTouchOutside(true)
                        .withDuration(700)
                        .withEffect(swayEffecttyppe)
                        .withButton1Text(ResourcesManager.getString(R.string.dialog_ok))
                        .withButton2Text(ResourcesManager.getString(R.string.dialog_cancel))
                        .setCustomView(R.layout.custom_view, activity);
                break;
            // RotateLeft effect with the dialog_title title; the message is the same one
            // SET_LOGOUT uses.
            case MAIN_BACK_ACTIVITY:
                Effectstype slideEffecttype = Effectstype.RotateLeft;
                dialogBuilder
                        .withTitle(ResourcesManager.getString(R.string.dialog_title))
                        .withTitleColor(ResourcesManager.getString(R.string.dialog_titel_color))
                        .withDividerColor(ResourcesManager.getString(R.string.divide_color))
                        .withMessage(ResourcesManager.getString(R.string.dialog_message))
                        .withMessageColor(ResourcesManager.getString(R.string.dialog_message_color))
                        .withIcon(activity.getResources().getDrawable(R.drawable.ic_launcher))
                        .isCancelableOnTouchOutside(true)
                        .withDuration(700)
                        .withEffect(slideEffecttype)
                        .withButton1Text(ResourcesManager.getString(R.string.dialog_ok))
                        .withButton2Text(ResourcesManager.getString(R.string.dialog_cancel))
                        .setCustomView(R.layout.custom_view, activity);
                break;
            // Reuses the set_logout title with the draft notice message and the Fall effect.
            // Unlike the other four cases, it does not call setCustomView.
            case MSG_ISSAVE:
                Effectstype slidetop = Effectstype.Fall;
                dialogBuilder
                        .withTitle(ResourcesManager.getString(R.string.set_logout))
                        .withTitleColor(ResourcesManager.getString(R.string.dialog_titel_color))
                        .withDividerColor(ResourcesManager.getString(R.string.divide_color))
                        .withMessage(ResourcesManager.getString(R.string.notice_msg_draft))
                        .withMessageColor(ResourcesManager.getString(R.string.dialog_message_color))
                        .withIcon(activity.getResources().getDrawable(R.drawable.ic_launcher))
                        .isCancelableOnTouchOutside(true)
                        .withDuration(700)
                        .withEffect(slidetop)
                        .withButton1Text(ResourcesManager.getString(R.string.dialog_ok))
                        .withButton2Text(ResourcesManager.getString(R.string.dialog_cancel));
                break;
        }

        // Returned unshown; nothing in this method attaches button click handlers.
        return dialogBuilder;
    }
}
