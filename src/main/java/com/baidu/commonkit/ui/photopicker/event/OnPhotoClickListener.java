/*
 * Callback for a grid photo tap, with its adapter position.
 */
package com.baidu.commonkit.ui.photopicker.event;

import android.view.View;

public interface OnPhotoClickListener {
    void onPhotoClick(View view, int pos, boolean showCamera);
}
