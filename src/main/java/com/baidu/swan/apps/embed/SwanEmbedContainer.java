package com.baidu.swan.apps.embed;

public class SwanEmbedContainer {
    public SwanEmbedContainer() {
    }
}
