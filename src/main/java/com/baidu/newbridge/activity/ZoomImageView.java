/*
 * Adds no behaviour to PhotoView; the three constructors let it be built in code or inflated from
 * layout XML with attributes and a style.
 */
package com.baidu.newbridge.activity;

import android.content.Context;
import android.util.AttributeSet;

import com.baidu.newbridge.view.photoview.PhotoView;

/**
 * The image of the big-picture screen: zoomed with two fingers, put back by a double tap.
 */
public class ZoomImageView extends PhotoView {

    public ZoomImageView(Context context) {
        super(context);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZoomImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
