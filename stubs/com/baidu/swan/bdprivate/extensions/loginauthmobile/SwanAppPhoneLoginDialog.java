// Plain stand-in for the mini-app engine's SwanAppPhoneLoginDialog (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.bdprivate.extensions.loginauthmobile;

public class SwanAppPhoneLoginDialog {
    public SwanAppPhoneLoginDialog() {
    }

    public interface SwanAppPhoneLoginCallback {
    }
}
