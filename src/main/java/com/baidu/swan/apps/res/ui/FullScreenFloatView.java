package com.baidu.swan.apps.res.ui;

public class FullScreenFloatView {
    public FullScreenFloatView() {
    }
}
