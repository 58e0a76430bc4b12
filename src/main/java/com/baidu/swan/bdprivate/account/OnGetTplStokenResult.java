package com.baidu.swan.bdprivate.account;

public class OnGetTplStokenResult {
    public OnGetTplStokenResult() {
    }

    public interface OnGetTplStokenCallback {
    }
}
