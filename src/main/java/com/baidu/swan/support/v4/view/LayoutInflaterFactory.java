package com.baidu.swan.support.v4.view;

public class LayoutInflaterFactory {
    public LayoutInflaterFactory() {
    }
}
