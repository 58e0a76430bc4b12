/*
 * Receives image loading results on the main looper and sets a bitmap only if the view's tag still
 * equals that result's url.
 */
package com.baidu.poly.image;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Puts loaded bitmaps (message 1) into their views on the main thread, unless the view has been
 * asked for another url since.
 */
class ImageTaskHandler extends Handler {

    ImageTaskHandler() {
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 1 || !(msg.obj instanceof ImageTaskResult)) {
            return;
        }
        ImageTaskResult result = (ImageTaskResult) msg.obj;
        // A reused view tagged with a newer url, or with no tag, drops the old bitmap.
        if (result.bitmap != null && result.url.equals(result.imageView.getTag())) {
            result.imageView.setImageBitmap(result.bitmap);
        }
    }
}
