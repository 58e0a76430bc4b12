package com.baidu.swan.apps.adaptation.implementation;

public class DefaultSwanAppDocumentImpl {
    public DefaultSwanAppDocumentImpl() {
    }
}
