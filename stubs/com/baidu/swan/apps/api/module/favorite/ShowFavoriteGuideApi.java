// Plain stand-in for the mini-app engine's ShowFavoriteGuideApi (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.api.module.favorite;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.result.ISwanApiResult;

public class ShowFavoriteGuideApi {
    public ShowFavoriteGuideApi() {
    }

    public ShowFavoriteGuideApi(ISwanApiContext iSwanApiContext) {
    }

    public ISwanApiResult nQ(String text) {
        return null;
    }
}
