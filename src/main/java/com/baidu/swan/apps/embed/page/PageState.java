package com.baidu.swan.apps.embed.page;

public class PageState {
    public PageState() {
    }
}
