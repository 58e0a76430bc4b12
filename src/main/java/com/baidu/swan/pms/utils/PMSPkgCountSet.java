package com.baidu.swan.pms.utils;

import com.baidu.swan.download.sailor.SailorZip;

public class PMSPkgCountSet {
    public PMSPkgCountSet() {
    }

    public void addPackage(SailorZip sailorZip, Object obj) {
    }
}
