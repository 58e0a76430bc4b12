/*
 * MApi service for JS callers. It returns the raw response body as a String decoded with the
 * platform charset and never reports an error message.
 */
package com.baidu.hybrid.service;

import android.content.Context;

import com.baidu.tuan.core.dataservice.Request;
import com.baidu.tuan.core.dataservice.mapi.MApiMsg;
import com.baidu.tuan.core.statisticsservice.StatisticsService;

public class JSHttpService extends BaseCompMApiService {

    public JSHttpService(Context context, String tag, StatisticsService statisticsService) {
        super(context, tag, null, statisticsService);
    }

    @Override
    protected Object getResult(byte[] data, Class<?> resultClass) throws Exception {
        return new String(data);
    }

    @Override
    protected MApiMsg getErrorMsg(Request request, Object result) {
        return null;
    }
}
