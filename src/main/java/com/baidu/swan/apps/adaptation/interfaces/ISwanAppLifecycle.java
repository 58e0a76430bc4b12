package com.baidu.swan.apps.adaptation.interfaces;

import android.app.Activity;

import com.baidu.swan.apps.launch.model.SwanAppLaunchInfo;

/**
 * swanApp lifecycle 接口
 */
public interface ISwanAppLifecycle {

    /**
     * @param appId swan app id
     */
    void onAppEnterForeground(String appId);

    /**
     * @param appId swan app id
     */
    void onAppEnterBackground(String appId);

    /**
     * @param appId swan app id
     */
    void onAppRestart(String appId);

    /**
     * @param appId swan app id
     */
    void onAppFinish(String appId);

    /**
     * The final modifiers have no effect on an interface method, so implementations need not
     * repeat them.
     */
    void onAppLaunched(final Activity activity, final int requestCode, final SwanAppLaunchInfo launchInfo);
    /**
     * Takes no app id, unlike the per-app callbacks above.
     */
    void onAppExit();

    /**
     * 小程序容器销毁
     */
    void onDestroy();

    /**
     * 小程序退出
     *
     * @param activity   小程序所在 activity
     * @param exitCode   退出码
     * @param launchInfo 启动信息
     */
    void onExit(Activity activity, int exitCode, SwanAppLaunchInfo launchInfo);
}
