/*
 * Sorts the ringer stream's current volume into one of three coarse levels, using -1 when the
 * query fails.
 */
package com.baidu.newbridge.utils;

import android.content.Context;
import android.media.AudioManager;

public class VolumeUtils {

    /**
     * @return -1 异常，0 静音，1 小音量，2 大音量
     */
    public static int getVolumeLevel(Context context) {
        // Stays -1 when the service lookup or either volume query throws.
        int level = -1;
        try {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
            int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
            if (currentVolume == 0) {
                level = 0;
            } else if (currentVolume < maxVolume / 2) {
                level = 1;
            } else {
                level = 2;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return level;
    }

}
