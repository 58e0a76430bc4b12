package com.baidu.swan.apps.adaptation.implementation;

import com.baidu.swan.apps.adaptation.interfaces.ISwanAppHostEvent;

public class DefaultSwanAppHostEvent implements ISwanAppHostEvent {
    public DefaultSwanAppHostEvent() {
    }

    public void dispatchHostEvent() {
    }
}
