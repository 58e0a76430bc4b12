package com.baidu.swan.pms.network.reuqest;

/**
 * 更新核心的请求
 */
public class PMSUpdateCoreRequest extends PMSRequest {

    /**
     * 构造函数
     *
     * @param type 请求类型
     */
    public PMSUpdateCoreRequest(int type) {
        // Carries only the request type, plus from and to from the base class.
        super(type);
    }
}
