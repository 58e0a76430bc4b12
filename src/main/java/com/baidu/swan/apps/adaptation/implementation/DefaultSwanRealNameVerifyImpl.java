package com.baidu.swan.apps.adaptation.implementation;

public class DefaultSwanRealNameVerifyImpl {
    public DefaultSwanRealNameVerifyImpl() {
    }
}
