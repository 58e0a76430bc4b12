// Plain stand-in for the mini-app engine's VideoParams (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.game.ad.component;

public class VideoParams {
    public static boolean autoPlay;
    public Object initialTime;
    public static boolean loop;
    public CharSequence mSrc;
    public Object muted;
    public String objectFit;
    public Object poster;
    public boolean showCenterPlayButton;
    public static boolean showControls;
    public boolean showPlayButton;
    public boolean showProgress;
    public String slaveId;

    public VideoParams() {
    }
}
