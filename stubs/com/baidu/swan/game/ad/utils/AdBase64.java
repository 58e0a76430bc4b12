// Plain stand-in for the mini-app engine's AdBase64 (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.game.ad.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Base64 of texts, as the ad requests carry them: no line breaks, no padding, URL-safe letters.
 */
public class AdBase64 {

    public AdBase64() {
    }

    public String encode(String text) {
        if (text == null) {
            return null;
        }
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8),
                Base64.NO_WRAP | Base64.NO_PADDING | Base64.URL_SAFE);
    }
}
