package com.baidu.swan.bdprivate.extensions.rebate;

public class RebateInfoManager_Factory {
    public RebateInfoManager_Factory() {
    }
}
