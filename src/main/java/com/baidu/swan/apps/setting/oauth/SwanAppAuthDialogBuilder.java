package com.baidu.swan.apps.setting.oauth;

public class SwanAppAuthDialogBuilder {
    public SwanAppAuthDialogBuilder() {
    }
}
