package com.baidu.swan.pms.network.response;

import com.baidu.swan.pms.model.PMSPlugin;

/**
 * 获取插件的响应数据
 */
public class PMSGetPluginResponse {

    /**
     * 响应的插件数据
     */
    public PMSPlugin plugin;
}
