package com.baidu.hybrid.scheme;

import android.content.Context;
import android.content.Intent;

/**
 * Receives each intent in parseIntent after remapping; a returned null ends processing.
 */
public interface NewSchemeInterceptor {
    /**
     * 处理scheme跳转协议
     * @param paramIntent scheme跳转协议
     * @return 修改后的跳转协议
     */
    Intent intentInterceptor(Context context, Intent paramIntent);
}
