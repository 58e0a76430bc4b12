/*
 * Adds nothing to ViewPagerFixed; it only forwards the two constructors, and the second one lets
 * it be inflated from layout XML with attributes.
 */
package com.baidu.newbridge.mine.notice.view;

import android.content.Context;
import android.util.AttributeSet;

import com.baidu.newbridge.view.ViewPagerFixed;

/**
 * The pager of the attached pictures of an announcement: a pager that survives the zoomable
 * pages' multi-touch gestures.
 */
public class ImageViewPager extends ViewPagerFixed {

    public ImageViewPager(Context context) {
        super(context);
    }

    public ImageViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
