/*
 * Collects diagnostics for one page: console errors, invoked JS actions, HTTP input parameters,
 * finished request/response pairs and the start times of requests still pending. Every list and
 * map is created on its first add and set back to null by reset, so each reader checks for null
 * before checking size. sendRequest stores a start time per request; addHttp removes that entry,
 * keeps the response and, once nothing is pending, stamps requestFinished. getNote and getBNJSNote
 * turn the collected data into Gson JSON strings, getUnFinishedRequest reports what is still
 * pending, and checkPageLanded judges the page from the HTTP inputs and requestFinished.
 */
package com.baidu.hybrid.provider.monitor.models;

import android.text.TextUtils;

import com.baidu.hybrid.provider.monitor.PageLandedMonitor;
import com.baidu.hybrid.provider.monitor.PageLandesStatus;
import com.baidu.tuan.core.dataservice.StringInputStream;
import com.baidu.tuan.core.dataservice.http.FormInputStream;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiResponse;
import com.baidu.tuan.core.util.Log;
import com.google.gson.Gson;

import java.io.InputStream;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

import org.apache.http.client.utils.URLEncodedUtils;
import org.json.JSONObject;

public class StatisticsData {
    private static final String TAG = "---StatisticsData---";

    private LinkedList<JSONObject> httpInputParamsList;
    /**
     * Keyed by the request object itself; the stored response can be null because addHttp stores
     * whatever it is given.
     */
    private HashMap<MApiRequest, MApiResponse> responseDataMap;
    private LinkedList<String> consoleErrorList;
    private LinkedList<JSInterfaceData> interfaceDataList;
    /**
     * Holds requests passed to sendRequest that have not yet reached addHttp; an empty or null map
     * means nothing is pending.
     */
    private HashMap<MApiRequest, Long> requestTimeMap;
    private String pageParams;

    /**
     * Stays -1 until an addHttp call leaves no request pending, and reset sets it back to -1.
     */
    private long requestFinished = -1;//请求处理完成的时间

    public void addConsoleError(String consoleError) {
        if (!TextUtils.isEmpty(consoleError)) {
            if (consoleErrorList == null) {
                consoleErrorList = new LinkedList<String>();
            }
            consoleErrorList.add(consoleError);
        }
    }

    /**
     * Returns the created record so the caller can keep working with it; when domain or action is
     * empty nothing is stored and null is returned.
     */
    public JSInterfaceData addInvokedAction(String domain, String action, JSONObject args) {
        if (!TextUtils.isEmpty(domain) && !TextUtils.isEmpty(action)) {
            if (interfaceDataList == null) {
                interfaceDataList = new LinkedList<JSInterfaceData>();
            }
            JSInterfaceData jsInterfaceData = new JSInterfaceData(domain, action, args);
            interfaceDataList.add(jsInterfaceData);
            return jsInterfaceData;
        }
        return null;
    }

    public void addHttpInputParams(JSONObject inputParams) {
        if (inputParams != null) {
            if (httpInputParamsList == null) {
                httpInputParamsList = new LinkedList<JSONObject>();
            }
            httpInputParamsList.add(inputParams);
        }
    }

    public void addHttp(MApiRequest request, MApiResponse response) {
        if (request != null) {
            // The pending entry is removed before the emptiness check below, so finishing the last
            // pending request stamps requestFinished. For example, with two requests sent, the
            // first addHttp leaves one pending and stamps nothing, and the second empties the map
            // and stamps the time.
            if (requestTimeMap != null) {
                requestTimeMap.remove(request);
            }
            if (responseDataMap == null) {
                responseDataMap = new HashMap<MApiRequest, MApiResponse>();
            }
            responseDataMap.put(request, response);
            // Also stamps when sendRequest was never called, because the map is still null then.
            if (requestTimeMap == null || requestTimeMap.size() == 0) {
                requestFinished = System.currentTimeMillis();
            }
        }
    }

    public void setPageParams(String pageParams) {
        this.pageParams = pageParams;
    }

    public void sendRequest(MApiRequest request) {
        if (requestTimeMap == null) {
            requestTimeMap = new HashMap<MApiRequest, Long>();
        }
        requestTimeMap.put(request, System.currentTimeMillis());
    }

    /**
     * Each key is present only when its data is non-empty, so the result is an empty map when
     * nothing was collected. Values are JSON strings, except pageParams, which is the raw string.
     */
    public HashMap<String, Object> getNote() {
        HashMap<String, Object> noteData = new HashMap<String, Object>();

        Gson gson = new Gson();
        if (httpInputParamsList != null && httpInputParamsList.size() > 0) {
            noteData.put("httpInputs", gson.toJson(httpInputParamsList));
        }
        if (consoleErrorList != null && consoleErrorList.size() > 0) {
            noteData.put("consoleErrors", gson.toJson(consoleErrorList));
        }
        if (interfaceDataList != null && interfaceDataList.size() > 0) {
            noteData.put("actions", gson.toJson(interfaceDataList));
        }
        if (responseDataMap != null && responseDataMap.size() > 0) {
            // parseHttpData can return null when every entry threw during conversion, so the key
            // is then left out.
            LinkedList<HttpData> httpDatas = parseHttpData(responseDataMap);
            if (httpDatas != null && httpDatas.size() > 0) {
                noteData.put("httpDatas", gson.toJson(httpDatas));
            }
        }
        if (!TextUtils.isEmpty(pageParams)) {
            noteData.put("pageParams", pageParams);
        }
        return noteData;
    }

    /**
     * A smaller note holding only the invoked actions and the page parameters.
     */
    public HashMap<String, Object> getBNJSNote() {
        HashMap<String, Object> noteData = new HashMap<String, Object>();

        if (interfaceDataList != null && interfaceDataList.size() > 0) {
            Gson gson = new Gson();
            noteData.put("actions", gson.toJson(interfaceDataList));
        }
        if (!TextUtils.isEmpty(pageParams)) {
            noteData.put("pageParams", pageParams);
        }
        return noteData;
    }

    /**
     * Returns a JSON array of the pending requests, or null when none are pending. wait is now
     * minus start: a start of 1000 with the clock at 1500 gives 500 ms.
     */
    public String getUnFinishedRequest() {
        if (requestTimeMap != null && requestTimeMap.size() > 0) {
            LinkedList<UnFinishedReuqestData> requestData = new LinkedList<UnFinishedReuqestData>();
            long currentTime = System.currentTimeMillis();
            Set<Map.Entry<MApiRequest, Long>> entrySets = requestTimeMap.entrySet();
            for (Map.Entry<MApiRequest, Long> next : entrySets) {
                MApiRequest request = next.getKey();
                UnFinishedReuqestData unFinishedReuqest = new UnFinishedReuqestData();
                parseRequestData(request, unFinishedReuqest);
                unFinishedReuqest.start = requestTimeMap.get(request);
                unFinishedReuqest.wait = currentTime - unFinishedReuqest.start;
                requestData.add(unFinishedReuqest);
            }
            Gson gson = new Gson();
            return gson.toJson(requestData);
        }
        return null;
    }

    /**
     * pageParams is not cleared here, so it survives a reset.
     */
    public void reset() {
        this.httpInputParamsList = null;
        this.responseDataMap = null;
        this.consoleErrorList = null;
        this.interfaceDataList = null;
        this.requestTimeMap = null;
        this.requestFinished = -1;
    }

    /**
     * 检查页面是否显示成功
     */
    public PageLandesStatus checkPageLanded(long startMillS) {
        // A start time of zero or less cannot be judged and gives PAGE_ERROR_UNKNOWN.
        if (startMillS <= 0) {
            return PageLandesStatus.PAGE_ERROR_UNKNOWN;
        }
        long currentMillS = System.currentTimeMillis();
        // Once any HTTP input is recorded, the result is decided here and PageLandedMonitor is not
        // asked. A timeout needs no pending request and a last completion more than 3000 ms ago:
        // requestFinished 10000 with now 13500 gives 3500, so timeout. If requests are still
        // pending, the result is success.
        if (httpInputParamsList != null && httpInputParamsList.size() > 0) {
            if (requestTimeMap == null || requestTimeMap.size() == 0) {
                if ((currentMillS - requestFinished) > 3000) {
                    return PageLandesStatus.PAGE_ERROR_TIMEOUT;
                }
            }
            return PageLandesStatus.PAGE_LANDED_SUC;
        }
        return PageLandedMonitor.isLanded(startMillS);
    }

    /**
     * Always fills url; only POST bodies are read. Form streams become an encoded key=value query
     * string, and StringInputStream uses its toString. Any other stream type leaves postbody null.
     */
    private static <T extends RequestData> void parseRequestData(MApiRequest request, T reqData) {
        reqData.url = request.url();
        if ("POST".equals(request.method())) {
            InputStream inputStream = request.input();
            if (inputStream != null) {
                String postBody = null;
                if (inputStream instanceof FormInputStream) {
                    FormInputStream formInputStream = (FormInputStream) inputStream;
                    postBody = URLEncodedUtils.format(formInputStream.getParams(), "UTF-8");
                } else if (inputStream instanceof StringInputStream) {
                    postBody = inputStream.toString();
                }
                try {
                    if (!TextUtils.isEmpty(postBody)) {
                        // The body is URL-encoded again and then cut to 3072 characters, so the
                        // limit applies to the encoded length.
                        postBody = URLEncoder.encode(postBody, "UTF-8");
                        if (postBody.length() > 3072) {
                            postBody = postBody.substring(0, 3072);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                reqData.postbody = postBody;
            }
        }
    }

    /**
     * Returns null, not an empty list, when no entry could be converted. An exception in one entry
     * is logged, and that entry is skipped.
     */
    private static LinkedList<HttpData> parseHttpData(HashMap<MApiRequest, MApiResponse> responseDataMap) {
        LinkedList<HttpData> httpDataLinkedList = null;
        if (responseDataMap != null && responseDataMap.size() > 0) {
            for (Map.Entry<MApiRequest, MApiResponse> next : responseDataMap.entrySet()) {
                if (next != null) {
                    try {
                        RequestData reqData = new RequestData();
                        parseRequestData(next.getKey(), reqData);

                        HttpData httpData = new HttpData();
                        httpData.request = reqData;

                        MApiResponse response = next.getValue();
                        Object obj = response.getData();
                        httpData.code = response.getStatusCode();

                        if (obj != null) {
                            // Non-null response data is cast to String; a different type throws
                            // and the entry is dropped by the catch below.
                            httpData.response = ((String) obj).trim();
                        } else {
                            byte[] rawData = response.getRawData();
                            if (rawData != null) {
                                // Raw bytes are decoded with the platform default charset.
                                httpData.response = new String(rawData);
                            }
                        }

                        if (httpDataLinkedList == null) {
                            httpDataLinkedList = new LinkedList<HttpData>();
                        }
                        httpDataLinkedList.add(httpData);
                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage());
                    }
                }
            }
        }
        return httpDataLinkedList;
    }
}
