package com.baidu.searchbox.v8engine;

public class JsObject {
    public JsObject() {
    }
}
