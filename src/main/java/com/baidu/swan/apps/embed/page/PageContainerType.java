package com.baidu.swan.apps.embed.page;

public class PageContainerType {
    public PageContainerType() {
    }
}
