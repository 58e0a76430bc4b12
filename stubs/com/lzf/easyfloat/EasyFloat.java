// Stand-in for EasyFloat (no registry serves it): floats are views laid over the given activity's window (the system overlay window is not used), kept by tag; show, hide and dismiss tell the float's callbacks.
package com.lzf.easyfloat;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lzf.easyfloat.enums.ShowPattern;
import com.lzf.easyfloat.interfaces.OnFloatAnimator;
import com.lzf.easyfloat.interfaces.OnFloatCallbacks;
import com.lzf.easyfloat.interfaces.OnInvokeView;

import java.util.HashMap;
import java.util.Map;

public class EasyFloat {

    static final String DEFAULT_TAG = "default";

    private static final Map<String, FloatWindow> FLOATS = new HashMap<>();

    static final class FloatWindow {
        final View view;
        final OnFloatCallbacks callbacks;

        FloatWindow(View view, OnFloatCallbacks callbacks) {
            this.view = view;
            this.callbacks = callbacks;
        }
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static synchronized View getAppFloatView(String tag) {
        FloatWindow window = FLOATS.get(tag == null ? DEFAULT_TAG : tag);
        return window == null ? null : window.view;
    }

    public static synchronized void showAppFloat(String tag) {
        FloatWindow window = FLOATS.get(tag == null ? DEFAULT_TAG : tag);
        if (window != null) {
            window.view.setVisibility(View.VISIBLE);
            if (window.callbacks != null) {
                window.callbacks.show(window.view);
            }
        }
    }

    public static synchronized void hideAppFloat(String tag) {
        FloatWindow window = FLOATS.get(tag == null ? DEFAULT_TAG : tag);
        if (window != null) {
            window.view.setVisibility(View.GONE);
            if (window.callbacks != null) {
                window.callbacks.hide(window.view);
            }
        }
    }

    public static void dismissAppFloat() {
        dismissAppFloat(DEFAULT_TAG, false);
    }

    public static synchronized void dismissAppFloat(String tag, boolean force) {
        FloatWindow window = FLOATS.remove(tag == null ? DEFAULT_TAG : tag);
        if (window == null) {
            return;
        }
        if (window.view.getParent() instanceof ViewGroup) {
            ((ViewGroup) window.view.getParent()).removeView(window.view);
        }
        if (window.callbacks != null) {
            window.callbacks.dismiss();
        }
    }

    public static class Builder {

        private final Context context;

        private int layoutId;

        private OnInvokeView invokeView;

        private String tag = DEFAULT_TAG;

        private OnFloatCallbacks callbacks;

        private boolean widthMatch;

        private boolean heightMatch;

        private int x;

        private int y;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setLayout(int layoutId, OnInvokeView invokeView) {
            this.layoutId = layoutId;
            this.invokeView = invokeView;
            return this;
        }

        public Builder setMatchParent(boolean widthMatch, boolean heightMatch) {
            this.widthMatch = widthMatch;
            this.heightMatch = heightMatch;
            return this;
        }

        public Builder setAnimator(OnFloatAnimator animator) {
            // The animator is ignored, so the float comes and goes with no animation, unlike
            // EasyFloat, which plays the animator's enter and exit animations.
            return this;
        }

        public Builder setShowPattern(ShowPattern showPattern) {
            // The pattern is ignored and the float lives only in the given activity, unlike
            // EasyFloat, which uses it to decide whether an app float stays shown when the app
            // goes to the foreground or background.
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag == null ? DEFAULT_TAG : tag;
            return this;
        }

        public Builder registerCallbacks(OnFloatCallbacks callbacks) {
            this.callbacks = callbacks;
            return this;
        }

        public Builder setLocation(int x, int y) {
            this.x = x;
            this.y = y;
            return this;
        }

        /**
         * Makes the float and lays it over the activity; a float of the same tag is kept and not
         * made twice.
         */
        public void show() {
            synchronized (EasyFloat.class) {
                if (FLOATS.containsKey(tag)) {
                    if (callbacks != null) {
                        callbacks.createdResult(false, "Tag exception. You need to set different EasyFloat tag.", null);
                    }
                    return;
                }
                // Here a float needs an activity and a layout, and the overlay permission is never
                // checked. EasyFloat instead puts an app float into the system window and checks
                // or requests that permission first.
                if (!(context instanceof Activity) || layoutId == 0) {
                    if (callbacks != null) {
                        callbacks.createdResult(false, "No activity to show the float over.", null);
                    }
                    return;
                }
                Activity activity = (Activity) context;
                final View view = LayoutInflater.from(activity).inflate(layoutId, null);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        widthMatch ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
                        heightMatch ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT);
                view.setTranslationX(x);
                view.setTranslationY(y);
                view.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (callbacks != null) {
                            callbacks.touchEvent(v, event);
                        }
                        // Touches are only passed on and the float never moves, so drag and
                        // dragEnd are never called, unlike EasyFloat, whose floats can be dragged
                        // by default.
                        return false;
                    }
                });
                ((ViewGroup) activity.getWindow().getDecorView()).addView(view, params);
                FLOATS.put(tag, new FloatWindow(view, callbacks));
                if (invokeView != null) {
                    invokeView.invoke(view);
                }
                if (callbacks != null) {
                    callbacks.createdResult(true, null, view);
                    callbacks.show(view);
                }
            }
        }
    }
}
