package com.baidu.swan.apps.adaptation.interfaces;

import android.content.Context;

/**
 * Interface to provide global font size configuration.
 */
public interface IFontSizeConfig {

    /**
     * Takes the size as a bare int, with no unit or range given.
     */
    void setFontSize(Context newBase, int fontSize);

    int getFontSize(Context context);
}
