package com.baidu.swan.apps.model.view.base;

import com.baidu.swan.apps.media.video.VideoPlayerParams;

public class SwanAppRectPosition {
    public static Object defaultPosition;

    public SwanAppRectPosition() {
    }

    public static VideoPlayerParams.position defaultPosition() {
        return null;
    }
}
