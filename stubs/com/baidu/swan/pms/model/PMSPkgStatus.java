// Plain stand-in for the mini-app engine's PMSPkgStatus (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.pms.model;

public class PMSPkgStatus {
    public static Object WAIT;

    public PMSPkgStatus() {
    }
}
