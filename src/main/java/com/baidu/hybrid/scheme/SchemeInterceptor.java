package com.baidu.hybrid.scheme;

import android.content.Intent;

/**
 * Older hook without a Context. parseIntent runs it before NewSchemeInterceptor when both are set.
 */
@Deprecated
public interface SchemeInterceptor {
    /**
     * 处理scheme跳转协议
     * @param paramIntent scheme跳转协议
     * @return 修改后的跳转协议
     */
    Intent intentInterceptor(Intent paramIntent);
}
