package com.baidu.swan.apps.framework;

public class FrameLifeState {
    public FrameLifeState() {
    }
}
