/*
 * Base for preloading HTTP actions. A request with neither container nor listener is sent early
 * with a PreHttpRequestHolder as its callback and filed in a static map by component ID and page.
 * A later page call for the same component and page asks the matcher for an unclaimed holder and
 * hands it the real listener. That way the early response is reused instead of sending a second
 * request. Subclasses supply the delegate through getHttpAction. Releasing any container clears
 * the whole static registry.
 */
package com.baidu.hybrid.provider.prehttp2;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.baidu.hybrid.HybridAPI;
import com.baidu.hybrid.common.DcpsEnv;
import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.hybrid.provider.NativeResponse;
import com.baidu.hybrid.provider.http.HttpBaseAction;
import com.baidu.hybrid.provider.monitor.PageLandedMonitor;
import com.baidu.hybrid.provider.prehttp2.match.RequestMatcher;
import com.baidu.hybrid.provider.prehttp2.match.StrictRequestMatcher;
import com.baidu.hybrid.utils.NoProguard;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiResponse;
import com.baidu.tuan.core.util.Profiler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public abstract class PreHttpBaseAction extends HttpBaseAction {

    /**
     * 网络请求延迟回复的时长
     */
    public static final int PRE_HTTP_CACHED_DELAY = 5000;

    /**
     * Pre-requests shared by all instances, keyed by component ID, then page, then holders in
     * registration order. Holders leave on a match with a cached response, on their own release,
     * or all at once in clearAllRequest.
     */
    private static final HashMap<String, Map<String, List<PreHttpRequestHolder>>> sPreHttpRequests = new HashMap(16);
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    private RequestMatcher matcher = new StrictRequestMatcher();

    protected abstract HttpBaseAction getHttpAction();

    public PreHttpBaseAction() {
        // Called from the constructor, before any subclass field initializers run. A subclass must
        // therefore resolve its delegate without relying on them.
        HttpBaseAction httpAction = getHttpAction();
        if (httpAction != null) {
            httpAction.setResultCallback(this);
        }
    }

    public void release(HybridContainer context) {
        release(context, getHttpAction());
    }

    /**
     * Order matters: the delegate is released for the container first, then every pre-request is
     * detached and dropped, then the delegate is released again with null. Exceptions are printed
     * and do not reach the caller.
     */
    protected void release(HybridContainer context, HttpBaseAction requestAction) {
        if (requestAction == null) {
            return;
        }
        try {
            requestAction.release(context);
            clearAllRequest();
            requestAction.release(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Container清除时，清除预加载请求
     */
    private void clearAllRequest() {
        // Walks every component and page, not only the released container's. Passing a null
        // listener to setCallback never posts a response and returns false, so each holder is
        // simply detached.
        for (Map.Entry<String, Map<String, List<PreHttpRequestHolder>>> compRequest : sPreHttpRequests.entrySet()) {
            if (compRequest.getValue() == null) continue;
            for (Map.Entry<String, List<PreHttpRequestHolder>> requests : compRequest.getValue().entrySet()) {
                List<PreHttpRequestHolder> value = requests.getValue();
                if (value == null || value.isEmpty()) continue;
                for (PreHttpRequestHolder holder : value) {
                    holder.setCallback(null, null);
                }
            }
        }
        sPreHttpRequests.clear();
    }

    @Override
    protected void httpGet(HybridContainer context, JSONObject logicArgs, AsyncCallback nativeListener,boolean cacheFirst,Component component,String page) {
        HttpBaseAction httpAction = getHttpAction();
        // component must be non-null, since its ID is the first key of the pre-request map.
        String compId = component.getID();

        // No container and no listener marks a preload. The holder is filed before the request
        // goes out, so a page call arriving while the request is in flight can already claim it.
        if (nativeListener == null && context == null) {
            PreHttpRequestHolder nativeRequestListener = createPreHttpRequestHolder(compId, page);
            registerPreHttpRequestHolder(nativeRequestListener, compId, page, logicArgs);
            if (httpAction != null) {
                httpAction.doHttpGet(null, logicArgs, nativeRequestListener,cacheFirst,component, page);
            }
        } else {
            // A page call reuses a matching pre-request if one exists. Otherwise it sends the
            // request normally with its own listener.
            boolean match = matchPreHttpRequest(context, compId, page, logicArgs, nativeListener);
            if (!match && httpAction != null) {
                httpAction.doHttpGet(context, logicArgs, nativeListener,cacheFirst,component,page);
            }
        }
    }

    @Override
    protected void httpPost(HybridContainer context, JSONObject logicArgs, AsyncCallback nativeListener,
                            boolean cacheFirst,Component component,String page) {
        HttpBaseAction httpAction = getHttpAction();
        String compId = component.getID();

        if (nativeListener == null && context == null) {
            PreHttpRequestHolder nativeRequestListener = createPreHttpRequestHolder(compId, page);
            registerPreHttpRequestHolder(nativeRequestListener, compId, page, logicArgs);
            if (httpAction != null) {
                httpAction.doHttpPost(null, logicArgs, nativeRequestListener, cacheFirst,component,page);
            }
        } else {
            boolean match = matchPreHttpRequest(context, compId, page, logicArgs, nativeListener);
            if (!match && httpAction != null) {
                httpAction.doHttpPost(context, logicArgs, nativeListener,cacheFirst,component,page);
            }
        }
    }

    protected PreHttpRequestHolder createPreHttpRequestHolder(String compId, String url) {
        return new PreHttpRequestHolder(compId, url);
    }

    private PreHttpRequestHolder registerPreHttpRequestHolder(PreHttpRequestHolder nativeRequestListener,
                                                              String compId, String page, JSONObject args) {
        // The arguments stay on the holder for the matcher to compare later. Holders for the same
        // component and page accumulate in one list, so preloads with different arguments can
        // coexist.
        nativeRequestListener.setRequestArgs(args);
        Map<String, List<PreHttpRequestHolder>> compRequests = sPreHttpRequests.get(compId);
        if (compRequests == null) {
            compRequests = new HashMap<String, List<PreHttpRequestHolder>>();
            sPreHttpRequests.put(compId, compRequests);
        }
        List<PreHttpRequestHolder> requests = compRequests.get(page);
        if (requests == null) {
            requests = new ArrayList<PreHttpRequestHolder>(2);
            compRequests.put(page, requests);
        }
        requests.add(nativeRequestListener);
        return nativeRequestListener;
    }

    /**
     * Example: a preload for component c1 and page p leaves holder H in that list. A page call for
     * c1 and p whose args the matcher accepts against H's claims H and returns true. A call for
     * page q finds no list and returns false, so the caller sends its own request.
     */
    private boolean matchPreHttpRequest(HybridContainer context, String compId, String page, JSONObject logicArgs, AsyncCallback nativeListener) {

        if (Profiler.enabled) {
            Profiler.beginSection("PreHttpBaseAction.matchPreHttpRequest");
        }

        boolean ret = false;
        Map<String, List<PreHttpRequestHolder>> compRequests = sPreHttpRequests.get(compId);
        if (compRequests != null) {
            List<PreHttpRequestHolder> requestHolders = compRequests.get(page);
            if (requestHolders != null && !requestHolders.isEmpty()) {
                Iterator<PreHttpRequestHolder> it = requestHolders.iterator();
                while (it.hasNext()) {
                    PreHttpRequestHolder preHttpRequestHolder = it.next();
                    // The first matching holder wins. It is removed here only when its response
                    // has already arrived. Otherwise it stays listed until its callback fires and
                    // calls release. A holder that already has a waiting callback is skipped.
                    if (preHttpRequestHolder.callback == null
                            && matcher.match(preHttpRequestHolder.getRequestArgs(), logicArgs)) {
                        ret = true;
                        if (Profiler.enabled) {
                            Profiler.endSection("PreHttpBaseAction.matchPreHttpRequest");
                        }
                        if (shouldShowDebugInfo()) {
                            showDebugInfo("PreHttp matched! :)");
                        }
                        if (preHttpRequestHolder.setCallback(nativeListener, context)) {
                            it.remove();
                        }
                        return ret;
                    } else {
                        // The miss toast fires at most once per lookup, when the last holder has
                        // been checked without a match. A missing or empty list shows nothing.
                        if (!it.hasNext() && shouldShowDebugInfo()) {
                            showDebugInfo("PreHttp not match! Use Charles to check the detail request info");
                        }
                    }
                }
            }
        }
        if (Profiler.enabled) {
            Profiler.endSection("PreHttpBaseAction.matchPreHttpRequest");
        }
        return ret;
    }

    /**
     * If this request belongs to a holder, the request, response and success flag are stored on it
     * before super runs. They are then already in place if the result reaches the holder during
     * that call.
     */
    public void onRequestFailed(MApiRequest request, MApiResponse error) {
        AsyncCallback callback = getCallback(request);
        if (callback != null && callback instanceof PreHttpRequestHolder) {
            PreHttpRequestHolder holder = (PreHttpRequestHolder) callback;
            holder.mApiRequest = request;
            holder.mApiResponse = error;
            holder.requestSucceed = false;
        }
        super.onRequestFailed(request, error);
    }

    /**
     * Same as onRequestFailed, but marks the holder as succeeded.
     */
    public void onRequestFinish(MApiRequest request, MApiResponse rsp) {
        AsyncCallback callback = getCallback(request);
        if (callback != null && callback instanceof PreHttpRequestHolder) {
            PreHttpRequestHolder holder = (PreHttpRequestHolder) callback;
            holder.mApiRequest = request;
            holder.mApiResponse = rsp;
            holder.requestSucceed = true;
        }
        super.onRequestFinish(request, rsp);
    }

    /**
     * Acts as the callback of a preload request, and later wraps the page's listener. It keeps the
     * response until a listener is attached, or forwards it at once when one already is.
     */
    public static class PreHttpRequestHolder implements AsyncCallback, NoProguard {

        /**
         * The page's listener. It stays null while the holder is unclaimed, which is what lets
         * matchPreHttpRequest pick the holder.
         */
        private AsyncCallback callback;
        private JSONObject requestArgs;
        private NativeResponse response;
        private String compId;
        private String page;
        private boolean requestSucceed;
        private MApiRequest mApiRequest;
        private MApiResponse mApiResponse;
        private HybridContainer container;

        public PreHttpRequestHolder(String compId, String page) {
            this.compId = compId;
            this.page = page;
        }

        public void setRequestArgs(JSONObject requestArgs) {
            this.requestArgs = requestArgs;
        }

        public JSONObject getRequestArgs() {
            return requestArgs;
        }

        public boolean hasCallback() {
            return callback != null;
        }

        @Override
        public void callback(NativeResponse result) {
            // The response is stored even with no listener yet, so a later setCallback can post
            // it. With a listener attached, the response is forwarded, reported to the monitor,
            // and the holder removes itself from the registry.
            this.response = result;
            if (callback != null) {
                callback.callback(result);
                onPreHttpFinish(container, mApiRequest, mApiResponse, requestSucceed);
                release();
            }
        }

        public boolean setCallback(final AsyncCallback callback, HybridContainer context) {
            // Fields are set first, so a null listener and container detach the holder.
            // mApiRequest is set only after onRequestFinish or onRequestFailed has run.
            this.container = context;
            this.callback = callback;
            if (context != null) {
                PageLandedMonitor monitor = context.getPageLandedMonitor();
                if (monitor != null) {
                    monitor.sendRequest(mApiRequest);
                }
            }

            boolean preHttpFinished = false;
            // Only a cached response plus a non-null listener completes here. Delivery is posted
            // to the main thread, the finish is reported at once, and true tells the caller to
            // drop the holder.
            if (response != null && callback != null) {
                sMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.callback(response);
                    }
                });
                preHttpFinished = true;

                onPreHttpFinish(context, mApiRequest, mApiResponse, requestSucceed);
            }
            return preHttpFinished;
        }

        protected void onPreHttpFinish(HybridContainer context, MApiRequest request,
                                       MApiResponse response, boolean requestSucceed) {
            if (context != null) {
                PageLandedMonitor monitor = context.getPageLandedMonitor();
                if (monitor != null) {
                    monitor.addHttp(request, response);
                }
            }
        }

        public void release() {
            // Clearing the listener first stops a stale holder from delivering again. Removal from
            // the list compares by identity, since the holder does not override equals.
            callback = null;
            Map<String, List<PreHttpRequestHolder>> compRequests = sPreHttpRequests.get(compId);
            if (compRequests != null) {
                List<PreHttpRequestHolder> requestHolders = compRequests.get(page);
                if (requestHolders != null && !requestHolders.isEmpty()) {
                    requestHolders.remove(this);
                }
            }
        }
    }

    public static boolean shouldShowDebugInfo() {
        if (DcpsEnv.isDebug()) {
            return true;
        }
        return false;
    }

    /**
     * Shows a long toast using the application context; nothing happens when no application is
     * available.
     */
    public static void showDebugInfo(String msg) {
        Application app = HybridAPI.getApplication();
        if (app != null) {
            Toast.makeText(app, msg, Toast.LENGTH_LONG).show();
        }
    }
}
