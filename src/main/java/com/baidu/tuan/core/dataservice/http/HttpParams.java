package com.baidu.tuan.core.dataservice.http;

/**
 * HttpParams接口
 */
public interface HttpParams {

    /**
     * 返回连接超时时间
     *
     * @return 超时时间
     */
    int getConnectTimeout();

    /**
     * 返回读超时时间
     *
     * @return 超时时间
     */
    int getReadTimeout();

}
