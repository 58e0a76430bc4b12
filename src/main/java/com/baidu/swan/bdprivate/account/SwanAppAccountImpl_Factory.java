package com.baidu.swan.bdprivate.account;

public class SwanAppAccountImpl_Factory {
    public SwanAppAccountImpl_Factory() {
    }
}
