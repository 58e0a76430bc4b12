// Plain stand-in for the mini-app engine's DefaultSwanAppChooseMediaCompressImpl (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.adaptation.implementation;

import com.baidu.swan.apps.adaptation.interfaces.ISwanAppChooseMediaCompress;

public class DefaultSwanAppChooseMediaCompressImpl implements ISwanAppChooseMediaCompress {
    public DefaultSwanAppChooseMediaCompressImpl() {
    }
}
