// Plain stand-in for the mini-app engine's DefaultSmartLaunchTracer (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.adaptation.implementation;

import com.baidu.swan.apps.adaptation.interfaces.ISmartLaunchTracer;

public class DefaultSmartLaunchTracer implements ISmartLaunchTracer {
    public DefaultSmartLaunchTracer() {
    }
}
