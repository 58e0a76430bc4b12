package com.baidu.swan.apps.media.chooser.helper;

public class SwanAppChooseConstant {
    public SwanAppChooseConstant() {
    }
}
