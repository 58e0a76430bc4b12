/*
 * Base for carousel page factories: subclasses build each page view in createView and call
 * loadSuccess when the first image is ready, which fires the callback LoopViewPager registers to
 * hide its single-image layout.
 */
package com.baidu.newbridge.view.loopviewpager.adapter;

import android.content.Context;
import android.view.View;

/**
 * viewpager adapter
 */

public abstract class BaseLoopPagerAdapter<T> {

    private OnFirstImgLoadSuccess onFirstImgLoadSuccess;

    public abstract View createView(Context context, T data, int pos);

    protected void loadSuccess() {
        if (onFirstImgLoadSuccess != null) {
            onFirstImgLoadSuccess.onSuccess();
        }
    }

    public OnFirstImgLoadSuccess getOnFirstImgLoadSuccess() {
        return onFirstImgLoadSuccess;
    }

    public void setOnFirstImgLoadSuccess(OnFirstImgLoadSuccess onFirstImgLoadSuccess) {
        this.onFirstImgLoadSuccess = onFirstImgLoadSuccess;
    }
}
