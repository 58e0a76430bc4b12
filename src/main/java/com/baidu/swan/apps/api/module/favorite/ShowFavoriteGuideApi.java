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
