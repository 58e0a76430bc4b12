package com.baidu.swan.apps.system.audio;

public class SystemVolumeManager {
    public SystemVolumeManager() {
    }
}
