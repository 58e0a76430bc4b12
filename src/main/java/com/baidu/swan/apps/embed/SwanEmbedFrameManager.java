package com.baidu.swan.apps.embed;

public class SwanEmbedFrameManager {
    public SwanEmbedFrameManager() {
    }
}
