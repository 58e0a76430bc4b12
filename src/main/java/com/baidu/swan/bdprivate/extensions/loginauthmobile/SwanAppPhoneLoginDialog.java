package com.baidu.swan.bdprivate.extensions.loginauthmobile;

public class SwanAppPhoneLoginDialog {
    public SwanAppPhoneLoginDialog() {
    }

    public interface SwanAppPhoneLoginCallback {
    }
}
