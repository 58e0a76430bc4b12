/*
 * Rounded-corner variant of AImageView that applies a radius of 15 to all four corners once it is
 * built. The parent constructor runs first, so the placeholder is already set when rounding is
 * added.
 */
package com.baidu.newbridge.view.imageview;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.generic.RoundingParams;

public class NewCornerImageView extends AImageView {
    public NewCornerImageView(Context context) {
        super(context);
        init(context);
    }

    public NewCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NewCornerImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context){
        setCorner(15);
    }

    public void setCorner(int radius){
        setCorner(radius, radius, radius, radius);
    }

    /**
     * Reuses the existing rounding params when there are any, so their other settings survive.
     * Radii go clockwise from top-left, and setCorner(15) passes 15 to all four corners.
     */
    public void setCorner(float topLeft, float topRight, float bottomright, float bottomLeft){
        RoundingParams roundingParams = getHierarchy().getRoundingParams();
        if(roundingParams == null){
            roundingParams = new RoundingParams();
        }
        roundingParams.setCornersRadii(topLeft, topRight, bottomright, bottomLeft);
        getHierarchy().setRoundingParams(roundingParams);
    }
}
