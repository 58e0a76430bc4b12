/*
 * Plays the sound in soundId once at full volume whenever a sample finishes loading.
 */
package com.baidu.push;

import android.media.SoundPool;

class SoundLoadListener implements SoundPool.OnLoadCompleteListener {
    int soundId;

    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        soundPool.play(soundId, 1, 1, 1, 0, 1);
    }


}
