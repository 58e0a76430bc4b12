package com.baidu.swan.apps.adaptation.implementation;

public class DefaultOpenUrlDecoratorImpl {
    public DefaultOpenUrlDecoratorImpl() {
    }
}
