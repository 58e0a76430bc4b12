/*
 * Shows at most one Toast from this class at a time. show cancels the previous Toast through a
 * weak reference before showing the next, and hide does nothing once that Toast has been
 * collected.
 */
package com.baidu.hybrid.utils;

import android.content.Context;
import android.widget.Toast;

import java.lang.ref.WeakReference;

/**
 * 保证只有一个Toast展示，避免重复展示。
 *
 */
public class SingleToast {
    private static WeakReference<Toast> mToast;

    public static void show(Context context, CharSequence content, int time) {
        hide();
        Toast toast = Toast.makeText(context, content, time);
        toast.show();
        mToast = new WeakReference<>(toast);
    }

    public static void hide() {
        if (mToast == null || mToast.get() == null) {
            return;
        }
        mToast.get().cancel();
        mToast.clear();
    }
}
