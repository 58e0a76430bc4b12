/*
 * Base for requests whose reply is read as plain text by a Volley StringRequest and turned into a
 * BaseResponse by a subclass parser for an IResponseListener. startRequest saves the listener and
 * runs execute. execute gets request data and a parser from the subclass, builds the worker
 * through the overridable createRequest and hands it to RequestManager. Cancel, retry and cache
 * calls take effect only after that. HTTP failures come back to the saved listener as retcode -1,
 * and null parse results as retcode -3.
 */
package com.common.volley.http;

import android.net.Uri;
import android.text.TextUtils;

import com.baidu.blink.utils.BlkLogUtil;
import com.baidu.newbridge.application.NewBridgeApplication;
import com.baidu.newbridge.utils.AccountUtils;
import com.baidu.newbridge.utils.LogUtil;
import com.baidu.ucopen.UcOpenSdk;
import com.baidu.ucopen.util.SystemInfoUtil;
import com.baidu.volley.AuthFailureError;
import com.baidu.volley.NetworkResponse;
import com.baidu.volley.Request;
import com.baidu.volley.Response;
import com.baidu.volley.RetryPolicy;
import com.baidu.volley.VolleyError;
import com.baidu.volley.toolbox.StringRequest;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONObject;

/**
 * <ul>
 * <li>如果有需要根据返回状态处理的如用户未登陆等情况，需要在UI层单独处理。</li>
 * <li>继承该类的请求仅获取结结果后回调给调用方。</li>
 * <li>服务器默认返回JSON格式，如果不符合该格式，在createParser()中返回指定的解析器</li>
 * </ul>
 */
public abstract class AbstractRequester implements IRequest {

    /**
     * Codes for mProtocol. The value is passed as is to every parser.parse call.
     */
    public interface Protocol {
        public static final int DEPRECATED_PROTOCOL = -1;
        public static final int JSON = 0;
        public static final int XML = 1;
        public static final int PROTOCOL_BUFFER = 2;
    }

    /**
     * 发送的数据格式。不需要时可不赋值，含义参见Protocol
     */
    protected int mProtocol = 0;
    // 实际执行请求的Task
    private Request<?> mWorker;
    //回调监听器
    private IResponseListener mListener;
    //请求进度的回调监听器
    private IResponseProgressListener mProgressListener;

    public static final String TAG = "AbstractRequester";

    // =====================================================================================

    /**
     * 构造函数
     */
    public AbstractRequester() {
    }

    /**
     * 可指定协议格式
     *
     * @param protocol
     */
    AbstractRequester(int protocol) {
        // The constructor is package-private, so only code in this package can set a protocol;
        // otherwise it stays 0.
        mProtocol = protocol;
    }

    // =====================================================================================

    /**
     * 创建HTTP请求数据
     *
     * @return
     */
    protected abstract HttpRequestData createSendData();

    /**
     * 创建解析器
     *
     * @return
     */
    protected abstract IParser<BaseResponse> createParser();

    // =====================================================================================
    @Override
    public void cancel() {
        // Until execute sets mWorker, this and the other worker-forwarding methods do nothing or
        // return defaults.
        if (null != mWorker) {
            mWorker.cancel();
        }
    }

    @Override
    public boolean isCanceled() {
        if (null != mWorker) {
            return mWorker.isCanceled();
        }

        return false;
    }

    @Override
    public void setRetryPolicy(RetryPolicy policy) {
        if (null != mWorker) {
            mWorker.setRetryPolicy(policy);
        }
    }

    @Override
    public void setShouldCache(boolean shouldCache) {
        if (null != mWorker) {
            mWorker.setShouldCache(shouldCache);
        }
    }

    @Override
    public boolean shouldCache() {
        if (mWorker != null) {
            return mWorker.shouldCache();
        }
        // Reports true before a worker exists, although the worker built by createRequest here has
        // caching disabled.
        return true;
    }

    @Override
    public void setProgressListener(IResponseProgressListener listener) {
        mProgressListener = listener;
    }

    @Override
    public final void startRequest(IResponseListener listener) {
        // The listener is saved first so the error listener, which reads mListener, can report
        // failures.
        mListener = listener;
        try {
            execute(listener);
        } catch (Exception ex) {
            // Failures from the subclass hooks or from request building are only logged, and no
            // callback follows.
            LogUtil.e(TAG, "exception when start request", ex);
        }
    }

    /**
     * 创建真实工作类
     *
     * @param listener
     */
    private void execute(IResponseListener listener) {
        HttpRequestData param = createSendData();
        // 如果参数非法，则直接返回
        if (param == null) {
            // A null request description ends the call silently, with no worker and no callback.
            return;
        }
        // 创建解析器
        IParser<BaseResponse> parser = createParser();
        //添加监听器
        mWorker = createRequest(param, errorListener(), listener, parser);
        RequestManager.addRequest(mWorker, this);
    }

    /**
     * 创建请求体
     *
     * @param param
     * @param errorListener
     * @param responseListener
     * @param parser
     * @return
     */
    protected Request<?> createRequest(final HttpRequestData param, Response.ErrorListener errorListener, final IResponseListener responseListener, final IParser<?> parser) {
        // 创建请求
        int method = param.isPut() ? Request.Method.PUT : (param.isGet() ? Request.Method.GET : Request.Method.POST);
        // PUT takes priority over GET, and anything else is POST. The method is held in a final
        // local for use by getParams.
        final int httpMethod = method;
        final String url = param.getUrl();
        // The post parameters are logged for every method, not just POST.
        LogUtil.d(TAG + "_http", url + "   " + param.getPostParam().toString());
        // No success listener is passed because deliverResponse calls responseListener itself. No
        // body is set, so POST and PUT bodies come from getParams.
        Request<String> request = new StringRequest(method, url, null, errorListener) {

            @Override
            protected void deliverResponse(String response) {
                // The raw reply text is logged only when BlkLogUtil's log switch is on.
                if (BlkLogUtil.isMySocketLogSwitch()) {
                    try {
                        LogUtil.d(TAG + "_http", response);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Parsing is not wrapped in a try, so a parser exception leaves deliverResponse
                // before the listener is called.
                BaseResponse data = (BaseResponse) parser.parse(response, mProtocol);
                if (data == null) {
                    data = new BaseResponse();
                    // -3 lets the listener tell a reply the parser returned null for apart from a
                    // transport failure.
                    data.setRetcode(-3);
                }
                try {
                    if (responseListener != null) {
                        responseListener.onRequestComplete(data);
                    }
                } catch (Exception ex) {
                    // An exception thrown inside the listener is caught and logged with the URL.
                    LogUtil.e(TAG + "_http", "返回数据解析错误" + url);
                }
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Starts from super's value. POST replaces it with the post map and GET with the
                // get map, while PUT keeps super's value.
                Map<String, String> map = super.getParams();
                if (httpMethod == Method.POST) {
                    map = param.getPostParam();
                } else if (httpMethod == Method.GET) {
                    map = param.getGetParam();
                }
                return map;
            }

            /**
             * 设置请求Header
             *
             * @return
             */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // A new map is built per call: cookie first, then the custom headers, then the
                // account headers. A later entry overwrites an earlier one with the same key.
                Map<String, String> map = new HashMap<String, String>();

                String cookie = param.getCookie();

                if (!TextUtils.isEmpty(cookie)) {
                    map.put("Cookie", cookie);
                }

                Hashtable<String, String> headerTable = param.getHeaders();

                if (headerTable != null && headerTable.size() > 0) {
                    for (String key : headerTable.keySet()) {
                        map.put(key, headerTable.get(key));
                    }
                }
                // 调试过程请不要在header中添加任何内容
                if (AccountUtils.isWhiteUcUser()) {
                    /*是否走uc登录*/
                    map.put("ucbearer-token", UcOpenSdk.getUcToken(AccountUtils.getNewUcId()));
                    // The four account headers are added only when AccountUtils.isWhiteUcUser
                    // returns true.
                    map.put("ucbearer-ucid", AccountUtils.getNewUcId() + "");
                    map.put("ucbearer-devicecode", SystemInfoUtil.getDeviceId(NewBridgeApplication.context));
                    map.put("ucbearer-clientid", "200");
                }
                return map;
            }

        };
        // 不缓存数据
        request.setShouldCache(false);
        return request;
    }

    /**
     * Each request gets its own error listener, bound to the mListener saved in startRequest.
     */
    protected Response.ErrorListener errorListener() {
        return new Response.ErrorListener() {

            @Override
            public void onErrorResponse(final VolleyError volleyError) {
                if (mListener != null) {
                    BaseResponse data = new BaseResponse();
                    // -1 signals a failed HTTP exchange, as opposed to -3 for a null parse result.
                    data.setRetcode(-1);
                    mListener.onRequestComplete(data);
                    logError(volleyError.networkResponse);


                    final JSONObject properties = new JSONObject();
                    try {
                        // Tracking needs both a networkResponse and a non-empty worker URL.
                        // Without them, no event is sent.
                        if (volleyError.networkResponse != null && !TextUtils.isEmpty(mWorker.getUrl())) {
                            String path = Uri.parse(mWorker.getUrl()).getPath();
                            if (TextUtils.isEmpty(path)) {
                                // The listener was already notified, so returning here only skips
                                // the event.
                                return;
                            }
                            properties.put("net_work_error_code", volleyError.networkResponse.statusCode);
                            properties.put("net_work_error_path", path);
                            // Example: a 404 status on a URL with path /v1/user records code 404
                            // and path /v1/user.
                            SensorsDataAPI.sharedInstance().track("net_work_error_event", properties);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        };
    }

    private static void logError(NetworkResponse networkResponse) {
    }
}
