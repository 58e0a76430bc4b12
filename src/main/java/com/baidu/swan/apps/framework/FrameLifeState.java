/*
 * Frame lifecycle states in ascending order. SwanActivityFrame compares their ordinals, so
 * reordering the constants changes which callbacks fire.
 */
package com.baidu.swan.apps.framework;

public enum FrameLifeState {
    INACTIVATED, JUST_CREATED, JUST_STARTED, JUST_RESUMED;

    public boolean isActivated() {
        return this != INACTIVATED;
    }
}
