package com.baidu.swan.game.ad.component;

import com.baidu.swan.apps.media.video.VideoPlayerParams;

public class VideoParams {
    public boolean autoPlay;
    public VideoPlayerParams.initialTime initialTime;
    public boolean loop;
    public VideoPlayerParams.mSrc mSrc;
    public VideoPlayerParams.muted muted;
    public VideoPlayerParams.objectFit objectFit;
    public VideoPlayerParams.poster poster;
    public boolean showCenterPlayButton;
    public boolean showControls;
    public boolean showPlayButton;
    public boolean showProgress;
    public VideoPlayerParams.slaveId slaveId;

    public VideoParams() {
    }
}
