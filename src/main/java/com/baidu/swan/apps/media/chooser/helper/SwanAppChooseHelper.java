package com.baidu.swan.apps.media.chooser.helper;

public class SwanAppChooseHelper {
    public SwanAppChooseHelper() {
    }
}
