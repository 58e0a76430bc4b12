package com.baidu.tuan.core.dataservice.mapi;

import android.content.Context;

import com.baidu.tuan.core.dataservice.RequestHandler;
import com.baidu.tuan.core.dataservice.RequestInterceptor;
import com.baidu.tuan.core.dataservice.mapi.impl.DefaultMApiService;
import com.baidu.tuan.core.dataservice.mapi.impl.MApiCacheService;
import com.baidu.tuan.core.statisticsservice.StatisticsService;

/**
 * Every overridden method forwards to the wrapped service s instead of acting on this object's own
 * state.
 */
public class DefaultMApiServiceWrapper extends DefaultMApiService {
    private DefaultMApiService s;

    /**
     * cache() and close() lock this wrapper object, not s.
     */
    @Override
    public synchronized MApiCacheService cache() {
        return s.cache();
    }

    @Override
    public void asyncTrimToCount(int ms) {
        s.asyncTrimToCount(ms);
    }

    @Override
    public synchronized void close() {
        s.close();
    }

    @Override
    public void exec(MApiRequest request,
                     RequestHandler<MApiRequest, MApiResponse> handler) {
        s.exec(request, handler);
    }

    @Override
    public void exec(MApiRequest request,
                     RequestHandler<MApiRequest, MApiResponse> handler,
                     RequestInterceptor<MApiRequest, MApiResponse> interceptor) {
        s.exec(request, handler, interceptor);
    }

    @Override
    public MApiResponse execSync(MApiRequest request) {
        return s.execSync(request);
    }

    @Override
    public void abort(MApiRequest request,
                      RequestHandler<MApiRequest, MApiResponse> handler,
                      boolean cancel) {
        s.abort(request, handler, cancel);
    }

    @Override
    public StatisticsService getStatService() {
        return s.getStatService();
    }

    @Override
    public Context getContext() {
        return s.getContext();
    }

    @Override
    public String getUserAgent() {
        return s.getUserAgent();
    }

    @Override
    public BasicParamsCreator getBasicParamsCreator() {
        return s.getBasicParamsCreator();
    }

    @Override
    public void setBasicParamsCreator(BasicParamsCreator basicParamsCreator) {
        s.setBasicParamsCreator(basicParamsCreator);
    }

    @Override
    public void setMApiStatistics(MApiStatistics mapiStatistics) {
        s.setMApiStatistics(mapiStatistics);
    }

    @Override
    public MApiStatistics getMApiStatistics() {
        return s.getMApiStatistics();
    }

    /**
     * Passes nulls to the superclass; any inherited method not overridden above runs on that
     * instance, not on s.
     */
    protected DefaultMApiServiceWrapper() {
        super(null, null, null, null);
    }
}
