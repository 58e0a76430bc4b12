package com.baidu.swan.apps.adaptation.implementation;

import com.baidu.swan.apps.adaptation.interfaces.ISwanAppFavor;

public class DefaultSwanAppFavor implements ISwanAppFavor {
    public DefaultSwanAppFavor() {
    }
}
