package com.baidu.swan.game.ad.component;

import com.baidu.swan.apps.media.video.VideoPlayerParams;

public class VideoParams {
    public static boolean autoPlay;
    public static VideoPlayerParams.initialTime initialTime;
    public static boolean loop;
    public static VideoPlayerParams.mSrc mSrc;
    public static VideoPlayerParams.muted muted;
    public static VideoPlayerParams.objectFit objectFit;
    public static VideoPlayerParams.poster poster;
    public boolean showCenterPlayButton;
    public static boolean showControls;
    public boolean showPlayButton;
    public boolean showProgress;
    public static VideoPlayerParams.slaveId slaveId;

    public VideoParams() {
    }
}
