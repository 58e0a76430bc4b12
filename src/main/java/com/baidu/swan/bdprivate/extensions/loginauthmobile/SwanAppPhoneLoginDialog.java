package com.baidu.swan.bdprivate.extensions.loginauthmobile;

public class SwanAppPhoneLoginDialog {
    public SwanAppPhoneLoginDialog() {
    }

    public static class SwanAppPhoneLoginCallback {
        public SwanAppPhoneLoginCallback() {
        }
    }
}
