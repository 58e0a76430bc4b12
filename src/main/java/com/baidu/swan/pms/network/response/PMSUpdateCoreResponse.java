package com.baidu.swan.pms.network.response;

import org.json.JSONObject;

/**
 * 更新核心的响应数据
 */
public class PMSUpdateCoreResponse {
    /**
     * 版本号
     */
    public long version;

    /**
     * 数据
     */
    public JSONObject data;
}
