/*
 * Sets a loaded bitmap on its image view; a null result leaves the current image in place.
 */
package com.baidu.newbridge.utils.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

final class ImageViewLoadListener implements LoadBitmapListener {
    ImageView imageView;

    @Override
    public void onLoad(Bitmap bitmap) {
        if(bitmap != null){
            imageView.setImageBitmap(bitmap);
        }
    }
}
