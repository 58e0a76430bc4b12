package com.baidu.swan.facade.bdtls;

public class SwanHostRelatedConfigImpl {
    public SwanHostRelatedConfigImpl() {
    }
}
