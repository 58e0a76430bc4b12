/*
 * Receives a loaded Bitmap, or a failure through inherited onFailure.
 */
package app.callback;

import android.graphics.Bitmap;

public interface BitmapCallback extends ErrorCallback{
    void onBitmapLoaded(Bitmap bitmap);
}
