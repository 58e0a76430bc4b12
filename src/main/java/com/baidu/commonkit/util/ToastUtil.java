/*
 * Every public overload funnels into the private three-argument show, filling in
 * ResourcesManager's app context and LENGTH_SHORT unless the caller gives a context or duration.
 * Only that method checks for a null context or empty text and chooses between showing now and
 * posting to the main thread.
 */
package com.baidu.commonkit.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.commonkit.app.ResourcesManager;

/**
 * Short messages for the user, shown with the application context that ResourcesManager.init
 * keeps. Empty texts are not shown, and calls from other threads are moved to the main thread.
 */
public class ToastUtil {

    public static void showToast(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showToast(int resId) {
        // The string is looked up only when the app context exists; with no context, nothing is
        // shown.
        Context context = ResourcesManager.getAppContext();
        if (context != null) {
            show(context.getString(resId), Toast.LENGTH_SHORT);
        }
    }

    public static void showToast(CharSequence text, int duration) {
        show(text, duration);
    }

    /**
     * The caller's context is used as given, in place of the app context.
     */
    public static void showToast(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void show(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void show(CharSequence text, int duration) {
        show(ResourcesManager.getAppContext(), text, duration);
    }

    public static void show(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    /**
     * The duration goes straight to Toast.makeText, normally LENGTH_SHORT or LENGTH_LONG.
     */
    public static void showToastWithDuration(CharSequence text, int duration) {
        show(text, duration);
    }

    public static void showLongToast(CharSequence text) {
        show(text, Toast.LENGTH_LONG);
    }

    public static void showShortToast(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showMessage(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showText(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showTip(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showToastText(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showError(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showErrorToast(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void toast(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    private static void show(final Context context, final CharSequence text, final int duration) {
        // A null context or a null or empty text drops the call without any message.
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        // Off the main thread, the toast is posted to the main thread's queue, so it appears only
        // after that thread's current work.
        if (UIUtil.isMainThread()) {
            Toast.makeText(context, text, duration).show();
        } else {
            UIUtil.post(new Runnable() {
                @Override
                public void run() {
                    // The runnable captures the final context, text and duration, so it shows
                    // exactly what was asked when it runs.
                    Toast.makeText(context, text, duration).show();
                }
            });
        }
    }
}
