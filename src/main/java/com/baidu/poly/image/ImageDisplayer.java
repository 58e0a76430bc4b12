/*
 * Holds the one global ImageLoader to which display calls are delegated.
 */
package com.baidu.poly.image;

import android.widget.ImageView;

/**
 *
 * 最终外部调用显示图片的类
 */
public class ImageDisplayer {
    private static ImageDisplayer instance;

    // 根据传入的ImageLoader，决定如何处理图片，
    // 可以使用开发者自己内部的ImageLoader，也可以使用收银台默认的ImageLoader
    private ImageLoader loader;

    public ImageDisplayer(ImageLoader loader) {
        this.loader = loader;
    }

    /**
     * Only the first call's loader is kept; later calls do nothing.
     */
    public static void init(ImageLoader loader) {
        if (instance == null) {
            synchronized (ImageDisplayer.class) {
                if (instance == null) {
                    instance = new ImageDisplayer(loader);
                }
            }
        }
    }

    /**
     * Null until init has been called.
     */
    public static ImageDisplayer getInstance() {
        return instance;
    }

    /**
     * A null loader makes display a no-op.
     */
    public void display(ImageView view, String url) {
        if (loader != null) {
            loader.displayImage(view, url);
        }
    }
}
