/*
 * Holds a rectangle in pixels (left, top, width, height) and flags that mark the width or height
 * as automatic. It is passed to the ad host together with a banner's root view. Instances can be
 * cloned, compared and printed.
 */
package com.baidu.swan.game.ad.banner;

/**
 * Banner rect position
 */
public class AdRectPosition implements Cloneable {

    protected int left;
    protected int top;
    protected int width;
    protected int height;
    protected boolean widthAuto = false;
    protected boolean heightAuto = false;
    private boolean fixed;
    private boolean stateFlag = false;

    public AdRectPosition() {
    }

    public AdRectPosition(int left, int top, int width, int height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }

    /**
     * Both sizes are marked automatic and set to -1, while left and top keep their default of 0.
     */
    public static AdRectPosition createAutoSize() {
        AdRectPosition rect = new AdRectPosition();
        rect.setWidthAuto(true);
        rect.setHeightAuto(true);
        rect.setWidth(-1);
        rect.setHeight(-1);
        return rect;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Every field is a primitive, so the field-by-field copy from Object.clone shares no state
        // with the original.
        return super.clone();
    }

    public void setWidthAuto(boolean widthAuto) {
        this.widthAuto = widthAuto;
    }

    public void setHeightAuto(boolean heightAuto) {
        this.heightAuto = heightAuto;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof AdRectPosition) {
            AdRectPosition po = (AdRectPosition) obj;
            // The auto flags and stateFlag are not compared, so two rectangles that differ only in
            // those are equal.
            if (this.left != po.left ||
                    this.top != po.top ||
                    this.height != po.height ||
                    this.width != po.width ||
                    this.fixed != po.fixed) {
                return false;
            }

            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        return "Position{" +
                "l=" + left +
                ", t=" + top +
                ", w=" + width +
                ", h=" + height +
                ", WAuto=" + widthAuto +
                ", HAuto=" + heightAuto +
                ", fixed=" + fixed +
                '}';
    }
}
