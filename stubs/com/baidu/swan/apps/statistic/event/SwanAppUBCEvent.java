// Plain stand-in for the mini-app engine's SwanAppUBCEvent (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.statistic.event;

public class SwanAppUBCEvent {
    public String mValue;

    public SwanAppUBCEvent() {
    }
}
