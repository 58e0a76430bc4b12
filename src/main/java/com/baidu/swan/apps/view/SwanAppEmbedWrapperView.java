package com.baidu.swan.apps.view;

public class SwanAppEmbedWrapperView {
    public SwanAppEmbedWrapperView() {
    }
}
