/*
 * Installs a statistics filter for the MApi service so that requests to the report host itself are
 * not recorded. The constructor passes its arguments to DefaultMApiService and then sets a
 * DefaultMApiStatistics whose shouldRecord decides, per session, whether a request is recorded.
 */
package com.baidu.hybrid.service;

import android.content.Context;

import com.baidu.tuan.core.dataservice.mapi.BasicParamsCreator;
import com.baidu.tuan.core.dataservice.mapi.impl.DefaultMApiService;
import com.baidu.tuan.core.dataservice.mapi.impl.DefaultMApiStatistics;
import com.baidu.tuan.core.statisticsservice.StatisticsService;

/**
 * MApi调用基类
 */
public class BaseCompMApiService extends DefaultMApiService {
    public BaseCompMApiService(Context context, String baseUrl, BasicParamsCreator basicParamsCreator, StatisticsService statisticsService) {
        super(context, baseUrl, basicParamsCreator, statisticsService);
        setMApiStatistics(new DefaultMApiStatistics() {

            @Override
            public boolean shouldRecord(DefaultMApiService.Session session) {
                // A session without a request or a request URI is never recorded, so the host
                // comparison below never sees a null URI.
                if (session == null || session.request == null || session.request.uri() == null) {
                    return false;
                }
                // 不统计上报接口自身的请求
                return !"report.uaq.baidu.com".equals(session.request.uri().getHost());
            }
        });
    }
}
