/*
 * Base screen that takes its starting picture from the process-wide BitmapStorageManager. It hands
 * back presses, pausing and state saving to a zoom helper that subclasses assign. Until that
 * helper exists, every override behaves like the plain activity.
 */
package com.baidu.newbridge.view.zoominanimation;

import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/**
 * A screen that opens by zooming out of the thumbnail that was tapped (kept by
 * BitmapStorageManager) and closes by zooming back into it. Subclasses make the helper.
 */
public abstract class ZoomInActivity extends FragmentActivity implements BitmapStorageInterface {

    protected ZoomActivityHelper mZoomingActivityHelper;

    /**
     * True while the zoom in runs.
     */
    protected boolean mAnimating;

    @Override
    public Bitmap getBitmap() {
        return BitmapStorageManager.getCurrentBitmap();
    }

    @Override
    public void freeBitmap() {
        BitmapStorageManager.freeBitmap();
    }

    @Override
    public void onBackPressed() {
        // While the helper's zoom has not finished, back asks the helper to finish instead of
        // leaving at once; after that, back works as usual.
        if (mZoomingActivityHelper != null && !mZoomingActivityHelper.isFinished()) {
            mZoomingActivityHelper.finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwarded after the activity's own handling; a null helper is skipped.
        if (mZoomingActivityHelper != null) {
            mZoomingActivityHelper.onPause();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mZoomingActivityHelper != null) {
            mZoomingActivityHelper.onSaveInstanceState(outState);
        }
    }
}
