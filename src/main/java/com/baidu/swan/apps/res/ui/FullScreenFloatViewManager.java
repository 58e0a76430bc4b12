package com.baidu.swan.apps.res.ui;

public class FullScreenFloatViewManager {
    public FullScreenFloatViewManager() {
    }
}
