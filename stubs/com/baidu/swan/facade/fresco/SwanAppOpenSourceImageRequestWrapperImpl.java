// Plain stand-in for the mini-app engine's SwanAppOpenSourceImageRequestWrapperImpl (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.facade.fresco;

import com.baidu.swan.apps.core.prefetch.image.fresco.ISwanAppImageRequestWrapper;

public class SwanAppOpenSourceImageRequestWrapperImpl implements ISwanAppImageRequestWrapper {
    public SwanAppOpenSourceImageRequestWrapperImpl() {
    }
}
