/*
 * Shows short, centred toasts that use custom layouts: text only, or an icon with text whose icon
 * can be animated. A single static Toast is shared. Each show cancels the one currently displayed,
 * creates a fresh toast, sets its view and shows it, so only the newest message stays on screen.
 */
package com.baidu.poly.widget.toast;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.poly.R;

/**
 * 通用Toast
 */
public class ToastUtil {

    /**
     * Holds the most recently shown toast so the next call can cancel it. It is null until the
     * first show.
     */
    private static Toast toast;

    private static void createToast(Context context) {
        // The application context keeps this static field from holding on to an Activity.
        toast = new Toast(context.getApplicationContext());
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, int res, String text) {
        // A null context makes every show method a no-op, and the previous toast keeps showing.
        if (context == null) {
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        createToast(context);
        toast.setView(buildIconView(context, res, text, false));
        toast.show();
    }

    public static void showToastWithAnimation(Context context, int res, String text) {
        if (context == null) {
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        createToast(context);
        toast.setView(buildIconView(context, res, text, true));
        toast.show();
    }

    /**
     * 普通文本Toast
     */
    public static void showTextToast(Context context, String text) {
        if (context == null) {
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        createToast(context);
        toast.setView(buildTextView(context, text));
        toast.show();
    }

    private static View buildTextView(Context context, String text) {
        View view = LayoutInflater.from(context).inflate(R.layout.bTy, null);
        TextView textView = view.findViewById(R.id.bSA);
        textView.setText(text);
        return view;
    }

    /**
     * A res of -1 hides the icon, leaving only the text. Any other value is treated as a drawable
     * id; when animate is true, that drawable plays the same animation resource the loading view
     * uses.
     */
    private static View buildIconView(Context context, int res, String text, boolean animate) {
        View view = LayoutInflater.from(context).inflate(R.layout.bTx, null);
        ImageView icon = view.findViewById(R.id.bSz);
        TextView textView = view.findViewById(R.id.bSA);
        // -1 means no icon
        if (-1 == res) {
            icon.setVisibility(View.GONE);
        } else {
            icon.setVisibility(View.VISIBLE);
            icon.setImageResource(res);
            if (animate) {
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.bQy);
                icon.startAnimation(animation);
            }
        }
        textView.setText(text);
        return view;
    }
}
