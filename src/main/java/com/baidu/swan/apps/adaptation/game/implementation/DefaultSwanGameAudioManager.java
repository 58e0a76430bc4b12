/*
 * No-op ISwanGameAudioManager: audio is reported as disabled, and the audio path and any resolved
 * URL come back null; resolveAudioUrl never actually throws MalformedURLException.
 */
package com.baidu.swan.apps.adaptation.game.implementation;

import com.baidu.swan.apps.adaptation.game.interfaces.ISwanGameAudioManager;

import java.net.MalformedURLException;

/**
 * swan game音频模块相关实现
 */
public class DefaultSwanGameAudioManager implements ISwanGameAudioManager {


    @Override
    public boolean isAudioEnabled() {
        return false;
    }

    @Override
    public String getAudioPath() {
        return null;
    }

    @Override
    public String resolveAudioUrl(String url) throws MalformedURLException {
        return null;
    }
}
