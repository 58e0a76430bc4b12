/*
 * Shows a value beside a unit label and, when the value changes, slides the old row up and the new
 * row in. Both rows sit stacked in one container, and the animation moves that container's top
 * margin from 0 to minus one row height. The new text goes into the next row first, so that row
 * can auto-resize. Its reported size is copied to the current row when the animation ends. Then
 * the current row takes the new text and the margin snaps back to 0, which leaves the same text in
 * view without a jump.
 */
package com.baidu.newbridge.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.newbridge.R;

public class HomeAutoAnimTextView extends LinearLayout {

    /**
     * Holds the current and next rows stacked vertically; only its top margin changes during the
     * slide.
     */
    private LinearLayout animContainer;
    private AutoResizeTextView currentTextView, nextTextView;
    /**
     * Last size reported by nextTextView's resize listener, applied to currentTextView at
     * animation end so both rows match.
     */
    private float textSize;
    private TextView currentUnitTV, nextUnitTV;

    public HomeAutoAnimTextView(Context context) {
        super(context);
        init();
    }

    public HomeAutoAnimTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HomeAutoAnimTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_auto_anim_textview, this);
        animContainer = (LinearLayout) findViewById(R.id.anim_container);
        currentTextView = (AutoResizeTextView) findViewById(R.id.current_content);
        nextTextView = (AutoResizeTextView) findViewById(R.id.next_content);
        currentUnitTV = (TextView) findViewById(R.id.current_unit);
        nextUnitTV = (TextView) findViewById(R.id.next_unit);
        // Takes effect only if layout params already exist during construction; otherwise the
        // height is left to the layout.
        if(null != getLayoutParams()) {
            getLayoutParams().height = (int) currentTextView.getTextSize();
        }
        nextTextView.setOnResizeListener(new AutoResizeTextView.OnTextResizeListener() {
            @Override
            public void onTextResize(TextView textView, float oldSize, float newSize) {
                textSize = newSize;
            }
        });
    }

    public void setData(String content, String unit) {
        setData(content, unit, true);
    }

    /**
     * Empty content, or content equal to what is shown, falls to the last branch and is set
     * directly. The first non-empty value, shown while the current row is empty, is also set
     * without animation.
     */
    public void setData(final String content, final String unit, boolean anim) {
        String newUnit = unit;
        if (TextUtils.isEmpty(unit)) {
            newUnit = "";
        }
        if (!TextUtils.isEmpty(content) && !content.equals(currentTextView.getText().toString())) {
            if (TextUtils.isEmpty(currentTextView.getText())) {
                currentTextView.setText(content);
                currentUnitTV.setText(newUnit);
            } else {
                if(anim) {
                    nextTextView.setText(content);
                    nextUnitTV.setText(newUnit);
                    // Deferred until after the next row is laid out with the new text, so its
                    // resized size and the current row's height are known.
                    nextTextView.post(new Runnable() {
                        @Override
                        public void run() {
                            nextTextView.resetTextSize();
                            int height = currentTextView.getHeight();
                            // A height of 0 means the row has not been laid out, so there is no
                            // distance to slide and the text is set directly.
                            if(height == 0) {
                                currentTextView.setText(content);
                                currentUnitTV.setText(unit);
                            } else {
                                startAnim(animContainer, height, content, unit);
                            }
                        }
                    });
                } else {
                    currentTextView.setText(content);
                    currentUnitTV.setText(newUnit);
                }
            }
        } else {
            currentTextView.setText(content);
            currentUnitTV.setText(newUnit);
        }
    }

    /**
     * Cancels any running slide first. For a height of 60 at interpolatedTime 0.5, topMargin is
     * -30, so half of the next row is in view.
     */
    private void startAnim(final LinearLayout containerView, final int height, final String content, final String unit) {
        if (null != containerView.getAnimation()) {
            containerView.getAnimation().cancel();
        }
        final Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                final LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) containerView.getLayoutParams();
                ll.topMargin = (int) (-1 * height * interpolatedTime);
                containerView.requestLayout();
            }
        };
        animation.setDuration(500);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Size, text and margin reset all happen in this one callback, so the current row
                // takes over exactly what the next row was showing.
                currentTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                currentTextView.setText(content);
                currentUnitTV.setText(unit);
                final LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) containerView
                        .getLayoutParams();
                ll.topMargin = 0;
                containerView.setAnimation(null);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        containerView.setAnimation(animation);
        containerView.startAnimation(animation);
    }

}
