/*
 * Describes one button of a swipe menu. Title size 15 and a white title colour are fixed defaults,
 * and the width stays 0 until it is set.
 */
package com.baidu.newbridge.view.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a row's swipe menu: its title, width (pixels) and background.
 */
public class SwipeMenuItem {

    private final Context context;

    private String title;

    private Drawable background;

    private int width;

    private int titleSize = 15;

    /**
     * Opaque white in ARGB.
     */
    private int titleColor = 0xFFFFFFFF;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Drawable getBackground() {
        return background;
    }

    /**
     * The background from a drawable or colour resource.
     */
    public void setBackground(int resId) {
        // Loads the drawable through the item's context; a colour resource id also yields a
        // drawable (a ColorDrawable).
        this.background = context.getResources().getDrawable(resId);
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public int getTitleColor() {
        return titleColor;
    }
}
