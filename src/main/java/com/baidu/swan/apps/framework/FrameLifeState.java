package com.baidu.swan.apps.framework;

public class FrameLifeState {
    public static FrameLifeState INACTIVATED;
    public static FrameLifeState JUST_CREATED;
    public static FrameLifeState JUST_RESUMED;
    public static FrameLifeState JUST_STARTED;

    public FrameLifeState() {
    }
}
