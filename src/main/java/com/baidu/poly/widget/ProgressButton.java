/*
 * A frame that holds a full-size white label and a centered spinner. startLoading and stopLoading
 * swap which of the two is shown. setEnable switches the frame's enabled state and dims it.
 */
package com.baidu.poly.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A button that shows a spinner instead of its text while its request runs.
 */
public class ProgressButton extends FrameLayout {
    private final TextView textView;
    private final ProgressBar progressBar;

    public ProgressButton(Context context) {
        this(context, null);
    }

    public ProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.WHITE);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        progressBar = new ProgressBar(context);
        progressBar.setVisibility(View.GONE);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    public void startLoading() {
        // INVISIBLE rather than GONE keeps the label's space, so the button does not change size
        // while loading.
        textView.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
    }

    public void stopLoading() {
        progressBar.setVisibility(View.GONE);
        textView.setVisibility(View.VISIBLE);
    }

    public void setEnable(boolean enable) {
        setEnabled(enable);
        // A disabled button shows at 60% opacity; setEnabled on the frame does not reach the label
        // or the spinner.
        setAlpha(enable ? 1f : 0.6f);
    }
}
