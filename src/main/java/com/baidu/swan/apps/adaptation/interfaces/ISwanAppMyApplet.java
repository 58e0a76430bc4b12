/*
 * Lets a host switch the my-applet feature on or off.
 */
package com.baidu.swan.apps.adaptation.interfaces;

/**
 * 小程序我的小程序功能适配
 */
public interface ISwanAppMyApplet {

    /**
     * 小程序我的小程序功能是否生效
     */
    boolean isMyAppletEnabled();

    /**
     * Default that always reports the feature as enabled.
     */
    class DefaultSwanAppMyAppletImpl implements ISwanAppMyApplet{

        @Override
        public boolean isMyAppletEnabled() {
            return true;
        }
    }
}
