/*
 * Every public method ends in center, which shows a short toast centred on screen. T and U behave
 * the same, and show and showToast simply call T.
 */
package com.baidu.newbridge.questionnaire.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Short notices after a submit, shown in the middle of the screen: T (and show, showToast) for
 * success, U for failure.
 */
public class SubmitToastUtil {

    private static void center(Context context, String text) {
        // A null context is ignored: no toast is shown and nothing throws.
        if (context == null) {
            return;
        }
        // The application context is used so the toast keeps no reference to an activity.
        Toast toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /** A success notice. */
    public static void T(Context context, String text) {
        center(context, text);
    }

    /** A failure notice. */
    public static void U(Context context, String text) {
        center(context, text);
    }

    public static void show(Context context, String text) {
        T(context, text);
    }

    public static void showToast(Context context, String text) {
        T(context, text);
    }
}
