/*
 * A full-size overlay with an icon and a text line, used to show a loading state. setLoading(true)
 * makes it visible and starts the icon animation; setLoading(false) stops the animation and hides
 * it. Each call first forces the layout params to match the parent in both directions. ToastHelper
 * attaches it, calls these methods and detaches it.
 */
package com.baidu.poly.widget.toast;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.poly.R;

public class ToastLoadingView extends FrameLayout {
    private ImageView loadingIcon;
    private TextView textView;
    private Animation rotateAnimation;
    /**
     * Mirrors the last value passed to setLoading and is read through getIsLoading.
     */
    private boolean loading;
    public ToastLoadingView(Context context) {
        this(context, null);
    }

    public ToastLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToastLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.bTJ, this, true);
        loadingIcon = findViewById(R.id.bSY);
        textView = findViewById(R.id.bSZ);

        rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.bQy);
        // A clickable view consumes touch events, so while the overlay is shown, taps do not reach
        // the views beneath it.
        setClickable(true);
    }

    public void setText(String str) {
        textView.setText(str);
    }

    public void setLoading(boolean loading) {
        // Runs on every call, so the overlay fills its parent whatever params were passed to
        // addView.
        resetLayoutParams();
        this.loading = loading;
        if (loading) {
            setVisibility(View.VISIBLE);
            loadingIcon.startAnimation(rotateAnimation);
        } else {
            // The animation is cleared before hiding, so it does not keep running on a view that
            // is gone.
            loadingIcon.clearAnimation();
            setVisibility(View.GONE);
        }
    }

    public boolean getIsLoading() {
        return loading;
    }

    private void resetLayoutParams() {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
    }
}
