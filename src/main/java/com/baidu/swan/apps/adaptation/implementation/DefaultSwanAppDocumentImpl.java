package com.baidu.swan.apps.adaptation.implementation;

import com.baidu.swan.apps.adaptation.interfaces.ISwanAppDocument;

public class DefaultSwanAppDocumentImpl implements ISwanAppDocument {
    public DefaultSwanAppDocumentImpl() {
    }
}
