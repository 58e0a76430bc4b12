package com.baidu.swan.apps.adaptation.interfaces;

import com.baidu.swan.apps.runtime.SwanApp;

import org.json.JSONObject;

/**
 * 小程序页面信息接口
 */

public interface ISwanAppPageInfo {

    /**
     * 通知宿主小程序页面信息发生变化
     *
     * @param swanApp 小程序的运行对象
     * @param detail  修改的内容
     */
    void updatePageInfo(SwanApp swanApp, JSONObject detail);
}
