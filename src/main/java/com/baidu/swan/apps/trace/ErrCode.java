package com.baidu.swan.apps.trace;

public class ErrCode {
    public ErrCode() {
    }
}
