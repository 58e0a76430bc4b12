/*
 * Solid-colour scroll bar backed by a plain View whose background follows the stored colour. Sizes
 * are reported relative to the tab: a stored height or width of zero means the tab's own value is
 * used.
 */
package com.baidu.newbridge.view.indicator;

import android.content.Context;
import android.view.View;

public class ColorBar implements ScrollBar {
    protected int color;
    protected int height;
    protected int width;
    protected View view;
    protected int gravity;

    public ColorBar(Context context, int color, int height) {
        // 3 is the default gravity value
        this(context, color, height, 3);
    }

    public ColorBar(Context context, int color, int height, int gravity) {
        view = new View(context);
        this.color = color;
        view.setBackgroundColor(color);
        this.height = height;
        this.gravity = gravity;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
        view.setBackgroundColor(color);
    }

    /**
     * Only changes the stored value; nothing is applied to the view here.
     */
    public void setHeight(int height){
        this.height = height;
    }

    @Override
    public int getHeight(int tabHeight) {
        // Zero falls back to the tab size, so with tabHeight 48, height 0 returns 48 and height 4
        // returns 4.
        return height == 0 ? tabHeight : height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public int getWidth(int tabWidth) {
        // Same zero fallback as getHeight, applied to the tab width.
        return width == 0 ? tabWidth : width;
    }

    @Override
    public View getSlideView() {
        return view;
    }

    @Override
    public int getGravity() {
        return gravity;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }
}
