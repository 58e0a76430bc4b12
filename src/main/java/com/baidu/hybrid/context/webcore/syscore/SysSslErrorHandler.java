/*
 * Wraps one platform SslErrorHandler and forwards proceed and cancel to it unchanged, so the
 * decision a client makes through ISslErrorHandlerProxy reaches the platform load.
 */
package com.baidu.hybrid.context.webcore.syscore;

import android.webkit.SslErrorHandler;

import com.baidu.hybrid.context.webcore.ISslErrorHandlerProxy;

/**
 * Adapts SslErrorHandler to ISslErrorHandlerProxy. The wrapped handler must not be null.
 */
public class SysSslErrorHandler implements ISslErrorHandlerProxy {

    private SslErrorHandler handler;

    public SysSslErrorHandler(SslErrorHandler handler) {
        this.handler = handler;
    }

    @Override
    public void proceed() {
        handler.proceed();
    }

    @Override
    public void cancel() {
        handler.cancel();
    }
}
