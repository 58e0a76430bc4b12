// Plain stand-in for the mini-app engine's PmsHttp (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.pms.network;

public class PmsHttp {
    public PmsHttp() {
    }
}
