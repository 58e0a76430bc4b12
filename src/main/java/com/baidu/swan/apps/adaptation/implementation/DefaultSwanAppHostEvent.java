package com.baidu.swan.apps.adaptation.implementation;

public class DefaultSwanAppHostEvent {
    public DefaultSwanAppHostEvent() {
    }
}
