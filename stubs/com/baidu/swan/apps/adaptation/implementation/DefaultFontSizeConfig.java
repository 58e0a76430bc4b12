// Plain stand-in for the mini-app engine's DefaultFontSizeConfig (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.adaptation.implementation;

import android.content.Context;
import com.baidu.swan.apps.adaptation.interfaces.IFontSizeConfig;

public class DefaultFontSizeConfig implements IFontSizeConfig {
    public DefaultFontSizeConfig() {
    }

    public int getFontSize(Context context) {
        return 0;
    }

    public void setFontSize(Context context, int value) {
    }
}
