package com.baidu.swan.apps.publisher.emoji.view;

public class NoScrollGridView {
    public NoScrollGridView() {
    }
}
