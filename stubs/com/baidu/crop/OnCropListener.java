// Stand-in for the crop widget library's OnCropListener: the result of CropLayout.crop(). The app
// implements it in two forms (onSuccess/onFailure and onCropSuccess/onCropError); CropLayout calls
// both, and each caller overrides its own pair.
package com.baidu.crop;

import android.graphics.Bitmap;

public interface OnCropListener {

    default void onSuccess(Bitmap bitmap) {
    }

    default void onFailure(Exception e) {
    }

    default void onCropSuccess(Bitmap cropped) {
    }

    default void onCropError(Exception ex) {
    }
}
