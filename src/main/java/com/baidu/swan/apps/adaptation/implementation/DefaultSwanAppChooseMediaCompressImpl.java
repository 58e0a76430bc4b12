package com.baidu.swan.apps.adaptation.implementation;

import com.baidu.swan.apps.adaptation.interfaces.ISwanAppChooseMediaCompress;

public class DefaultSwanAppChooseMediaCompressImpl implements ISwanAppChooseMediaCompress {
    public DefaultSwanAppChooseMediaCompressImpl() {
    }
}
