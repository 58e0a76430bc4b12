package com.baidu.swan.apps.api.module.favorite;

public class FavorStatusApi {
    public FavorStatusApi() {
    }
}
