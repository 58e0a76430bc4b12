package com.baidu.swan.apps.adaptation.interfaces;

import android.app.Activity;
import android.content.Context;

import com.baidu.searchbox.unitedscheme.CallbackHandler;
import com.baidu.swan.apps.guide.SwanAppGuideDialogChecker;
import com.baidu.swan.apps.guide.SwanAppGuideDialogManager;
import com.baidu.swan.apps.runtime.SwanApp;

/**
 * 小程序引导功能适配
 */
public interface ISwanAppGuide {

    /**
     * 小程序切后台
     *
     * @param swanAppModel {@link SwanApp} 小程序实体
     */
    void onAppStop(SwanApp swanAppModel);

    /**
     * 小程序切前台
     */
    void onAppStart(SwanApp swanAppModel);

    /**
     * 引导文案
     */
    String getGuideText(Context context);

    /**
     * 记录引导有关事件
     *
     * @param eventName 事件名称
     */
    void recordGuideEvent(String eventName);


    /**
     * 显示引导弹窗
     *
     * @param context          Activity
     * @param subEventName     子事件名称
     * @param eventName        事件名称
     * @param checker          弹窗的判断逻辑
     * @param closeListener    弹窗关闭监听器
     */
    void showGuideDialog(Activity context, String subEventName, String eventName, SwanAppGuideDialogChecker checker, SwanAppGuideDialogManager.OnGuideDialogCloseListener closeListener);


    /**
     * 注册引导回调监听器
     */
    void handleGuideCallback(CallbackHandler callbackHandler);

    /**
     * 弹窗关闭
     *
     * @param context 业务方context
     */
    void dismissGuideDialog(Context context);

    /**
     * 当前小程序是否需要引导
     */
    boolean isGuideNeeded(Activity context);

}
