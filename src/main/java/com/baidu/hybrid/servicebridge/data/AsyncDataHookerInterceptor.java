package com.baidu.hybrid.servicebridge.data;

/**
 * Supplies the data hooker for a tag that no hooker was registered for.
 */
public interface AsyncDataHookerInterceptor {

    /**
     * The hooker to use for tag, or null to let the next interceptor answer.
     */
    AsyncDataHooker interceptor(String tag, boolean isMainProcess);

    /**
     * Asked after no interceptor supplied a hooker; null when this one has none either.
     */
    AsyncDataHooker onGetAsyncDataHookerFailed(String tag, boolean isMainProcess);
}
