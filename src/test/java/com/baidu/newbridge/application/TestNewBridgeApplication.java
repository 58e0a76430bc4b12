package com.baidu.newbridge.application;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The app under Robolectric: the media player is a device, so every sound the app loads plays as
 * a short clip before NewBridgeApplication starts.
 */
public class TestNewBridgeApplication extends NewBridgeApplication {

    @Override
    public void onCreate() {
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        super.onCreate();
    }
}
