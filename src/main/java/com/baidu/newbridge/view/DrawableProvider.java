/*
 * Builds GradientDrawable rectangles from colours and a corner radius, and fits a drawable in as a
 * view's background. The bordered variant reuses the filled one and only adds the stroke.
 */
package com.baidu.newbridge.view;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * Makes the plain rounded-rectangle backgrounds the views draw themselves (sizes in pixels).
 */
public class DrawableProvider {

    /**
     * A rectangle filled with one colour, its corners rounded by radius.
     */
    public static GradientDrawable createGradientDrawable(int color, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    /**
     * A rectangle with a border of strokeWidth in strokeColor, filled with solidColor, its corners
     * rounded by radius.
     */
    public static GradientDrawable createGradientDrawable(int strokeColor, int strokeWidth, int solidColor, int radius) {
        // Fill and radius come from the one-colour variant, so both variants shape and fill the
        // rectangle alike.
        GradientDrawable drawable = createGradientDrawable(solidColor, radius);
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }

    /**
     * Puts the drawable behind the view, keeping the view's padding.
     */
    public static void fillViewBackgroundDrawable(View view, Drawable drawable) {
        // A null view is left alone without error.
        if (view == null) {
            return;
        }
        // The padding is read before setBackground and put back after it, because changing the
        // background can replace the padding with the drawable's own.
        int left = view.getPaddingLeft();
        int top = view.getPaddingTop();
        int right = view.getPaddingRight();
        int bottom = view.getPaddingBottom();
        view.setBackground(drawable);
        view.setPadding(left, top, right, bottom);
    }
}
