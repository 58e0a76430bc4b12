package com.baidu.swan.apps.inlinewidgetv2.textarea;

public class InlineTextareaV2Controller {
    public InlineTextareaV2Controller() {
    }
}
