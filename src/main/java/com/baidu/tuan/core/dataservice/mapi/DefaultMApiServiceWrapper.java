/*
 * A DefaultMApiService subclass that hands each overridden call, including exec, abort, execSync,
 * cache, close and the params-creator and statistics accessors, to the instance passed to its
 * protected constructor. The superclass part is built from four nulls, so context, user agent and
 * statistics come only from the wrapped instance. Only subclasses and same-package code can call
 * that constructor.
 */
package com.baidu.tuan.core.dataservice.mapi;

import android.content.Context;

import com.baidu.tuan.core.dataservice.RequestHandler;
import com.baidu.tuan.core.dataservice.RequestInterceptor;
import com.baidu.tuan.core.dataservice.mapi.impl.DefaultMApiService;
import com.baidu.tuan.core.dataservice.mapi.impl.MApiCacheService;
import com.baidu.tuan.core.statisticsservice.StatisticsService;

/**
 * Every overridden method forwards to the wrapped service instead of acting on this object's own
 * state.
 */
public class DefaultMApiServiceWrapper extends DefaultMApiService {
    /**
     * Set once in the constructor and never checked for null, so a null argument shows up as a
     * NullPointerException on the first forwarded call.
     */
    private DefaultMApiService service;

    /**
     * cache() and close() lock this wrapper object, not the wrapped service.
     */
    @Override
    public synchronized MApiCacheService cache() {
        return service.cache();
    }

    @Override
    public void asyncTrimToCount(int ms) {
        service.asyncTrimToCount(ms);
    }

    @Override
    public synchronized void close() {
        service.close();
    }

    @Override
    public void exec(MApiRequest request,
                     RequestHandler<MApiRequest, MApiResponse> handler) {
        // The caller's handler goes straight to the wrapped service, so callbacks reach it without
        // passing through this wrapper.
        service.exec(request, handler);
    }

    @Override
    public void exec(MApiRequest request,
                     RequestHandler<MApiRequest, MApiResponse> handler,
                     RequestInterceptor<MApiRequest, MApiResponse> interceptor) {
        service.exec(request, handler, interceptor);
    }

    @Override
    public MApiResponse execSync(MApiRequest request) {
        return service.execSync(request);
    }

    @Override
    public void abort(MApiRequest request,
                      RequestHandler<MApiRequest, MApiResponse> handler,
                      boolean cancel) {
        // Forwarded like exec, so abort reaches the same instance that received the request.
        service.abort(request, handler, cancel);
    }

    @Override
    public StatisticsService getStatService() {
        return service.getStatService();
    }

    @Override
    public Context getContext() {
        return service.getContext();
    }

    @Override
    public String getUserAgent() {
        return service.getUserAgent();
    }

    @Override
    public BasicParamsCreator getBasicParamsCreator() {
        return service.getBasicParamsCreator();
    }

    @Override
    public void setBasicParamsCreator(BasicParamsCreator basicParamsCreator) {
        // The creator is stored by the wrapped service, so setting it through either object
        // affects both.
        service.setBasicParamsCreator(basicParamsCreator);
    }

    @Override
    public void setMApiStatistics(MApiStatistics mapiStatistics) {
        service.setMApiStatistics(mapiStatistics);
    }

    @Override
    public MApiStatistics getMApiStatistics() {
        return service.getMApiStatistics();
    }

    /**
     * Passes nulls to the superclass; any inherited method not overridden above runs on that
     * instance, not on the wrapped service.
     */
    protected DefaultMApiServiceWrapper(DefaultMApiService service) {
        super(null, null, null, null);
        this.service = service;
    }
}
