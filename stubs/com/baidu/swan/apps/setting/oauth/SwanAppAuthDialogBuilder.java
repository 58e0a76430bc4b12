// Plain stand-in for the mini-app engine's SwanAppAuthDialogBuilder (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.setting.oauth;

import com.baidu.swan.apps.adaptation.interfaces.ISwanAppAuthDialogBuilder;

public class SwanAppAuthDialogBuilder implements ISwanAppAuthDialogBuilder {
    public SwanAppAuthDialogBuilder() {
    }
}
