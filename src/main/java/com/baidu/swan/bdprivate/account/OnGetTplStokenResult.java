package com.baidu.swan.bdprivate.account;

public class OnGetTplStokenResult {
    public OnGetTplStokenResult() {
    }

    public static class OnGetTplStokenCallback {
        public OnGetTplStokenCallback() {
        }
    }
}
