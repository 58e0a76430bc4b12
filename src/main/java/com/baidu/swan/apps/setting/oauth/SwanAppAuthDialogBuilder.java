package com.baidu.swan.apps.setting.oauth;

import com.baidu.swan.apps.adaptation.interfaces.ISwanAppAuthDialogBuilder;

public class SwanAppAuthDialogBuilder implements ISwanAppAuthDialogBuilder {
    public SwanAppAuthDialogBuilder() {
    }
}
