package com.baidu.swan.menu;

public class PopupWindow {
    public PopupWindow() {
    }
}
