/*
 * Contract for showing the image at a url in an ImageView.
 */
package com.baidu.poly.image;

import android.widget.ImageView;

/**
 * 图片加载的抽象接口，如果要自定义图片加载逻辑，实现这个接口即可，提供给外部进行自定义逻辑
 *
 */
public interface ImageLoader {
    void displayImage(ImageView imageView, String imageUrl);
}
