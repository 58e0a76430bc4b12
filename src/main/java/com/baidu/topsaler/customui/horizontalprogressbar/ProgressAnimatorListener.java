/*
 * Drives HorizontalProgressBar from a float ValueAnimator producing percentages, setting text,
 * fill end and marker, notifying the listener, then redrawing.
 */
package com.baidu.topsaler.customui.horizontalprogressbar;

import android.animation.ValueAnimator;

class ProgressAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    /**
     * Must be set before the animator runs, since every update dereferences it.
     */
    HorizontalProgressBar progressBar;

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float progress = (float) animation.getAnimatedValue();
        progressBar.progressText = HorizontalProgressBar.formatProgress(HorizontalProgressBar.toInt(progress));
        progressBar.progressX = progressBar.mWidth * progress / 100;
        if (progressBar.listener != null) {
            progressBar.listener.onProgress(progress);
        }
        // The marker moves only while it fits; e.g. mWidth 600, markerWidth 90: 50% gives markerX
        // 255, while 5% (30 px) leaves it unchanged.
        if(progressBar.progressX >= progressBar.markerWidth / 2 && progressBar.progressX <= progressBar.mWidth - progressBar.markerWidth / 2){
            progressBar.markerX = progressBar.progressX - progressBar.markerWidth / 2;
        }
        progressBar.invalidate();
    }
}
