package com.baidu.swan.apps.embed;

import com.baidu.swan.apps.embed.view.SwanAppEmbedView;

public class SwanEmbedFrameManager {
    public SwanEmbedFrameManager() {
    }

    public static SwanEmbedFrameManager getInstance() {
        return null;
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
