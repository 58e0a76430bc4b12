package com.baidu.hybrid.provider.prehttp2.match;

import com.baidu.hybrid.utils.NoProguard;

import org.json.JSONObject;

/**
 * 预请求请求参数匹配器
 *
 */
public interface RequestMatcher extends NoProguard {

    /**
     * 验证真实请求参数与预请求结果是否匹配
     *
     * @param realRequestOptions     真实请求参数
     * @param prefetchRequestOptions 预请求请求参数
     * @return true for matching success
     */
    boolean match(JSONObject realRequestOptions, JSONObject prefetchRequestOptions);
}
