// Plain stand-in for the mini-app engine's PMSFramework (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.pms.model;

public class PMSFramework extends PMSPackage {
    public PMSFramework() {
    }
}
