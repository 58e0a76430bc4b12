package com.baidu.swan.apps.media.video;

public class VideoPlayerParams {
    public boolean autoPlay;
    public String componentId;
    public static VideoPlayerParams.initialTime initialTime;
    public boolean loop;
    public static VideoPlayerParams.mSrc mSrc;
    public static VideoPlayerParams.muted muted;
    public static VideoPlayerParams.objectFit objectFit;
    public String playerId;
    public static VideoPlayerParams.position position;
    public static VideoPlayerParams.poster poster;
    public String sanScene;
    public boolean showControls;
    public static VideoPlayerParams.slaveId slaveId;

    public VideoPlayerParams() {
    }
}
