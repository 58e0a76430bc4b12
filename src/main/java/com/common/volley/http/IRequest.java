package com.common.volley.http;

import com.baidu.volley.RetryPolicy;

/**
 * Contract for one HTTP call: started with a listener, cancellable, and given cache, progress and
 * retry settings.
 */
public interface IRequest {
    /**
     * 启动请求
     *
     * @param listener
     */
    public void startRequest(IResponseListener listener);

    /**
     * 取消请求
     */
    public void cancel();

    /**
     * 是否被取消
     * @return
     */
    public boolean isCanceled();

    /**
     * 设置是否应该需要做缓存
     * @param shouldCache
     */
    public void setShouldCache(boolean shouldCache);

    /**
     * 是否应该需要做缓存
     * @return
     */
    public boolean shouldCache();

    /**
     * 设置进度监听器
     *
     * @param listener
     */
    public void setProgressListener(IResponseProgressListener listener);

    /**
     * 重试策略
     *
     * @param retryPolicy
     */
    public void setRetryPolicy(RetryPolicy retryPolicy);
}
