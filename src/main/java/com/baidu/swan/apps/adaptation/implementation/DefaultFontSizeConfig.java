package com.baidu.swan.apps.adaptation.implementation;

public class DefaultFontSizeConfig {
    public DefaultFontSizeConfig() {
    }
}
