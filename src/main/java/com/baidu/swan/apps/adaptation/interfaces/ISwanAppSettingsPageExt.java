/*
 * Gives a host one hook to extend the settings page.
 */
package com.baidu.swan.apps.adaptation.interfaces;

public interface ISwanAppSettingsPageExt {

    /**
     * 可以通过这方法进行扩展
     */
    void initSettingsPage();

}
