package com.baidu.hybrid.utils;

import android.graphics.Bitmap;

/**
 * LoadBitmap 回调
 *
 */

public interface BNJSLoadBitmapListener {
    /**
     * @param bitmap 加载得到的图片，失败时为 null
     */
    void onLoad(Bitmap bitmap);

}
