// Plain stand-in for the mini-app engine's DefaultSwanAppLifecycleImpl (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.adaptation.implementation;

import android.app.Activity;
import com.baidu.swan.apps.adaptation.interfaces.ISwanAppLifecycle;
import com.baidu.swan.apps.launch.model.SwanAppLaunchInfo;

public class DefaultSwanAppLifecycleImpl implements ISwanAppLifecycle {
    public DefaultSwanAppLifecycleImpl() {
    }

    public void onAppEnterBackground(String text) {
    }

    public void onAppEnterForeground(String text) {
    }

    public void onAppExit() {
    }

    public void onAppFinish(String text) {
    }

    public void onAppLaunched(Activity activity, int value, SwanAppLaunchInfo swanAppLaunchInfo) {
    }

    public void onAppRestart(String text) {
    }

    public void onDestroy() {
    }

    public void onExit(Activity activity, int value, SwanAppLaunchInfo swanAppLaunchInfo) {
    }
}
