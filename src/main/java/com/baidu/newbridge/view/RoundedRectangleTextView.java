/*
 * Gathers per-state fill, border and text colours and the corner radii in fields. update turns
 * them into a StateListDrawable background of GradientDrawables and a ColorStateList for the text.
 * Nothing changes on screen until update runs. Each update builds fresh drawables from the current
 * fields, so calling it again after a setter applies the change.
 */
package com.baidu.newbridge.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A text view drawn on a rounded rectangle whose fill, border and text colours follow the view's
 * state (normal, pressed, not enabled). The setters chain; update() puts them in force.
 */
public class RoundedRectangleTextView extends TextView {

    private int normalSolid;
    private int normalStroke;
    private int pressedSolid;
    private int pressedStroke;
    private int unableSolid;
    private int unableStroke;
    /**
     * The has flags tell a state that was set apart from one left at 0, which is itself a valid
     * (transparent) colour. A state without its flag gets no entry at all.
     */
    private boolean hasPressed;
    private boolean hasUnable;
    private boolean hasNormal;

    private int textNormal;
    private int textPressed;
    private int textUnable;
    private boolean hasTextColor;

    private float[] radii;

    /**
     * Border width in pixels for every state; no setter changes it.
     */
    private int strokeWidth = 1;

    public RoundedRectangleTextView(Context context) {
        this(context, null);
    }

    public RoundedRectangleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedRectangleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Centres the text only for views built in code; a view from XML keeps the gravity its
        // layout gives it.
        if (attrs == null) {
            setGravity(Gravity.CENTER);
        }
    }

    public RoundedRectangleTextView normalDrawable(int solidColor, int strokeColor) {
        normalSolid = solidColor;
        normalStroke = strokeColor;
        hasNormal = true;
        return this;
    }

    public RoundedRectangleTextView pressedDrawable(int solidColor, int strokeColor) {
        pressedSolid = solidColor;
        pressedStroke = strokeColor;
        hasPressed = true;
        return this;
    }

    public RoundedRectangleTextView unableDrawable(int solidColor, int strokeColor) {
        unableSolid = solidColor;
        unableStroke = strokeColor;
        hasUnable = true;
        return this;
    }

    /**
     * Text colours for the normal, the pressed and the not-enabled state.
     */
    public RoundedRectangleTextView textColor(int normal, int pressed, int unable) {
        textNormal = normal;
        textPressed = pressed;
        textUnable = unable;
        hasTextColor = true;
        return this;
    }

    /**
     * One radius for all four corners.
     */
    public RoundedRectangleTextView radius(float radius) {
        // Eight equal values, the form setCornerRadii takes.
        radii = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
        return this;
    }

    /**
     * The corner radii, two values (x, y) for each corner: top-left, top-right, bottom-right,
     * bottom-left.
     */
    public RoundedRectangleTextView radii(float[] radii) {
        this.radii = radii;
        return this;
    }

    /**
     * Puts the colours and corners set so far in force.
     */
    public void update() {
        StateListDrawable background = new StateListDrawable();
        // StateListDrawable uses the first entry whose states match, so the order matters. A
        // pressed view that is not enabled shows the unable shape, and the empty state set, which
        // matches anything, has to come last as the fallback.
        if (hasUnable) {
            background.addState(new int[]{-android.R.attr.state_enabled}, shape(unableSolid, unableStroke));
        }
        if (hasPressed) {
            background.addState(new int[]{android.R.attr.state_pressed}, shape(pressedSolid, pressedStroke));
        }
        if (hasNormal) {
            background.addState(new int[]{}, shape(normalSolid, normalStroke));
        }
        // Padding is read first and restored after setBackground, which can replace it with the
        // drawable's padding.
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = getPaddingRight();
        int bottom = getPaddingBottom();
        setBackground(background);
        setPadding(left, top, right, bottom);
        if (hasTextColor) {
            // The rows follow the same first-match order as the background: not enabled, then
            // pressed, then the fallback.
            setTextColor(new ColorStateList(
                    new int[][]{{-android.R.attr.state_enabled}, {android.R.attr.state_pressed}, {}},
                    new int[]{textUnable, textPressed, textNormal}));
        }
    }

    private GradientDrawable shape(int solid, int stroke) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(solid);
        drawable.setStroke(strokeWidth, stroke);
        // Without radius or radii the corners stay square.
        if (radii != null) {
            drawable.setCornerRadii(radii);
        }
        return drawable;
    }
}
