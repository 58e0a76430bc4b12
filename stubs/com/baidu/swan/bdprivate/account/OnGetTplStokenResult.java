// Plain stand-in for the mini-app engine's OnGetTplStokenResult (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.bdprivate.account;

public class OnGetTplStokenResult {
    public OnGetTplStokenResult() {
    }

    public interface OnGetTplStokenCallback {
    }
}
