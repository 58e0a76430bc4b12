package com.baidu.swan.apps.inlinewidget;

public class BaseInlineWidgetController<T> {
    public BaseInlineWidgetController() {
    }
}
