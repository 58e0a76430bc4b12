/*
 * Shows a component's web page inside a fragment-based runtime. onAttach reads the title, hide and
 * fade options from the launching intent, and those flags then decide which layouts onCreateView
 * inflates and which title view it sets up. onCreateView builds a tree once, made of a title bar,
 * a pull-to-refresh wrapper and a HybridView, and caches it in rootView; the HybridView is a
 * preloaded one when it can be reused, otherwise a new one. The component is loaded from a set URL
 * or the intent's data URI. Refresh gestures go to the inherited lifecycle listeners under their
 * read lock, and a hybrid action switches pull-to-refresh on or off.
 */
package com.baidu.hybrid.context;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.baidu.hybrid.HybridAPI;
import com.baidu.hybrid.R;
import com.baidu.hybrid.common.DcpsEnv;
import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.view.CompRefreshButton;
import com.baidu.hybrid.context.view.DefaultFadeTitleView;
import com.baidu.hybrid.context.view.DefaultTitleView;
import com.baidu.hybrid.context.view.TitleViewInterface;
import com.baidu.hybrid.context.webcore.DefaultWebChromeClient;
import com.baidu.hybrid.context.webcore.DefaultWebViewClient;
import com.baidu.hybrid.context.webcore.IJsPromptResultProxy;
import com.baidu.hybrid.context.webcore.IWebCoreProxy;
import com.baidu.hybrid.context.webcore.OnScrollListener;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.hybrid.provider.NativeResponse;
import com.baidu.hybrid.pulltorefresh.PullToRefresh;
import com.baidu.hybrid.pulltorefresh.PullToRefreshView;
import com.baidu.hybrid.pulltorefresh.impl.PullToRefreshAnyView;
import com.baidu.hybrid.service.ServiceManager;
import com.baidu.hybrid.utils.NoProguard;
import com.baidu.tuan.core.statisticsservice.StatisticsService;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * Keeps one HybridView per runtime and reuses the built view tree when the fragment recreates its
 * views.
 */
public class WebHybridRuntime extends BaseHybridRuntime {
    private static final String TAG = "comp_WebHybridRuntime";
    /**
     * Set in initRootView to a preloaded view, a new view, or the view tagged "comp_hybridview" in
     * a subclass layout.
     */
    private HybridView hybridView;
    private PullToRefreshAnyView pullToRefreshAnyView;
    /**
     * Optional. Asked on each refresh gesture before any lifecycle listener is told.
     */
    private OnRefreshEventInterruptor mOnRefreshEventInterruptor;
    /**
     * Cached tree. Once it is non-null, initRootView only detaches it from its old parent and
     * returns it again.
     */
    private View rootView;
    protected DefaultTitleView titleDefaultTitleView;
    private LinearLayout containerView;
    /**
     * When non-empty, loadComp loads this ahead of anything in the intent.
     */
    private String url;
    /**
     * Starts false. It is applied when the wrapper is built and is read again every time the
     * pull-down view asks whether it may show.
     */
    private boolean pullToRefreshEnabled;
    /**
     * Set only by the debug prompt handler; while true the debug WebViewClient blocks URL
     * navigation.
     */
    private boolean isInterceptForHotpointDiagram = false;
    /**
     * True once a preloaded view has been adopted, so onCreateView does not load the component a
     * second time.
     */
    private boolean hybridViewPreloaded = false;

    /**
     * parseIntent may leave this null for a moment, but it always normalises it back to an empty
     * string.
     */
    private String title = "";
    private boolean isHideTitleBar = false;

    private boolean isActionBarFade;
    private FrameLayout containerFadeView;
    protected DefaultFadeTitleView defaultFadeTitleView;

    /**
     * Its ID is the key used to claim a preloaded HybridView.
     */
    private Component curComp = null;

    public WebHybridRuntime(DcpsRuntimeContext context, Component comp) {
        super(context);
        curComp = comp;
    }

    @Override
    public void onAttach(Activity activity) {
        // The preload bridge environment is reset on every attach. hybridView is non-null here
        // only when views were built in an earlier attach, so the bridge is rebound to the current
        // fragment.
        super.onAttach(activity);
        HybridAPI.resetPreloadJsbEnv();
        if (hybridView != null) {
            hybridView.attach(getFragment(), this);
        }
        parseIntent();
    }

    /**
     * Extras are read first, then non-empty URI query parameters override them. For example, extra
     * hideTitle=1 together with URI hideTitle=0 ends with the bar shown.
     */
    protected void parseIntent() {
        Activity activity = getActivity();
        Intent intent = activity.getIntent();
        if (intent == null) {
            return;
        }

        // The flag can arrive as the string "1" or the int 1, and either form sets it; this step
        // never clears it.
        if ("1".equals(intent.getStringExtra("hideTitle")) ||
                intent.getIntExtra("hideTitle", 0) == 1) {
            isHideTitleBar = true;
        }
        // If "title" is present but holds a non-string value, getStringExtra returns null, and
        // that null is handled at the end.
        title = intent.hasExtra("title") ? intent.getStringExtra("title") : null;
        isActionBarFade = intent.hasExtra("pagestyle") && "1".equals(intent.getStringExtra("pagestyle"));

        Uri uri = intent.getData();
        if (uri != null) {
            String hideTitle = uri.getQueryParameter("hideTitle");
            if (!TextUtils.isEmpty(hideTitle)) {
                try {
                    // Any integer other than 1 clears the flag. A non-numeric value is logged and
                    // leaves the flag as the extras set it.
                    isHideTitleBar = Integer.parseInt(hideTitle) == 1;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            String titleString = uri.getQueryParameter("title");
            if (!TextUtils.isEmpty(titleString)) {
                title = titleString;
            }
            String actionbarStyle = uri.getQueryParameter("pagestyle");
            if (!TextUtils.isEmpty(actionbarStyle)) {
                try {
                    isActionBarFade = Integer.parseInt(actionbarStyle) == 1;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }

        // Later code passes the title to initActionBar, so it is never left null.
        if (title == null) {
            title = "";
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Captured before initRootView assigns hybridView, so only the first build of the tree can
        // trigger a load.
        boolean mNeedInitHybridView = (hybridView == null);

        View rootView = initRootView(getActivity(), inflater, container, savedInstanceState);
        // Runs after initRootView because it installs clients on the HybridView that was just
        // created.
        if (DcpsEnv.isDebug()) {
            initHotpointDiagram();
        }
        // Rebinds the view to the current fragment on every view creation, including when the
        // cached tree is reused.
        hybridView.attach(getFragment(), this);
        hybridView.setE2EStartTime(getE2EStartTS());
        // Loads only when the view was not preloaded, the tree is new, and the intent URI names a
        // registered host.
        if (!hybridViewPreloaded && mNeedInitHybridView && autoLoadCompFromIntent()) {
            loadComp(hybridView, getActivity().getIntent());
        }
        return rootView;
    }

    protected View initRootView(Context context, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A preloaded view for this component ID is taken before the cache check.
        HybridView preloadedView = HybridAPI.consumePreloadHybridView(curComp.getID());
        if (rootView == null) {
            // The subclass hook comes first. A null result means the default wrapper and
            // HybridView are built here.
            View compView = onCreateCompView(inflater, container, savedInstanceState);
            if (compView == null) {
                pullToRefreshAnyView = initPullToRefreshView(context);
                //查看预加载View是否可用
                if (preloadedView != null) {
                    Context baseContext = preloadedView.getContext();
                    // A preloaded view is usable only if its context is a ContextProxy that
                    // accepts the new context as its base. Otherwise a new view is made and the
                    // preloaded one is destroyed.
                    if (baseContext == null || !(baseContext instanceof ContextProxy) || !((ContextProxy)baseContext).setBaseContext(context)) {
                        // 预加载判断为不可用,销毁webview
                        hybridView = new HybridView(context);
                        try {
                            // A failure while tearing down the unusable view is logged so that
                            // building the tree can go on.
                            preloadedView.destory();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else {
                        hybridView = preloadedView;
                        //预加载View可用，成功标记
                        hybridViewPreloaded = true;
                    }
                } else {
                    hybridView = new HybridView(context);
                }
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                pullToRefreshAnyView.addView(hybridView, layoutParams);
                pullToRefreshAnyView.setTag("comp_pulltorefresh");
                compView = pullToRefreshAnyView;
            } else {
                // A subclass layout must tag its HybridView "comp_hybridview". A pull-to-refresh
                // view tagged "comp_pulltorefresh" is optional.
                pullToRefreshAnyView = (PullToRefreshAnyView)compView.findViewWithTag("comp_pulltorefresh");
                hybridView = (HybridView)compView.findViewWithTag("comp_hybridview");
                if(hybridView == null) {
                    throw new IllegalStateException("not found HybridView");
                }
                // When there is no wrapper, the HybridView is wrapped in place. The wrapper takes
                // the HybridView's old index and layout params, so if the view sat at index 2 the
                // wrapper now sits at index 2 with the same size rules.
                if (pullToRefreshAnyView == null) {
                    pullToRefreshAnyView = initPullToRefreshView(context);
                    
                    // 获取HybridView布局属性，并从parent清除
                    ViewGroup parent = (ViewGroup)hybridView.getParent();
                    ViewGroup.LayoutParams lParams = hybridView.getLayoutParams();
                    int index = parent.indexOfChild(hybridView);
                    parent.removeView(hybridView);
                    
                    // 设置HybridView属性，并加入到新的pullToRefreshAnyView中
                    pullToRefreshAnyView.addView(hybridView);
                    pullToRefreshAnyView.setTag("comp_pulltorefresh");
                    
                    // 将新创建的pullToRefreshAnyView放入ViewGroup中
                    parent.addView(pullToRefreshAnyView,index,lParams);
                }
            }
            // Tags the inner web view so the pull-to-refresh code can find its refreshable child
            // by that tag.
            hybridView.getWebView().getWebView().setTag("comp_refreshable_view");

            if (pullToRefreshAnyView != null) {
                // This stays false unless enablePullToRefresh with pullDown=true has already been
                // handled.
                pullToRefreshAnyView.setRefreshEnabled(pullToRefreshEnabled);
                // If the interruptor claims the gesture, it handles the gesture and no listener is
                // told. Otherwise every listener gets the REFRESHING ordinal.
                pullToRefreshAnyView.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {
                    @Override
                    public void onRefresh(PullToRefresh<?> p2PullToRefresh, PullToRefreshView.RefreshType p2Type) {
                        // 下拉刷新是否被拦截
                        if (null != mOnRefreshEventInterruptor
                                && mOnRefreshEventInterruptor.isInterrupted(p2PullToRefresh, p2Type)) {
                            mOnRefreshEventInterruptor.onRefreshInterrupt(p2PullToRefresh, p2Type);
                            return;
                        }

                        // lifeCycleListeners is shared with the base class, so it is walked under
                        // the read lock, which is released in finally even if a listener throws.
                        lifecycleReadLock.lock();
                        try {
                            for (LifeCycleListener listener : lifeCycleListeners) {
                                listener.onRefresh(PullToRefreshView.RefreshViewStatus.REFRESHING.ordinal());
                            }
                        } finally {
                            lifecycleReadLock.unlock();
                        }
                    }
                });
                // Hides the pull-down view whenever refresh is off, including after a later
                // enablePullToRefresh that turns it off.
                pullToRefreshAnyView.setDisplayPulldownView(new PullToRefreshAnyView.CanDisplayPulldownViewListener() {
                    @Override
                    public boolean isCanDisplay() {
                        return pullToRefreshEnabled;
                    }
                });
                pullToRefreshAnyView.addOnPullStateListener(new PullToRefreshView.OnPullStateListener() {
                    @Override
                    public void onStateChanged(PullToRefreshView<? extends View> pullView, PullToRefreshView.RefreshViewStatus from, PullToRefreshView.RefreshViewStatus to) {
                        // Only changes that leave PULL_DOWN or READY are reported, and listeners
                        // get the ordinal of the state being left, not the new one.
                        if (from == PullToRefreshView.RefreshViewStatus.PULL_DOWN || from == PullToRefreshView.RefreshViewStatus.READY) {
                            lifecycleReadLock.lock();
                            try {
                                for (LifeCycleListener listener : lifeCycleListeners) {
                                    listener.onRefresh(from.ordinal());
                                }
                            } finally {
                                lifecycleReadLock.unlock();
                            }
                        }
                    }
                });
            }
            rootView = initRootViewWithTitle(inflater, container, compView);
            // In debug builds only, and only when the config flag is also set, adds a reload
            // button over the web view.
            if (DcpsEnv.isDebug()) {
                addRefreshButton(context);
            }
        } else {
            // The cached tree is detached first because Android throws when a view that already
            // has a parent is added to a container.
            ViewGroup parent = (ViewGroup)rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    protected PullToRefreshAnyView initPullToRefreshView(Context context) {
        return new PullToRefreshAnyView(context);
    }

    /**
     * Chooses the action bar and content layouts. For each, the intent extra wins over the
     * built-in default, fade mode uses the fade defaults, and a numeric URI "actionBar" parameter
     * overrides the action bar layout.
     */
    protected View initRootViewWithTitle(LayoutInflater inflater, ViewGroup container, View compView) {
        int actionbarLayout;
        int contentlayout ;
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            Uri uri = intent.getData();

            int dataLauoutId = -1;
            String actionBar = "";
            if(uri != null) {
                actionBar = uri.getQueryParameter("actionBar");
                if(!TextUtils.isEmpty(actionBar)) {
                    try {
                        // If parsing fails, the value stays -1 and the extra or the default is
                        // used.
                        dataLauoutId = Integer.valueOf(actionBar.trim());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }

            if (isActionBarFade()) {
                actionbarLayout = intent.getIntExtra("actionbar", R.layout.component_actionbar_for_fade);
                if(dataLauoutId != -1) {
                    actionbarLayout = dataLauoutId;
                }

                contentlayout = intent.getIntExtra("content", R.layout.component_content_for_fade);
            } else {
                actionbarLayout = intent.getIntExtra("actionbar", R.layout.component_actionbar);
                if(dataLauoutId != -1) {
                    actionbarLayout = dataLauoutId;
                }

                contentlayout = intent.getIntExtra("content", R.layout.component_content);
            }
        } else {
            // With no intent, the standard non-fade layouts are used.
            actionbarLayout = R.layout.component_actionbar;
            contentlayout = R.layout.component_content;
        }
        // Not attached to the container here; the caller returns the view to the fragment, which
        // attaches it.
        View rootView = inflater.inflate(contentlayout, container, false);

        // The fade branch breaks out of this block, so the standard content container is never
        // looked up in fade mode.
        addContent:{
            if (isActionBarFade()) {
                containerFadeView = (FrameLayout) rootView.findViewById(R.id.comp_content_fade);
                int fTitleId = R.id.comp_fade_titleview;
                // 标题栏自定义
                if (fTitleId > 0) {
                    try {
                        defaultFadeTitleView = (DefaultFadeTitleView) rootView.findViewById(fTitleId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The title view is set up only when it exists in the layout and the title bar has
                // not been hidden.
                if (defaultFadeTitleView != null && !isHideTitleBar) {
                    defaultFadeTitleView.initActionBar(actionbarLayout, title, isActionBarFade());
                    defaultFadeTitleView.setVisibility(View.VISIBLE);
                }

                FrameLayout.LayoutParams layoutFadeParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                // Inserted at index 0, so in the FrameLayout it is drawn beneath any children the
                // fade container already holds.
                containerFadeView.addView(compView, 0, layoutFadeParams);

                // scroll listen
                if (defaultFadeTitleView != null && defaultFadeTitleView.isActionBarFade()
                        && null != hybridView.getWebView()) {
                    hybridView.getWebView().setOnScrollListener(new OnScrollListener() {
                        @Override
                        public void onScrollChanged(int l, int t, int oldl, int oldt) {
                            // Alpha goes from 0 to 1 over a distance set by the screen width. With
                            // a width of 1080 and a title height of 150, distance = 641 - 150 =
                            // 491, so t=245 gives about 0.5 and any t of 491 or more gives 1. A
                            // negative t counts as 0.
                            int distance = (int) (getActivity().getResources().getDisplayMetrics().widthPixels*0.594f) - defaultFadeTitleView.getHeight();
                            float alpha = t<0 ? 0 : t;
                            alpha = alpha >= distance ? 1.0f: alpha/distance;
                            defaultFadeTitleView.doUpdateAlpha(alpha);

                        }
                        @Override
                        public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
                        }
                    });
                }
                break addContent;
            }

            containerView = (LinearLayout) rootView.findViewById(R.id.comp_content);
            if (titleDefaultTitleView != null && !isHideTitleBar) {
                titleDefaultTitleView.initActionBar(actionbarLayout, title);
                titleDefaultTitleView.setVisibility(View.VISIBLE);
            }
            // Zero height with weight 1 lets the component fill the space left under the title
            // bar.
            LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
            lParams.weight = 1;
            containerView.addView(compView, lParams);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (hybridView != null) {
            // Destroys the HybridView that this runtime holds, whether it was preloaded or new.
            hybridView.destory();
        }
        if (isActionBarFade) {
            isActionBarFade = false;
        }
    }

    @Override
    public void onDetach() {
        // Unbinds the view before the base class detaches.
        if (hybridView != null) {
            hybridView.detach();
        }
        super.onDetach();
    }

    @Override
    public boolean back(boolean fromHybrid, boolean finish) {
        // A back press from the page marks the JS bridge status true before the base class
        // decides. If the back is consumed and finishes the page, the status is set back to false.
        if (fromHybrid) {
            if (hybridView != null) {
                hybridView.setJSBridgeStatus(true);
            }
        }
        boolean consumed = super.back(fromHybrid, finish);
        if (consumed && finish) {
            if (hybridView != null) {
                hybridView.setJSBridgeStatus(false);
            }
        }

        return consumed;
    }

    @Override
    public void onBack() {
        //native返回时上报返回事件统计
        if (hybridView != null && hybridView.getComp() != null && hybridView.getCompPage() != null) {
            Map<String, Object> obj = new HashMap<String, Object>();
            Component comp = hybridView.getComp();
            String page = hybridView.getCompPage();
            // Component pages are logged as ID, page and version, with "page" built from them; for
            // example ID "a" and page "index" give "a_index". Pages starting with "http" are
            // logged by URL alone.
            if (TextUtils.isEmpty(page) || !page.startsWith("http")) {
                obj.put("compid", comp.getID());
                obj.put("comppage", page);
                obj.put("compv", comp.getVersion());
                obj.put("page", comp.getID() + "_" + page);
            } else {
                obj.put("url", page);
            }
            // Looks the statistics service up by name on every back event.
            StatisticsService ss = (StatisticsService)ServiceManager.instance().getService("statistics");
            ss.onEventNALog("clicklog", "4", null, obj);
        }
    }

    @Override
    public void onHybridActionAsyncCall(String s, JSONObject jsonObject, BaseAction.AsyncCallback asyncCallback) {
        // Any other action name, or a null payload, is ignored.
        if ("enablePullToRefresh".equals(s) && jsonObject != null) {
            boolean pullDown = jsonObject.optBoolean("pullDown");
            // Enabling needs both pullDown=true and an existing wrapper. If this arrives before
            // the view is built, the flag is stored as false even when pullDown is true.
            if (pullToRefreshAnyView != null && pullDown) {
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

    public HybridView getHybridView() {
        return hybridView;
    }

    public PullToRefreshAnyView getPullToRefreshView() {
        return pullToRefreshAnyView;
    }

    /**
     * Does nothing until the view has been built.
     */
    public void loadPage(String compPage) {
        if (hybridView != null) {
            hybridView.loadPage(compPage);
        }
    }

    /**
     * Only the base class teardown runs here; the HybridView is destroyed in onDestroy, not here.
     */
    public void destory() {
        super.onDestroy();
    }

    /**
     * Takes effect only if it is set before onCreateView triggers the first load.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Returning a view lets a subclass supply its own layout, which initRootView then searches by
     * tag.
     */
    protected View onCreateCompView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public TitleViewInterface getTitleView() {
        // The fade title view is returned in preference when the fade layout provided one.
        if (defaultFadeTitleView != null) {
            return defaultFadeTitleView;
        }
        return titleDefaultTitleView;
    }

    /**
     * 隐藏自定义标题栏
     */
    public final void hideCustomActionBar() {
        // The flag is set first so that a later title setup also stays hidden. The views are
        // hidden only once their containers exist.
        isHideTitleBar = true;
        if (containerView != null && titleDefaultTitleView != null) {
            titleDefaultTitleView.setVisibility(View.GONE);
        }
        if (containerFadeView != null && defaultFadeTitleView != null) {
            defaultFadeTitleView.setVisibility(View.GONE);
        }
    }

    protected boolean isHideTitleBar() {
        return isHideTitleBar;
    }

    protected boolean isActionBarFade() {
        return isActionBarFade;
    }

    protected void setActionBarFade(boolean isActionBarFade) {
        this.isActionBarFade = isActionBarFade;
    }

    protected String getInitTitleStr() {
        return title;
    }

    /**
     * 下拉刷新事件是否被拦截
     */
    public interface OnRefreshEventInterruptor extends NoProguard {
        /**
         * 判断下拉刷新事件是否被拦截
         *
         * @return true，表示拦截，否则不拦截
         */
        boolean isInterrupted(PullToRefresh<?> p2PullToRefresh, PullToRefreshView.RefreshType p2Type);

        /**
         * 下拉事件被拦截时的动作
         */
        void onRefreshInterrupt(PullToRefresh<?> p2PullToRefresh, PullToRefreshView.RefreshType p2Type);
    }

    /**
     * 设置下拉刷新拦截器
     */
    protected void setOnRefreshEventInterruptor(OnRefreshEventInterruptor listener) {
        // Stored as given; null turns interception off for later gestures.
        mOnRefreshEventInterruptor = listener;
    }


    private boolean autoLoadCompFromIntent() {
        // Requires the runtime context's lifecycle check to pass and the data URI's host to be
        // registered with HybridAPI.
        if (getRuntimeContext().checkLifecycle()) {
            Intent intent = getActivity().getIntent();
            Uri uri = intent.getData();
            if (uri != null) {
                String host = uri.getHost();
                if (HybridAPI.isHostExist(host)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void loadComp(HybridView hView, Intent intent) {
        // Load precedence is the set url first, then the URI's "url" parameter along with the
        // "_fromComp" extra, and otherwise the whole URI plus the fragment arguments.
        if (!TextUtils.isEmpty(url)) {
            hView.loadUrl(url, null);
            return;
        }

        if (intent != null && intent.getData() != null) {
            Uri uri = intent.getData();
            String uriStr = uri.getQueryParameter("url");
            if (!TextUtils.isEmpty(uriStr)) {
                hView.loadUrl(uriStr, intent.getStringExtra("_fromComp"));
            } else {
                String uriString = uri.toString();
                StringBuilder builder = new StringBuilder(uriString);
                if (!uriString.contains("?")) {
                    builder.append("?");
                }
                Bundle bundle = getArguments();
                if (bundle != null) {
                    Set<String> keys = bundle.keySet();
                    for (String key : keys) {
                        Object value = bundle.get(key);
                        builder.append("&");
                        builder.append(key);
                        builder.append("=");
                        builder.append(value);
                    }
                }
                hView.loadUrl(builder.toString(), null);
            }
        }
    }

    private CompRefreshButton refreshButton;
    private void addRefreshButton(final Context context) {
        // The config value must be true, and the build must also be a debug build.
        Boolean refreshButtonEnable = (Boolean) HybridAPI.getConfigData("compRefreshButton", Boolean.class);
        if (refreshButtonEnable != null && refreshButtonEnable && DcpsEnv.isDebug()) {
            // The button is created once and reused if the tree is built again.
            if (refreshButton == null) {
                refreshButton = new CompRefreshButton(context);
            }
            refreshButton.setLayout(0, 0);
            refreshButton.setText("点我刷新");
            refreshButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (hybridView != null) {
                        // Reloads the current page; the click is then reported to the Sensors
                        // tracking helper.
                        hybridView.reload();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            if (hybridView != null) {
                // The button goes inside the HybridView, so it scrolls and is removed along with
                // it.
                hybridView.addView(refreshButton);
            }
        }
    }

    private void initHotpointDiagram() {
        // Runs only when the "debug" preferences have extJs set to true. It replaces both web
        // clients on the HybridView.
        SharedPreferences sp = HybridAPI.getApplication().getSharedPreferences("debug", Context.MODE_PRIVATE);
        if (sp == null) {
            return;
        }
        boolean extJs = sp.getBoolean("extJs", false);
        if (!extJs) {
            return;
        }
        hybridView.setWebViewClient(new DefaultWebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(IWebCoreProxy webView, String url) {
                // While the flag is true, every URL load is reported as handled, so the page
                // cannot navigate.
                return isInterceptForHotpointDiagram;
            }
        });
        hybridView.setWebChromeClient(new DefaultWebChromeClient() {
            @Override
            public boolean onJsPrompt(IWebCoreProxy view, String url, String message, String defaultValue, IJsPromptResultProxy result) {
                try {
                    // Handles only prompts whose message is JSON with service "scheme" and action
                    // "intercept". The flag is then read from the defaultValue JSON's "enable"
                    // field, which defaults to false, and the prompt is answered with a success
                    // response.
                    JSONObject object = new JSONObject(message);
                    if (object.optString("service").equals("scheme")
                            && object.optString("action").equals("intercept")) {
                        object = new JSONObject(defaultValue);
                        isInterceptForHotpointDiagram = object.optBoolean("enable", false);
                        result.confirm(NativeResponse.success().toString());
                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Other prompts, and any JSON that fails to parse, return false so the default
                // prompt handling applies.
                return false;
            }
        });
    }
}
