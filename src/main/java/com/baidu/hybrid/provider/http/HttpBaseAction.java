/*
 * Sends GET and POST requests for hybrid pages and delivers each result to the page's
 * AsyncCallback as a NativeResponse. Requests with internal true go through the "jshttp" service,
 * and the others go through the "mapi" service. Each request is kept in static maps that hold its
 * callback and Holder, and in a list per container, from sending until the service reports finish
 * or failure, or until the page calls release. This class is the MApiRequestHandler for every
 * request it sends, so the onRequest* methods look up that state, answer the callback and then
 * release the entries. Per-page priorities are set at send time and can later be raised or lowered
 * through the container lists.
 */
package com.baidu.hybrid.provider.http;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;

import com.baidu.hybrid.common.DcpsEnv;
import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.compmanager.utils.CompUtils;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.hybrid.provider.NativeResponse;
import com.baidu.hybrid.provider.monitor.PageLandedMonitor;
import com.baidu.hybrid.provider.prehttp2.PreHttpBaseAction;
import com.baidu.hybrid.service.ServiceManager;
import com.baidu.hybrid.test.UnitTestAnnotation;
import com.baidu.hybrid.utils.JsonUtil;
import com.baidu.tuan.core.dataservice.HttpServiceConfig;
import com.baidu.tuan.core.dataservice.StringInputStream;
import com.baidu.tuan.core.dataservice.mapi.CacheType;
import com.baidu.tuan.core.dataservice.mapi.MApiMsg;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiRequestHandler;
import com.baidu.tuan.core.dataservice.mapi.MApiResponse;
import com.baidu.tuan.core.dataservice.mapi.MApiService;
import com.baidu.tuan.core.dataservice.mapi.Priority;
import com.baidu.tuan.core.dataservice.mapi.impl.DefaultMApiService;
import com.baidu.tuan.core.util.Log;

import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Http request handler.
 */
public abstract class HttpBaseAction extends BaseAction implements MApiRequestHandler {

    /**
     * Tag passed to every Log call in this class.
     */
    private static final String TAG = "HttpBaseAction";
    /**
     * Paired with error code 10011 when a failure carries no usable error code, and when a delayed
     * release fails a callback that was never answered.
     */
    private static final String ERRMSG ="网络不给力.....";    //当网络断开或者没有回调时给出提示


    /**
     * These three maps track requests sent with internal true: the callback until it is answered,
     * the Holder until release, and each container's request list, which release and the priority
     * passes walk. They are static, so every instance of every subclass shares them, and
     * getCallback, canExec and getRequestHybridContainer work from anywhere.
     */
    private static final Map<MApiRequest, AsyncCallback> httpCallbackMap = new HashMap<>();
    private static final Map<MApiRequest, Holder> httpHolderMap = new HashMap<>();
    private static final Map<HybridContainer, List<MApiRequest>> httpFragmentReqMap = new HashMap<>();

    /**
     * Same three maps for requests sent with internal false through the mapi service; each request
     * sits in only one of the two families.
     */
    private static final Map<MApiRequest, AsyncCallback> mapiCallbackMap = new HashMap<>();
    private static final Map<MApiRequest, Holder> mapiHolderMap = new HashMap<>();
    private static final Map<HybridContainer, List<MApiRequest>> mapiFragmentReqMap = new HashMap<>();

    /**
     * Optional listener that gets each start, progress, finish and failure event before the page
     * callback is handled; null turns the forwarding off.
     */
    private MApiRequestHandler resultCallback;

    /**
     * Both fields are set by calling overridable methods while the superclass fields are
     * initialised, which is before a subclass constructor body runs, so an override must not read
     * subclass fields.
     */
    private final MApiService http = initHttpServie();
    private final MApiService mapi = initMApiService();

    /**
     * Replaces any earlier listener; it only sees events that arrive after it is set.
     */
    public void setResultCallback(MApiRequestHandler resultCallback) {
        this.resultCallback = resultCallback;
    }

    /**
     * Override to supply another service for non-internal requests; the result is cast, so the
     * registered "mapi" service has to be an MApiService.
     */
    protected MApiService initMApiService() {
        return (MApiService) ServiceManager.instance().getService("mapi");
    }

    /**
     * Service used when internal is true; override it the same way as initMApiService.
     */
    protected MApiService initHttpServie(){
        return (MApiService) ServiceManager.instance().getService("jshttp");
    }

    /**
     * Checks the http callbacks before the mapi callbacks. Returns null for a null request, or
     * once the callback has been removed, which happens on finish or failure with a container, on
     * a delayed release, or on page release.
     */
    public static AsyncCallback getCallback(MApiRequest request) {
        if (request == null) {
            return null;
        }

        AsyncCallback ret = null;
        if (httpCallbackMap != null) {
            ret = httpCallbackMap.get(request);
            if (ret != null) {
                return ret;
            }
        }
        if (mapiCallbackMap != null) {
            ret = mapiCallbackMap.get(request);
            if (ret != null) {
                return ret;
            }
        }
        return null;
    }

    /**
     * Aborts each request still listed for the container and drops its callback and Holder, so
     * nothing is delivered to a page that has gone. Report requests in the http list are not
     * aborted, but their entries are still dropped, so they finish without reaching any callback.
     * The lists are keyed by container instance, so pass the same object that was used to send.
     */
    @UnitTestAnnotation (checkField="httpFragmentReqMap", targetName="release")
    public void release( HybridContainer container ) {
        List<MApiRequest> requestList = httpFragmentReqMap.get( container );
        if ( requestList != null ) {
            for (MApiRequest request : requestList) {
                if (!Util.isReportRequest(request)) {
                    http.abort(request, this, true);
                }
                httpCallbackMap.remove(request);
                httpHolderMap.remove(request);
                Log.d(TAG, "release remove: " + request.hashCode());
            }
            httpFragmentReqMap.remove(container);
        }

        List<MApiRequest> mapiRequestList = mapiFragmentReqMap.get( container );
        if ( mapiRequestList != null ) {
            for (MApiRequest req : mapiRequestList) {
                mapi.abort(req, this, true);
                mapiCallbackMap.remove(req);
                mapiHolderMap.remove(req);
                Log.d(TAG, "release remove: " + req.hashCode());
            }
            mapiFragmentReqMap.remove(container);
        }
    }

    /**
     * 降低当前页面所有的请求的优先级到最低
     * @param container 页面容器
     */
    protected final void decreaseRequestPriority(HybridContainer container) {
        // Accepts anything above LOW. setRequestPriority skips report requests in the http list
        // and does nothing when HttpServiceConfig is disabled.
        Util.setRequestPriority(container, Priority.LOW, new RequestFilter() {
            @Override
            public boolean accept(MApiRequest request) {
                return request != null && request.priority().isHigherThan(Priority.LOW);
            }
        });
    }

    /**
     * 提升(至多)2个请求的优先级. (当有存量URGENT首页接口保持不变)
     * @param container 页面容器
     */
    protected final void increaseRequestPriority(HybridContainer container) {
        //increase HIGH priority
        final AtomicInteger counter1 = new AtomicInteger(Util.countRequests(container, Util.highPriorityFilter));
        // counter1 starts at the number of requests already at HIGH and is raised for each request
        // that is accepted. For example, with one HIGH request and three LOW requests on the page,
        // only the first LOW request in list order becomes HIGH, because the limit is 2.
        // AtomicInteger serves as a mutable value that the anonymous filter can change.
        Util.setRequestPriority(container, Priority.HIGH, new RequestFilter() {
            @Override
            public boolean accept(MApiRequest request) {
                int count = counter1.get();
                if (request != null && count < MAX_AUTO_HIGH_REQUEST_PER_PAGE && request.priority().isLowerThan(Priority.HIGH)) {
                    counter1.set(count + 1);
                    return true;
                }
                return false;
            }
        });

        //increase PRIMARY priority
        final AtomicInteger counter2 = new AtomicInteger(Util.countPrioritizedRequests(container));
        // counter2 starts at the number of requests above HIGH, and only primary requests are
        // accepted, up to a total of 1. With no URGENT request and two primary ones, only the
        // first primary request in list order becomes URGENT. The HIGH pass has already run, so a
        // primary request may have taken a HIGH slot just before it is moved here.
        Util.setRequestPriority(container, Priority.URGENT, new RequestFilter() {
            @Override
            public boolean accept(MApiRequest request) {
                int count = counter2.get();
                if (request != null && count < MAX_PRIMARY_REQUEST_PER_PAGE) {
                    Holder holder = httpHolderMap.get(request);
                    if (holder == null) {
                        holder = mapiHolderMap.get(request);
                    }
                    if (holder != null && holder.primary) {
                        counter2.set(count + 1);
                        return true;
                    }
                }
                return false;
            }
        });
    }
    /**
     * 判断请求是否需要执行
     */
    public static boolean canExec(MApiRequest request) {
        // True from the moment a send records the Holder until releaseRequest or release removes
        // it.
        return httpHolderMap.containsKey(request) || mapiHolderMap.containsKey(request);
    }

    @Override
    public void onRequestStart(MApiRequest request) {
        // The container is found through the Holder, so a request that has already been released
        // skips the page monitor.
        HybridContainer container = getRequestHybridContainer(request);
        if (container != null && container.getPageLandedMonitor() != null){
            container.getPageLandedMonitor().sendRequest(request);
        }
        // The listener is called first; the Holder lookup that follows does not depend on it.
        if (this.resultCallback != null) {
            this.resultCallback.onRequestStart(request);
        }
        // The start stamp uses nanoTime; the durations logged and broadcast later divide the
        // difference by 1,000,000 to get milliseconds, so 250,000,000 ns becomes 250 ms.
        Holder requestHolder = httpHolderMap.get(request);
        if (null == requestHolder) {
            requestHolder = mapiHolderMap.get(request);
        }
        if (requestHolder != null) {
            requestHolder.start = System.nanoTime();
        }
        Log.d(TAG, "timeline http start");
    }

    @Override
    public void onRequestProgress(MApiRequest request, int curr, int total) {
        // Progress goes only to the listener; page callbacks get nothing until the request ends.
        if (this.resultCallback != null) {
            this.resultCallback.onRequestProgress(request, curr, total);
        }
    }

    @Override
    public void onRequestFinish(MApiRequest request, MApiResponse response) {
        // Tells the delayed release on the no-container path that a callback was already answered,
        // so it does not also send the 10011 failure.
        boolean isHttpFinished = false;
        HybridContainer container = getRequestHybridContainer(request);
        // The finally block runs after each return below, so every finish ends in a release
        // whichever branch answered.
        try {
            if (container != null) {
                if (this.resultCallback != null) {
                    this.resultCallback.onRequestFinish(request, response);
                }
                // With a container the callback is removed at once, so a second event for the same
                // request finds nothing. The Holder stays until the finally block, because the
                // code below still reads it.
                final AsyncCallback callback = httpCallbackMap.remove(request);
                if (callback != null) {
                    Holder holder = httpHolderMap.get(request);
                    Component comp = holder.comp;
                    String scheme = holder.scheme;
                    long json = SystemClock.elapsedRealtime();
                    // The response data is cast to String and trimmed. A Holder with respType
                    // "text" gives success(data, 1); any other value, including the default
                    // "json", gives success(data).
                    String data = ((String) response.getData()).trim();
                    callback.callback(holder.respType.equals("text") ? NativeResponse.success(data, 1) : NativeResponse.success(data));
                    isHttpFinished = true;
                    Log.d(TAG, "timeline json convert duration:" + (SystemClock.elapsedRealtime() - json) + " http duration:" + ((System.nanoTime() - holder.start) / 1000000) );

                    // A component together with a non-empty scheme tags the service session with
                    // the component id and the extras compv, comppage and compid. A null session
                    // is skipped.
                    if(comp != null && !TextUtils.isEmpty(scheme)){
                        MApiRequest tgRequest = request;
                        DefaultMApiService.Session tgTag = tgRequest.getSession();
                        if (tgTag != null) {
                            tgTag.setTag(comp.getID());
                            tgTag.putExtra("compv", comp.getVersion());
                            tgTag.putExtra("comppage", scheme);
                            tgTag.putExtra("compid", comp.getID());
                        }
                    }
                    return;
                } else {
                    // Mapi counterpart of the branch above; it does not set isHttpFinished or log
                    // a timeline, which only matters on the no-container path.
                    final AsyncCallback mapiCallback = mapiCallbackMap.remove(request);
                    if (mapiCallback != null) {
                        Holder holder = mapiHolderMap.get(request);
                        Component comp = holder.comp;
                        String scheme = holder.scheme;
                        String data = ((String) response.getData()).trim();
                        mapiCallback.callback(holder.respType.equals("text") ? NativeResponse.success(data, 1) : NativeResponse.success(data));
                        Log.d(TAG, "finish (MApi), handler callback " + request.hashCode());
                        if(comp != null && !TextUtils.isEmpty(scheme)){
                            MApiRequest tgRequest = request;
                            DefaultMApiService.Session tgTag = tgRequest.getSession();
                            if (tgTag != null) {
                                tgTag.setTag(comp.getID());
                                tgTag.putExtra("compv", comp.getVersion());
                                tgTag.putExtra("comppage", scheme);
                                tgTag.putExtra("compid", comp.getID());
                            }
                        }
                        return;
                    }
                }
            } else {
                //没container
                if (this.resultCallback != null) {
                    this.resultCallback.onRequestFinish(request, response);
                }
                // Without a container the callback is read with get and left in the map. The
                // delayed release removes it 5000 ms later and, because isHttpFinished is true by
                // then, does not call it a second time.
                final AsyncCallback callback = httpCallbackMap.get(request);
                if (callback != null) {
                    Holder holder = httpHolderMap.get(request);
                    Component comp = holder.comp;
                    String scheme = holder.scheme;
                    long json = SystemClock.elapsedRealtime();
                    String data = ((String) response.getData()).trim();
                    callback.callback(holder.respType.equals("text") ? NativeResponse.success(data, 1) : NativeResponse.success(data));
                    isHttpFinished = true;
                    Log.d(TAG, "timeline json convert duration:" + (SystemClock.elapsedRealtime() - json) + " http duration:" + ((System.nanoTime() - holder.start) / 1000000) );
                    try {
                        // 发送广播  track preload
                        Intent intent = new Intent("com.baidu.newbridge2019.BROADCAST_NPJS_TRACK_PRELOAD");
                        intent.putExtra("duration", ((System.nanoTime() - holder.start) / 1000000));
                        intent.putExtra("url", holder.url);
                        intent.setComponent(new ComponentName("com.baidu.newbridge2019", "com.baidu.newbridge.activity.TrackingPreloadReceiver"));
                        DcpsEnv.getContext().getApplicationContext().sendBroadcast(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if(comp != null && !TextUtils.isEmpty(scheme)){
                        MApiRequest tgRequest = request;
                        DefaultMApiService.Session tgTag = tgRequest.getSession();
                        if (tgTag != null) {
                            tgTag.setTag(comp.getID());
                            tgTag.putExtra("compv", comp.getVersion());
                            tgTag.putExtra("comppage", scheme);
                            tgTag.putExtra("compid", comp.getID());
                        }
                    }
                    return;
                } else {
                    // Mapi counterpart for a request without a container; it also marks the
                    // request as finished for the delayed release.
                    final AsyncCallback mapiCallback = mapiCallbackMap.get(request);
                    if (mapiCallback != null) {
                        Holder holder = mapiHolderMap.get(request);
                        Component comp = holder.comp;
                        String scheme = holder.scheme;
                        String data = ((String) response.getData()).trim();
                        mapiCallback.callback(holder.respType.equals("text") ? NativeResponse.success(data, 1) : NativeResponse.success(data));
                        isHttpFinished = true;
                        Log.d(TAG, "finish (MApi), handler callback " + request.hashCode());
                        if(comp != null && !TextUtils.isEmpty(scheme)){
                            MApiRequest tgRequest = request;
                            DefaultMApiService.Session tgTag = tgRequest.getSession();
                            if (tgTag != null) {
                                tgTag.setTag(comp.getID());
                                tgTag.putExtra("compv", comp.getVersion());
                                tgTag.putExtra("comppage", scheme);
                                tgTag.putExtra("compid", comp.getID());
                            }
                        }
                        return;
                    }
                }
            }
        } finally {
            // A request without a container gets a release delayed by 5000 ms that also fails any
            // callback still unanswered. A request with a container has its Holder and list entry
            // removed right away.
            if(container == null){
                releaseRequest(null, request, 5000, isHttpFinished);
            }else {
                releaseRequest(container, request);
            }
        }
    }

    /**
     * Removes the Holder from whichever family holds it and takes the request out of the
     * container's list; callbacks are not touched. The container may be null, since HashMap
     * accepts a null key, which matches requests sent with no container.
     */
    private synchronized void releaseRequest(HybridContainer container, MApiRequest request) {
        if (request == null) {
            return;
        }

        Holder requestHolder = null;
        // The http family is checked first; a request missing from both maps is left as it is.
        if ((requestHolder = httpHolderMap.remove(request)) != null) {
            List<MApiRequest> requestList = httpFragmentReqMap.get(container);
            if (requestList != null && !requestList.isEmpty()) {
                requestList.remove(request);
            }
        } else if ((requestHolder = mapiHolderMap.remove(request)) != null) {
            List<MApiRequest> requestList = mapiFragmentReqMap.get(container);
            if (requestList != null && !requestList.isEmpty()) {
                requestList.remove(request);
            }
        }
    }

    @UnitTestAnnotation (checkField="httpCallbackMap", targetName="onRequestFailed")
    @Override
    public void onRequestFailed(MApiRequest request, MApiResponse response) {
        // Filled from the session's resolved IP so that it can appear in the stat log line.
        boolean isHttpFinished = false;
        String dnsip = "";
        HybridContainer container = getRequestHybridContainer(request);
        try {
            if (container != null) {
                if (this.resultCallback != null) {
                    this.resultCallback.onRequestFailed(request, response);
                }
                // As in onRequestFinish, the callback is removed at once when a container exists,
                // and the Holder is left for the finally block.
                final AsyncCallback callback = httpCallbackMap.remove(request);
                final NativeResponse resp;
                long errno = -1;
                String errmsg = ERRMSG;

                // Only an MApiMsg extra supplies a code and message; any other extra, including
                // null, leaves errno at -1.
                if ( MApiMsg.class.isInstance(response.getExtra())) {
                    errno = ((MApiMsg) response.getExtra()).getErrorCode();
                    errmsg = ((MApiMsg) response.getExtra()).getErrorMsg();
                }

                // With no MApiMsg the response is fail(10011, ERRMSG); an MApiMsg with code 500
                // and message "x" gives fail(500, "x"). An MApiMsg whose code is -1 also maps to
                // 10011 with the default text, and its own message is dropped.
                if ( -1 == errno ) {
                    resp = NativeResponse.fail( 10011, ERRMSG);
                } else {
                    resp = NativeResponse.fail(errno, errmsg);
                }

                if (callback != null) {
                    callback.callback(resp);
                    // The extra is logged through toString, so this line expects a non-null extra.
                    Log.e(TAG, response.getExtra().toString());
                    isHttpFinished = true;
                    Holder holder = httpHolderMap.get(request);
                    Component comp = holder.comp;
                    String scheme = holder.scheme;
                    // Tags the session as onRequestFinish does, here with the key "compId", and
                    // logs the component, page, url, resolved IP and HTTP status.
                    if(comp != null && !TextUtils.isEmpty(scheme)){
                        String stauts = response.getStatusCode() + "";
                        MApiRequest tgRequest = request;
                        DefaultMApiService.Session tgTag = tgRequest.getSession();
                        if (tgTag != null) {
                            dnsip = tgTag.resolvedIp;
                            tgTag.setTag(comp.getID());
                            tgTag.putExtra("compv", comp.getVersion());
                            tgTag.putExtra("comppage", scheme);
                            tgTag.putExtra("compId", comp.getID());
                        }
                        Log.d(TAG, "[stat] req failed"
                                + " compid:" + comp.getID()
                                + ", compv:" + comp.getVersion()
                                + ", comppage:" + scheme
                                + ", url:" + request.url()
                                + ",dnsrip:" + dnsip
                                + ",status:" + stauts);
                    }
                    return;
                }else {
                    // In the mapi branch the failure is delivered whenever a callback exists, but
                    // the method returns only if a Holder exists; otherwise it goes straight to
                    // the finally block.
                    final AsyncCallback mapiCallback = mapiCallbackMap.remove(request);
                    if (mapiCallback != null) {
                        mapiCallback.callback(resp);
                        Log.e(TAG, response.getExtra().toString());
                        isHttpFinished = true;
                    }
                    Holder holder = mapiHolderMap.get(request);
                    if (holder != null) {
                        Component comp = holder.comp;
                        String scheme = holder.scheme;
                        if(comp != null && !TextUtils.isEmpty(scheme)){
                            String stauts = response.getStatusCode() + "";
                            MApiRequest tgRequest = request;
                            DefaultMApiService.Session tgTag = tgRequest.getSession();
                            if (tgTag != null) {
                                dnsip = tgTag.resolvedIp;
                                tgTag.setTag(comp.getID());
                                tgTag.putExtra("compv", comp.getVersion());
                                tgTag.putExtra("comppage", scheme);
                                tgTag.putExtra("compId", comp.getID());
                            }
                            Log.d(TAG, "[stat] req failed"
                                    + " compid:" + comp.getID()
                                    + ", compv:" + comp.getVersion()
                                    + ", comppage:" + scheme
                                    + ", url:" + request.url()
                                    + ",dnsrip:" + dnsip
                                    + ",status:" + stauts);
                        }
                        return;
                    }
                }
            } else {
                // The no-container failure path mirrors the finish path: callbacks are read with
                // get, and the delayed release removes them later.
                if (this.resultCallback != null) {
                    this.resultCallback.onRequestFailed(request, response);
                }
                final AsyncCallback callback = httpCallbackMap.get(request);
                final NativeResponse resp;
                long errno = -1;
                // Same text as ERRMSG; the code chosen below follows the same rule as the
                // container branch.
                String errmsg = "网络不给力.....";
                // TODO: hybrid的错误定义呢?
                if ( MApiMsg.class.isInstance(response.getExtra())) {
                    errno = ((MApiMsg) response.getExtra()).getErrorCode();
                    errmsg = ((MApiMsg) response.getExtra()).getErrorMsg();
                }
                if ( -1 == errno ) {
                    resp = NativeResponse.fail( 10011, "网络不给力.....");
                } else {
                    resp = NativeResponse.fail(errno, errmsg);
                }

                if (callback != null) {
                    callback.callback(resp);
                    isHttpFinished = true;
                    Log.e(TAG, response.getExtra().toString());
                    // The Holder is read after the callback has run; its start stamp gives the
                    // duration reported in the broadcast.
                    Holder holder = httpHolderMap.get(request);
                    Component comp = holder.comp;
                    String scheme = holder.scheme;
                    try {
                        // 发送广播  track preload
                        Intent intent = new Intent("com.baidu.newbridge2019.BROADCAST_NPJS_TRACK_PRELOAD");
                        intent.putExtra("duration", ((System.nanoTime() - holder.start) / 1000000));
                        intent.putExtra("url", holder.url);
                        intent.setComponent(new ComponentName("com.baidu.newbridge2019", "com.baidu.newbridge.activity.TrackingPreloadReceiver"));
                        DcpsEnv.getContext().getApplicationContext().sendBroadcast(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if(comp != null && !TextUtils.isEmpty(scheme)){
                        String stauts = response.getStatusCode() + "";
                        MApiRequest tgRequest = request;
                        DefaultMApiService.Session tgTag = tgRequest.getSession();
                        if (tgTag != null) {
                            dnsip = tgTag.resolvedIp;
                            tgTag.setTag(comp.getID());
                            tgTag.putExtra("compv", comp.getVersion());
                            tgTag.putExtra("comppage", scheme);
                            tgTag.putExtra("compId", comp.getID());
                        }
                        Log.d(TAG, "[stat] req failed"
                                + " compid:" + comp.getID()
                                + ", compv:" + comp.getVersion()
                                + ", comppage:" + scheme
                                + ", url:" + request.url()
                                + ",dnsrip:" + dnsip
                                + ",status:" + stauts);
                    }
                    return;
                }else {
                    // Mapi counterpart without a container; isHttpFinished keeps the delayed
                    // release from failing this callback again.
                    final AsyncCallback mapiCallback = mapiCallbackMap.get(request);
                    if (mapiCallback != null) {
                        mapiCallback.callback(resp);
                        isHttpFinished = true;
                        Log.e(TAG, response.getExtra().toString());
                    }
                    Holder holder = mapiHolderMap.get(request);
                    if (holder != null) {
                        Component comp = holder.comp;
                        String scheme = holder.scheme;
                        if(comp != null && !TextUtils.isEmpty(scheme)){
                            String stauts = response.getStatusCode() + "";
                            MApiRequest tgRequest = request;
                            DefaultMApiService.Session tgTag = tgRequest.getSession();
                            if (tgTag != null) {
                                dnsip = tgTag.resolvedIp;
                                tgTag.setTag(comp.getID());
                                tgTag.putExtra("compv", comp.getVersion());
                                tgTag.putExtra("comppage", scheme);
                                tgTag.putExtra("compId", comp.getID());
                            }
                            Log.d(TAG, "[stat] req failed"
                                    + " compid:" + comp.getID()
                                    + ", compv:" + comp.getVersion()
                                    + ", comppage:" + scheme
                                    + ", url:" + request.url()
                                    + ",dnsrip:" + dnsip
                                    + ",status:" + stauts);
                        }
                        return;
                    }
                }
            }
        } finally {
            // Same release choice as in onRequestFinish.
            if(container == null){
                releaseRequest(null, request, 5000, isHttpFinished);
            }else{
                releaseRequest(container, request);
            }
        }
    }

    // 增加当网络断开的时候回调一个接口，防止由于没有网络导致的无法回调Callback
    private synchronized void releaseRequest(final HybridContainer container, final MApiRequest request, int delay, boolean isFinished) {
        // new Handler() binds to the calling thread's Looper, so this has to be called on a thread
        // that has one; the runnable runs on that thread after the delay. Even a delay of 0 posts
        // the runnable, so it runs after the current message has been handled.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                NativeResponse resp = null;
                // One failure response is built and given to whichever callback is still present,
                // unless isFinished says it was already answered.
                resp = NativeResponse.fail(10011, ERRMSG);
                final AsyncCallback callback = httpCallbackMap.remove(request);
                if (callback != null && !isFinished) {
                    callback.callback(resp);
                }
                final AsyncCallback mapiCallback = mapiCallbackMap.remove(request);
                if (mapiCallback != null && !isFinished) {
                    mapiCallback.callback(resp);
                }
                // Calls the two-argument overload with the same container, which is null in every
                // call shown, to remove the Holder and list entry.
                releaseRequest(container, request);
            }
        }, delay);
    }

    @UnitTestAnnotation (checkField="", targetName="httpGet")
    protected void httpGet(final HybridContainer container, final JSONObject json, final AsyncCallback callback,
                           final boolean internal, final Component comp, final String scheme) {
        // Holder reads url, respType, cacheType and primary from json, so json must not be null;
        // comp and scheme are added afterwards for session tagging.
        final Holder holder = new Holder(container, json);
        holder.comp = comp;
        holder.scheme = scheme;
        try {
            // An empty or missing url fails at once with code -1, and nothing is recorded in the
            // maps.
            if (TextUtils.isEmpty(holder.url)) {
                callback.callback(NativeResponse.fail(-1, "url error"));
                return;
            } else {
                // Before sending, this scans pending http callbacks for a preload holder with no
                // waiting callback whose request url equals the raw page url exactly, before the
                // https rewrite and query appending. A match hands this callback to the preload
                // and returns, so no new request is sent. When setCallback returns true, the preload's entries are
                // dropped on the next message without a failure callback. Any exception here is
                // printed, and a normal request is sent instead.
                Set<MApiRequest> requestSet = httpCallbackMap.keySet();
                Iterator<MApiRequest> iterator = requestSet.iterator();
                while (iterator.hasNext()) {
                    MApiRequest request = iterator.next(); //每次循环迭代以前都会先调用hasNext()，如果它被调用的时候返回的是true，元素就会被返回了。
                    AsyncCallback callback1 = httpCallbackMap.get(request);
                    if (callback1 instanceof PreHttpBaseAction.PreHttpRequestHolder &&
                        request.url().equals(holder.url) &&
                        !((PreHttpBaseAction.PreHttpRequestHolder) callback1).hasCallback()) {
                        boolean networkFaster = false;
                        PreHttpBaseAction.PreHttpRequestHolder preHolder = (PreHttpBaseAction.PreHttpRequestHolder)callback1;
                        // The result of setCallback is reported in the broadcast below as
                        // networkFaster, 1 or 0, along with the request's toString as the url.
                        networkFaster = preHolder.setCallback(callback, container);
                        if (networkFaster) {
                            releaseRequest(null, request, 0, true);
                        }
                        try {
                            //发送广播  track preload
                            Intent intent = new Intent("com.baidu.newbridge2019.BROADCAST_NPJS_TRACK_PRELOAD");
                            intent.putExtra("networkFaster", networkFaster?1:0);
                            intent.putExtra("url", request.toString());
                            intent.setComponent(new ComponentName("com.baidu.newbridge2019", "com.baidu.newbridge.activity.TrackingPreloadReceiver"));
                            DcpsEnv.getContext().getApplicationContext().sendBroadcast(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        return;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Headers supplied by the page are copied first; each value is converted with toString, so
        // a JSON null becomes the text "null".
        JSONObject headers = json.optJSONObject("headers");
        List<NameValuePair> header = new ArrayList<>();
        if (headers != null) {
            Iterator iter = headers.keys();
            while (iter.hasNext()) {
                String key = (String) iter.next();
                header.add(new BasicNameValuePair(key, headers.opt(key).toString()));
            }
        }

        boolean isSetEnv = false;
        // When the user agent equals that exact string and environment headers exist, all of them
        // are added, with Env forced to "H5-NATIVE-ANDROID". Otherwise a single Env header with
        // that value is added. Any Env header from the page stays in the list as well.
        Map<String,String> headerMap = DcpsEnv.getHttpHeader() ;
        if(DcpsEnv.userAgent().equals("AifanfanAndroid") && DcpsEnv.getHttpHeader() != null){
            for(Map.Entry<String, String> entry : headerMap.entrySet()){
                if(entry.getKey().equals("Env")){
                    header.add(new BasicNameValuePair(entry.getKey(), "H5-NATIVE-ANDROID"));
                    isSetEnv = true ;
                }else{
                    header.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
                }
            }
        }
        if(!isSetEnv){
            header.add(new BasicNameValuePair("Env", "H5-NATIVE-ANDROID"));
        }
        // time carries the current epoch milliseconds. Connection: Close is added only when
        // HttpServiceConfig is disabled.
        header.add(new BasicNameValuePair("time", String.valueOf(System.currentTimeMillis())));
        if ( !HttpServiceConfig.getInstance().isEnabled() ) {
            header.add(new BasicNameValuePair("Connection", "Close"));
        }

        MApiRequest request;
        Map<String, Object> formParams = null;
        // Values that are not null and not empty are URL-encoded with the platform default
        // charset, so "a b" becomes "a+b". If encoding throws, the map is rebuilt from the raw
        // values.
        JSONObject params = json.optJSONObject("params");
        if ( params != null ) {
            formParams = new HashMap<>();
            Iterator iter = params.keys();
            try {
                while (iter.hasNext()) {
                    String key = (String) iter.next();
                    Object value = params.opt(key);
                    // A JSON null comes back from opt as JSONObject.NULL, which passes this check
                    // and encodes to "null"; appendForms later drops values equal to "null".
                    if ( value != null && !"".equals(value) ) {
                        formParams.put( key, URLEncoder.encode(String.valueOf(value)) );   //URLEncoder处理中文符号
                    }
                }
            } catch ( Exception e ) {
                // We have encoding error, use origin values.
                iter = params.keys();
                formParams.clear();
                while (iter.hasNext()) {
                    String key = (String) iter.next();
                    Object value = params.opt(key);
                    if ( value != null && !"".equals(value) ) {
                        formParams.put( key, params.opt(key) );
                    }
                }
            }
        }
        // 统一发送 compId 请求参数
        if (comp != null && !internal) {
            if(formParams == null){
                formParams = new HashMap<>(2);
            }
            formParams.put("compId", String.valueOf(comp.getID()));
            formParams.put("compV", String.valueOf(comp.getVersion()));
        }
        // The https rewrite is applied before the query string is appended, and the cache type
        // comes from the Holder, so "predict" gives CacheType.PREDICT.
        request = getRequest(comp, appendForms(transferHttp(comp,holder.url), formParams), "GET",
                null, parseCacheType(holder.cacheType), null, header);

        if(request != null){
            // Priorities are set only when HttpServiceConfig is enabled. Report requests get IDLE.
            // Otherwise a primary request gets URGENT if the page has no request above HIGH;
            // failing that, a request gets HIGH while fewer than 2 are at HIGH, and MEDIUM after
            // that. For example, on an empty page the first primary request gets URGENT, a second
            // one gets HIGH, and a fifth plain request after two HIGH requests gets MEDIUM. The
            // new request is not yet in the list while it is being counted.
            if(HttpServiceConfig.getInstance().isEnabled()){
                if(Util.isReportRequest(request)){
                    request.setPriority(Priority.IDLE);
                }else{
                    if(holder.primary && Util.countPrioritizedRequests(holder.container) < MAX_PRIMARY_REQUEST_PER_PAGE){
                        //set priority URGENT
                        request.setPriority(Priority.URGENT);
                    }else if (Util.countRequests(holder.container, Util.highPriorityFilter) < MAX_AUTO_HIGH_REQUEST_PER_PAGE) {
                        request.setPriority(Priority.HIGH);
                    }else {
                        request.setPriority(Priority.MEDIUM);
                    }
                }
            }
        }
        // The callback, Holder and list entry are recorded before exec, so handler events find
        // them even if the service reports during exec.
        if (internal) {
            httpCallbackMap.put(request, callback);
            httpHolderMap.put(request, holder);
            List<MApiRequest> requestList = httpFragmentReqMap.get(container);
            if (requestList == null) {
                requestList = new ArrayList<>();
                httpFragmentReqMap.put(container, requestList);
            }
            requestList.add(request);
            execProxy(comp, http, request, internal);
        } else {
            mapiCallbackMap.put(request, callback);
            mapiHolderMap.put(request, holder);
            List<MApiRequest> requestList = mapiFragmentReqMap.get(container);
            if (requestList == null) {
                requestList = new ArrayList<>();
                mapiFragmentReqMap.put(container, requestList);
            }
            requestList.add(request);
            execProxy(comp, mapi, request, internal);
        }
    }

    @UnitTestAnnotation (checkField="httpFragmentReqMap", targetName="httpPost")
    protected void httpPost( final HybridContainer container, final JSONObject json, final AsyncCallback callback,
                             final boolean internal, final Component comp, final String scheme) {
        // Same validation and preload hand-off as httpGet, except that the preload must also have
        // JSON-equal params, compared with JsonUtil.isJsonEqual; missing params compare as "".
        final Holder holder = new Holder(container, json);
        holder.comp = comp;
        holder.scheme = scheme;
        try {
            if (TextUtils.isEmpty(holder.url)) {
                callback.callback(NativeResponse.fail(-1, "url error"));
                return;
            } else {
                Set<MApiRequest> requestSet = httpCallbackMap.keySet();
                Iterator<MApiRequest> iterator = requestSet.iterator();
                while (iterator.hasNext()) {
                    MApiRequest request = iterator.next(); //每次循环迭代以前都会先调用hasNext()，如果它被调用的时候返回的是true，元素就会被返回了。
                    AsyncCallback callback1 = httpCallbackMap.get(request);
                    if (callback1 instanceof PreHttpBaseAction.PreHttpRequestHolder &&
                        request.url().equals(holder.url) &&
                        !((PreHttpBaseAction.PreHttpRequestHolder) callback1).hasCallback()) {
                        String oldParams = request.input().toString();
                        JSONObject jsonObject = json.optJSONObject("params");
                        String newParams = jsonObject == null ? "" : jsonObject.toString();
                        if (JsonUtil.isJsonEqual(oldParams, newParams)) {
                            boolean networkFaster = false;
                            PreHttpBaseAction.PreHttpRequestHolder preHolder = (PreHttpBaseAction.PreHttpRequestHolder)callback1;
                            networkFaster = preHolder.setCallback(callback, container);
                            if (networkFaster) {
                                releaseRequest(null, request, 0, true);
                            }
                            try {
                                // 发送广播  track preload
                                Intent intent = new Intent("com.baidu.newbridge2019.BROADCAST_NPJS_TRACK_PRELOAD");
                                intent.putExtra("networkFaster", networkFaster?1:0);
                                intent.putExtra("url", request.toString());
                                intent.setComponent(new ComponentName("com.baidu.newbridge2019", "com.baidu.newbridge.activity.TrackingPreloadReceiver"));
                                DcpsEnv.getContext().getApplicationContext().sendBroadcast(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        JSONObject headers = json.optJSONObject("headers");
        List<NameValuePair> header = new ArrayList<>();
        if (headers != null) {
            Iterator iter = headers.keys();
            while (iter.hasNext()) {
                String key = (String) iter.next();
                header.add(new BasicNameValuePair(key, headers.opt(key).toString()));
            }
        }

        // POST sends the component id and version as the Comp-Id and Comp-Version headers, empty
        // when there is no component, whatever the value of internal, instead of as query
        // parameters.
        String compId = comp == null ? "" : comp.getID();
        String compV = comp == null ? "" : comp.getVersion();
        boolean isSetEnv = false;
        Map<String,String> headerMap = DcpsEnv.getHttpHeader() ;
        if(DcpsEnv.userAgent().equals("AifanfanAndroid") && DcpsEnv.getHttpHeader() != null){
            for(Map.Entry<String, String> entry : headerMap.entrySet()){
                if(entry.getKey().equals("Env")){
                    header.add(new BasicNameValuePair(entry.getKey(), "H5-NATIVE-ANDROID"));
                    isSetEnv = true ;
                }else{
                    header.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
                }
            }
        }
        if(!isSetEnv){
            header.add(new BasicNameValuePair("Env", "H5-NATIVE-ANDROID"));
        }
        header.add(new BasicNameValuePair("time", String.valueOf(System.currentTimeMillis())));
        header.add(new BasicNameValuePair("Comp-Id", compId));
        header.add(new BasicNameValuePair("Comp-Version", compV));

        try
        {
            // Only logs a Content-Type that mentions json; the body below is the params JSON text
            // in every case, and any exception here is ignored.
            String contentType = (headers != null ? (headers.opt("Content-Type") + "") : "");
            if(contentType != null && contentType.toLowerCase().contains("json")){
                Log.i(TAG," -- post header 格式： " + contentType);
            }
        }
        catch (Exception e)
        {
        }

        // Process body data.
        JSONObject params = json.optJSONObject("params");
        // The body is the params JSON text, or empty when params is missing. The url only gets the
        // https rewrite, with no query appended, and caching is always DISABLED, whatever
        // cacheType the page gave.
        String paramsStr = params == null ? "" : params.toString();
        InputStream vals = new StringInputStream(paramsStr);
        MApiRequest request = getRequest(comp, transferHttp(comp, holder.url), "POST",
                vals, CacheType.DISABLED, null, header);

        if(request != null){
            // Same priority rules as httpGet.
            if(HttpServiceConfig.getInstance().isEnabled()){
                if(Util.isReportRequest(request)){
                    request.setPriority(Priority.IDLE);
                }else{
                    if(holder.primary && Util.countPrioritizedRequests(holder.container) < MAX_PRIMARY_REQUEST_PER_PAGE){
                        //set priority URGENT
                        request.setPriority(Priority.URGENT);
                    }else if (Util.countRequests(holder.container, Util.highPriorityFilter) < MAX_AUTO_HIGH_REQUEST_PER_PAGE) {
                        request.setPriority(Priority.HIGH);
                    }else {
                        request.setPriority(Priority.MEDIUM);
                    }
                }
            }
        }

        // On the internal path exec runs before the request is added to the container's list, so
        // count and priority passes made during exec do not see it yet.
        if (internal) {
            httpCallbackMap.put(request, callback);
            httpHolderMap.put(request, holder);
            execProxy(comp, http, request, internal);
            List<MApiRequest> requestList = httpFragmentReqMap.get(container);
            if (requestList == null) {
                requestList = new ArrayList<>();
                httpFragmentReqMap.put(container, requestList);
            }
            requestList.add(request);
        } else {
            mapiCallbackMap.put(request, callback);
            mapiHolderMap.put(request, holder);
            List<MApiRequest> requestList = mapiFragmentReqMap.get(container);
            if (requestList == null) {
                requestList = new ArrayList<>();
                mapiFragmentReqMap.put(container, requestList);
            }
            requestList.add(request);
            execProxy(comp, mapi, request, internal);
        }
    }

    /**
     * Factory method for request creation.
     *
     * @param uri Request's http uri.
     * @param method GET/POST.
     * @param is Request input stream.
     * @param ct Cache type.
     * @param respRef Response type.
     * @param headers Request's header.
     * @return Request's instance.
     */
    protected MApiRequest getRequest(Component comp, String uri, String method, InputStream is, CacheType ct,
              Class<?> respRef, List<NameValuePair> headers) {
        // Override to build a different request type; comp is not used by this default.
        return new com.baidu.tuan.core.dataservice.mapi.impl.BasicMApiRequest( uri, method, is, ct, respRef, headers );
    }

    /**
     * Execute request.
     *
     * @param service Execute service instance.
     * @param request Request instance.
     * @param internal Use http or mapi.
     */
    protected void exec(MApiService service, MApiRequest request, boolean internal) {
        // Registers this instance as the handler, which is how the onRequest* methods receive
        // events for the request.
        service.exec( request, this );
    }

    /**
     * 通过NOP的代理发送请求.
     *
     * @param service Execute service instance.
     * @param request Request instance.
     * @param internal Use http or mapi.
     */
    protected void execNop(MApiService service, MApiRequest request, boolean internal) {
        // The default sends the request directly; subclasses override this to route through the
        // proxy.
        exec(service, request, internal);
    }

    /**
     * 按组件配置选择是否通过代理NOP的形式发送消息.
     * @param comp
     * @param service
     * @param request
     * @param internal
     */
    private void execProxy(Component comp,  MApiService service, MApiRequest request, boolean internal){
        // Only a component that asks for the proxy goes through execNop; a null component always
        // uses exec.
        if(comp != null && comp.useNopProxy()){
            execNop(service, request, internal);
        }else{
            exec(service, request, internal);
        }
    }

    /**
     * 将字符串转成cacheType.
     *
     * @param ctStr Cache type in string.
     * @return Cache type.
     */
    private CacheType parseCacheType(String ctStr) {
        // Maps the page's cacheType text to a CacheType. Null or any unknown text gives DISABLED,
        // which is also the Holder's default of "disable".
        if ("predict".equals( ctStr)) {
            return CacheType.PREDICT;
        } else if ("normal".equals( ctStr )) {
            return CacheType.PREDICT;
        } else if ("disable".equals( ctStr )) {
            return CacheType.DISABLED;
        } else if ("critical".equals( ctStr )) {
            return CacheType.CRITICAL;
        } else if ("persistent".equals( ctStr )) {
            return CacheType.PERSISTENT;
        } else {
            return CacheType.DISABLED;
        }
    }

    /**
     * http拼接请求参数(目前只支持GET请求)
     * 步骤:
     *     1、params为空时,返回以?结尾的url(不含?时追加),即:不拼接GET请求参数值
     *     2、第一步不为null,如果params不为空,判断url是否以?结尾,如果不是则加?;
     *     3、params有值时,再次判断params中有没有key和value没有不拼接
     *     4、返回拼接后的整个url
     * @param url
     * @param params
     * @return
     */
    private String appendForms(String url, Map<String, ?> params){
        if(TextUtils.isEmpty(url)){
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder(url);
        if(params != null && !params.isEmpty()){//params存在，拼接请求参数
            if(!url.contains("?")){//url不包含?,须拼接?
                stringBuilder.append("?");
            }
            // The separator is needed only when the url already has a query, as in "?x=1"; a url
            // that ends with '?' takes the first pair directly.
            if (stringBuilder.charAt(stringBuilder.length()-1) != '?'){
                stringBuilder.append("&");
            }

            StringBuilder formBuilder = new StringBuilder();
            for(String key : params.keySet()){
                String value = String.valueOf(params.get(key));
                // String.valueOf never returns null, so a null map value shows up as the text
                // "null" and is skipped by the last test.
                if(value != null && !value.equals("") && !"null".equals(value)){//只有请求参数值有效时才拼接
                    formBuilder.append("&");
                    formBuilder.append(key);
                    formBuilder.append("=");
                    formBuilder.append(value);
                }
            }
            // Each pair is written with a leading "&", and substring(1) drops the first one. If
            // every value was skipped, nothing is added and the url keeps its trailing "?" or "&".
            if (formBuilder.length() > 0) {
                stringBuilder.append(formBuilder.substring(1));
            }
        }else{//params不存在,不拼接
            if(!url.contains("?")){
                stringBuilder.append("?");
            }
        }
        return stringBuilder.toString();
    }

    // for https
    public String transferHttp(Component comp, String url) {
        if (comp == null) return url;

        String[] hosts = comp.getHttps();
        if (hosts == null) return url;

        boolean needTransfer = false;
        for (String host: hosts) {
            if (url.contains(host)) {
                needTransfer = true;
                break;
            }
        }

        if (!needTransfer) return url;
        if (url.startsWith("http://")) {
            // startsWith has been checked above, so the first "http" is the scheme and only that
            // part is replaced.
            url = url.replaceFirst("http", "https");
        }
        return url;
    }

    /**
     * Same lookup order as getCallback; returns null once the Holder has been released, and also
     * for requests sent with a null container.
     */
    public HybridContainer getRequestHybridContainer(MApiRequest request) {
        if(request == null){
            return null;
        }

        Holder requestHolder = null;
        if (httpHolderMap != null) {
            requestHolder = httpHolderMap.get(request);
            if (requestHolder != null) {
                return requestHolder.container;
            }
        }
        if (mapiHolderMap != null) {
            requestHolder = mapiHolderMap.get(request);
            if (requestHolder != null) {
                return requestHolder.container;
            }
        }
        return null;
    }

    /**
     * 网络请求埋点卡点监控.
     * @param container
     * @param json
     * @param callback
     * @see BaseAction#doAction(HybridContainer, JSONObject, AsyncCallback, Component, String)
     */
    @Override
    public final void doAction(HybridContainer container, JSONObject json, AsyncCallback callback, Component comp, String scheme) {
        // The page monitor, if any, is given the request JSON before the headers are changed
        // below.
        PageLandedMonitor pageLandedMonitor = (container == null)? null : container.getPageLandedMonitor();
        if (pageLandedMonitor != null) {
            pageLandedMonitor.addHttpInputParams(json);
        }
        //在请求header中加上x-source
        if (json != null) {
            try {
                // Makes sure json has a headers object and sets x-source to the component page's
                // route url when that is not empty, replacing any value the page sent. A
                // JSONException is printed and the request still goes on.
                JSONObject headers = json.optJSONObject("headers");
                if (headers == null) {
                    headers = new JSONObject();
                }
                String routeUrl = CompUtils.getRouteUrlByCompPageName(comp, scheme);
                if (!TextUtils.isEmpty(routeUrl)) {
                    headers.put("x-source", routeUrl);
                }
                json.put("headers", headers);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Subclasses pick GET or POST here; the default body does nothing, so the callback is
        // never answered unless a subclass overrides it.
        doHttpAction(container, json, callback, comp, scheme);
    }

    public void doHttpAction(HybridContainer container, JSONObject json, AsyncCallback callback, Component comp, String scheme) {
    }

    @Override
    public boolean needStatRunloop() {
        // Always true for these network actions.
        return true;
    }

    /**
     * Public route into httpGet for subclasses and other callers; the arguments are passed through
     * unchanged.
     */
    public void doHttpGet(final HybridContainer container, final JSONObject json, final AsyncCallback callback,
                          final boolean internal, final Component comp, final String scheme) {
        httpGet(container, json, callback, internal, comp, scheme);
    }

    /**
     * Public route into httpPost, with the same pass-through.
     */
    public void doHttpPost(final HybridContainer container, final JSONObject json, final AsyncCallback callback,
                           final boolean internal, final Component comp, final String scheme) {
        httpPost(container, json, callback, internal, comp, scheme);
    }

    /**
     * Per-request state taken from the request JSON.
     */
    class Holder {
        /**
         * The container the request belongs to; it is used as the key into the per-page request
         * lists and for monitor lookups.
         */
        private HybridContainer container;
        /**
         * The url as the page gave it, before any https rewrite or query; the preload scan
         * compares it with request urls.
         */
        private String url;
        /**
         * "text" selects success(data, 1) when delivering; the default is "json".
         */
        private String respType;
        private String cacheType;
        /**
         * Requests the URGENT slot when the request is sent and during increaseRequestPriority.
         */
        private boolean primary;
        /**
         * Set by onRequestStart with System.nanoTime; it stays 0 until the service reports the
         * start.
         */
        private long start;
        private Component comp;
        private String scheme;

        /**
         * optString returns "" for a missing url, which httpGet and httpPost reject with "url
         * error".
         */
        public Holder(HybridContainer container, JSONObject json) {
            this.container = container;
            this.url = json.optString("url");
            this.respType = json.optString("respType", "json");
            this.cacheType = json.optString("cacheType", "disable");
            this.primary = json.optBoolean("primary", false);
        }
    }

    /**
     * Per-page limits: at most 2 requests given HIGH automatically and 1 request at URGENT.
     */
    private static final int MAX_AUTO_HIGH_REQUEST_PER_PAGE = 2;
    private static final int MAX_PRIMARY_REQUEST_PER_PAGE = 1;

    /**
     * Predicate used by the count and priority passes over a page's request lists.
     */
    private interface RequestFilter {
        public boolean accept(MApiRequest request);
    }

    private static class Util {
        /**
         * 通过httpFragmentReqMap和mapiFragmentReqMap根据页面容器来获取所有符合条件的request的数目
         * @param container 页面的容器
         * @param filter 过滤器实现优先级的过滤
         * @return 当前页面内的所有的request中符合条件的request的数目
         */
        static int countRequests(HybridContainer container, RequestFilter filter) {
            // Counts matching requests across both families for one container; a null container or
            // null filter gives 0.
            int count = 0;
            if (container != null && filter != null) {
                List<MApiRequest> requestList = httpFragmentReqMap.get(container);
                if (requestList != null && !requestList.isEmpty()) {
                    for (MApiRequest request : requestList) {
                        if (filter.accept(request)) {
                            count++;
                        }
                    }
                }
                requestList = mapiFragmentReqMap.get(container);
                if (requestList != null && !requestList.isEmpty()) {
                    for (MApiRequest request : requestList) {
                        if (filter.accept(request)) {
                            count++;
                        }
                    }
                }
            }
            return count;
        }

        static int countPrioritizedRequests(HybridContainer container) {
            return countRequests(container, new RequestFilter() {
                @Override
                public boolean accept(MApiRequest request) {
                    // Matches URGENT and any level above HIGH, which is the set limited by
                    // MAX_PRIMARY_REQUEST_PER_PAGE.
                    return request != null && request.priority().isHigherThan(Priority.HIGH);
                }
            });
        }

        /**
         * 设置符合条件的请求的优先级
         * @param container 页面的容器
         * @param priority 优先级
         * @param filter 过滤条件
         */
        static void setRequestPriority(HybridContainer container, Priority priority, RequestFilter filter) {
            // Does nothing while HttpServiceConfig is disabled. A null filter matches every
            // request, and report requests are skipped only in the http list.
            if(HttpServiceConfig.getInstance().isEnabled() && priority != null && container != null){
                List<MApiRequest> requestList = httpFragmentReqMap.get(container);
                if (requestList != null && !requestList.isEmpty()) {
                    for (MApiRequest request : requestList) {
                        if (isReportRequest(request)) {
                            continue;
                        }
                        if(filter == null || filter.accept(request)) {
                            request.setPriority(priority);
                        }
                    }
                }
                requestList = mapiFragmentReqMap.get(container);
                if (requestList != null && !requestList.isEmpty()) {
                    for (MApiRequest request : requestList) {
                        if(filter == null || filter.accept(request)) {
                            request.setPriority(priority);
                        }
                    }
                }
            }
        }

        static boolean isReportRequest(MApiRequest request) {
            // Compares only the host of the request uri; a null request or null uri is not treated
            // as a report request.
            return request != null && request.uri() != null && "report.metrics.example".equals(request.uri().getHost());
        }

        /**
         * 筛选优先级为HIGH的请求
         */
        public static final RequestFilter highPriorityFilter = new RequestFilter() {
            @Override
            public boolean accept(MApiRequest request) {
                // Matches HIGH exactly, so URGENT requests do not use the automatic HIGH limit.
                return request != null && request.priority() == Priority.HIGH;
            }
        };
    }
}
