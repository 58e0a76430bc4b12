package com.baidu.swan.support.v4.conent;

public class ContextCompat {
    public ContextCompat() {
    }
}
