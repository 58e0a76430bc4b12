package com.baidu.swan.apps.publisher;

public class ReplyEditorParams {
    public ReplyEditorParams() {
    }
}
