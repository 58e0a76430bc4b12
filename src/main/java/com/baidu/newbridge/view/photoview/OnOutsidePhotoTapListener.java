package com.baidu.newbridge.view.photoview;

import android.widget.ImageView;

/**
 * Called for taps on the view that fall outside the displayed photo.
 */
public interface OnOutsidePhotoTapListener {
    /**
     * The outside of a photo has been tapped
     * 
     * @param imageView
     *            - PhotoView the view tapped.
     */
    void onOutsidePhotoTap(ImageView imageView);
}
