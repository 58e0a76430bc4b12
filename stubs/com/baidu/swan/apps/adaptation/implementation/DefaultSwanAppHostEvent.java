// Plain stand-in for the mini-app engine's DefaultSwanAppHostEvent (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.adaptation.implementation;

import com.baidu.swan.apps.adaptation.interfaces.ISwanAppHostEvent;

public class DefaultSwanAppHostEvent implements ISwanAppHostEvent {
    public DefaultSwanAppHostEvent() {
    }

    public void dispatchHostEvent() {
    }
}
