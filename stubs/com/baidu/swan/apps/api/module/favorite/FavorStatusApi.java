// Plain stand-in for the mini-app engine's FavorStatusApi (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.api.module.favorite;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.result.ISwanApiResult;

public class FavorStatusApi {
    public FavorStatusApi() {
    }

    public FavorStatusApi(ISwanApiContext iSwanApiContext) {
    }

    public ISwanApiResult nO(String text) {
        return null;
    }
}
