package com.baidu.swan.apps.system.audio;

public class SystemVolumeManager {
    public SystemVolumeManager() {
    }

    // TODO-I14 unknown: ["deref:registerVolumeListener", "deref:unregisterVolumeListener", "deref:registerVolumeListener"] com/baidu/swan/videoplayer/widget/MediaMuteViewLayer.java:55 com/baidu/swan/videoplayer/widget/MediaMuteViewLayer.java:172
    public static Object getInstance() {
        return null;
    }

    public static class IMediaVolumeListener {
        public IMediaVolumeListener() {
        }

        public void onVolumeChanged(int value) {
        }
    }
}
