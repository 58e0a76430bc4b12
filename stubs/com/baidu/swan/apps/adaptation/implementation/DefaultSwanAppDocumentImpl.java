// Plain stand-in for the mini-app engine's DefaultSwanAppDocumentImpl (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.adaptation.implementation;

import com.baidu.swan.apps.adaptation.interfaces.ISwanAppDocument;

public class DefaultSwanAppDocumentImpl implements ISwanAppDocument {
    public DefaultSwanAppDocumentImpl() {
    }
}
