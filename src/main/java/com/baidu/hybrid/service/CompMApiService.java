/*
 * Turns an MApi response into an error message for the parent service and returns null when the
 * response carries no error. getErrorMsg takes one of three paths: the request's own
 * MApiResultParser, a BaseNetBean result, or a JSON object read from the result. Along the way it
 * updates the server time in DateUtil, stores the server log id on the request's session, and
 * opens Profiler sections when profiling is enabled. The constructor passes everything to
 * BaseCompMApiService, which filters statistics.
 */
package com.baidu.hybrid.service;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.baidu.tuan.core.dataservice.Request;
import com.baidu.tuan.core.dataservice.mapi.BasicParamsCreator;
import com.baidu.tuan.core.dataservice.mapi.MApiMsg;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiResultParser;
import com.baidu.tuan.core.dataservice.mapi.bean.BaseNetBean;
import com.baidu.tuan.core.dataservice.mapi.impl.DefaultMApiService;
import com.baidu.tuan.core.statisticsservice.StatisticsService;
import com.baidu.tuan.core.util.DateUtil;
import com.baidu.tuan.core.util.Log;
import com.baidu.tuan.core.util.Profiler;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * MApi调用类，负责从接口返回中解析错误信息
 */
public class CompMApiService extends BaseCompMApiService {

    private static final String TAG = "CompMApiService";

    public CompMApiService(Context context, String baseUrl, BasicParamsCreator creator,
                           StatisticsService statisticsService) {
        super(context, baseUrl, creator, statisticsService);
    }

    /**
     * Supplies page_idx to the parent as the name of the next-page parameter.
     */
    @Override
    protected String getNextPageParam() {
        return "page_idx";
    }

    /**
     * Return convention: null for no error, otherwise an MApiMsg with a nonzero code, using -2 for
     * a null result and -1 when the JSON fields cannot be read.
     */
    @Override
    protected MApiMsg getErrorMsg(Request request, Object result) {
        long startTime = SystemClock.elapsedRealtime();
        if (Profiler.enabled) {
            Profiler.beginSection("CompMApiService.getErrorMsg " + Profiler.truncateForLog(request));
        }
        // Looked up once so that each path can write serverLogId; it may be null, so every write
        // is guarded.
        DefaultMApiService.Session session = getSession(request);
        if ((request != null) && ((request instanceof MApiRequest))) {
            MApiRequest mApiRequest = (MApiRequest) request;
            MApiResultParser resultParser = mApiRequest.getResultParser();
            // With a parser, a positive getCacheSize value becomes the server time, getExpireTime
            // becomes serverLogId, and getMaxAge and getCacheKey become the message code and text.
            // A getMaxAge of 0 means no error and yields null. Only requests without a parser
            // reach the checks below.
            if (resultParser != null) {
                long serverTime = resultParser.getCacheSize(mApiRequest, result);
                if (serverTime > 0L) {
                    DateUtil.setServerTime(serverTime);
                }
                long serverLogId = resultParser.getExpireTime(mApiRequest, result);
                if (session != null) {
                    session.serverLogId = serverLogId;
                }
                long maxAge = resultParser.getMaxAge(mApiRequest, result);
                String cacheKey = resultParser.getCacheKey(mApiRequest, result);
                long cost = SystemClock.elapsedRealtime() - startTime;
                Log.i(TAG, "getErrorMsg url: " + request.url() + " cost: " + cost + "ms");
                if (maxAge == 0L) {
                    if (Profiler.enabled) {
                        Profiler.endSection("CompMApiService.getErrorMsg " + Profiler.truncateForLog(request));
                    }
                    return null;
                }
                if (Profiler.enabled) {
                    Profiler.endSection("CompMApiService.getErrorMsg " + Profiler.truncateForLog(request));
                }
                return new MApiMsg(maxAge, cacheKey);
            }
        }
        // A null result is reported as code -2 rather than treated as success.
        if (result == null) {
            if (Profiler.enabled) {
                Profiler.endSection("CompMApiService.getErrorMsg " + Profiler.truncateForLog(request));
            }
            return new MApiMsg(-2L, "result is null!");
        }

        // For BaseNetBean results, timestamp, serverlogid and errno come from fields; the message
        // text is msg, or errmsg when msg is empty. An errno of 0 falls through to a null return.
        if (BaseNetBean.class.isInstance(result)) {
            BaseNetBean baseNetBean = (BaseNetBean) result;
            DateUtil.setServerTime(baseNetBean.timestamp);
            long serverLogId = baseNetBean.serverlogid;
            if (session != null) {
                session.serverLogId = serverLogId;
            }
            long errorNo = baseNetBean.errno;
            String errorMsg = TextUtils.isEmpty(baseNetBean.msg) ? baseNetBean.errmsg : baseNetBean.msg;
            long currentTime = SystemClock.elapsedRealtime() - startTime;
            Log.i(TAG, "BaseNetBean Parse: " + result.getClass().getSimpleName() + " cost: " + currentTime + "ms");
            if (errorNo != 0L) {
                if (Profiler.enabled) {
                    Profiler.endSection("CompMApiService.getErrorMsg " + Profiler.truncateForLog(request));
                }
                return new MApiMsg(errorNo, errorMsg);
            }
        } else {
            // A JsonObject result is used directly; any other result has its toString parsed with
            // CompMApiSkipDataParser. A parse failure or a non-object JSON value is treated as no
            // error.
            JsonElement jsonElement;
            if (result instanceof JsonObject) {
                jsonElement = (JsonObject) result;
            } else {
                CompMApiSkipDataParser compMApiSkipDataParser = new CompMApiSkipDataParser();
                try {
                    jsonElement = compMApiSkipDataParser.parse(result.toString());
                } catch (Exception e) {
                    Log.w(TAG, "Parse result to json failed", e);
                    jsonElement = null;
                }
            }
            if ((jsonElement == null) || (!(jsonElement instanceof JsonObject))) {
                return null;
            }
            try {
                JsonObject resultJson = (JsonObject) jsonElement;
                long errorNo;
                String errorMsg = null;
                if (resultJson.has("timestamp")) {
                    long timestamp = resultJson.get("timestamp").getAsLong();
                    DateUtil.setServerTime(timestamp);
                }
                if (resultJson.has("serverlogid")) {
                    long serverlogid = resultJson.get("serverlogid").getAsLong();
                    if (session != null) {
                        session.serverLogId = serverlogid;
                    }
                }
                // A missing errno means success, e.g. {"msg":"ok"} gives errorNo 0.
                if (resultJson.has("errno")) {
                    errorNo = resultJson.get("errno").getAsLong();
                } else {
                    errorNo = 0L;
                }
                if (resultJson.has("msg")) {
                    errorMsg = resultJson.get("msg").getAsString();
                }
                // When the top level reports 0, result.error is checked as a second source of the
                // code, e.g. {"errno":0,"result":{"error":5}} yields code 5. A failure reading it
                // is logged and the code stays 0.
                if (errorNo == 0L) {
                    try {
                        JsonObject resultObject = resultJson.getAsJsonObject("result");
                        if ((resultObject != null) && (resultObject.has("error")))
                            errorNo = resultObject.get("error").getAsLong();
                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage());
                    }
                }
                long cost = SystemClock.elapsedRealtime() - startTime;
                // The cost message is built only when Log.level is below Integer.MAX_VALUE.
                if (Log.level < Integer.MAX_VALUE) {
                    Log.i(TAG, "getErrorMsg cost: " + cost + "ms, url:" + request.url());
                }
                if (errorNo != 0L) {
                    if (Profiler.enabled) {
                        Profiler.endSection("CompMApiService.getErrorMsg " + Profiler.truncateForLog(request));
                    }
                    return new MApiMsg(errorNo, errorMsg);
                }
                if (Profiler.enabled) {
                    Profiler.endSection("CompMApiService.getErrorMsg " + Profiler.truncateForLog(request));
                }
            } catch (Exception e) {
                // Any failure reading the top-level fields, such as a non-numeric errno, becomes
                // code -1 with the exception text as the message.
                Log.w(TAG, "Parse api message(errno & msg) failed", e);
                if (Profiler.enabled) {
                    Profiler.endSection("CompMApiService.getErrorMsg " + Profiler.truncateForLog(request));
                }
                return new MApiMsg(-1L, e.toString());
            }
        }
        return null;
    }


}
