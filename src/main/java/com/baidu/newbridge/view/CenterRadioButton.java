/*
 * A RadioButton that keeps its own button drawable and paints it over the normal content, centred
 * horizontally. Resource ids and drawables both pass through setButtonDrawable(Drawable), which
 * attaches the drawable to this view and sizes the view's minimum height to it. State changes are
 * copied onto the drawable, and onDraw places it after the superclass has drawn.
 */
package com.baidu.newbridge.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RadioButton;

public class CenterRadioButton extends RadioButton {

    /**
     * Drawable painted by onDraw; it is only replaced when a non-null drawable is set.
     */
    private Drawable mButtonDrawable;

    private Context context;


    /**
     * Last id given to setButtonDrawable(int), kept to skip reloading the same resource; zero
     * means none.
     */
    private int mButtonResource;

    public CenterRadioButton(Context context) {
        super(context);
        this.context = context;
    }

    public CenterRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public void setButtonDrawable(int resid) {
        // Zero is never skipped, but it passes null on, which leaves the current drawable in
        // place.
        if (resid != 0 && resid == mButtonResource) {
            return;
        }

        mButtonResource = resid;

        Drawable d = null;
        if (mButtonResource != 0) {
            d = getResources().getDrawable(mButtonResource);
        }
        setButtonDrawable(d);
    }

    @Override
    public void setButtonDrawable(Drawable d) {
        // A null drawable changes nothing here; only the drawable state is refreshed.
        if (d != null) {
            // Detach the old drawable so it stops invalidating or scheduling against this view.
            if (mButtonDrawable != null) {
                mButtonDrawable.setCallback(null);
                unscheduleDrawable(mButtonDrawable);
            }
            d.setCallback(this);
            d.setState(getDrawableState());
            d.setVisible(getVisibility() == VISIBLE, false);
            mButtonDrawable = d;
            mButtonDrawable.setState(null);
            // Keeps the view at least as tall as the drawable.
            setMinHeight(mButtonDrawable.getIntrinsicHeight());
        }
        refreshDrawableState();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (mButtonDrawable != null) {
            mButtonDrawable.setState(getDrawableState());
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final Drawable buttonDrawable = mButtonDrawable;
        if (buttonDrawable != null) {
            // Top gravity leaves top at 0; with height 100 and drawable 40, centre gives 30 and
            // bottom gives 60.
            final int verticalGravity = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
            final int drawableHeight = buttonDrawable.getIntrinsicHeight();
            final int drawableWidth = buttonDrawable.getIntrinsicWidth();
            int top = 0;
            switch (verticalGravity) {
                case Gravity.CENTER_VERTICAL:
                    top = (getHeight() - drawableHeight) / 2;
                    break;
                case Gravity.BOTTOM:
                    top = getHeight() - drawableHeight;
                    break;
            }
            // With width 200 and drawable 40, left is 80.
            int left = (getWidth() - drawableWidth) / 2;
            buttonDrawable.setBounds(left, top, left + drawableWidth, top
                    + drawableHeight);
            buttonDrawable.draw(canvas);
        }
    }

}
