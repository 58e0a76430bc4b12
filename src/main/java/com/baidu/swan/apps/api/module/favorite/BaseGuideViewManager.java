package com.baidu.swan.apps.api.module.favorite;

public class BaseGuideViewManager {
    public BaseGuideViewManager() {
    }
}
