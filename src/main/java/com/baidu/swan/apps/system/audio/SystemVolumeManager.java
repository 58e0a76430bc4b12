/*
 * Holds one volume manager for the process, created lazily under the class lock. Listeners
 * register and unregister through it, each call taking a String argument.
 */
package com.baidu.swan.apps.system.audio;

public class SystemVolumeManager {
    public SystemVolumeManager() {
    }

    private static volatile SystemVolumeManager sInstance;

    public static SystemVolumeManager getInstance() {
        if (sInstance == null) {
            synchronized (SystemVolumeManager.class) {
                if (sInstance == null) {
                    sInstance = new SystemVolumeManager();
                }
            }
        }
        return sInstance;
    }

    public void registerVolumeListener(String text, SystemVolumeManager.IMediaVolumeListener iMediaVolumeListener) {
    }

    public void unregisterVolumeListener(String text) {
    }

    /**
     * A class with an empty onVolumeChanged, so a listener subclasses it and overrides only that
     * call.
     */
    public static class IMediaVolumeListener {
        public IMediaVolumeListener() {
        }

        public void onVolumeChanged(int value) {
        }
    }
}
