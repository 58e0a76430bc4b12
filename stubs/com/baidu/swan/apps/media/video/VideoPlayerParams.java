// Plain stand-in for the mini-app engine's VideoPlayerParams (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.media.video;

public class VideoPlayerParams {
    public boolean autoPlay;
    public String componentId;
    public static Object initialTime;
    public boolean loop;
    public static CharSequence mSrc;
    public static Object muted;
    public static String objectFit;
    public String playerId;
    public static Object position;
    public static Object poster;
    public String sanScene;
    public boolean showControls;
    public static String slaveId;

    public VideoPlayerParams() {
    }
}
