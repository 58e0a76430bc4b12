/*
 * Once SoundPool finishes loading, plays the receiver's soundId once at full volume, ignoring
 * sampleId.
 */
package com.baidu.push.receiver;

import android.media.SoundPool;

class SoundLoadCompleteListener implements SoundPool.OnLoadCompleteListener {
    BDPushMessageReceiver receiver;

    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        soundPool.play(receiver.soundId, 1, 1, 1, 0, 1);
    }
}
