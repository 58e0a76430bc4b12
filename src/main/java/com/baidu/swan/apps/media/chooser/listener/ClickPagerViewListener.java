/*
 * Declares callbacks for an image tap and for a video starting or stopping.
 */
package com.baidu.swan.apps.media.chooser.listener;

public interface ClickPagerViewListener {
    void onImageClick();

    void onVideoStart();

    void onVideoStop();
}
