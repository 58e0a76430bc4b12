package com.baidu.swan.support.v4.view;

public class LayoutInflaterCompatHC {
    public LayoutInflaterCompatHC() {
    }
}
