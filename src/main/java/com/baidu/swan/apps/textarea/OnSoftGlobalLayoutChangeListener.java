package com.baidu.swan.apps.textarea;

public interface OnSoftGlobalLayoutChangeListener {
}
