package com.baidu.swan.facade.upload;

public class BosManagerFacadeImpl_Factory {
    public BosManagerFacadeImpl_Factory() {
    }
}
