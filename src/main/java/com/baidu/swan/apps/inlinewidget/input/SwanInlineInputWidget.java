package com.baidu.swan.apps.inlinewidget.input;

public class SwanInlineInputWidget {
    public SwanInlineInputWidget() {
    }
}
