package com.baidu.swan.apps.embed;

public class SwanEmbedFrameManager {
    public SwanEmbedFrameManager() {
    }

    // TODO-I14 unknown: ["deref:getCurrentEmbedView", "deref:getCurrentEmbedView", "deref:getCurrentEmbedView"] com/baidu/swan/apps/embed/page/SwanEmbedPageManager.java:149 com/baidu/swan/apps/embed/page/SwanEmbedPageManager.java:162
    public static Object getInstance() {
        return null;
    }
}
