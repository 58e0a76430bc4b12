/*
 * Changes to the text or to the width set needsResize and ask for a layout. onLayout then calls
 * resizeText with the width inside the compound padding. resizeText always starts from the stored
 * base size, not the current one, and steps down 2 pixels at a time until StaticLayout's desired
 * width fits or the floor is reached. The shrunken size goes through the superclass setter, which
 * leaves the base untouched. The public setTextSize replaces the base itself.
 */
package com.baidu.newbridge.view;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A one-line text view that shrinks its text size until the text fits its width, down to a least
 * size, and tells a listener each time it changes the size. resetTextSize goes back to the size it
 * had at first.
 */
public class AutoResizeTextView extends TextView {

    /**
     * In pixels, like every size handled in this class.
     */
    private static final float MIN_TEXT_SIZE = 20;

    public interface OnTextResizeListener {
        void onTextResize(TextView textView, float oldSize, float newSize);
    }

    private OnTextResizeListener resizeListener;

    private float textSize;

    private boolean needsResize;

    public AutoResizeTextView(Context context) {
        this(context, null);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        textSize = getTextSize();
    }

    public void setOnResizeListener(OnTextResizeListener listener) {
        resizeListener = listener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int after) {
        // Only marks the need; fitting waits for onLayout, when the real width is known.
        needsResize = true;
        requestLayout();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // A height-only change does not refit, because only the width matters for one line.
        if (w != oldw) {
            needsResize = true;
        }
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        // Records the new base in pixels. The super.setTextSize calls below skip this override, so
        // shrinking never overwrites the base.
        textSize = getTextSize();
    }

    /**
     * Goes back to the size the view had before any shrinking, and fits the text again.
     */
    public void resetTextSize() {
        // A base of 0 or less is not applied, but a refit is still requested.
        if (textSize > 0) {
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        needsResize = true;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (changed || needsResize) {
            // Subtracts the compound padding, so the width excludes side drawables as well as
            // padding.
            int width = right - left - getCompoundPaddingLeft() - getCompoundPaddingRight();
            resizeText(width);
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    private void resizeText(int width) {
        CharSequence text = getText();
        // Returns with needsResize still set, so the next layout tries again, for example once
        // text arrives.
        if (text == null || text.length() == 0 || width <= 0 || textSize <= 0) {
            return;
        }
        float oldSize = getTextSize();
        float size = textSize;
        TextPaint paint = new TextPaint(getPaint());
        paint.setTextSize(size);
        // Example: base 40px, text measuring 300px at that size, width 250px. The loop tries 38,
        // 36 and so on until the text fits, but never goes below 20, so at the floor the text can
        // still overflow.
        while (size > MIN_TEXT_SIZE && measureWidth(text, paint) > width) {
            size = Math.max(size - 2, MIN_TEXT_SIZE);
            paint.setTextSize(size);
        }
        // The listener hears only real changes, with the old and new sizes in pixels.
        if (size != oldSize) {
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            if (resizeListener != null) {
                resizeListener.onTextResize(this, oldSize, size);
            }
        }
        // Cleared even when nothing changed, so unrelated layouts do not refit.
        needsResize = false;
    }

    private float measureWidth(CharSequence text, TextPaint paint) {
        return StaticLayout.getDesiredWidth(text, paint);
    }
}
