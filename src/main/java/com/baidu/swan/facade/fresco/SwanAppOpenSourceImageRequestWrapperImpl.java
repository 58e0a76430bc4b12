package com.baidu.swan.facade.fresco;

import com.baidu.swan.apps.core.prefetch.image.fresco.ISwanAppImageRequestWrapper;

public class SwanAppOpenSourceImageRequestWrapperImpl implements ISwanAppImageRequestWrapper {
    public SwanAppOpenSourceImageRequestWrapperImpl() {
    }
}
