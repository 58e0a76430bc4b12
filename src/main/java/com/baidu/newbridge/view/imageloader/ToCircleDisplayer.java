/*
 * Displays a bitmap in an ImageView as a circle, using a RoundedBitmapDrawable set to circular
 * instead of a fixed radius.
 */
package com.baidu.newbridge.view.imageloader;

import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

/**
 * Shows the picture cut to a circle (visitors' heads).
 */
public class ToCircleDisplayer implements BitmapDisplayer {

    @Override
    public void display(Bitmap bitmap, ImageView imageView) {
        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(imageView.getResources(), bitmap);
        // Circular mode sets the corner radius to half the drawable's shorter side.
        drawable.setCircular(true);
        imageView.setImageDrawable(drawable);
    }
}
