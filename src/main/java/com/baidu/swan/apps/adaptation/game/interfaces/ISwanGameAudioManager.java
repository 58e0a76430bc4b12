/*
 * Contract for audio enablement, an audio path and URL resolution, which may throw
 * MalformedURLException.
 */
package com.baidu.swan.apps.adaptation.game.interfaces;

import java.net.MalformedURLException;

public interface ISwanGameAudioManager {

    boolean isAudioEnabled();

    String getAudioPath();

    String resolveAudioUrl(String path) throws MalformedURLException;

}
