package com.baidu.swan.apps.view;

public class SwanAppRoundedImageView {
    public SwanAppRoundedImageView() {
    }
}
