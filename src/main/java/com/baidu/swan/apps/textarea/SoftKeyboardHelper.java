package com.baidu.swan.apps.textarea;

public class SoftKeyboardHelper {
    public SoftKeyboardHelper() {
    }
}
