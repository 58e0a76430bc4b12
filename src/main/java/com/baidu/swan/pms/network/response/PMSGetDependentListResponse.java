package com.baidu.swan.pms.network.response;

import com.baidu.swan.pms.model.PMSPlugin;

import java.util.List;

/**
 * 获取依赖插件列表的响应数据
 */
public class PMSGetDependentListResponse {

    /**
     * 错误码
     */
    public int errorCode;

    /**
     * 错误信息
     */
    public String errorMsg;

    /**
     * 响应数据
     */
    public List<PMSPlugin> plugins;
}
