package com.baidu.swan.apps.system.audio;

public class SystemVolumeManager {
    public SystemVolumeManager() {
    }

    public static SystemVolumeManager getInstance() {
        return null;
    }

    public void registerVolumeListener(String text, SystemVolumeManager.IMediaVolumeListener iMediaVolumeListener) {
    }

    public void unregisterVolumeListener(String text) {
    }

    public static class IMediaVolumeListener {
        public IMediaVolumeListener() {
        }

        public void onVolumeChanged(int value) {
        }
    }
}
