/*
 * Adds a ToastLoadingView overlay to a container and removes it, either on request or after a
 * delay. showLoading creates the view, optionally sets its text, attaches it and starts its
 * loading state. When a time other than -1 is given, it posts hideLoading on the container.
 */
package com.baidu.poly.widget.toast;

import android.text.TextUtils;
import android.view.ViewGroup;

public class ToastHelper {
    /**
     * Returns null for a null root. A toastTime of -1 leaves the overlay in place until
     * hideLoading is called.
     */
    public static ToastLoadingView showLoading(final ViewGroup root, final ViewGroup.LayoutParams layoutParams, String str, final long toastTime) {
        if (root == null) {
            return null;
        }
       final ToastLoadingView loadingView = new ToastLoadingView(root.getContext());
        if (!TextUtils.isEmpty(str)) {
            loadingView.setText(str);
        }
        addLoadingView(root, layoutParams, loadingView, toastTime);
        return loadingView;
    }

    private static void addLoadingView(final ViewGroup root, final ViewGroup.LayoutParams layoutParams, final ToastLoadingView loadingView, long toastTime) {
        // Detaches the view from any earlier parent, because addView on a view that already has a
        // parent throws.
        if (loadingView.getParent() instanceof ViewGroup) {
            ((ViewGroup) loadingView.getParent()).removeView(loadingView);
        }
        root.addView(loadingView, layoutParams);
        loadingView.setLoading(true);
        if (toastTime != -1) {
            root.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideLoading(loadingView);
                }
            }, toastTime);
        }
    }

    public static void hideLoading(ToastLoadingView loadingView) {
        if (loadingView == null) {
            return;
        }
        // Works only while the view is attached, so a second hide, or a delayed hide after a
        // manual one, does nothing.
        if (loadingView.getParent() instanceof ViewGroup) {
            ((ViewGroup) loadingView.getParent()).removeView(loadingView);
            loadingView.setLoading(false);
        }
    }
}
