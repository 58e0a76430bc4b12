package com.baidu.swan.apps.view;

public class SwanAppRoundCornerListView {
    public SwanAppRoundCornerListView() {
    }
}
