package com.baidu.swan.apps.embed;

import com.baidu.swan.apps.embed.view.SwanAppEmbedView;

public class SwanEmbedFrameManager {
    public SwanEmbedFrameManager() {
    }

    private static volatile SwanEmbedFrameManager sInstance;

    public static SwanEmbedFrameManager getInstance() {
        if (sInstance == null) {
            synchronized (SwanEmbedFrameManager.class) {
                if (sInstance == null) {
                    sInstance = new SwanEmbedFrameManager();
                }
            }
        }
        return sInstance;
    }

    public void attachEmbedView(SwanAppEmbedView swanAppEmbedView) {
    }

    public void detachEmbedView(SwanAppEmbedView swanAppEmbedView) {
    }

    public SwanAppEmbedView getCurrentEmbedView() {
        return null;
    }

    public SwanEmbedContainer getEmbedContainer() {
        return null;
    }

    public void releaseEmbedContainer() {
    }
}
