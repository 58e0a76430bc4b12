package com.baidu.swan.apps.framework;

import android.view.KeyEvent;
import com.baidu.swan.apps.embed.page.ISwanPageManager;
import com.baidu.swan.apps.launch.model.SwanAppLaunchInfo;
import com.baidu.swan.apps.statistic.event.SwanAppUBCEvent;
import com.baidu.swan.apps.system.memory.TrimMemoryDispatcher;

public class SwanActivityFrame {
    public String appId;

    public SwanActivityFrame() {
    }

    public static void recordUbcEvent(SwanAppUBCEvent swanAppUBCEvent) {
    }

    public void addActivityCallback(ISwanAppActivityCallback iSwanAppActivityCallback) {
    }

    public boolean canUpdate() {
        return false;
    }

    public void dispatchLifeState(FrameLifeState frameLifeState) {
    }

    public boolean exitFrame(int value) {
        return false;
    }

    public int getFrameType() {
        return 0;
    }

    public SwanAppLaunchInfo.Impl getLaunchInfo() {
        return null;
    }

    public FrameLifeState getLifeState() {
        return null;
    }

    public ISwanPageManager getPageManager() {
        return null;
    }

    public TrimMemoryDispatcher getTrimMemoryDispatcher() {
        return null;
    }

    public boolean isFrameReady() {
        return false;
    }

    public boolean isReleased() {
        return false;
    }

    public void notifyFrameReady() {
    }

    public boolean onKeyDown(int value, KeyEvent keyEvent) {
        return false;
    }

    public void onTrimMemory(int value) {
    }

    public void release() {
    }

    public void removeActivityCallback(ISwanAppActivityCallback iSwanAppActivityCallback) {
    }

    public void showLoadingView() {
    }

    public void update(FrameLifeState frameLifeState, boolean flag) {
    }
}
