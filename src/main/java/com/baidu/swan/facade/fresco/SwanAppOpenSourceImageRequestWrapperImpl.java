package com.baidu.swan.facade.fresco;

public class SwanAppOpenSourceImageRequestWrapperImpl {
    public SwanAppOpenSourceImageRequestWrapperImpl() {
    }
}
