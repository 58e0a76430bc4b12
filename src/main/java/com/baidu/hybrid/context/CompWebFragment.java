/*
 * Builds a pull-to-refresh container around a HybridView, which is either created fresh or taken
 * from a preloaded one. The view is then filled with a component page chosen from the intent's
 * URI. There are two entry paths. preloadComp runs before the fragment is shown: it may reuse a
 * preloaded view, defer route notification until the first drawn picture, and start network
 * preloads. createRootView runs during normal fragment creation and loads the intent only when no
 * preloaded view was taken. Fragment lifecycle calls, pull-to-refresh states and back presses are
 * forwarded to registered LifeCycleListeners and then to the HybridView. The listener list is read
 * under a read lock and changed under a write lock.
 */
package com.baidu.hybrid.context;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Picture;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.hybrid.HybridAPI;
import com.baidu.hybrid.R;
import com.baidu.hybrid.common.DcpsEnv;
import com.baidu.hybrid.compmanager.CompManager;
import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.compmanager.utils.CompUtils;
import com.baidu.hybrid.context.view.CompRefreshButton;
import com.baidu.hybrid.context.view.HybridContainerView;
import com.baidu.hybrid.context.view.TitleViewInterface;
import com.baidu.hybrid.context.webcore.OnScrollListener;
import com.baidu.hybrid.manger.PageManger;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.hybrid.provider.NativeResponse;
import com.baidu.hybrid.pulltorefresh.PullToRefresh;
import com.baidu.hybrid.pulltorefresh.PullToRefreshView;
import com.baidu.hybrid.pulltorefresh.impl.PullToRefreshAnyView;
import com.baidu.hybrid.service.NetworkPreloadManager;
import com.baidu.hybrid.service.ServiceManager;
import com.baidu.hybrid.service.WebPreloadManager;
import com.baidu.hybrid.service.monitorservice.MonitorUtils;
import com.baidu.hybrid.utils.WebUtils;
import com.baidu.tuan.core.statisticsservice.StatisticsService;
import com.baidu.tuan.core.util.Log;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * CompWebFragment hosts the HybridView of a component and acts as its
 * HybridContainerView.ContainerEventHandler.
 */
public class CompWebFragment extends BaseFragment implements HybridContainerView.ContainerEventHandler {

    /**
     * Created lazily on the first getJournalRecorder call and reused after that.
     */
    private RuntimeJournalRecorder mRuntimeJournalRecorder;
    /**
     * Set once by initView and nulled in onDestroy; most methods check it for null first, but back
     * and createRootView use it directly.
     */
    private HybridView hybridView;

    private PullToRefreshAnyView pullToRefreshAnyView;
    /**
     * Read each time isCanDisplay is called, so a later enablePullToRefresh command changes
     * whether the pull-down view can show.
     */
    private boolean pullToRefreshEnabled;

    private CompRefreshButton refreshButton;

    private OnActivityResultListener onActivityResultListener;

    /**
     * Order matters: lifecycle events are delivered from index 0 onward, and back delivery stops
     * at the first listener that returns true.
     */
    private List<LifeCycleListener> lifeCycleListeners = new ArrayList<>();
    private ReadWriteLock lifecycleLock = new ReentrantReadWriteLock();
    private Lock lifecycleReadLock = lifecycleLock.readLock();
    private Lock lifecycleWriteLock = lifecycleLock.writeLock();

    // true when a preloaded hybridView was taken over instead of creating a new one
    private boolean hybridViewPreloaded = false;

    /**
     * Set together with the three route fields below only when preloadComp takes over a preloaded
     * view.
     */
    private boolean preloadNotifyRouter = false;
    /**
     * An empty value means no route notification is pending; onViewCreated installs the picture
     * listener only when this and the component id are non-empty.
     */
    private String preloadNotifyRouterUrl = "";
    private boolean useMicroFrontEnd = false;
    private String microFrontEndPreloadNotifyRouterCompId = "";
    private String microFrontEndPreloadNotifyRouterCompPage = "";
    /**
     * Guards the picture listener so the route callback fires at most once per fragment instance.
     */
    private boolean initNewPicture = false;
    /**
     * Captured when the fragment object is constructed; createRootView uses it when the intent has
     * no positive _startTime extra.
     */
    private long defaultStartTime = SystemClock.elapsedRealtime();

    private static final String TAG = CompWebFragment.class.getSimpleName();
    private static boolean prealodJsbEnv = false;

    /**
     * The listeners set here depend on state from earlier calls: hybridView must already exist,
     * and the route fields are filled only if preloadComp ran before the view was created.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (defaultFadeTitleView != null && defaultFadeTitleView.isActionBarFade()
                && hybridView.getWebView() != null) {
            hybridView.getWebView().setOnScrollListener(new OnScrollListener() {
                @Override
                public void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
                    // the title fades in while scrolling over the header area
                    int fadeDistance = (int) (getActivity().getResources().getDisplayMetrics().widthPixels
                            * 0.594F) - defaultFadeTitleView.getHeight();
                    float scrollY = top < 0 ? 0.0F : top;
                    // At top = 245 with fadeDistance 491, alpha is about 0.5. When fadeDistance is
                    // zero or negative, scrollY is never below it, so alpha is 1 and there is no
                    // division by zero.
                    float alpha = scrollY >= fadeDistance ? 1.0F : scrollY / fadeDistance;
                    defaultFadeTitleView.doUpdateAlpha(alpha);
                    if (hybridView != null) {
                        hybridView.onWebViewScrollChanged(left, top, oldLeft, oldTop);
                    }
                }

                @Override
                public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
                }
            });
        }
        if (hybridView.getWebView() != null && !TextUtils.isEmpty(preloadNotifyRouterUrl)
                && !TextUtils.isEmpty(microFrontEndPreloadNotifyRouterCompId)) {
            hybridView.getWebView().setPictureListener(new WebView.PictureListener() {
                @Override
                public void onNewPicture(WebView webView, Picture picture) {
                    // notify the preloaded page of its route once, on the first drawn picture
                    if (!initNewPicture) {
                        // Hands the stored route, component id, page and micro-frontend flag to
                        // the preload manager, so the reused page can switch to the requested
                        // route.
                        WebPreloadManager.getInstance().doPageSetDataCallback(hybridView,
                                preloadNotifyRouterUrl, microFrontEndPreloadNotifyRouterCompId,
                                microFrontEndPreloadNotifyRouterCompPage, useMicroFrontEnd);
                        initNewPicture = true;
                    }
                }
            });
        }
    }

    /**
     * Does nothing when the intent or its URI is null. It also does nothing when the host is not
     * registered with HybridAPI or HybridAPI reports the JSB environment as already preloaded.
     */
    public static void preloadJSBEnv(Intent intent) {
        long start = SystemClock.elapsedRealtime();
        if (null == intent) {
            return;
        }
        Uri uri = intent.getData();
        if (uri == null) {
            return;
        }
        String host = uri.getHost();
        if (HybridAPI.isHostExist(host) && !HybridAPI.isPreloadJsbEnv()) {
            // The elapsed time logged below measures this update call only; the early returns log
            // nothing.
            HybridAPI.updateJsbString(intent, null, true);
            long cost = SystemClock.elapsedRealtime() - start;
            Log.d(TAG, "preload jsbenv:" + cost + "ms");
        }
    }

    public static void resetPreloadJsbEnvState() {
        HybridAPI.resetPreloadJsbEnv();
    }

    public void preloadComp(Context baseContext, Intent intent) {
        preloadComp(baseContext, intent, true);
    }

    /**
     * The intent is required: a null intent throws on the first extra lookup. The URI may be null,
     * in which case no component is resolved and the intent is loaded normally.
     */
    public void preloadComp(Context baseContext, Intent intent, boolean needPreloadWhiteScreen) {
        Log.i(TAG, "CompWebFragment is begin now");
        String routeUrl = "";
        String compId = "";
        String compPage = "";
        Component comp = null;
        boolean webViewPreload = false;
        boolean needFilterQueryParam = intent.getBooleanExtra("_noPreload", false);
        boolean fromNative = intent.getBooleanExtra("_fromNative", false);
        Uri uri = intent.getData();
        if (uri != null) {
            String queryCompId = uri.getQueryParameter("compid");
            String queryCompPage = uri.getQueryParameter("comppage");
            // Component data is resolved only when both compid and comppage query parameters are
            // present. Otherwise routeUrl stays empty, which rules out using a preloaded view.
            if (!TextUtils.isEmpty(queryCompId) && !TextUtils.isEmpty(queryCompPage)) {
                compId = queryCompId;
                compPage = queryCompPage;
                CompManager compmanager = ServiceManager.instance().compManager();
                comp = compmanager.queryComp(compId);
                Component npComp = compmanager.queryComp("npjs-master");
                // True only when both the requested component and the npjs-master component exist
                // and the requested component reports micro-frontend use.
                useMicroFrontEnd = comp == null ? false : npComp == null ? false : comp.useMicroFrontends();
                routeUrl = CompUtils.getRouteUrlByCompPageName(comp, compPage);
                webViewPreload = CompUtils.getWebViewPreloadByComp(comp);
                // record the click time in the uri
                String newUriString = WebUtils.setParamIntoUri(uri.toString(), "clickTimestamp",
                        String.valueOf(System.currentTimeMillis()));
                // Only the intent's data is replaced. The local uri still refers to the original
                // URI, so clickTimestamp does not reach the network preload parameters built
                // below.
                intent.setData(Uri.parse(newUriString));
            }
        }

        boolean usePreloaded = false;
        // A preloaded view is wanted only when several conditions all hold. Either micro-frontends
        // or web-view preload must apply, a route URL must exist, _noPreload must be false, and
        // the caller must allow preloading. For example, webViewPreload true with a route but
        // _noPreload true gives false.
        if ((!useMicroFrontEnd && !webViewPreload) || TextUtils.isEmpty(routeUrl) || needFilterQueryParam
                || !needPreloadWhiteScreen) {
            usePreloaded = false;
        } else {
            usePreloaded = true;
        }
        String compId4View = compId;
        if (useMicroFrontEnd) {
            // Micro-frontend pages share the preloaded view registered under npjs-master instead
            // of one keyed by their own component id.
            compId4View = "npjs-master";
        }
        initView(baseContext, LayoutInflater.from(baseContext), null, null, usePreloaded, compId4View);

        // A view that was not taken from the preload pool loads the full intent now. A reused view
        // instead keeps its current page and receives the route later through the picture listener
        // in onViewCreated.
        if (!hybridViewPreloaded) {
            loadComp(hybridView, intent);
        } else if (usePreloaded) {
            // the preloaded page is notified of its route once it draws
            preloadNotifyRouter = true;
            preloadNotifyRouterUrl = routeUrl;
            microFrontEndPreloadNotifyRouterCompId = compId;
            microFrontEndPreloadNotifyRouterCompPage = compPage;
        } else {
            loadComp(hybridView, intent);
        }

        MonitorUtils.logAPMPageContainerInitEnd(baseContext.hashCode(), hybridView.hashCode(),
                TextUtils.isEmpty(compPage) ? "apmTest" : compPage);

        // Network preloading runs only when the component page declares preload content, and it
        // runs for both fresh and reused views.
        JSONArray jsonArray = CompUtils.getPreloadNetworkContentByCompPageName(compId, compPage);
        if (jsonArray != null) {
            HashMap<String, Object> params = new HashMap<>();
            if (fromNative) {
                // from native the parameters are taken from the uri query
                if (uri != null && uri.getQueryParameterNames().size() > 0) {
                    for (String queryKey : uri.getQueryParameterNames()) {
                        if (queryKey.equals("compid") || queryKey.equals("comppage")) {
                            continue;
                        }
                        params.put(queryKey, uri.getQueryParameter(queryKey));
                    }
                }
            } else {
                // otherwise they are taken from the intent extras
                if (intent.getExtras() != null) {
                    for (String key : intent.getExtras().keySet()) {
                        // Every extra is copied as its raw object, including routing flags such as
                        // _fromNative and _noPreload.
                        params.put(key, intent.getExtras().get(key));
                    }
                }
            }
            NetworkPreloadManager.getInstance().doPreLoadNetwork(hybridView, jsonArray, comp, compPage, params);
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Clears HybridAPI's JSB preload state on each attach, so preloadJSBEnv can act again for
        // the next page.
        resetPreloadJsbEnvState();
        if (hybridView != null) {
            // Needed when preloadComp built the view before the fragment was attached;
            // createRootView attaches again for the normal path.
            hybridView.attach(this, this);
        }
    }

    @Override
    public void onDetach() {
        if (hybridView != null) {
            hybridView.detach();
        }
        super.onDetach();
    }

    public ViewGroup getRootView() {
        return rootView;
    }

    /**
     * Returns false when checkLifecycle rejects this fragment. Otherwise it returns true only when
     * the activity intent's URI host is registered with HybridAPI.
     */
    public boolean autoLoadCompFromIntent() {
        if (!checkLifecycle(this)) {
            return false;
        }
        Intent intent = getActivity().getIntent();
        Uri uri = intent.getData();
        if (uri != null) {
            String host = uri.getHost();
            if (HybridAPI.isHostExist(host)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds the views only while rootView is null. Later calls return the existing root and
     * ignore usePreloaded and compId, so the first caller decides which HybridView is used.
     */
    protected ViewGroup initView(Context context, LayoutInflater inflater, ViewGroup container, Bundle savedState, boolean usePreloaded, String compId) {
        if (rootView == null) {
            PullToRefreshAnyView refreshView = new PullToRefreshAnyView(context);
            if (!usePreloaded) {
                hybridView = new HybridView(context);
            } else {
                // Consuming removes the preloaded view keyed by compId from HybridAPI, so each
                // preloaded view can be taken by only one fragment.
                HybridView preloadView = HybridAPI.consumePreloadHybridView(compId);
                if (preloadView != null) {
                    Log.i("in compwebFragment initView", String.valueOf(System.currentTimeMillis()));
                    Context curContext = preloadView.getContext();
                    // The preloaded view is kept only if its context is a ContextProxy that
                    // accepts the new base context. Otherwise a fresh view is built and the
                    // unusable preloaded view is destroyed.
                    if (curContext != null && curContext instanceof ContextProxy
                            && ((ContextProxy) curContext).setBaseContext(context)) {
                        hybridView = preloadView;
                        hybridViewPreloaded = true;
                        // prepare the next idle view after taking over the preloaded one
                        if (HybridViewPreloader.isEnabled()) {
                            // The 10 ms delay on the main thread moves preparation of the next
                            // idle view out of the current container setup.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    HybridViewPreloader
                                            .prepareIdleView(HybridAPI.getApplication(), true);
                                }
                            }, 10);
                        }
                    } else {
                        hybridView = new HybridView(context);
                        try {
                            // Any exception while destroying the rejected view is printed and
                            // ignored, so container setup still continues.
                            preloadView.destory();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    hybridView = new HybridView(context);
                }
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.MATCH_PARENT);
            refreshView.addView(hybridView, layoutParams);
            refreshView.setTag("comp_pulltorefresh");
            rootView = refreshView;
            // This reaches the web view inside the HybridView's web core; both tags just mark
            // views for lookup.
            hybridView.getWebView().getWebView().setTag("comp_refreshable_view");
            // Uses the flag's current value, so an enablePullToRefresh command received before the
            // container existed is applied here.
            refreshView.setRefreshEnabled(pullToRefreshEnabled);
            refreshView.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {
                @Override
                public void onRefresh(PullToRefresh<?> refreshView, PullToRefreshView.RefreshType refreshType) {
                    lifecycleReadLock.lock();
                    try {
                        for (LifeCycleListener lifeListener : lifeCycleListeners) {
                            // Listeners receive the enum ordinal as a plain int, so changing the
                            // order of RefreshViewStatus changes the values they see.
                            lifeListener.onRefresh(PullToRefreshView.RefreshViewStatus.REFRESHING.ordinal());
                        }
                    } finally {
                        lifecycleReadLock.unlock();
                    }

                }
            });
            refreshView.setDisplayPulldownView(new PullToRefreshAnyView.CanDisplayPulldownViewListener() {
                @Override
                public boolean isCanDisplay() {
                    return pullToRefreshEnabled;
                }
            });
            refreshView.setOnPullStateListener(new PullToRefreshView.OnPullStateListener() {
                @Override
                public void onStateChanged(PullToRefreshView<? extends View> refreshView,
                                           PullToRefreshView.RefreshViewStatus state,
                                           PullToRefreshView.RefreshViewStatus oldState) {
                    // Only the PULL_DOWN and READY states are forwarded; the REFRESHING state
                    // reaches listeners through onRefresh above.
                    if (state == PullToRefreshView.RefreshViewStatus.PULL_DOWN
                            || state == PullToRefreshView.RefreshViewStatus.READY) {
                        lifecycleReadLock.lock();
                        try {
                            for (LifeCycleListener lifeListener : lifeCycleListeners) {
                                lifeListener.onRefresh(state.ordinal());
                            }
                        } finally {
                            lifecycleReadLock.unlock();
                        }
                    }

                }
            });
            pullToRefreshAnyView = refreshView;
            Boolean isRefreshButton = (Boolean) HybridAPI.getConfigData("compRefreshButton", Boolean.class);
            // The button is added only when the compRefreshButton config value is true and the
            // environment is in debug mode.
            if (isRefreshButton != null && isRefreshButton && DcpsEnv.isDebug()) {
                // debug-only button that reloads the page
                if (refreshButton == null) {
                    refreshButton = new CompRefreshButton(context);
                }
                refreshButton.setLayout(0, 0);
                // Sets the button's fixed label text.
                refreshButton.setText("\u70b9\u6211\u5237\u65b0");
                refreshButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (hybridView != null) {
                            hybridView.reload();
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                if (hybridView != null) {
                    hybridView.addView(refreshButton);
                }
            }

        }
        return rootView;
    }

    public HybridView getHybridView() {
        return hybridView;
    }

    /**
     * Does nothing for a null intent or a null URI. A non-empty url query parameter takes
     * precedence over loading the URI itself.
     */
    private void loadComp(HybridView view, Intent intent) {
        if (intent == null) {
            return;
        }
        Uri uri = intent.getData();
        if (uri != null) {
            String url = uri.getQueryParameter("url");
            if (!TextUtils.isEmpty(url)) {
                // The _fromComp extra is passed through with the url; it may be null.
                view.loadUrl(url, intent.getStringExtra("_fromComp"));
            } else {
                String uriS = uri.toString();
                StringBuilder sBuilder = new StringBuilder(uriS);
                if (!uriS.contains("?")) {
                    sBuilder.append("?");
                }

                // append the fragment arguments as query parameters
                Bundle bundle = getArguments();
                if (bundle != null) {
                    Set<String> keys = bundle.keySet();
                    if (keys != null) {
                        for (String key : keys) {
                            Object o = bundle.get(key);
                            sBuilder.append("&");
                            sBuilder.append(key);
                            sBuilder.append("=");
                            // Values are appended in their string form with no encoding, and a
                            // null value appears as the text null.
                            sBuilder.append(o);
                        }
                    }
                }
                String url2 = sBuilder.toString();
                view.loadUrl(url2, null);
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        // Always reports the press as handled; back(true, true) decides between a listener,
        // in-page navigation and the base back().
        back(true, true);
        return true;
    }

    @Override
    protected void createRootView(Context context, LayoutInflater inflater, ViewGroup container,
                                  Bundle savedInstanceState, View parent) {

        // True when no HybridView existed before this call, meaning initView below creates one and
        // an automatic load may be needed.
        boolean isViewInited = hybridView == null ? true : false;

        String fromComp = "";
        if (savedInstanceState != null) {
            Set<String> keys = savedInstanceState.keySet();
            if (keys != null) {
                for (String key : keys) {
                    if (key.equals("_fromComp")) {
                        // Only the _fromComp key of the saved state is read. Because initView is
                        // called with usePreloaded false, the id is not used to look up a
                        // preloaded view.
                        fromComp = savedInstanceState.getString(key);
                        break;
                    }
                }
            }
        }

        initView(context, inflater, container, savedInstanceState, false, fromComp);
        long startTime = getActivity().getIntent().getLongExtra("_startTime", -1);

        // The activity intent's _startTime extra, when positive, is the end-to-end start time.
        // Otherwise the fragment's construction time is used.
        hybridView.attach(this, this);
        if (startTime <= 0) {
            startTime = defaultStartTime;
        }
        hybridView.setE2EStartTime(startTime);

        if (!hybridViewPreloaded) {
            // A reused preloaded view is never reloaded here. A fresh view loads only if it was
            // created by this call and the intent host is registered.
            if (isViewInited && autoLoadCompFromIntent()) {
                loadComp(hybridView, getActivity().getIntent());
            }
        }

        // Both animation images come from the parent layout and are handed to the HybridView for
        // page transition animations. Their click listeners only record the click for analytics.
        ImageView anim_bottom = (ImageView) parent.findViewById(R.id.anim_bottom);
        anim_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        ImageView anim_top = (ImageView) parent.findViewById(R.id.anim_top);
        anim_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        hybridView.setBottomTopImg(anim_bottom, anim_top);
        // Must run after initView so hybridView exists; PageManger's back animation later uses
        // this page view.
        hybridView.setPageView(parent.findViewById(R.id.comp_content));

        MonitorUtils.logAPMPageContainerInitEnd(context.hashCode(), hybridView.hashCode(), "apmTest");
    }

    public void loadPage(String url) {
        if (hybridView != null) {
            hybridView.loadPage(url);
        }
    }

    /**
     * Calls only the base class's onDestroy, so listeners are not notified and the HybridView is
     * not destroyed through this method.
     */
    public void destory() {
        super.onDestroy();
    }

    @Override
    public RuntimeJournalRecorder getJournalRecorder() {
        if (mRuntimeJournalRecorder == null) {
            mRuntimeJournalRecorder = new RuntimeJournalRecorder();
        }
        return mRuntimeJournalRecorder;
    }

    @Override
    public NativeResponse onHybridActionCall(String command, JSONObject param) {
        // Synchronous actions are never handled here; a null response is returned for every
        // command.
        return null;
    }

    @Override
    public void onHybridActionAsyncCall(final String command, final JSONObject param,
                                        BaseAction.AsyncCallback callback) {
        // Only enablePullToRefresh is acted on, and a null param leaves the state unchanged. A
        // missing pullDown key counts as false. Enabling also requires the container to exist, so
        // the flag stays false if the command arrives before initView.
        if ("enablePullToRefresh".equals(command)) {
            if (null != param) {
                boolean enabled = param.optBoolean("pullDown");
                if (pullToRefreshAnyView != null && enabled) {
                    pullToRefreshEnabled = true;
                    pullToRefreshAnyView.setRefreshEnabled(true);
                } else {
                    pullToRefreshEnabled = false;
                    if (pullToRefreshAnyView != null) {
                        pullToRefreshAnyView.setRefreshEnabled(false);
                    }
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the one most recently set listener is notified, before the base class handles the
        // result.
        if (onActivityResultListener != null) {
            onActivityResultListener.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Listeners are notified before the HybridView is destroyed, so they can still use it
        // during onDestroy.
        lifecycleReadLock.lock();
        try {
            for (LifeCycleListener lifeListener : lifeCycleListeners) {
                lifeListener.onDestroy();
            }
        } finally {
            lifecycleReadLock.unlock();
        }
        // Called even when hybridView is already null; removes any pending preload route callback
        // tied to the view.
        WebPreloadManager.getInstance().removeCallback(hybridView);
        if (null != hybridView) {
            hybridView.onDestroy();
        }
        // Clearing without the write lock assumes no registration happens concurrently during
        // destruction.
        lifeCycleListeners.clear();
        hybridView = null;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        lifecycleReadLock.lock();
        try {
            // Listeners resume before the HybridView and before the base class.
            for (LifeCycleListener lifeListener : lifeCycleListeners) {
                lifeListener.onResume();
            }
        } finally {
            lifecycleReadLock.unlock();
        }
        if (hybridView != null) {
            hybridView.onResume();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        lifecycleReadLock.lock();
        try {
            for (LifeCycleListener lifeListener : lifeCycleListeners) {
                lifeListener.onPause();
            }
        } finally {
            lifecycleReadLock.unlock();
        }
        if (hybridView != null) {
            hybridView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onStart() {
        lifecycleReadLock.lock();
        try {
            for (LifeCycleListener lifeListener : lifeCycleListeners) {
                lifeListener.onStart();
            }
        } finally {
            lifecycleReadLock.unlock();
        }
        super.onStart();
    }

    @Override
    public void onStop() {
        lifecycleReadLock.lock();
        try {
            for (LifeCycleListener lifeListener : lifeCycleListeners) {
                lifeListener.onStop();
            }
        } finally {
            lifecycleReadLock.unlock();
        }
        if (hybridView != null) {
            // On stop only the keyboard height helper is stopped; the HybridView is otherwise
            // paused in onPause.
            hybridView.onStopKeyboardHeightHelper();
        }
        super.onStop();
    }

    @Override
    public void setOnActivityResultListener(OnActivityResultListener listener) {
        this.onActivityResultListener = listener;
    }

    @Override
    public void registerLifeCycleListener(LifeCycleListener listener) {
        lifecycleWriteLock.lock();
        try {
            // Duplicates are detected with equals, so registering the same listener twice keeps
            // only the first position.
            if (lifeCycleListeners.contains(listener) == false) {
                lifeCycleListeners.add(listener);
            }
        } finally {
            lifecycleWriteLock.unlock();
        }
    }

    /**
     * Registers the listener at the head of the list so it is notified first.
     * @param listener
     */
    public void registerLifeCycleListenerOnHead(LifeCycleListener listener) {
        // Inserting at index 0 puts this listener ahead of all others for every lifecycle event
        // and gives it the first chance to consume back.
        lifecycleWriteLock.lock();
        try {
            if (lifeCycleListeners.contains(listener) == false) {
                lifeCycleListeners.add(0, listener);
            }
        } finally {
            lifecycleWriteLock.unlock();
        }
    }

    @Override
    public void removeLifeCycleListener(LifeCycleListener listener) {
        lifecycleWriteLock.lock();
        try {
            lifeCycleListeners.remove(listener);
        } finally {
            lifecycleWriteLock.unlock();
        }
    }

    @Override
    public TitleViewInterface getTitleView() {
        // The fading title view is returned when present; otherwise the default title view is
        // returned, which may be null.
        return defaultFadeTitleView != null ? defaultFadeTitleView : titleDefaultTitleView;
    }

    @Override
    public View getContentView() {
        return getView();
    }

    @Override
    public boolean back(boolean checkAction, boolean fadeAnim) {
        // When listeners are consulted, the JSBridge status is set to true for their duration. The
        // first listener whose onBack returns true ends the call with false, and the finally block
        // still releases the read lock.
        if (checkAction) {
            hybridView.setJSBridgeStatus(true);
            lifecycleReadLock.lock();
            try {
                // a listener that handles the back event consumes it
                for (LifeCycleListener lifeListener : lifeCycleListeners) {
                    if (lifeListener.onBack()) {
                        return false;
                    }
                }
            } finally {
                lifecycleReadLock.unlock();
            }
        }
        // Reset before navigating, whether or not listeners were consulted.
        hybridView.setJSBridgeStatus(false);
        PageManger pageManger = PageManger.getInstance();
        // In-page navigation with PageManger's animation is used when it can go back within this
        // web view; otherwise the base back() is called.
        if (pageManger.canBack((WebView) hybridView.getWebView().getWebView())) {
            pageManger.backPage(hybridView.getPageView(), (WebView) hybridView.getWebView().getWebView(),
                    hybridView.getBottomAnimImg(), hybridView.getTopAnimImg(), null);
        } else {
            back();
        }

        // The click is logged on every non-consumed back, whichever navigation path was taken.
        addNaLog();
        return true;
    }

    // logs the back click with the current component page
    private void addNaLog() {
        // Nothing is logged unless the view, its component and its page are all known.
        if (hybridView == null || hybridView.getComp() == null || hybridView.getCompPage() == null) {
            return;
        }
        Component comp = hybridView.getComp();
        String compPage = hybridView.getCompPage();
        Map<String, Object> params = new HashMap<String, Object>();
        // Absolute web pages are logged by URL only. Component pages log id, page name, version
        // and a combined page key, for example id foo and page home give foo_home.
        if (compPage.startsWith("http://") || compPage.startsWith("https://")) {
            params.put("url", compPage);
        } else {
            params.put("compid", comp.getID());
            params.put("comppage", compPage);
            params.put("compv", comp.getVersion());
            params.put("page", comp.getID() + "_" + compPage);
        }
        StatisticsService som = (StatisticsService) ServiceManager.instance().getService("statistics");
        som.onEventNALog("clicklog", "4", null, params);
    }

}
