// Plain stand-in for the mini-app engine's VolumeApi (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.api.module.system;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.result.ISwanApiResult;

public class VolumeApi {
    public VolumeApi() {
    }

    public VolumeApi(ISwanApiContext iSwanApiContext) {
    }

    public ISwanApiResult ahg() {
        return null;
    }

    public ISwanApiResult pp(String text) {
        return null;
    }
}
