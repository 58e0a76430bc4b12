package com.baidu.swan.apps.view;

public class SwanAppLoadingView {
    public SwanAppLoadingView() {
    }
}
