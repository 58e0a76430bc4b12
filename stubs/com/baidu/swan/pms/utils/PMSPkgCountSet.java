// Plain stand-in for the mini-app engine's PMSPkgCountSet (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.pms.utils;

import com.baidu.swan.download.sailor.SailorZip;

public class PMSPkgCountSet {
    public PMSPkgCountSet() {
    }

    public void addPackage(SailorZip sailorZip, Object obj) {
    }
}
