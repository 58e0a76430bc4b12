package com.baidu.swan.pms.utils;

import com.baidu.swan.download.sailor.SailorZip;
import com.baidu.swan.pms.model.PMSPkgStatus;

public class PMSPkgCountSet {
    public PMSPkgCountSet() {
    }

    public void addPackage(SailorZip sailorZip, PMSPkgStatus.WAIT wAIT) {
    }
}
