/*
 * Handed to onReceivedSslError; SysSslErrorHandler forwards both calls to the platform handler.
 */
package com.baidu.hybrid.context.webcore;

/**
 * Decides whether a page load with an SSL error goes on.
 */
public interface ISslErrorHandlerProxy {

    void proceed();

    void cancel();
}
