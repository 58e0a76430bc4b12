/*
 * A callback that receives a loaded bitmap, or null when loading produced none.
 */
package com.baidu.newbridge.utils.image;

import android.graphics.Bitmap;

public interface LoadBitmapListener {

     void onLoad(Bitmap bitmap);

}
