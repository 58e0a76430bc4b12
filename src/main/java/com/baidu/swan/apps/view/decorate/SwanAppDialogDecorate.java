package com.baidu.swan.apps.view.decorate;

public class SwanAppDialogDecorate {
    public SwanAppDialogDecorate() {
    }
}
