package com.baidu.swan.apps.api.module.favorite;

public class ShowFavoriteGuideApi {
    public ShowFavoriteGuideApi() {
    }
}
