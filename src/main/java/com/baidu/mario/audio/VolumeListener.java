/*
 * Receives each delivered frame's volume as an integer from 0 to 100.
 */
package com.baidu.mario.audio;

public interface VolumeListener {

    public void onVolumeChanged(int volume);

}
