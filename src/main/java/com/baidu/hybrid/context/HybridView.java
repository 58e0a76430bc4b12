/*
 * Hosts one WebView that shows either a remote http page or a locally installed component page,
 * and bridges that page to native code. loadUrl sends http URLs through a host allow and block
 * check to loadWebComp, and local URLs through ComponentLoader callbacks to loadLocalCompDone;
 * both paths end in doLoadUrl. The inner web clients handle page events, inject the JS bridge at
 * progress time or page-finish time, and route prompt calls to native actions. Shared flags
 * (bnjsInject, bnjsReady, injectJsAtPageFinish) coordinate that injection. destory must come last,
 * because checkLifecycle fails once the WebView is null.
 */
package com.baidu.hybrid.context;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;

import com.baidu.hybrid.HybridAPI;
import com.baidu.hybrid.HybridController;
import com.baidu.hybrid.R;
import com.baidu.hybrid.common.DcpsEnv;
import com.baidu.hybrid.compmanager.repository.CompPage;
import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.compmanager.repository.DebugComponent;
import com.baidu.hybrid.compmanager.utils.CompUtils;
import com.baidu.hybrid.config.CompConfigService;
import com.baidu.hybrid.config.DcpsAccount;
import com.baidu.hybrid.config.LocalConfigChangedListener;
import com.baidu.hybrid.context.match.LRUMatchCache;
import com.baidu.hybrid.context.view.BaseWebHybridContainerView;
import com.baidu.hybrid.context.view.DefaultPageTipView;
import com.baidu.hybrid.context.view.HybridContainerView;
import com.baidu.hybrid.context.view.ScrollWebView;
import com.baidu.hybrid.context.view.TipView;
import com.baidu.hybrid.context.view.WarnTipViewManager;
import com.baidu.hybrid.context.webcore.DefaultWebChromeClient;
import com.baidu.hybrid.context.webcore.DefaultWebViewClient;
import com.baidu.hybrid.context.webcore.IConsoleMessageProxy;
import com.baidu.hybrid.context.webcore.ICustomViewCallback;
import com.baidu.hybrid.context.webcore.IFileChooserParams;
import com.baidu.hybrid.context.webcore.IGeolocationPermissionsCallback;
import com.baidu.hybrid.context.webcore.IJsPromptResultProxy;
import com.baidu.hybrid.context.webcore.IJsResultProxy;
import com.baidu.hybrid.context.webcore.ISslErrorHandlerProxy;
import com.baidu.hybrid.context.webcore.IValueCallback;
import com.baidu.hybrid.context.webcore.IWebChromeClientProxy;
import com.baidu.hybrid.context.webcore.IWebCoreProxy;
import com.baidu.hybrid.context.webcore.IWebSettingsProxy;
import com.baidu.hybrid.context.webcore.IWebViewClientProxy;
import com.baidu.hybrid.context.webcore.ResourceResponse;
import com.baidu.hybrid.context.webcore.ValueCallbackHandler;
import com.baidu.hybrid.context.webcore.syscore.SysWebCore;
import com.baidu.hybrid.model.NaviewActionModel;
import com.baidu.hybrid.provider.ActionNotExistException;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.hybrid.provider.NativeResponse;
import com.baidu.hybrid.provider.SpecialActionParser;
import com.baidu.hybrid.provider.monitor.PageLandedMonitor;
import com.baidu.hybrid.provider.monitor.PageSpeedMonitor;
import com.baidu.hybrid.provider.statistic.ApmCompMonitor;
import com.baidu.hybrid.security.ActionPermissionsException;
import com.baidu.hybrid.security.VersionNotFoundException;
import com.baidu.hybrid.service.JsbPreloadManager;
import com.baidu.hybrid.service.ServiceManager;
import com.baidu.hybrid.service.monitorservice.MonitorUtils;
import com.baidu.hybrid.service.resources.ResourceParser;
import com.baidu.hybrid.utils.BNJSFrescoUtils;
import com.baidu.hybrid.utils.BNJSLoadBitmapListener;
import com.baidu.hybrid.utils.CacheUtil;
import com.baidu.hybrid.utils.KeyboardHeightDetector;
import com.baidu.hybrid.utils.KeyboardHeightHelper;
import com.baidu.hybrid.utils.ViewUtils;
import com.baidu.hybrid.utils.WebUtils;
import com.baidu.hybrid.utils.WebViewPatch;
import com.baidu.tuan.core.statisticsservice.StatisticsService;
import com.baidu.tuan.core.util.BDUtils;
import com.baidu.tuan.core.util.Log;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
public class HybridView extends BaseWebHybridContainerView {
    private static String TAG = "comp_hybridview";
    private final static String ERRORMSG = "页面有些问题，请稍后再试";
    /**
     * Filled once from the first WebView's settings, before that user agent is overwritten, and
     * shared by all instances because it is static. loadLocalCompDone puts it in front of the
     * configured user agent when a component asks for the default one.
     */
    private static String USER_AGENT_DEFAULT;
    /**
     * Shown instead of the usual error text when a load error description contains "unknown". The
     * error button then clears application data instead of reloading.
     */
    private static String UNKNOWN_ERROR_TIPS = "您的手机存储信息与当前版本冲突，\n请点击下方一键清除按钮后，\n彻底关闭并重新进入爱番番APP。";
    private IWebChromeClientProxy webChromeClient;
    private IWebCoreProxy mWebView;
    private IWebViewClientProxy webViewClient;
    /**
     * Component whose page is shown. loadLocalCompDone sets it, loadWebComp looks it up by id, and
     * the interrupt view clears it. When it is null, callJavascript falls back to FakeComponent.
     */
    private Component comp;
    /**
     * When true, bridge injection is left to onPageFinished instead of onProgressChanged. loadPage
     * sets it, and setInjectJsAtPageFinish swaps it and returns the old value.
     */
    private boolean injectJsAtPageFinish = false;
    /**
     * Master switch for bridge injection. setInjectJavascript changes it only while nothing has
     * been injected into the current page.
     */
    private boolean injectJavascript = true;
    private TipView tipView;
    private DefaultPageTipView mPageTipView;
    private LocalConfigChangedListener localConfigChangedListener;
    private ApmCompMonitor apmCompMonitor;
    /**
     * Config keys ("account", "location") whose change arrived before bnjsReady was set.
     * setBnjsReady replays them once and empties the set.
     */
    private HashSet<String> delayPostServiceChange;
    /**
     * Set by setBnjsReady. Until then, service changes are queued and setJSBridgeStatus does
     * nothing unless forced. doLoadUrl clears it for each new page.
     */
    private boolean bnjsReady;
    /**
     * True once the bridge script is in the current page. doLoadUrl clears it so that every load
     * injects again.
     */
    private boolean bnjsInject;
    /**
     * Set when onProgressChanged wanted to inject before the view was attached to a host. Both
     * attach overloads then inject and clear it.
     */
    private boolean bnjsInjectWaitForAttach;
    private String compPageName;
    private String websiteUrl;
    /**
     * (component, page) pairs reported to the journal recorder. pageStart pushes and records a
     * start, and pageStop pops and records a stop, so the two calls must stay paired.
     */
    private Stack<Pair<Component, String>> compLoadStack;
    private EditText currentFocusView;
    public PageSpeedMonitor pageSpeedMonitor;
    public PageLandedMonitor pageLandedMonitor;
    private ImageView bottomImg, topImg;
    private View pageView;
    /**
     * Marks a view built ahead of use. If its first page then needs login, loadLocalCompDone stops
     * before loading and sets preloadAndNeedLogin instead of starting login.
     */
    private boolean isPreloadHybridView = false;
    private NaviewActionModel mModel;
    private NaviewActionModel.PositionBean naviewPosition;
    private KeyboardHeightImpl keyboardHeightImpl;
    /**
     * The single native EditText reused for every page input request. It is added on top of the
     * WebView, and when the keyboard closes it is hidden, not removed.
     */
    private EditText et;
    /**
     * Extra gap kept between the input's bottom and the keyboard top, parsed from the model's
     * cursorSpacing and used directly in the pixel math.
     */
    private int cursorSpacing;
    /**
     * Written by KeyboardHeightImpl: true while a positive keyboard height is reported. The
     * WebView touch listener reads it to decide whether to close the keyboard.
     */
    private boolean inputMethodShowing;
    private String mLastValue;
    /**
     * View height captured once after layout in onInitKeyboardHeightHelper. The keyboard placement
     * math measures from it, so it keeps its first non-zero value.
     */
    private int rootViewHeight;
    private KeyboardHeightHelper keyboardHeightHelper;
    /**
     * Last value sent through callBindinput, so the same value is never posted to the page twice
     * in a row.
     */
    private String mInputValueCache;
    private MyTextWatcher mMyTextWatcher;
    /**
     * Set by loadAssembleNoSpaceErrorStatistics, so that repeated out-of-space load errors record
     * disk space only once per view.
     */
    private boolean isASSembleErrorStatistics = false; //是否发送过拼装错误
    /**
     * All input callbacks to the page are posted through this main-thread handler, so they run
     * after the current text, key or focus event has finished.
     */
    private Handler mNaviewHandler = new Handler(Looper.getMainLooper());
    private boolean firstLoadPreload = false;
    /**
     * Set by the first onPageFinished of this view, which then enables the view in
     * HybridViewPreloader exactly once.
     */
    private boolean initPreload = false;
    /**
     * Set to true when a load error description contains "unknown". The error tip then offers to
     * clear application data instead of reloading. Nothing in this class sets it back to false.
     */
    private boolean currentUnknownError = false;

    /**
     * Forwards edits of the overlay input to the page through callBindinput. setModel can point it
     * at another model, so one watcher serves each new input request.
     */
    private class MyTextWatcher implements TextWatcher {
        private NaviewActionModel model;

        public void setModel(NaviewActionModel model) {
            this.model = model;
        }

        public MyTextWatcher(NaviewActionModel model) {
            this.model = model;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
            try {
                // afterTextChanged ignores empty text, so deleting the last remaining character is
                // caught here instead. For example, "a" becoming "" arrives as start 0, before 1,
                // count 0, and an empty value is posted.
                if (TextUtils.isEmpty(s) && start == 0 && before == 1 && count == 0) {
                    mNaviewHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                model.setValue(s.toString().trim());
                                callBindinput(model, 0, "success");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "INaviewActionImpl onTextChanged error...");
            }
        }

        @Override
        public void afterTextChanged(final Editable editable) {
            try {
                // Only non-empty text is reported here. The value is trimmed, so "ab " and "ab"
                // count as the same value for the duplicate check in callBindinput.
                if (editable != null && !TextUtils.isEmpty(editable.toString())) {
                    mNaviewHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                model.setValue(editable.toString().trim());
                                callBindinput(model, 0, "success");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "INaviewActionImpl afterTextChanged error...");
            }
        }
    }

    public HybridView(Context context) {
        super(context);
        init();
    }

    public HybridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HybridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Package-level hook used when this view is built in advance. The next loadLocalCompDone
     * consumes the flag.
     */
    void setAsPreload(){
        isPreloadHybridView = true;
    }

    public void setBottomTopImg(ImageView imgbottom, ImageView imgtop){
        this.bottomImg = imgbottom;
        this.topImg = imgtop;
    }

    public void setPageView(View view){
        this.pageView = view;
    }

    /**
     * Cleared at the start of the login branch in loadLocalCompDone. It is set only when a
     * preloaded view reaches a page that needs login, which tells the caller that the page was not
     * loaded.
     */
    public boolean preloadAndNeedLogin = false;

    public boolean isPreloadAndNeedLogin() {
        return preloadAndNeedLogin;
    }

    /**
     * Runs on every onResume. It installs a touch listener that closes the keyboard when the
     * WebView is touched while the keyboard is up. Height tracking starts only after the next
     * layout pass, so that getHeight is non-zero. The overlay input stays hidden until the page
     * asks for it again.
     */
    public void onInitKeyboardHeightHelper() {
        keyboardHeightImpl = new KeyboardHeightImpl();
        keyboardHeightHelper = new KeyboardHeightHelper(getAttachActivity());
        mWebView.getWebView().setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (inputMethodShowing) {
                    hideSoftKeyboard(getActivityContext(), et);
                    Log.e(TAG, "===onTouch===   hideSoftKeyboard");
                }
                return false;
            }
        });
        keyboardHeightHelper.setKeyboardHeightObserver(keyboardHeightImpl);
        this.post(new Runnable() {
            @Override
            public void run() {
                // Only the first measured height is kept, so later resizes while the keyboard is
                // open do not shrink the base used for placement.
                if (rootViewHeight == 0){
                    rootViewHeight = getHeight();
                }
                keyboardHeightHelper.start();
            }
        });
        if (et != null) {
            et.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Does nothing unless the keyboard is showing. It detaches the shared watcher, hides the
     * input, and casts the attached fragment to BaseFragment to close the keyboard.
     */
    private void hideEtAndSoftKeyboard() {
        if (inputMethodShowing) {
            if (et != null) {
                et.setVisibility(View.INVISIBLE);
                et.removeTextChangedListener(mMyTextWatcher);
            }
            BaseFragment baseFragment = (BaseFragment) getAttachedFragment();
            baseFragment.hideSoftInput();
        }
    }

    /**
     * Uses the fragment's own hideSoftInput when a fragment is attached. Without one, it asks the
     * input method service directly, using the given view's window token.
     */
    private void hideSoftKeyboard(Context context, View et) {
        BaseFragment baseFragment = (BaseFragment) getAttachedFragment();
        if (baseFragment != null) {
            baseFragment.hideSoftInput();
        } else if (et != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
            }
        }
    }

    private void removeTextWacher() {
        if (et != null) {
            et.removeTextChangedListener(mMyTextWatcher);
        }
    }

    /**
     * Only detaches the observer; the helper itself is closed in onPause.
     */
    public void onStopKeyboardHeightHelper() {
        if (keyboardHeightHelper != null) {
            keyboardHeightHelper.setKeyboardHeightObserver(null);
        }
    }

    /**
     * Records a page start. The page name comes from getCompPage, or from the launching intent
     * when no page is set yet. The component is this.comp, or, when none is loaded, one found on
     * the server by the intent's compid. It returns early when neither source yields a page.
     */
    private void pageStart() {
        String compPage = getCompPage();
        Component comp = null;
        String page = "";
        Pair<String, String> compPageIntent = null;
        if (compPage == null) {
            compPageIntent = getCompPageFromIntent();
            if (compPageIntent == null) {
                return;
            }
            page = compPageIntent.second;
            if (TextUtils.isEmpty(page)) {
                return;
            }
        }

        if (compLoadStack == null) {
            compLoadStack = new Stack<Pair<Component, String>>();
        }

        // A page name already set on the view wins over the intent value.
        page = getCompPage() != null ? getCompPage() : page;
        Pair<Component, String> preComp = null;
        if (compLoadStack.size() >= 1) {
            preComp = compLoadStack.peek();
        }


        if (preComp != null && TextUtils.isEmpty(page) && page.equals(preComp.second)) {
            return;
        } else {
            // The server lookup by the intent's compid is used only while no component has been
            // loaded into this view.
            if (this.comp == null && compPageIntent != null &&
                    !TextUtils.isEmpty(compPageIntent.first)) {
                comp = ServiceManager.instance().compManager()
                        .queryServerComp(compPageIntent.first);
            } else {
                comp = this.comp;
            }
            Pair<Component, String> newComp = new Pair<Component, String>(comp, page);
            compLoadStack.push(newComp);
            getJournalRecorder().onPageStart(getActivityContext(), comp, page, lastLoadUrl);
        }
    }

    /**
     * Pops the most recent start and reports its stop with the current lastLoadUrl. An empty stack
     * is ignored.
     */
    private void pageStop() {
        Pair<Component, String> preComp = null;
        if (compLoadStack != null && compLoadStack.size() > 0) {
            preComp = compLoadStack.pop();
        }
        if (preComp != null) {
            getJournalRecorder().onPageStop(getActivityContext(), preComp.first, preComp.second, lastLoadUrl);
        }
    }

    /**
     * 从启动 Intent 的 data 中读取 compid 与 comppage（无 compid 时读取 url）
     */
    private Pair<String, String> getCompPageFromIntent() {
        // A data URI with compid=a&comppage=b gives (a, b). Without compid it gives (null, value
        // of url). It returns null when both values are empty, or when there is no activity,
        // intent or data.
        Activity activity = getActivityContext();
        if (activity == null || getActivityContext().getIntent() == null) {
            return null;
        }
        Pair<String, String> compPage = null;
        Uri uri = getActivityContext().getIntent().getData();
        if (uri != null) {
            String compId = uri.getQueryParameter("compid");
            String compPageUrl;
            if (!TextUtils.isEmpty(compId)) {
                compPageUrl = uri.getQueryParameter("comppage");
            } else {
                compPageUrl = uri.getQueryParameter("url");
            }
            if (!TextUtils.isEmpty(compId) || !TextUtils.isEmpty(compPageUrl)) {
                compPage = new Pair<String, String>(compId, compPageUrl);
            }
        }
        return compPage;
    }

    /**
     * Injection that onProgressChanged deferred is done here, before the base attach. The shared
     * lifeCycleListener is then registered so that resume, pause and stop reach this view.
     */
    @Override
    public void attach(Activity activity, HybridContainerView.ContainerEventHandler l) {
        if (bnjsInjectWaitForAttach) {
            HybridBridge.instance()
                    .injectJavascript(HybridView.this, null);
            bnjsInject = true;
            Log.i(TAG, "timeline inject js interface completely on attach");
            bnjsInjectWaitForAttach = false;
        }
        super.attach(activity, l);
        registerLifeCycleListener(lifeCycleListener);
    }

    /**
     * Same as the activity overload, for fragment hosts.
     */
    @Override
    public void attach(Fragment fragment, HybridContainerView.ContainerEventHandler l) {
        if (bnjsInjectWaitForAttach) {
            Log.i(TAG, "timeline inject js interface start on attach: " + System.currentTimeMillis());
            HybridBridge.instance()
                    .injectJavascript(HybridView.this, null);
            bnjsInject = true;
            Log.i(TAG, "timeline inject js interface completely on attach: " + System.currentTimeMillis());
            bnjsInjectWaitForAttach = false;
        }
        super.attach(fragment, l);
        registerLifeCycleListener(lifeCycleListener);
    }

    /**
     * Order matters: setupView creates mWebView before setupWebSettings configures it, and the
     * config listener and controller are set up afterwards. One listener instance is registered
     * for both the "account" and "location" keys, and destory removes it.
     */
    private void init() {
        setupView();
        setupWebSettings(mWebView);
        CompConfigService configService = ServiceManager.instance().configService();
        configService.addLocalConfigChangedListener("account", localConfigChangedListener = 
                new LocalConfigChangedListener() {
            @Override
            public void onDataChanged(final String key, Object oldValue, final Object newValue) {
                boolean needPost = false;
                // For an account change with a component loaded, the page is told only after the
                // login token has been written into the component's cookies, through the callback.
                // Every other change is posted immediately.
                if (comp !=null && "account".equals(key) && newValue != null
                        && newValue instanceof DcpsAccount) {
                    DcpsAccount account = (DcpsAccount) newValue;
                    if (comp != null) {
                        needPost = true;
                        comp.updateStoken2Cookie(account.isLogin,
                                new Component.UpdateStokenCallback() {
                                    @Override
                                    public void exec() {
                                        onServiceChanged(key);
                                    }
                                });
                    }
                }
                if (!needPost) {
                    onServiceChanged(key);
                }
            }
        });
        configService.addLocalConfigChangedListener("location", localConfigChangedListener);

        compLoadStack = new Stack<Pair<Component, String>>();
        setHybridController(new HybridController(this));
        specialActionParser = new SpecialActionParser();
        // The controller's own listener only logs. The real handling is in this class's
        // onHybridActionCall overrides.
        getHybridController().setOnHybridCallListener(new HybridController.OnHybridCallListener() {
            @Override
            public NativeResponse onHybridActionCall(String action, JSONObject extData) {
                Log.d(TAG, "" + extData);
                return null;
            }

            @Override
            public void onHybridActionAsyncCall(String action, JSONObject extData, BaseAction.AsyncCallback callback) {
                Log.d(TAG, "" + extData);
            }
        });
    }


    /**
     * Builds a vertical LinearLayout with an optional 35dp warning bar above the WebView.
     * KeyboardHeightImpl casts the WebView's layout params to LinearLayout.LayoutParams, so the
     * WebView must stay a direct child of this container.
     */
    protected void setupView() {
        LinearLayout container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams containerLp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        warnTipViewManager = new WarnTipViewManager(getContext());
        if (warnTipViewManager != null && warnTipViewManager.getWarnTipStubView() != null) {
            container.addView(warnTipViewManager.getWarnTipStubView(),
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewUtils.dpToPx(getContext(), 35)));
        }
        addView(container, containerLp);

        mWebView = initWebCore();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        container.addView(mWebView.getWebView(), lp);
    }

    /**
     * Creates the scrolling WebView at screen width and wraps it in SysWebCore. onCreateView and
     * KeyboardHeightImpl cast the inner view back to ScrollWebView to read its scroll distance.
     * The analytics hook is optional, and any failure in it is only printed.
     */
    protected IWebCoreProxy initWebCore() {
        Context context = getContext();
        WebView webView = new ScrollWebView(context);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                DcpsEnv.screenWidth(), ViewGroup.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(lp);
        if (HybridAPI.isEnableSensorSDK()) {
            try {
                SensorsDataAPI.sharedInstance().showUpX5WebView(webView, true);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return new SysWebCore(webView);
    }

    /**
     * The default user agent is read before it is overwritten below. Because the field is static,
     * only the first instance reads it.
     */
    protected void setupWebSettings(IWebCoreProxy webView) {
        if (webView == null) {
            return;
        }
        IWebSettingsProxy settings = webView.getSettings();

        if (USER_AGENT_DEFAULT == null) {
            USER_AGENT_DEFAULT = settings.getUserAgentString();
        }

        settings.setJavaScriptEnabled(true); //允许js交互
        settings.setUseWideViewPort(true); //设置wide viewport，和LoadWithOverviewMode
        settings.setLoadWithOverviewMode(true);

        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setGeolocationEnabled(true);

        settings.setAllowFileAccess(true);
        settings.setBuiltInZoomControls(false);
        settings.setCacheMode(android.webkit.WebSettings.LOAD_NO_CACHE);
        settings.setSaveFormData(false);
        settings.setAllowFileAccessFromFileURLs(true);

        settings.setSavePassword(false);
        settings.setSupportZoom(true);

        settings.setAllowUniversalAccessFromFileURLs(true);

        settings.setDefaultTextEncodingName("utf-8");
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportMultipleWindows(true);

        settings.setRenderPriority(android.webkit.WebSettings.RenderPriority.HIGH);
        settings.setAppCacheEnabled(true);
        settings.setLoadsImagesAutomatically(true);

        String ua = DcpsEnv.userAgent();
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        settings.setUserAgentString(ua);

        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        //Add below statement to disable [searchboxjavabridge] when users run JS in the WebView:
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            // Removes these named JavaScript interfaces from the WebView, so page script can no
            // longer call them. The version check guards the API call.
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        }

        if (DcpsEnv.isDebug()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }

        // The inner clients created here are always the ones installed. The webChromeClient and
        // webViewClient fields set through the setters are only delegates, which these clients
        // consult first.
        IWebChromeClientProxy wc = createWebChromeClient();
        if (wc != null) {
            webView.setWebChromeClient(wc);
        }

        IWebViewClientProxy wv = createWebViewClient();
        if (wv != null) {
            webView.setWebViewClient(wv);
        }
    }

    private IWebChromeClientProxy createWebChromeClient() {
        return new HybirdWebChromeClient();
    }

    private IWebViewClientProxy createWebViewClient() {
        return new HybirdWebViewClient();
    }

    /**
     * Sets a delegate that HybirdWebChromeClient consults before its own handling. It does not
     * replace the installed client.
     */
    public void setWebChromeClient(IWebChromeClientProxy webChromeClient) {
        this.webChromeClient = webChromeClient;
    }

    public void setWebViewClient(IWebViewClientProxy webViewClient) {
        this.webViewClient = webViewClient;
    }

    /**
     * class: HybirdWebViewClient
     * description: Hybird的内部 web 跳转 处理
     */
    public class HybirdWebViewClient implements IWebViewClientProxy {
        /**
         * Uptime of the last page start and of the last reported error. onPageFinished compares
         * them to skip the elapse log for a load that finishes within 200 ms of an error.
         */
        private long startMillis = 0;
        private long errorMillis = 0;

        @Override
        public void onPageStarted(IWebCoreProxy view, String url, Bitmap favicon) {
            Log.i("hybridview HybirdWebViewClient onPageStarted", String.valueOf(System.currentTimeMillis()));
            Log.i("hybridview HybirdWebViewClient onPageStarted", url);

            // The delegate sees every page start first. From KitKat on, network images are
            // unblocked on every start.
            if (webViewClient != null) {
                webViewClient.onPageStarted(view, url, favicon);
            }

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                view.getSettings().setBlockNetworkImage(false);
            }

            startMillis = SystemClock.uptimeMillis();
            Log.i(TAG, "WEB: " + url);
        }

        @Override
        public void onPageFinished(IWebCoreProxy view, String url) {

            Log.i("hybridview HybirdWebViewClient onPageFinished", String.valueOf(System.currentTimeMillis()));
            Log.i("hybridview HybirdWebViewClient onPageFinished", url);
            if (webViewClient != null) {
                webViewClient.onPageFinished(view, url);
            }

            // The first finished page enables this view in HybridViewPreloader, even if the
            // lifecycle check below then fails.
            if (!initPreload){
                initPreload = true;
                HybridViewPreloader.setHybridViewEnabled(HybridView.this,true);
            }

            if (!checkLifecycle()) {
                return;
            }
            if (HybridAPI.isEnableVConsole()) {
                HybridBridge.instance().openVConsole(HybridView.this);
            }
            // The extra bridge scripts from the configuration are injected on every finished page,
            // before the main bridge.
            HybridBridge.instance().injectJavascript(HybridView.this, HybridAPI.getConfiguration().addtionalJsb);
            boolean injectJsNow = false;
            // injectJsNow is true when a page-finish injection was pending (the swap returns the
            // old flag), or when no injection has happened and none is waiting for attach.
            // Afterwards the flag equals injectJsNow, so a later progress event finds it set and
            // does not inject again.
            if (injectJavascript) {
                injectJsNow = setInjectJsAtPageFinish(false)
                        || !bnjsInject && !bnjsInjectWaitForAttach;
                if (injectJsNow && getInjectPromiseFromSecurity()) {
                    HybridBridge.instance().injectJavascript(HybridView.this, null);
                    bnjsInject = true;
                    Log.i(TAG, "timeline inject js interface completely on pagefinish");
                }
            }
            setInjectJsAtPageFinish(injectJsNow);
            // Only http pages are marked landed here. This hides the loading tip after 200 ms and
            // shows the warning bar if the manager asks for it.
            if (url.toLowerCase().startsWith("http")) {
                onCompPageLoaded();
                getTipView().hide(200);
                if (warnTipViewManager != null) {
                    warnTipViewManager.showWarnTipViewIfNecessary();
                }
            }

            // Skips the elapse log when this finish comes within 200 ms of an error, such as the
            // about:blank page loaded by onReceivedError. For example, an error at 1000 and a
            // finish at 1150 give 150, and the method returns.
            long interval = SystemClock.uptimeMillis() - errorMillis;
            if (interval > 0 && interval < 200) {
                return;
            }

            long elapse = SystemClock.uptimeMillis() - startMillis;
            Log.i(TAG, "WEB ELAPSE: " + elapse + "ms");
        }

        @Override
        public void onReceivedError(IWebCoreProxy view, int errorCode, String description, String failingUrl) {
            if (webViewClient != null) {
                webViewClient.onReceivedError(view, errorCode, description, failingUrl);
            }

            if (!checkLifecycle()) {
                return;
            }

            errorMillis = SystemClock.uptimeMillis();
            //http 页面加载失败时切换到空白页
            if (!TextUtils.isEmpty(failingUrl) && failingUrl.toLowerCase().startsWith("http")) {
                getWebView().loadUrl("about:blank");
            }
            //广播通知加载错误
            try {
                // Sends an explicit broadcast to a named receiver component in another package,
                // carrying the error code, description and failing URL. Any failure to send is
                // only printed.
                Intent intent = new Intent("com.baidu.newbridge2019.BROADCAST_NPJS_TRACK_WEBVIEW_ERROR");
                intent.putExtra("errorCode", errorCode);
                intent.putExtra("description", description);
                intent.putExtra("bnjsUrl", failingUrl);
                intent.setComponent(new ComponentName("com.baidu.newbridge2019",
                        "com.baidu.newbridge.activity.TrackingWebViewErrorReceiver"));
                getContext().getApplicationContext().sendBroadcast(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            String tips = "加载失败(" + errorCode + ":" + description + ")";
            // The description must be non-null here. When it contains "unknown", the clear-data
            // tip and button are used instead of the code and description.
            if (description.contains("unknown")) {
                currentUnknownError = true;
                tips = UNKNOWN_ERROR_TIPS;
            }
            getTipView().showError(tips, 1, -1);
        }

        /**
         * Returning false lets the WebView load the URL itself; returning true means this view
         * handled it. Checks run in this order: the API 19 pass-through list, the delegate, the
         * lifecycle, about:blank (swallowed), file URLs (doLoadUrl), listed hosts, .apk files or
         * tag=external (outside app), other http(s) URLs (loadPage), and any other scheme (outside
         * app).
         */
        @Override
        public boolean shouldOverrideUrlLoading(IWebCoreProxy view, String url) {

            if (notAllowLoadByLoadPage(url)) {
                return false;
            }
            if (webViewClient != null) {
                if (webViewClient.shouldOverrideUrlLoading(view, url)) {
                    return true;
                }
            }

            if (!checkLifecycle()) {
                return true;
            }

            if (url.startsWith("about:blank")) {
                return true;
            }
            if (url.startsWith("file://")) {
                doLoadUrl(url);
                return true;
            }

            if (url.toLowerCase().startsWith("http://") || url.toLowerCase().startsWith("https://")) {
                if (url.toLowerCase().startsWith("http://maps.google.com/") ||
                        url.toLowerCase().startsWith("http://www.youtube.com/")
                        || url.toLowerCase().startsWith("http://market.android.com/")
                        || url.toLowerCase().endsWith(".apk")) {
                    openExternalUrl(url);
                    return true;
                }
                if (url.contains("&tag=external") || url.contains("?tag=external")) {
                    openExternalUrl(url);
                    return true;
                }
                // Plain http(s) navigation is routed through loadPage. That records the page in
                // the journal and sends the URL through the interrupt check in loadUrl.
                if (url.toLowerCase().startsWith("http://") ||
                        url.toLowerCase().startsWith("https://")) {
                    loadPage(url);
                    return true;
                }
            } else {
                openExternalUrl(url);
                return true;
            }

            return false;
        }

        /**
         * 根据服务开关 判断webView
         */
        private boolean notAllowLoadByLoadPage(String url) {
            // Can return true only on API 19, and true means the WebView loads the URL itself
            // instead of going through loadPage. An http URL qualifies when it starts with a
            // prefix from the "payloadlist" config array, or, when that config is absent, with a
            // built-in host prefix. A URL carrying loadtag=webview also qualifies. Errors while
            // reading the config count as false.
            try {
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                    if (url.startsWith("http")) {
                        Object resultData = HybridAPI.getConfigData("payloadlist",JSONArray.class);
                        if(resultData != null){
                            JSONArray array = (JSONArray)resultData;
                            int size = array.length();
                            for (int idx = 0; idx < size; idx++) {
                                String rule = array.get(idx).toString();
                                if (url.startsWith(rule)) {
                                    return true;
                                }
                            }
                        }else {
                            if (url.startsWith("http://wx.tenpay.com") ||
                                    url.startsWith("https://wx.tenpay.com")) {
                                return true;
                            }
                        }
                        if (url.contains("&loadtag=webview") || url.contains("?loadtag=webview")) {
                            return true;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        @Override
        public void onReceivedSslError(IWebCoreProxy view, ISslErrorHandlerProxy handler, SslError error) {
            if (webViewClient != null) {
                webViewClient.onReceivedSslError(view, handler, error);
            }
            // The delegate and the global listener are told first. The request is then always
            // cancelled, so a page with a certificate error never continues loading through this
            // client.
            SslExceptionListener listener = HybridAPI.getSslExceptionListener();
            if (listener != null) {
                listener.sslException(view, handler, error);
            }
            handler.cancel();
        }

        /**
         * Both overloads pass the current component and websiteUrl, so ResourceParser can decide
         * for each request what to serve.
         */
        @Override
        public ResourceResponse shouldInterceptRequest(IWebCoreProxy view, String url) {
            return ResourceParser.parseResponse(comp, websiteUrl, url);
        }

        @Override
        public ResourceResponse shouldInterceptRequest(IWebCoreProxy view, WebResourceRequest webResourceRequest) {
            return ResourceParser.parseResponse(comp, websiteUrl, webResourceRequest);
        }

        /**
         * Hands the URL to any app that handles ACTION_VIEW. If no app can be started, a toast
         * shows the URL instead.
         */
        private void openExternalUrl(String url) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(getContext(), "无法打开链接\n" + url, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * class: HybirdWebChromeClient
     * description: Hybird的 web Client  处理
     */
    public class HybirdWebChromeClient implements OnActivityResultListener, IWebChromeClientProxy {
        /**
         * Hold the fullscreen custom view and its callback while it is shown, the parent's
         * original background to restore, and the file chooser handler pending between launch and
         * result.
         */
        private ICustomViewCallback mCallback;
        private View customView;
        private Drawable background;
        private ValueCallbackHandler handler;

        /**
         * Registered while a custom view is shown, so that back closes that view first. Returning
         * true stops the remaining listeners in onBackPressed.
         */
        private LifeCycleListener lifeCycleListener = new HybridContainer.DefaultLifeCycleListener() {
            @Override
            public boolean onBack() {
                if (mCallback != null && customView != null) {
                    onHideCustomView();
                    return true;
                }
                return false;
            }
        };

        /**
         * Level 2, which the switch below logs as an error, is recorded as a component running
         * error when a component with an id is loaded. The delegate may then claim the message;
         * otherwise it is logged only in debug builds. The method always returns true, so the
         * message is treated as handled.
         */
        @Override
        public boolean onConsoleMessage(IConsoleMessageProxy message) {
            /**
             * 自定制，当前默认是输出错误
             */
            String logMsg = message.message() + ",source:" + message.sourceId() + "(" + message.lineNumber() + ")";
            if (message.messageLevel() == 2) {
                HashMap<String, String> props = new HashMap<String, String>();
                if (getComp() != null && !TextUtils.isEmpty(getComp().getID())) {
                    getJournalRecorder().statCompRunningError(getComp(), null, getCompPage(), logMsg);
                    if (pageLandedMonitor != null) {
                        pageLandedMonitor.addConsoleError(logMsg);
                    }
                }
            }

            if (null != webChromeClient && webChromeClient.onConsoleMessage(message)) {
                return true;
            }

            if (DcpsEnv.isDebug()) {
                logMsg = "[console]" + logMsg;
                String tag = TAG;
                switch (message.messageLevel()) {
                    case 1:
                    case 3:
                    case 4:
                        Log.d(tag, logMsg);
                        break;
                    case 5:
                        Log.w(tag, logMsg);
                        break;
                    case 2:
                        Log.e(tag, logMsg);
                        break;
                    default:
                        Log.d(tag, logMsg);
                        break;
                }
            }

            return true;
        }

        /**
         * Older signature without a level: every message is recorded as a running error when a
         * component is loaded, and the delegate is always called.
         */
        @Override
        public void onConsoleMessage(String message, int lineNumber, String sourceID) {
            String logMsg = message + ",source:" + sourceID + "(" + lineNumber + ")";
            HashMap<String, String> props = new HashMap<String, String>();
            if (getComp() != null && !TextUtils.isEmpty(getComp().getID())) {
                getJournalRecorder().statCompRunningError(getComp(), null, getCompPage(), logMsg);
                if (pageLandedMonitor != null) {
                    pageLandedMonitor.addConsoleError(logMsg);
                }
            }
            if (null != webChromeClient) {
                webChromeClient.onConsoleMessage(message, lineNumber, sourceID);
            }
            logMsg = "[console]" + logMsg;
            if (DcpsEnv.isDebug()) {
                Log.d(TAG, logMsg);
            }
        }

        /**
         * Alerts go to the delegate first. When the lifecycle is gone, true is returned so that no
         * dialog is shown.
         */
        @Override
        public boolean onJsAlert(IWebCoreProxy view, String url, String message, IJsResultProxy result) {

            if (null != webChromeClient && webChromeClient.onJsAlert(view, url, message, result)) {
                return true;
            }

            if (!checkLifecycle()) {
                return true;
            }

            return false;
        }


        /**
         * The bridge's call channel: message holds the action name and defaultValue holds its JSON
         * arguments. The NativeResponse string goes back to script through confirm. Arguments that
         * are empty, "{}" or "undefined" become null, and unparsable ones are logged and also
         * become null.
         */
        @Override
        public boolean onJsPrompt(IWebCoreProxy view, String url, String message, String defaultValue, IJsPromptResultProxy result) {
            android.util.Log.d("bnjs", "message=" + message + "    defaultValue=" + defaultValue);
            if (null != webChromeClient && webChromeClient.onJsPrompt(view, url, message, defaultValue, result)) {
                return true;
            }

            if (!checkLifecycle()) {
                result.confirm(NativeResponse.fail().toString());
                return true;
            }

            NativeResponse ret = null;
            try {
                JSONObject json = null;
                if (defaultValue != null && !defaultValue.equals("") &&
                        !defaultValue.equals("{}") && !defaultValue.equals("undefined")) {
                    try {
                        json = new JSONObject(defaultValue);
                    } catch (Exception e) {
                        Log.w(TAG, "read args fail, defaultValue: " + defaultValue, e);
                    }
                }

                Component comp = getComp();
                // H5 pages (websiteUrl set) pass no component, so the native call runs without
                // component context.
                if (isHtml5Page()) {
                    comp = null;
                }

                ret = HybridBridge.instance().callNative(HybridView.this,
                        message, json, comp, getCompPage());

            } catch (VersionNotFoundException e) {
                // Exceptions map to fixed failure codes: version and permission errors give 1, an
                // unknown action gives 2, and anything else gives the default failure. A null
                // response returns false instead.
                ret = NativeResponse.fail(1L, "");
                e.printStackTrace();
            } catch (ActionPermissionsException e) {
                ret = NativeResponse.fail(1L, "");
            } catch (ActionNotExistException e) {
                ret = NativeResponse.fail(2L, "");
            } catch (Exception e) {
                e.printStackTrace();
                ret = NativeResponse.fail();
            }
            if (ret != null) {
                result.confirm(ret.toString());
                return true;
            } else {
                return false;
            }
        }

        /**
         * After the delegate is told, the origin is always granted, without retaining the choice
         * (allow true, retain false).
         */
        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, IGeolocationPermissionsCallback callback) {
            if (null != webChromeClient) {
                webChromeClient.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            callback.invoke(origin, true, false);
        }

        /**
         * Tries early injection once progress passes 10. If a page-finish injection is pending,
         * the swap returns true, nothing is injected and the flag is put back. Otherwise the
         * bridge is injected now or, when the view is not yet attached, deferred to attach. For
         * example, progress 12 on an attached view with no pending flag injects and sets
         * bnjsInject, so onPageFinished skips it.
         */
        @Override
        public void onProgressChanged(IWebCoreProxy view, int newProgress) {

            Log.i(TAG, "onProgressChanged 加载进度条：" + newProgress);
            if (null != webChromeClient) {
                webChromeClient.onProgressChanged(view, newProgress);
            }

            if (injectJavascript && !bnjsInject) {
                if (newProgress > 10 && getInjectPromiseFromSecurity()) {
                    boolean processed = setInjectJsAtPageFinish(false);
                    if (!processed) {
                        if(!isAttachHyrbridViewContext()) {
                            bnjsInjectWaitForAttach = true;
                            Log.i(TAG, "timeline inject js interface wait for attach" + newProgress);
                        } else {
                            HybridBridge.instance().injectJavascript(HybridView.this, null);
                            bnjsInject = true;
                            Log.i(TAG, "timeline inject js interface completely on progress " + newProgress);
                            Log.i("123343", String.valueOf(System.currentTimeMillis()));
                        }
                    }
                    setInjectJsAtPageFinish(processed);
                }
            }
        }

        /**
         * Swaps the WebView for the page's fullscreen view in the same parent with the same layout
         * params. It then paints the parent black, forces landscape and the fullscreen flags,
         * hides the title and registers the back listener. If a custom view is already up, its
         * callback is told the view was hidden, and false is returned without showing the new one.
         */
        @SuppressLint("NewApi")
        @Override
        public boolean onShowCustomView(View view, ICustomViewCallback callback) {
            /**
             * 已有全屏视图时先将其隐藏并返回 false
             */
            if (mCallback != null) {
                mCallback.onCustomViewHidden();
                mCallback = null;
                customView = null;
                return false;
            }

            if (!checkLifecycle()) {
                return false;
            }

            Activity activity = getActivityContext();
            IWebCoreProxy webView = mWebView;
            ViewGroup parent = webView.getParent();
            ViewGroup.LayoutParams lp = webView.getLayoutParams();

            webView.setVisibility(View.GONE);
            parent.addView(view, lp);

            background = parent.getBackground();
            parent.setBackgroundColor(Color.BLACK);

            customView = view;
            mCallback = callback;

            Window window = activity.getWindow();
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            WindowManager.LayoutParams winParams = window.getAttributes();
            winParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            window.setAttributes(winParams);
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

            registerLifeCycleListener(lifeCycleListener);

            if (getTitleView() != null) {
                getTitleView().setTitleViewVisible(false);
            }

            return true;
        }

        /**
         * Reverses onShowCustomView: portrait orientation, removes the view, restores the saved
         * background (setBackground from API 16), shows the WebView again, clears the fullscreen
         * flags and tells the callback. Even when no custom view was up, the callback is dropped
         * and the title is shown again.
         */
        @SuppressLint("NewApi")
        @Override
        public boolean onHideCustomView() {
            if (customView != null) {
                if (!checkLifecycle()) {
                    return false;
                }
                Activity activity = getActivityContext();
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                ViewGroup parent = (ViewGroup) customView.getParent();

                if (parent != null) {
                    parent.removeView(customView);
                    if (background != null) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            parent.setBackground(background);
                        } else {
                            parent.setBackgroundDrawable(background);
                        }
                        background = null;
                    }

                }
                mWebView.setVisibility(View.VISIBLE);
                customView = null;

                Window window = activity.getWindow();
                WindowManager.LayoutParams winParams = window.getAttributes();
                winParams.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                window.setAttributes(winParams);
                window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

                if (mCallback != null) {
                    mCallback.onCustomViewHidden();
                }
            }

            mCallback = null;

            if (getTitleView() != null) {
                getTitleView().setTitleViewVisible(true);
            }

            return true;
        }

        /**
         * All four chooser entry points follow one path. The delegate may claim the request;
         * otherwise this client becomes the activity-result listener, a new ValueCallbackHandler
         * builds the picker intent, and startActivity launches it with request code 11.
         */
        @Override
        public boolean openFileChooser(IWebCoreProxy view, IValueCallback<Uri> uploadMsg) {
            if (null != webChromeClient && webChromeClient.openFileChooser(view, uploadMsg)) {
                return true;
            }
            replaceOnActivityResultListener(this);
            handler = new ValueCallbackHandler(getContext());
            Intent i = handler.openFileChooser(uploadMsg, "");
            startActivity(i);
            return true;
        }

        @Override
        public boolean openFileChooser(IWebCoreProxy view, IValueCallback<Uri> uploadMsg, String acceptType) {
            if (null != webChromeClient && webChromeClient.openFileChooser(view, uploadMsg, acceptType)) {
                return true;
            }
            replaceOnActivityResultListener(this);
            handler = new ValueCallbackHandler(getContext());
            Intent i = handler.openFileChooser(uploadMsg, acceptType);
            startActivity(i);
            return true;
        }

        @Override
        public boolean openFileChooser(IWebCoreProxy view, IValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            if (null != webChromeClient && webChromeClient.openFileChooser(view, uploadMsg, acceptType, capture)) {
                return true;
            }
            replaceOnActivityResultListener(this);
            handler = new ValueCallbackHandler(getContext());
            Intent i = handler.openFileChooser(uploadMsg, acceptType, capture);
            startActivity(i);
            return true;
        }

        @Override
        public boolean onShowFileChooser(IWebCoreProxy view, IValueCallback<Uri[]> uploadMsg, IFileChooserParams params) {
            if (null != webChromeClient && webChromeClient.onShowFileChooser(view, uploadMsg, params)) {
                return true;
            }
            replaceOnActivityResultListener(this);
            handler = new ValueCallbackHandler(getContext());
            Intent i = handler.openFileChooser(uploadMsg, params);
            startActivity(i);
            return true;
        }

        /**
         * Delivers the picker result to the pending handler once and clears it, so a second result
         * is ignored. The request code is not checked.
         */
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent intent) {
            if (handler != null) {
                handler.onResult(resultCode, intent);
            }
            handler = null;
        }

        /**
         * A null intent or a failed launch is reported as RESULT_CANCELED with no data, so the
         * page's callback still completes. The fragment is used when one is attached, so that its
         * onActivityResult receives the result.
         */
        private void startActivity(Intent intent) {
            if (intent == null) {
                onActivityResult(11, Activity.RESULT_CANCELED, null);
                return;
            }

            try {
                Fragment fragment = getAttachedFragment();
                if (fragment != null) {
                    fragment.startActivityForResult(intent, 11);
                } else {
                    getActivityContext().startActivityForResult(intent, 11);
                }
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
                onActivityResult(11, Activity.RESULT_CANCELED, null);
            }
        }

    }

    /**
     * Repeats the last loadUrl with the same component id, after resetting both monitors. Nothing
     * happens before the first load.
     */
    public void reload() {
        if (TextUtils.isEmpty(lastLoadUrl)) {
            return;
        }
        getTipView().showLoading();
        if (getPageSpeedMonitor() != null) {
            getPageSpeedMonitor().reset();
            getPageSpeedMonitor().setCompE2EStartTS(SystemClock.elapsedRealtime());
        }

        if (getPageLandedMonitor() != null) {
            getPageLandedMonitor().reset();
            getPageLandedMonitor().addState(false, "[reload url:" + lastLoadUrl + "]");
        }

        if (Log.isLoggable(android.util.Log.DEBUG)) {
            Log.d(TAG, "reload url:" + lastLoadUrl);
        }
        loadUrl(lastLoadUrl, lastLoadCompId);
    }

    /**
     * Central entry point for every load: an empty URL throws, and a dead lifecycle returns
     * quietly. An http URL goes through needInterrupt. Result 1 replaces the page with the warning
     * view, or an error tip when no view is available; any other result continues to loadWebComp.
     * Other URLs must carry compid and comppage query parameters and go to loadLocalComp;
     * otherwise error 413 is shown.
     */
    public void loadUrl(String url, String compId) {
        if (!checkLifecycle()) {
            return;
        }

        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("url is null");
        }

        if (Log.isLoggable(android.util.Log.DEBUG)) {
            Log.d(TAG, "load url:" + url + ", compId:" + compId);
        }

        this.lastLoadUrl = url;
        this.lastLoadCompId = compId;

        getPageLandedMonitor().start();

        if (url.toLowerCase().startsWith("http")) {
            // The callback is created once and reused. needInterrupt calls it to turn on the
            // warning line and to pass false to setInjectCtrBySecurity.
            if (interruptUrl == null) {
                interruptUrl = new InterruptUrl() {
                    public void callback() {
                        setShowWarnShLineConfig();
                    }
                };
            }
            //命中拦截规则时展示风险提示页，无法展示时返回错误信息
            if (needInterrupt(url, interruptUrl) == 1) {
                // The warning view replaces the page. The component context is dropped, the bridge
                // is told at once that it is unavailable, and a listener restores the warning
                // title on every resume.
                if (getActivityContext() != null && getActivityContext().getIntent() != null) {
                    if (getTitleView() != null) {
                        getTitleView().setTitle("提示");
                    }
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    View errorView = warnTipViewManager.getErrorView(getContext(), url);
                    if (errorView != null) {
                        registerLifeCycleListener(new HybridContainer.DefaultLifeCycleListener() {
                            @Override
                            public void onResume() {
                                if (getTitleView() != null) {
                                    getTitleView().setTitle("提示");
                                }
                            }
                        });
                        websiteUrl = "";
                        compPageName = null;
                        comp = null;
                        setJSBridgeStatus(false, true);
                        addView(errorView, lp);
                        return;
                    }
                }
                showError(-1, "页面出错了", 0);
                return;
            }
            loadWebComp(compId, url);
        } else {
            if(warnTipViewManager != null){
                warnTipViewManager.initInjectDev();
            }
            /**
             * 从本地路径中解析 compid 与 comppage
             */
            Uri uri = Uri.parse(url);
            String compid = uri.getQueryParameter("compid");
            String comppage = uri.getQueryParameter("comppage");
            if (TextUtils.isEmpty(compid) || TextUtils.isEmpty(comppage)) {
                showError(413, "compId or compPage is null", 0);
                return;
            }
            loadLocalComp(compid, comppage);
        }
    }

    private InterruptUrl interruptUrl;
    private WarnTipViewManager warnTipViewManager;
    /**
     * True until the first http load whose interrupt check passes a callback. The full list check
     * runs then; later loads use only the redirect parameter unless redirect checking is enabled.
     */
    private boolean firstHttpLoad = true;

    /**
     * 不需要拦截（命中白名单或无配置）返回0
     * 命中黑名单返回1
     * 白名单非空且均未命中时返回2
     */
    public int needInterrupt(String url, InterruptUrl interruptUrl) {
        // Returns 0 when there is no "securityLink" config. On the first http load, or when
        // redirect checking is on, the URL host is matched against "whitelist" first and then
        // "blacklist". Example: with whitelist [a] and blacklist [b], host b gives 1, and host c
        // runs the callback and gives 2. An empty whitelist gives 0 without reading the blacklist,
        // and a missing array throws, is caught and gives 0.
        try {
            Object obj = HybridAPI.getConfigData("securityLink", JSONObject.class);
            if (obj != null) {
                // Later loads with redirect checking off look only at the URL's __redirect_trust
                // value. A value of 1 runs the callback but still allows the load; a value of 2
                // returns 1 and blocks it.
                if (!firstHttpLoad && !DcpsEnv.isCheckPageRedirect()) {
                    if (redirectConfig(url) == 1 && interruptUrl != null) {
                        interruptUrl.callback();
                    }
                    if (redirectConfig(url) == 2) {
                        return 1;
                    }
                } else {
                    // Only calls that pass a callback end the first-load phase.
                    if (interruptUrl != null){
                        firstHttpLoad = false;
                    }
                    JSONObject resultData = (JSONObject) obj;
                    if (!TextUtils.isEmpty(resultData.toString())) {
                        JSONArray whiteList = resultData.getJSONArray("whitelist");
                        int whiteListSize = whiteList == null ? 0 : whiteList.length();
                        if (whiteListSize != 0) {
                            for (int k = 0; k < whiteListSize; k++) {
                                String rule = whiteList.get(k).toString();
                                String host = Uri.parse(url).getHost();
                                if (LRUMatchCache.getMatchRes(rule, host)) {
                                    return 0;
                                }
                            }
                            JSONArray blackArray = resultData.getJSONArray("blacklist");
                            int blackSize = blackArray == null ? 0 : blackArray.length();
                            for (int i = 0; i < blackSize; i++) {
                                String rule = blackArray.get(i).toString();
                                String host = Uri.parse(url).getHost();
                                if (LRUMatchCache.getMatchRes(rule, host)) {
                                    return 1;
                                }
                            }
                            if (interruptUrl != null) {
                                interruptUrl.callback();
                            }
                            return 2;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    private void setShowWarnShLineConfig() {
        if (warnTipViewManager != null) {
            warnTipViewManager.needShowWarnLine();
            warnTipViewManager.setInjectCtrBySecurity(false);
        }
    }

    /**
     * Run by needInterrupt when the warning line should be shown for a URL that is still allowed
     * to load.
     */
    public interface InterruptUrl {
        void callback();
    }

    /**
     * Without a warning manager, injection is always permitted; otherwise the manager decides.
     */
    private boolean getInjectPromiseFromSecurity() {
        if (warnTipViewManager == null) {
            return true;
        }
        return warnTipViewManager.getInjectPromise();
    }

    /**
     * 强制跳转拦截 返回 1，-1，2
     */
    private int redirectConfig(String url) {
        // Reads __redirect_trust from the URL, ignoring surrounding spaces: " 2 " gives 2 and "1"
        // gives 1. Any other value, a missing value, an empty URL or a parse failure gives -1.
        try {
            if (TextUtils.isEmpty(url)) {
                return -1;
            }
            Uri uri = Uri.parse(url);
            if (uri != null) {
                String redrect = uri.getQueryParameter("__redirect_trust");
                if (!TextUtils.isEmpty(redrect)) {
                    if (redrect.trim().equals("1")) {
                        return 1;
                    } else if (redrect.trim().equals("2")) {
                        return 2;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Last URL and component id passed to loadUrl. reload repeats them, and onStop reads compid
     * and comppage back from the URL for the drop report.
     */
    private String lastLoadUrl, lastLoadCompId;
    private Long startLoadComp;
    /**
     * LoadState flags collected while a component loads. loadCompStatistics turns them into a load
     * type and then resets them.
     */
    private int loadStatiticsState = LoadState.loadInit;
    /**
     * Holds the download flag once a component had to be downloaded, so that loadBNJSAgain
     * refreshes the preloaded bridge script on success.
     */
    private int injectBnjsRetryStateMonitor = LoadState.loadInit;

    /**
     * The flags are distinct powers of two combined with |, so several can be set at once, and
     * loadInit (0) means none. Example: a download that then succeeds gives 1 | 8 = 9, for which
     * isDownloadState and isLoadDirect are true and isUpdateState is false.
     */
    public static class LoadState {
        public static int loadInit = 0;   //初始状态
        public static int loadDownload = 1; //正在下载
        public static int loadUpdate = 2; //正在升级
        public static int loadHistoryClick = 4; //使用老版本
        public static int loadDirect = 8; //直接加载

        public static boolean isLoadDirect(int state) {
            return (state & loadDirect) == loadDirect;
        }


        public static boolean isDownloadState(int state) {
            return (state & loadDownload) == loadDownload;
        }

        public static boolean isUpdateState(int state) {
            return (state & loadUpdate) == loadUpdate;
        }

        public static boolean isHistoryClick(int state) {
            return (state & loadHistoryClick) == loadHistoryClick;
        }

        public static boolean isInit(int state) {
            // OR with 0 leaves the value unchanged, so this is true only when no flag is set.
            return (state | loadInit) == loadInit;
        }
    }

    /**
     * Starts a component load with a fresh stats state and the loading tip. Micro-frontend ids
     * load the main component first. Debug builds try a debug copy and fall back to the normal
     * loader on any state other than success. Everything else goes straight to the normal loader.
     */
    private void loadLocalComp(final String compId, final String compPage) {
        if (TextUtils.isEmpty(compId) || TextUtils.isEmpty(compPage)) {
            throw new IllegalArgumentException("compId or compPage is null");
        }
        getTipView().showLoading();
        startLoadComp = System.currentTimeMillis();
        loadStatiticsState = LoadState.loadInit;
        getPageLandedMonitor().setComponent(compId, compPage, "unknown");
        getPageLandedMonitor().addState(false, "[resolve comp:" + compId + "," + compPage + "]");
        getPageSpeedMonitor().startResolveComp();
        final ComponentLoader loader = new ComponentLoader();
        if (CompUtils.useMicroFrontends(compId)) {
            doMicroFrontEndsLoadComp(loader, compId, compPage);
        } else if (DcpsEnv.isDebug()) {
            loader.loadDebug(compId, compPage, new ComponentLoader.LoadingStateCallback() {
                @Override
                public void onCallback(Component component, CompPage page, ComponentLoader.LoaderState state,
                        int process, long downloadSize, long totalSize) {
                    if (state == ComponentLoader.LoaderState.SUCCESS) {
                        getTipView().initZero();
                        getTipView().showLoading();
                        loadLocalCompDone(component, page, true, false, null, null);
                    } else {
                        doNormalLoadComp(loader, compId, compPage, false, null, null);
                    }
                }
            });
        } else {
            doNormalLoadComp(loader, compId, compPage, false, null, null);
        }
    }

    /**
     * 先加载微前端主组件，成功后再加载目标组件
     */
    private void doMicroFrontEndsLoadComp(ComponentLoader loader, final String compId, final String compPage) {
        // Loads the fixed main component. When it succeeds, when the user picks its old version,
        // or when a failed sync leaves an old version, the requested component is loaded with a
        // second loader, and the main component and page are passed along. The handled flag drops
        // any callback that arrives after success or after the old-version click.
        loader.load("npjs-master", "fakePage", new ComponentLoader.LoadingStateCallback() {
            boolean handled = false;
            final ComponentLoader pageLoader = new ComponentLoader();

            @Override
            public void onCallback(final Component component, final CompPage page, ComponentLoader.LoaderState state,
                    int process, long downloadSize, long totalSize) {
                if (!checkLifecycle() || handled) {
                    return;
                }
                // Any state other than success, including intermediate syncing states, marks the
                // load as not direct for the speed monitor.
                if (state != ComponentLoader.LoaderState.SUCCESS) {
                    getPageSpeedMonitor().setDirectLoad(false);
                }
                // Error states map to fixed error numbers. A missing page (404) shows no retry
                // button, while 405 to 413 show one that reloads the last URL. Both out-of-space
                // states also record disk space once.
                switch (state) {
                    case ERROR_SYNCING_FAIL_AND_RETRY:
                        getPageLandedMonitor().addState(false, "[loadComp fail and retry]");
                        break;
                    case REFRESH_MANIFEST:
                        getPageLandedMonitor().addState(false, "[loadComp refresh manifest]");
                        return;
                    case ERROR_SYNCING_EXISTOLDVERSION:
                        getPageLandedMonitor().addState(false, "[loadComp sync fail and exist old version]");
                        Toast.makeText(getContext(), "更新失败，进入旧版页面...", Toast.LENGTH_SHORT).show();
                        doNormalLoadComp(pageLoader, compId, compPage, true, component, page);
                        break;
                    case SUCCESS:
                        // On success, the bridge script is refreshed if a download happened, the
                        // direct-load flag is added to the stats, and the tip restarts its loading
                        // display before the next load begins.
                        loadBNJSAgain(injectBnjsRetryStateMonitor);
                        loadStatiticsState = loadStatiticsState | LoadState.loadDirect;
                        getTipView().initZero();
                        getTipView().showLoading();
                        getPageLandedMonitor().addState(false, "[loadComp suc]");
                        doNormalLoadComp(pageLoader, compId, compPage, true, component, page);
                        handled = true;
                        loadCompStatistics(System.currentTimeMillis() - startLoadComp);
                        break;
                    case SYNCING_AND_EXISTOLDVERSION:
                        loadStatiticsState = loadStatiticsState | LoadState.loadUpdate;
                        getPageLandedMonitor().addState(false, "[loadComp sync and exist old version]");
                        // While a newer version syncs, an entrance to the installed old version is
                        // shown. Clicking it loads that version, adds the history-click flag and
                        // marks the callback handled, so the later success is ignored. Example:
                        // state 2 followed by a click gives 2 | 4 = 6, which is reported as
                        // cancelUpdate.
                        getTipView().showOldCompEntrance(component, page, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                loadStatiticsState = loadStatiticsState | LoadState.loadHistoryClick;
                                getTipView().initZero();
                                getTipView().showLoading();
                                doNormalLoadComp(pageLoader, compId, compPage, true, component, page);
                                loadCompStatistics(System.currentTimeMillis() - startLoadComp);
                                handled = true;
                                getPageLandedMonitor().addState(false, "[loadComp enter old version]");
                                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                            }
                        });
                        getTipView().publishProcess(process, totalSize);
                        break;
                    case SYNCING_AFTER_REFRESHMANIFEST:
                        getPageLandedMonitor().addState(false, "[loadComp sync after refresh manifest]");
                        getTipView().publishProcess(process, totalSize);
                        break;
                    case SYNCING:
                        getTipView().publishProcess(process, totalSize);
                        loadStatiticsState = loadStatiticsState | LoadState.loadDownload;
                        injectBnjsRetryStateMonitor = injectBnjsRetryStateMonitor | LoadState.loadDownload;
                        break;
                    case ERROR_MISS_PAGE:
                        showError(404, ERRORMSG, 0);
                        break;
                    case ERROR_REFRESH_MANIFEST_FAILED:
                        showError(405, ERRORMSG, 1);
                        break;
                    case ERROR_SYNCING_FAIL_ASSEMBLE:
                        showError(406, ERRORMSG, 1);
                        break;
                    case ERROR_SYNCING_FAIL_ASSEMBLE_NOSPACE:
                        loadAssembleNoSpaceErrorStatistics();
                        showError(407, ERRORMSG, 1);
                        break;
                    case ERROR_SYNCING_FAIL_DOWNLOAD:
                        showError(408, ERRORMSG, 1);
                        break;
                    case ERROR_SYNCING_FAIL_DOWNLOAD_NOSPACE:
                        loadAssembleNoSpaceErrorStatistics();
                        showError(413, ERRORMSG, 1);
                        break;
                    case ERROR_SYNCING_SERVER_COMPUNEXIST:
                        showError(409, ERRORMSG, 1);
                        break;
                    case ERROR_SYNCING_SERVER_ERROR:
                        showError(410, ERRORMSG, 1);
                        break;
                    case ERROR_SYNCING_FAIL_UNKNOWN:
                        showError(411, ERRORMSG, 1);
                        break;
                    default:
                        showError(412, ERRORMSG, 1);
                        break;
                }
            }
        });
    }

    /**
     * Same state handling as the micro-frontend loader, but for the requested component. The
     * success and old-version paths end in loadLocalCompDone, passing on useMicroFrontends and the
     * main component and page. The skeleton image is set from every callback's page, even after
     * the callback has been handled.
     */
    private void doNormalLoadComp(ComponentLoader loader, String compId, String compPage,
            final boolean useMicroFrontends, final Component mainComp, final CompPage mainPage) {
        Log.i("doNormalLoadComp load start", String.valueOf(System.currentTimeMillis()));
        loader.load(compId, compPage, new ComponentLoader.LoadingStateCallback() {
            boolean handled = false;

            @Override
            public void onCallback(final Component component, final CompPage page, ComponentLoader.LoaderState state,
                    int process, long downloadSize, long totalSize) {
                Log.i("doNormalLoadComp load end", String.valueOf(System.currentTimeMillis()));
                setLoadingImage(page);
                if (!checkLifecycle() || handled) {
                    return;
                }
                if (state != ComponentLoader.LoaderState.SUCCESS) {
                    getPageSpeedMonitor().setDirectLoad(false);
                }
                switch (state) {
                    case ERROR_SYNCING_FAIL_AND_RETRY:
                        getPageLandedMonitor().addState(false, "[loadComp fail and retry]");
                        break;
                    case REFRESH_MANIFEST:
                        getPageLandedMonitor().addState(false, "[loadComp refresh manifest]");
                        return;
                    case ERROR_SYNCING_EXISTOLDVERSION:
                        getPageLandedMonitor().addState(false, "[loadComp sync fail and exist old version]");
                        Toast.makeText(getContext(), "更新失败，进入旧版页面...", Toast.LENGTH_SHORT).show();
                        loadLocalCompDone(component, page, false, useMicroFrontends, mainComp, mainPage);
                        break;
                    case SUCCESS:
                        loadBNJSAgain(injectBnjsRetryStateMonitor);
                        loadStatiticsState = loadStatiticsState | LoadState.loadDirect;
                        getTipView().initZero();
                        getTipView().showLoading();
                        getPageLandedMonitor().addState(false, "[loadComp suc]");
                        loadLocalCompDone(component, page, false, useMicroFrontends, mainComp, mainPage);
                        handled = true;
                        loadCompStatistics(System.currentTimeMillis() - startLoadComp);
                        break;
                    case SYNCING_AND_EXISTOLDVERSION:
                        loadStatiticsState = loadStatiticsState | LoadState.loadUpdate;
                        getPageLandedMonitor().addState(false, "[loadComp sync and exist old version]");
                        getTipView().showOldCompEntrance(component, page, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                loadStatiticsState = loadStatiticsState | LoadState.loadHistoryClick;
                                getTipView().initZero();
                                getTipView().showLoading();
                                loadLocalCompDone(component, page, false, useMicroFrontends, mainComp, mainPage);
                                loadCompStatistics(System.currentTimeMillis() - startLoadComp);
                                handled = true;
                                getPageLandedMonitor().addState(false, "[loadComp enter old version]");
                                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                            }
                        });
                        getTipView().publishProcess(process, totalSize);
                        break;
                    case SYNCING_AFTER_REFRESHMANIFEST:
                        getPageLandedMonitor().addState(false, "[loadComp sync after refresh manifest]");
                        getTipView().publishProcess(process, totalSize);
                        break;
                    case SYNCING:
                        getTipView().publishProcess(process, totalSize);
                        loadStatiticsState = loadStatiticsState | LoadState.loadDownload;
                        injectBnjsRetryStateMonitor = injectBnjsRetryStateMonitor | LoadState.loadDownload;
                        break;
                    case ERROR_MISS_PAGE:
                        showError(404, ERRORMSG, 0);
                        break;
                    case ERROR_REFRESH_MANIFEST_FAILED:
                        showError(405, ERRORMSG, 1);
                        break;
                    case ERROR_SYNCING_FAIL_ASSEMBLE:
                        showError(406, ERRORMSG, 1);
                        break;
                    case ERROR_SYNCING_FAIL_ASSEMBLE_NOSPACE:
                        loadAssembleNoSpaceErrorStatistics();
                        showError(407, ERRORMSG, 1);
                        break;
                    case ERROR_SYNCING_FAIL_DOWNLOAD:
                        showError(408, ERRORMSG, 1);
                        break;
                    case ERROR_SYNCING_FAIL_DOWNLOAD_NOSPACE:
                        loadAssembleNoSpaceErrorStatistics();
                        showError(413, ERRORMSG, 1);
                        break;
                    case ERROR_SYNCING_SERVER_COMPUNEXIST:
                        showError(409, ERRORMSG, 1);
                        break;
                    case ERROR_SYNCING_SERVER_ERROR:
                        showError(410, ERRORMSG, 1);
                        break;
                    case ERROR_SYNCING_FAIL_UNKNOWN:
                        showError(411, ERRORMSG, 1);
                        break;
                    default:
                        showError(412, ERRORMSG, 1);
                        break;
                }
            }
        });
    }

    private void setLoadingImage(CompPage page) {
        if (page == null) {
            return;
        }
        if (TextUtils.isEmpty(page.getSkeletonSrcPath())) {
            return;
        }
        String skeletonPath = !page.getSkeletonSrcPath().startsWith("/") ? "/" + page.getSkeletonSrcPath()
                : page.getSkeletonSrcPath();
        String skeletonUrl = "file://" + page.getInstallCompPath() + skeletonPath;
        BNJSFrescoUtils.loadBitmap(getContext(), skeletonUrl, new BNJSLoadBitmapListener() {
            @Override
            public void onLoad(Bitmap bitmap) {
                getTipView().setLoadingImage(bitmap, true);
            }
        });
    }

    /**
     * 组件经过下载后重新生成 jsb
     */
    private void loadBNJSAgain(int state) {
        // Runs only after a download. It refreshes the preloaded bridge string from the host's
        // intent, adding the fragment's arguments when a fragment is attached, and then clears the
        // download flag so the refresh happens once per download.
        if (LoadState.isDownloadState(state)) {
            if (getAttachFragment() != null && getActivityContext() != null) {
                JsbPreloadManager.getInstance()
                        .updateJsbString(getActivityContext().getIntent(), getAttachFragment().getArguments());
            } else if (getAttachActivity() != null && getActivityContext() != null) {
                JsbPreloadManager.getInstance().updateJsbString(getActivityContext().getIntent(), null);
            }
            injectBnjsRetryStateMonitor = LoadState.loadInit;
        }
    }

    private void loadAssembleNoSpaceErrorStatistics() {
        if (!isASSembleErrorStatistics) {
            getJournalRecorder().statDiskSpace();
            isASSembleErrorStatistics = true;
        }
    }

    /**
     * Reports the load time once. It needs a component with an id and a version, at least one
     * state flag, and a recorder that has not recorded yet. The type is chosen in priority order:
     * history click, update, download, then direct, so state 9 gives "download". The state is
     * reset before the event is sent.
     */
    private void loadCompStatistics(long elapse) {
        if (comp != null && comp.getID() != null && comp.getVersion() != null
                && !LoadState.isInit(loadStatiticsState)
                && !getJournalRecorder().getCompLoadPerformance().isRecorded()) {
            String loadType = LoadState.isHistoryClick(loadStatiticsState) ? "cancelUpdate"
                    : LoadState.isUpdateState(loadStatiticsState) ? "update"
                    : LoadState.isDownloadState(loadStatiticsState) ? "download"
                    : LoadState.isLoadDirect(loadStatiticsState) ? "exist" : "";
            loadStatiticsState = LoadState.loadInit;
            HashMap<String, Object> props = new HashMap<String, Object>();
            props.put("compid", comp.getID());
            props.put("compv", comp.getVersion());
            props.put("down", comp.getDown());
            ((StatisticsService) ServiceManager.instance().getService("statistics"))
                    .onEventElapseNALog("CompDownloadLoading", loadType, elapse, props);
        }
    }

    /**
     * Prepares a remote page. The component is looked up only when an id is given, so otherwise
     * the previous one stays. Setting websiteUrl makes isHtml5Page true and makes getCompPage
     * return the URL. The configured user agent replaces any user agent with the default one in
     * front.
     */
    private void loadWebComp(String compId, String url) {
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("url is null");
        }
        getTipView().showLoading();
        if (!TextUtils.isEmpty(compId)) {
            comp = ServiceManager.instance().compManager().queryComp(compId);
        }
        this.websiteUrl = url;
        compPageName = null;
        IWebCoreProxy webView = getWebView();
        if (url.toLowerCase().startsWith("http")) {
            webView.getSettings().setUserAgentString(DcpsEnv.userAgent());
        } else if (webView != null) {
            webView.getSettings().setUserAgentString(DcpsEnv.userAgent());
        }
        doLoadUrl(url);
    }

    /**
     * 组件加载完成；微前端模式下使用主组件及其页面
     */
    private void loadLocalCompDone(Component component, CompPage page, final boolean isDebug,
            boolean useMicroFrontends, Component mainComp, CompPage mainPage) {
        // A missing component or page, or a missing main component in micro-frontend mode, shows
        // error 413. In micro-frontend mode the main component's page is the one loaded and
        // becomes comp; the requested component and page are used only in these checks.
        if (!checkLifecycle()) {
            return;
        }
        if (component == null || page == null
                || (useMicroFrontends && (mainComp == null || mainPage == null))) {
            showError(413, ERRORMSG, 1);
            return;
        }
        CompPage targetPage = useMicroFrontends ? mainPage : page;
        final Component targetComp = useMicroFrontends ? mainComp : component;
        comp = targetComp;
        compPageName = targetPage.getName();
        String installedUrl = targetPage.getInstaledlFileUrl();
        new File(targetPage.getInstallFilePath());
        // Debug builds load from the debug component's directory, and this cast needs comp to be a
        // DebugComponent whenever isDebug is true.
        if (isDebug) {
            installedUrl = targetPage.getDebugInstalledFileUrl(((DebugComponent) comp).getDebugCompDirName());
        }
        // Clearing websiteUrl makes isHtml5Page false and makes getCompPage return the page name.
        websiteUrl = null;
        if (comp != null) {
            Log.i("domain", "Stoken set cookie when comp is load");
            Log.i("hybridview start loaded real webview", String.valueOf(System.currentTimeMillis()));
            comp.updateStoken2Cookie(ServiceManager.instance().configService().account().isLogin);
            IWebCoreProxy webView = getWebView();
            getJournalRecorder().statisticsCompSession(this, comp.getID(), compPageName);
            if (webView != null) {
                // Components that ask for it get the WebView's original user agent and a space in
                // front of the configured one.
                webView.getSettings().setUserAgentString(
                        (comp.useDefaultUserAgent() ? USER_AGENT_DEFAULT + " " : "") + DcpsEnv.userAgent());
            }
        }
        // A page that needs login is not loaded while the user is logged out. A preloaded view
        // stops here and sets preloadAndNeedLogin. Otherwise the native login action runs; on
        // errno 0 with isLogin true in its data, the component is activated (outside debug) and
        // the page is loaded.
        if (targetPage.needLogin() && !ServiceManager.instance().configService().account().isLogin) {
            preloadAndNeedLogin = false;
            if (isPreloadHybridView) {
                preloadAndNeedLogin = true;
                isPreloadHybridView = false;
                return;
            }
            try {
                Log.i("hybridview login start", String.valueOf(System.currentTimeMillis()));
                final String loginUrl = installedUrl;
                HybridBridge.instance().callNative(this, "account", "login", null, comp, targetPage.getName(),
                        new BaseAction.AsyncCallback() {
                            @Override
                            public void callback(NativeResponse response) {
                                preloadAndNeedLogin = false;
                                JsbPreloadManager.getInstance()
                                        .updateJsbString(getActivityContext().getIntent(), null);
                                JsbPreloadManager.getInstance().updateJsbAccountStringByResponse(response);
                                Log.i("hybridview login end and refresh jsb end",
                                        String.valueOf(System.currentTimeMillis()));
                                if (response.getErrno() == 0L) {
                                    try {
                                        String data = ((String) response.getData()).trim();
                                        if (new JSONObject(data).getBoolean("isLogin")) {
                                            if (!isDebug) {
                                                ServiceManager.instance().compManager().activeComp(targetComp.getID());
                                            }
                                            doLoadUrl(loginUrl);
                                        }
                                        // Returns after any parsed response, whether isLogin was
                                        // true or not, so back is reached only on a non-zero errno
                                        // or a parse failure.
                                        return;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                back(false, false);
                            }
                        });
            } catch (Exception e) {
                // If login cannot be started at all, the view is torn down before going back.
                e.printStackTrace();
                destory();
                back(false, true);
            }
        } else {
            if (!isDebug) {
                ServiceManager.instance().compManager().activeComp(targetComp.getID());
            }
            doLoadUrl(installedUrl);
        }
        // Every load path that reaches this line clears the preload mark, so only the first page
        // of a preloaded view can be held back.
        isPreloadHybridView = false;
    }

    /**
     * Final step of every load. It stops the current load and clears the bridge flags, so the new
     * page is injected again and must signal ready again. It then starts the monitors, refreshes
     * the preloaded bridge string and appends app_open_first=1. An http target sends the current
     * http URL as Referer when there is one; a local target always sends a fixed Referer.
     */
    private void doLoadUrl(String url) {
        if (!checkLifecycle()) {
            return;
        }
        mWebView.stopLoading();
        Log.i("hybridview stop loading", String.valueOf(System.currentTimeMillis()));
        bnjsReady = false;
        bnjsInject = false;
        if (!TextUtils.isEmpty(compPageName) && getPageSpeedMonitor() != null) {
            getPageSpeedMonitor().startLoadUrl(getComp(), compPageName);
        }
        if (getPageLandedMonitor() != null) {
            getPageLandedMonitor().setComponent(getComp(), getCompPage());
            getPageLandedMonitor().addState(false, "[load url:" + url + "]");
        }
        JsbPreloadManager.getInstance().updateJsbString(getComp(), getCompPage());
        Log.i("hybridview start load url", String.valueOf(System.currentTimeMillis()));
        String targetUrl = WebUtils.setParamIntoUri(url, "app_open_first", "1");
        if (targetUrl.toLowerCase().startsWith("http")) {
            String currentUrl = mWebView.getCurrentUrl();
            if (!TextUtils.isEmpty(currentUrl) && currentUrl.startsWith("http")) {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Referer", currentUrl);
                mWebView.loadUrl(targetUrl, headers);
            } else {
                mWebView.loadUrl(targetUrl);
            }
        } else {
            Map<String, String> headers = new HashMap<String, String>();
            headers.put("Referer", "http://app.example");
            mWebView.loadUrl(targetUrl, headers);
        }
        MonitorUtils.logAPMFrameTimeStart(hashCode());
    }

    /**
     * Formats the tip as the message followed by the number in parentheses; for example, errNo 404
     * adds " (404)". needRetry 0 shows no retry button.
     */
    private void showError(int errNo, String msg, int needRetry) {
        if (!checkLifecycle()) {
            return;
        }
        if (getPageLandedMonitor() != null) {
            getPageLandedMonitor().frameworkError(errNo, msg);
        }
        StringBuilder builder = new StringBuilder();
        builder.append(msg);
        builder.append(" (");
        builder.append(errNo);
        builder.append(")");
        String tips = builder.toString();
        getTipView().showError(tips, needRetry, errNo);
        builder.delete(0, tips.length());
    }


    /**
     * Marks the bridge available again, then offers back to each lifecycle listener under the read
     * lock. The first listener that consumes it, such as an open custom view, makes this return
     * false; true lets the host handle back itself.
     */
    public boolean onBackPressed() {
        setJSBridgeStatus(true);
        lifecycleReadLock.lock();
        try {
            for (LifeCycleListener lifeCycleListener : this.lifeCycleListeners) {
                if (lifeCycleListener.onBack()) {
                    return false;
                }
            }
            return true;
        } finally {
            lifecycleReadLock.unlock();
        }
    }

    /**
     * 设置是否在页面加载完成时注入 jsb，返回之前的值
     */
    public boolean setInjectJsAtPageFinish(boolean done) {
        // One-shot token: loadPage sets it, and the injection paths read and reset it in a single
        // call.
        boolean ret = injectJsAtPageFinish;
        injectJsAtPageFinish = done;
        return ret;
    }

    /**
     * Closes the previous journal page when more than one is recorded, starts a new one, resets
     * the speed monitor and requests injection at page finish. The argument is then passed to
     * loadUrl as a URL.
     */
    public void loadPage(String html) {
        if (compLoadStack != null && compLoadStack.size() > 1) {
            pageStop();
        }

        pageStart();
        if (getPageSpeedMonitor() != null) {
            getPageSpeedMonitor().reset();
            getPageSpeedMonitor().setCompE2EStartTS(SystemClock.elapsedRealtime());
        }
        setInjectJsAtPageFinish(true);
        loadUrl(html, null);
    }

    public Component getComp() {
        return comp;
    }

    /**
     * Component pages report their name, H5 pages report websiteUrl, and the result is null when
     * neither is set.
     */
    public String getCompPage() {
        if (!TextUtils.isEmpty(compPageName)) {
            return compPageName;
        }
        return websiteUrl;
    }

    private boolean isHtml5Page() {
        if (!TextUtils.isEmpty(websiteUrl)) {
            return true;
        }
        return false;
    }

    public IWebCoreProxy getWebView() {
        return mWebView;
    }

    /**
     * Built lazily: the first call wraps a new DefaultPageTipView, which is added on top of the
     * view and hidden after 200 ms. Every method forwards to that view when it exists; hide is
     * ignored while setHideEnable(false) is in force.
     */
    public TipView getTipView() {
        if (tipView == null) {
            tipView = new TipView() {
                private boolean isEnable = true;

                @Override
                public void showLoading() {
                    if (mPageTipView != null)
                        mPageTipView.showLoading();
                }

                @Override
                public void showLoading(CompPage compPage) {
                    if (mPageTipView != null)
                        mPageTipView.setImageResource(R.drawable.component_loading_logo_default, false);

                    HybridView.this.setLoadingImage(compPage);

                    if (mPageTipView != null)
                        mPageTipView.showLoading();
                }

                @Override
                public void setHideEnable(boolean readyToCall) {
                    isEnable = readyToCall;
                }

                @Override
                public void publishProcess(int process, long totalSize) {
                    if (mPageTipView != null)
                        mPageTipView.publishProcess(process, totalSize);
                }

                @Override
                public void showOldCompEntrance(Component comp, CompPage compPage, final OnClickListener listener) {
                    if (mPageTipView != null)
                        mPageTipView.showOldCompEntrance(listener);
                }

                @Override
                public void hide(int delayMillis) {
                    if (mPageTipView != null && isEnable) {
                        mPageTipView.hide(delayMillis);
                    }
                }

                @Override
                public void showError(String msg, int needRetry, int errNo) {
                    if (mPageTipView != null) {
                        // With a non-zero needRetry, the button reloads the last URL. After an
                        // "unknown" load error it clears application data instead, and its text is
                        // changed to the clear label.
                        mPageTipView.showError(msg, needRetry != 0 ? new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (currentUnknownError) {
                                    CacheUtil.cleanApplicationData(getContext().getApplicationContext());
                                } else {
                                    Log.d(TAG, "set click retry");
                                    showLoading();
                                    HybridView.this.reload();
                                }
                                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                            }
                        } : null, errNo);
                        if (currentUnknownError && mPageTipView.getTipBtn().getVisibility() == View.VISIBLE) {
                            mPageTipView.getTipBtn().setText("一键清除");
                        }
                    }
                    if (getPageLandedMonitor() != null) {
                        getPageLandedMonitor().pageError(msg);
                    }
                }

                @Override
                public void showError(String msg, final OnClickListener listener, int errNo) {
                    if (mPageTipView != null)
                        mPageTipView.showError(msg, listener != null ? new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Log.d(TAG, "set click retry");
                                showLoading();
                                listener.onClick(view);
                                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                            }
                        } : null, errNo);
                    if (getPageLandedMonitor() != null) {
                        getPageLandedMonitor().pageError(msg);
                    }
                }

                @Override
                public void showTips(String msg, int needRetry, int errNo) {
                    if (mPageTipView != null)
                        mPageTipView.showError(msg, needRetry != 0? new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Log.d(TAG, "set click retry");
                                showLoading();
                                HybridView.this.reload();
                                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                            }
                        } : null, errNo);
                }

                @Override
                public void setLoadingImage(Bitmap bitmap, boolean useDefault) {
                    if (mPageTipView != null)
                        mPageTipView.setImageBitMap(bitmap,useDefault);
                }

                @Override
                public void initZero() {
                    if (mPageTipView != null)
                        mPageTipView.initZero();
                }
            };

            // The tip view is added after the WebView container, so it draws above the page.
            DefaultPageTipView _tipView = new DefaultPageTipView(getContext());
            _tipView.setImageResource(R.drawable.component_loading_logo_default, false);
            addView(_tipView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            _tipView.hide(200);
            this.mPageTipView = _tipView;
        }
        return tipView;
    }

    public void setCurrentFocusView(EditText currentFocusView) {
        this.currentFocusView = currentFocusView;
    }

    public EditText getCurrentFocusView() {
        return currentFocusView;
    }


    public ApmCompMonitor getCompMonitor() {
        if (apmCompMonitor == null) {
            apmCompMonitor = new ApmCompMonitor();
        }
        return apmCompMonitor;
    }


    /**
     * Replaces the tip used by the loading paths. If this is called before getTipView, the default
     * page tip is never created.
     */
    public void customTipView(TipView tipView) {
        this.tipView = tipView;
    }

    public void setJSBridgeStatus(boolean availiable) {
        setJSBridgeStatus(availiable, false);
    }

    /**
     * Pushes BNJS._setStatus into the page only after the bridge has signalled ready, unless
     * forced, as the interrupt path does when it replaces the page.
     */
    private void setJSBridgeStatus(boolean availiable, boolean forceImmediately) {
        if(bnjsReady || forceImmediately) {
            if (availiable) {
                HybridBridge.instance().loadJavascript(this, "javascript:window.BNJS._setStatus(true)");
            } else {
                HybridBridge.instance().loadJavascript(this, "javascript:window.BNJS._setStatus(false)");
            }
        }
    }

    /**
     * 设置是否注入 js，已注入时返回 false
     */
    public boolean setInjectJavascript(boolean jsInjectMode) {
        // Refuses to change the mode once the bridge is in the current page. doLoadUrl clears that
        // state for the next load.
        if(bnjsInject) {
            return false;
        }
        this.injectJavascript = jsInjectMode;
        return true;
    }

    /**
     * Before the bridge is ready, the type is queued in a set, so repeated changes of one kind
     * collapse into a single replay. Once it is ready, an account or location change calls the
     * matching native getter and passes the result to the page callback.
     */
    private void onServiceChanged(String type) {
        if (TextUtils.isEmpty(type)) {
            return;
        }
        if (bnjsReady) {
            if ("account".equals(type)) {
                callJavascript("account", "getAccount", "_updateAccount");
            } else if ("location".equals(type)) {
                callJavascript("location", "getLocation", "_updateLocation");
            }
        } else {
            if(delayPostServiceChange == null) {
                delayPostServiceChange = new HashSet<String>();
            }
            synchronized (delayPostServiceChange) {
                delayPostServiceChange.add(type);
            }
        }

    }

    /**
     * Runs the native getter synchronously and passes its response JSON to window.BNJS.<callback>.
     * Without a component, the shared FakeComponent is reset and given the page name as its id.
     * Any failure is only printed.
     */
    private void callJavascript(String action, String method, String callBackName) {
        if(!bnjsReady) {
            return;
        }
        try {
            NativeResponse ret = null;
            if (comp != null) {
                ret = HybridBridge.instance().callNative(
                        HybridView.this, action, method, null, getComp(), getCompPage(), true);
            } else {
                FakeComponent fakeComp = FakeComponent.instance();
                fakeComp.resetComp();
                fakeComp.setCompid(getCompPage());
                ret = HybridBridge.instance().callNative(
                        HybridView.this, action, method, null, fakeComp, getCompPage(), true);

            }
            HybridBridge.instance().loadJavascript(this, "javascript:window.BNJS." +
                    callBackName + "(" + ret.toString() + ")");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The flag is set before replaying, so each replayed onServiceChanged goes straight to
     * callJavascript and does not add to the set being iterated.
     */
    public void setBnjsReady(){
        this.bnjsReady = true;
        if(delayPostServiceChange == null || delayPostServiceChange.size() == 0){
            return;
        }
        synchronized (delayPostServiceChange) {
            Iterator<String> iterator = delayPostServiceChange.iterator();
            while(iterator.hasNext()) {
                onServiceChanged(iterator.next());
                iterator.remove();
            }
        }

    }

    public boolean getBnjsReady() {
        return this.bnjsReady;
    }
    
    /**
     * Ends the speed measurement, marks the page landed and unblocks images. When preloading is
     * enabled, it asks the preloader, 10 ms later, to prepare an idle view for the next page.
     */
    public void onCompPageLoaded() {
        if (getPageSpeedMonitor() != null) {
            getPageSpeedMonitor().end();
        }

        if (getPageLandedMonitor() != null) {
            getPageLandedMonitor().pageLanded();
        }

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            getWebView().getSettings().setBlockNetworkImage(false);
        }
        Log.i("hybridview comp page loaded", String.valueOf(System.currentTimeMillis()));

        if (HybridViewPreloader.isEnabled()) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    HybridViewPreloader.prepareIdleView(HybridAPI.getApplication(), true);
                }
            }, 10);
        }

    }

    @Override
    public boolean checkLifecycle() {
        // Once destory has nulled the WebView, every guarded path stops here, before the base
        // class check runs.
        if(mWebView == null) {
            return false;
        }
        return super.checkLifecycle();
    }

    /**
     * Shared host lifecycle hooks, registered on attach. Resume restarts the WebView, the journal
     * page and keyboard tracking; pause stops them; stop reports a page drop when the page never
     * landed.
     */
    private LifeCycleListener lifeCycleListener = new HybridContainer.DefaultLifeCycleListener() {

        private long startElapsedMillis = -1;

        @Override
        public void onStart() {
            super.onStart();
            startElapsedMillis = SystemClock.elapsedRealtime();
        }

        @Override
        public void onStop() {
            super.onStop();
            try {
                // A drop is reported only when a start time exists, the landed stat is not done
                // and a URL was loaded. The elapsed time runs from onStart. compid and comppage
                // are read back from lastLoadUrl, so an H5 URL without them reports null.
                if ((getPageLandedMonitor() != null) && !getPageLandedMonitor()
                        .isStatPageLandedDone() && startElapsedMillis > 0
                        && !TextUtils.isEmpty(lastLoadUrl)) {
                    long elapseMillis = SystemClock.elapsedRealtime() - startElapsedMillis;
                    Uri uri = Uri.parse(lastLoadUrl);
                    String pageCompid = uri.getQueryParameter("compid");
                    String pageName = uri.getQueryParameter("comppage");
                    getJournalRecorder().onPageDrop(getActivityContext(), comp,
                            pageCompid, null, pageName, elapseMillis, lastLoadUrl);
                }

                if (getPageLandedMonitor() != null) {
                    getPageLandedMonitor().pageStop();
                }
            } catch (Exception e) {
                Log.d(TAG, "catch exception : " + e);
            }

            if(comp != null) {
                ServiceManager.instance().compManager().updateUsedTime(comp);
            }
        }

        @Override
        public void onResume() {
            // Reflection covers WebView classes without a public onResume. pageStart follows, so
            // the journal gets a fresh start on each resume, and keyboard tracking is rebuilt each
            // time.
            try {
                if (mWebView != null) {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                        mWebView.onResume();
                    } else {
                        Method m = mWebView.getClass().getMethod("onResume");
                        m.invoke(mWebView, (Object[]) null);
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "恢复webView失败");
                e.printStackTrace();
            }
            pageStart();

            onInitKeyboardHeightHelper();

            super.onResume();
        }

        @Override
        public void onPause() {
            try {
                if (mWebView != null) {
                    Activity activity = getAttachActivity();
                    // On devices that WebViewPatch flags, the pause call is skipped while the
                    // activity is finishing.
                    if (WebViewPatch.shouldFixBlinkThreadStuckBug(mWebView.getContext())
                            && activity != null && activity.isFinishing()) {
                        android.util.Log.d("bnjs", "---");
                    } else {
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                            mWebView.onPause();
                        } else {
                            Method m = mWebView.getClass().getMethod("onPause");
                            m.invoke(mWebView, (Object[]) null);
                        }
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "暂停webView失败");
                e.printStackTrace();
            }
            // pageStop pairs with the pageStart done in onResume. The keyboard helper is closed
            // here and recreated on the next resume.
            pageStop();
            super.onPause();
            if (keyboardHeightHelper != null) {
                keyboardHeightHelper.close();
            }

        }

    };


    public void setE2EStartTime(long timeStamp) {
        getPageSpeedMonitor().setCompE2EStartTS(timeStamp);
    }

    /**
     * Runs the base teardown first and then destory. destory may also run earlier, after login
     * fails to start; its WebView steps are skipped once the WebView is null.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        destory();
    }

    /**
     * Tears down in a fixed order. First the page is told the bridge is gone. Then both clients
     * are replaced, so that later prompts fail and later finishes are ignored. Last, about:blank
     * is loaded and the WebView destroyed; on devices that WebViewPatch flags, destroy waits until
     * the replacement client sees about:blank finish. Nulling mWebView makes checkLifecycle fail
     * from then on.
     */
    public void destory() {

        /**
         * js模块退出
         */
        setJSBridgeStatus(false);
        /**
         * 对无用的webview进行卸载
         */
        final IWebCoreProxy destroyingWebView = mWebView;
        if (destroyingWebView != null) {
            mWebView.stopLoading();
            mWebView.setWebViewClient(new DefaultWebViewClient(){
                @Override
                public void onPageFinished(IWebCoreProxy view, String url) {
                    if(WebViewPatch.shouldFixBlinkThreadStuckBug(destroyingWebView.getContext())) {
                        if(!TextUtils.isEmpty(url) && url.contains("about:blank")) {
                            try{
                                destroyingWebView.destroy();
                            }catch(Exception e){
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
            mWebView.setWebChromeClient(new DefaultWebChromeClient() {
                @Override
                public boolean onJsPrompt(IWebCoreProxy view, String url, String message, String defaultValue, IJsPromptResultProxy result) {
                    result.confirm(NativeResponse.fail().toString());
                    return true;
                }
            });
            mWebView.removeAllViews();
            try {
                mWebView.loadUrl("about:blank");
                if(!WebViewPatch.shouldFixBlinkThreadStuckBug(mWebView.getContext())) {
                    mWebView.destroy();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            mWebView = null;
        }

        removeAllViews();
        CompConfigService configService = ServiceManager.instance().configService();
        configService.removeLocalConfigListener(localConfigChangedListener);
        removeLifeCycleListener(lifeCycleListener);
    }

    /**
     * Monitors come from the journal recorder on first use and are then cached on this view.
     */
    public PageSpeedMonitor getPageSpeedMonitor() {
        if (pageSpeedMonitor == null) {
            pageSpeedMonitor = getJournalRecorder().getPageSpeedMonitor();
        }
        return pageSpeedMonitor;
    }

    public PageLandedMonitor getPageLandedMonitor() {
        if (pageLandedMonitor == null) {
            pageLandedMonitor = getJournalRecorder().getPageLandedMonitor();
        }
        return pageLandedMonitor;
    }

    @Override
    public View getLoadingView() {
        return null;
    }

    @Override
    public ImageView getBottomAnimImg() {
        return bottomImg;
    }

    @Override
    public ImageView getTopAnimImg() {
        return topImg;
    }

    @Override
    public View getPageView() {
        return pageView;
    }

    private SpecialActionParser specialActionParser;

    /**
     * Before the normal handling, the special action parser may act on native view actions, such
     * as the input overlay handled by INaviewActionImpl. The base response is always returned.
     */
    @Override
    public NativeResponse onHybridActionCall(String action, JSONObject extData) {
        Log.d(TAG, "" + extData);
        if (specialActionParser != null) {
            specialActionParser.parseActionCall(action,extData,new INaviewActionImpl());
        }
        return super.onHybridActionCall(action, extData);
    }

    @Override
    public void onHybridActionAsyncCall(String action, JSONObject extData, BaseAction.AsyncCallback callback) {
        Log.d(TAG, "" + extData);
        super.onHybridActionAsyncCall(action, extData, callback);
    }

    /**
     * Handles page requests to show a native input over an H5 input box; only creation does any
     * work.
     */
    class INaviewActionImpl implements SpecialActionParser.INaviewAction {

        @Override
        public void onCreateView(final NaviewActionModel model) {
            // Only models whose native type is "input" are handled. Numeric fields are parsed
            // directly, so a malformed number stops the setup and is only logged.
            try {
                if (model != null && model.getNativeType().equals("input")) {
                    mModel = model;
                    naviewPosition = model.getPosition();
                    cursorSpacing = Integer.parseInt(model.getCursorSpacing());
                    if (et == null) {
                        et = new EditText(getContext());
                    }
                    // The shared EditText is reset before each use, so the text, hint, input type
                    // and IME action of the previous input do not carry over.
                    clearEditTextStatus(et);
                    if (model.isDisabled()) {
                        et.setEnabled(false);
                    } else {
                        et.setEnabled(true);
                    }

                    //type	String	text	键盘类型默认为文本键盘。（number：数字键盘  text:  文本键盘 digit小数键盘）
                    if (model.getType().equals("text")) {
                        et.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                    }else if(model.getType().equals("digit")){
                        et.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                    }else if(model.getType().equals("number")){
                        et.setInputType(InputType.TYPE_CLASS_NUMBER);
                    }
                    //confirmType	String	done	设置键盘右下角按钮的文字（send: 发送  search: 搜索 next:  下一个 go: 前往 done 完成）
                    NaviewActionModel.ConfirmType confirmType = NaviewActionModel.ConfirmType.getByName(model.getConfirmType());
                    if(confirmType != null) {
                        switch (confirmType) {
                            case GO:
                                et.setImeOptions(EditorInfo.IME_ACTION_GO);
                                break;
                            case NEXT:
                                et.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                                break;
                            case SEND:
                                et.setImeOptions(EditorInfo.IME_ACTION_SEND);
                                break;
                            case SEARCH:
                                et.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
                                break;
                            default:
                                et.setImeOptions(EditorInfo.IME_ACTION_DONE);
                                break;
                        }
                    }else{
                        et.setImeOptions(EditorInfo.IME_ACTION_DONE);
                    }
                    //一行input不需要换行拓展
                    et.setSingleLine(true);
                    // The cursor stays hidden until the posted setup below has placed the text and
                    // selection.
                    et.setCursorVisible(false);
                    //style字段处理
                    if (model.getStyle() != null) {
                        //color	String		字体颜色
                        if (!TextUtils.isEmpty(model.getStyle().getColor())) {
                            et.setTextColor(Color.parseColor(model.getStyle().getColor()));
                        } else {
                            et.setTextColor(Color.parseColor("#000000"));
                        }
                        //fontSize	Number		字体大小
                        if (!TextUtils.isEmpty(model.getStyle().getFontSize())) {
                            et.setTextSize(TypedValue.COMPLEX_UNIT_SP, Float.parseFloat(model.getStyle().getFontSize()));
                        } else {
                            et.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                        }
                        //textAlign	String	left	左对齐，center 居中，right 右对齐（left，center，right）
                        if (!TextUtils.isEmpty(model.getStyle().getTextAlign())) {
                            if (model.getStyle().getTextAlign().equals("left")) {
                                et.setGravity(Gravity.LEFT);
                            } else if (model.getStyle().getTextAlign().equals("right")) {
                                et.setGravity(Gravity.RIGHT);
                            } else {
                                et.setGravity(Gravity.LEFT);
                            }
                        }
                        //padding	PaddingType	0	左、上，右，下的顺序
                        List<String> padding = model.getStyle().getPadding();
                        // Padding needs exactly four values, in left, top, right, bottom order.
                        // All zeros becomes 1 pixel on each side; other values are used as raw
                        // pixels.
                        if (padding != null && !padding.isEmpty() && padding.size() == 4) {
                            if (Integer.parseInt(padding.get(0)) == 0 &&
                                    Integer.parseInt(padding.get(1)) == 0 &&
                                    Integer.parseInt(padding.get(2)) == 0 &&
                                    Integer.parseInt(padding.get(3)) == 0) {
                                et.setPadding(1, 1, 1, 1);
                            } else {
                                et.setPadding(Integer.parseInt(padding.get(0)), Integer.parseInt(padding.get(1)),
                                        Integer.parseInt(padding.get(2)), Integer.parseInt(padding.get(3)));
                            }
                        }
                    }
                    //maxlength	String	140	最大长度
                    int maxlength = Integer.parseInt(model.getMaxlength());
                    // A maxlength of 0 or less adds no length filter; a value of 140 caps input at
                    // 140 characters.
                    if (maxlength > 0) {
                        InputFilter[] filters = {new InputFilter.LengthFilter(maxlength)};
                        et.setFilters(filters);
                    }
                    //backgroundColor	String	white
                    if (TextUtils.isEmpty(model.getStyle().getBackgroundColor())) {
                        et.setBackgroundResource(R.drawable.component_naview_et_bg);
                    }else {
                        et.setBackgroundResource(0);
                        et.setBackgroundColor(Color.parseColor(model.getStyle().getBackgroundColor()));
                    }
                    //alpha	Number	1	值为 0 到 1…
                    if (!TextUtils.isEmpty(model.getStyle().getAlpha())) {
                        float alpha = Float.parseFloat(model.getStyle().getAlpha());
                        if (alpha > 0 && alpha < 1) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && et.getBackground() != null) {
                                // The alpha fraction is scaled to a drawable alpha, so 0.5 gives
                                // 128. Only values strictly between 0 and 1 change it.
                                et.getBackground().setAlpha((int) (alpha * 256));
                            }

                        }
                    }

                    //width	String		宽度
                    //height	String		高度
                    //top	String		绝对定位距离 top
                    //left	String		绝对定位距离 left
                    final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(BDUtils.dip2px(getContext(), Float.parseFloat(naviewPosition.getWidth())),
                            BDUtils.dip2px(getContext(), Float.parseFloat(naviewPosition.getHeight())));
                    // Position and size arrive in dp. The top is converted to pixels and the
                    // WebView's scroll distance subtracted, so the input sits over the box as
                    // currently scrolled. Example: top 300 dp at density 2 with 100 px scrolled
                    // gives 500 px.
                    params.leftMargin = BDUtils.dip2px(getContext(), Float.parseFloat(naviewPosition.getLeft()));
                    params.topMargin = BDUtils.dip2px(getContext(), Float.parseFloat(naviewPosition.getTop()))-((ScrollWebView)mWebView.getWebView()).getScrollDistance();
                    // The keyboard action key sends the trimmed value to the page's confirm
                    // callback and closes the keyboard. Returning true keeps the default editor
                    // action from running.
                    et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                        @Override
                        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                            try {
                                mNaviewHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        model.setValue(et.getText().toString().trim());
                                        try {
                                            callBindconfirm(model, 0, "success");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        hideSoftKeyboard(getActivityContext(), et);
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.e(TAG, "INaviewActionImpl onKey error...");
                            }
                            return true;
                        }
                    });
                    // Losing focus sends the trimmed value to the page's blur callback.
                    et.setOnFocusChangeListener(new OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            try {
                                if (hasFocus) {
                                    Log.e(TAG, "na inputview hasFocus");
                                } else {
                                    Log.e(TAG, "na inputview lostFocus");
                                    mNaviewHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            model.setValue(et.getText().toString().trim());
                                            try {
                                                callBindblur(model, 0, "success");
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.e(TAG, "INaviewActionImpl onFocusChange error...");
                            }
                        }
                    });
                    // One watcher instance is kept and pointed at the newest model, so that
                    // removeTextChangedListener in the hiding paths removes the right object.
                    if (mMyTextWatcher == null) {
                        mMyTextWatcher = new MyTextWatcher(model);
                    }else {
                        mMyTextWatcher.setModel(model);
                    }

                    et.addTextChangedListener(mMyTextWatcher);
                    // Posted so the view work runs after the current call on the main thread. The
                    // watcher is already attached, so setting the initial value also fires it, and
                    // callBindinput reports the value unless it equals the cached one.
                    mNaviewHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Log.e(TAG, "onCreateView,params.topMargin: " + params.topMargin);
                                if (et.getParent() != null) {
                                    et.setLayoutParams(params);
                                    Log.e(TAG, "params.width:" + params.width + ",position:" + model.getPosition());
                                } else {
                                    addView(et, params);
                                    Log.e(TAG, "new params.width:" + params.width + ",position:" + model.getPosition());
                                }
                                et.setVisibility(View.VISIBLE);
                                et.requestFocus(); //获取焦点 光标出现
                                showSoftInput(getActivityContext(), et);
                                et.setText(TextUtils.isEmpty(model.getValue()) ? "" : model.getValue());
                                if (model.getPlaceholderStyle() != null) {
                                    if (TextUtils.isEmpty(model.getPlaceholderStyle().getColor())) {
                                        et.setHintTextColor(Color.parseColor("#999999"));
                                    } else {
                                        et.setHintTextColor(Color.parseColor(model.getPlaceholderStyle().getColor()));
                                    }
                                }

                                et.setHint(!TextUtils.isEmpty(model.getPlaceholder()) ? model.getPlaceholder() : "");
                                // Selection precedence: first a cursor between 0 and the text
                                // length; else a start/end range with start at least 0 and end
                                // within the length; else the end of the text. Example: value abc
                                // with cursor 5 and no range puts the caret at 3.
                                if (!TextUtils.isEmpty(model.getCursor()) && Integer.parseInt(model.getCursor()) >= 0 &&
                                        Integer.valueOf(model.getCursor()) <= et.getText().length()) {
                                    et.setSelection(Integer.valueOf(model.getCursor()));
                                } else {
                                    if (!TextUtils.isEmpty(model.getSelectionStart()) &&
                                            Integer.parseInt(model.getSelectionStart()) >= 0 &&
                                            !TextUtils.isEmpty(model.getSelectionEnd()) &&
                                            Integer.parseInt(model.getSelectionEnd()) <= et.getText().length()) {
                                        et.setSelection(Integer.parseInt(model.getSelectionStart()), Integer.parseInt(model.getSelectionEnd()));
                                    } else {
                                        et.setSelection(et.getText().length());
                                    }
                                }
                                et.setCursorVisible(true);
                                Log.e(TAG, "=== onCreateView showSoftInput ===");

                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                                Log.e(TAG, "INaviewActionImpl onCreateView Runnable error..");
                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.e(TAG, "INaviewActionImpl onCreateView Runnable error..");
                            }
                        }
                    });
                }
            }catch (NumberFormatException e) {
                e.printStackTrace();
                Log.e(TAG, "INaviewActionImpl onCreateView error...");
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "INaviewActionImpl onCreateView error...");
            }
        }

        @Override
        public void onDestroyView(NaviewActionModel model) {

        }

        @Override
        public void onUpdateView(NaviewActionModel model) {

        }
    }

    /**
     * Resets the reused input to empty text and hint, a plain text input type and no IME options.
     */
    private void clearEditTextStatus(EditText et) {
        if (et != null) {
            et.setText("");
            et.setHint("");
            et.setInputType(InputType.TYPE_CLASS_TEXT);
            et.setImeOptions(0);
        }
    }

    /**
     * Skips the call when the value equals the last one sent. Otherwise the page's bindinput
     * handler receives {data:{value,patchId},errno,errmsg} through BNJS._NPJSCall.
     */
    private void callBindinput(NaviewActionModel model, long errno, String errmsg) throws Exception {
        if(model.getValue().equals(mInputValueCache)) {
            return;
        }
        mInputValueCache = model.getValue();
        Log.e(TAG, "===callBindinput===   " + model.getPatchId() + "   " + model.getValue());
        JsonObject data = new JsonObject();
        data.addProperty("value", model.getValue());
        data.addProperty("patchId", model.getPatchId());
        JsonObject json = new JsonObject();
        json.add("data", data);
        json.addProperty("errno", errno);
        json.addProperty("errmsg", errmsg);
        loadJavasctiptCode("BNJS._NPJSCall(JSON.parse(\'" +
                new Gson().toJson(json) +
                "\'),'" +
                model.getBindinput() + "')");
    }

    /**
     * Same payload as callBindinput, but sent to the bindconfirm handler every time, with no
     * duplicate check.
     */
    private void callBindconfirm(NaviewActionModel model, long errno, String errmsg) throws Exception {
        Log.e(TAG, "===callBindconfirm===   " + model.getPatchId());
        JsonObject data = new JsonObject();
        data.addProperty("value", model.getValue());
        data.addProperty("patchId", model.getPatchId());
        JsonObject json = new JsonObject();
        json.add("data", data);
        json.addProperty("errno", errno);
        json.addProperty("errmsg", errmsg);
        loadJavasctiptCode("BNJS._NPJSCall(JSON.parse(\'" +
                new Gson().toJson(json) +
                "\'),'" +
                model.getBindconfirm() + "')");
    }

    /**
     * Same payload, sent to the bindblur handler every time.
     */
    private void callBindblur(NaviewActionModel model, long errno, String errmsg) throws Exception{
        Log.e(TAG, "===callBindblur===   " + model.getPatchId() + "   " + model.getValue());
        JsonObject data = new JsonObject();
        data.addProperty("value", model.getValue());
        data.addProperty("patchId", model.getPatchId());
        JsonObject json = new JsonObject();
        json.add("data", data);
        json.addProperty("errno", errno);
        json.addProperty("errmsg", errmsg);
        loadJavasctiptCode("BNJS._NPJSCall(JSON.parse(\'" +
                new Gson().toJson(json) +
                "\'),'" +
                model.getBindblur() + "')");
    }

    /**
     * Adds the javascript: scheme and hands the code to the web core.
     */
    private void loadJavasctiptCode(String code) {
        mWebView.loadJavasctiptCode("javascript:" + code);
    }

    /**
     * Static helper that does nothing when the view or the input method service is missing.
     */
    public static void showSoftInput(final Context context, final View inputView) {
        InputMethodManager inputManager =
                (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputView == null || inputManager == null) {
            return;
        }
        inputManager.showSoftInput(inputView, 0);
    }


    /**
     * Moves the input and the WebView together so the input stays above the keyboard. When the
     * visible height, rootViewHeight - keyboardHeight, is less than the input's bottom, the
     * input's top becomes that height minus its own height and cursorSpacing. The WebView's top
     * margin shifts by the same offset. Example: root 2000, keyboard 800, input top 1150, height
     * 100 and spacing 20 give bottom 1250 past 1200, new top 1080 and offset -70.
     */
    private class KeyboardHeightImpl implements KeyboardHeightDetector{

        @Override
        public void onKeyboardHeightChanged(int keyboardHeight, int orientation) {
            try {
                if (keyboardHeight > 0) {
                    inputMethodShowing = true;
                    // The input's bottom is recomputed from the model position and the current
                    // scroll, not read from its layout params.
                    if (rootViewHeight - keyboardHeight < (BDUtils.dip2px(getContext(), Float.parseFloat(naviewPosition.getTop()))-((ScrollWebView)mWebView.getWebView()).getScrollDistance()+et.getHeight())) {
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) et.getLayoutParams();
                        int originTopMargin = params.topMargin;
                        int topmargin = rootViewHeight - keyboardHeight - et.getHeight() - cursorSpacing;
                        params.topMargin = topmargin;
                        Log.e(TAG, "this: " + this);
                        Log.e(TAG, "onKeyboardHeightChanged,params.originTopMargin: " + originTopMargin);
                        int offset = topmargin - originTopMargin;
                        Log.e(TAG, "onKeyboardHeightChanged,offset: " + offset);
                        // 调整webview的 topMargin，让输入框不被覆盖
                        //如果字段定位在键盘区域，改变输入字段位置使其不在键盘区域
                        et.setLayoutParams(params);
                        LinearLayout.LayoutParams webViewParams = (LinearLayout.LayoutParams) mWebView.getWebView().getLayoutParams();
                        // The offset is measured from the input's current top. A keyboard that
                        // grows from 800 to 900 therefore adds a further -100, for a total WebView
                        // shift of -170.
                        webViewParams.topMargin = webViewParams.topMargin+offset;
                        mWebView.getWebView().setLayoutParams(webViewParams);
                    }
                } else {
                    //虚拟键盘隐藏
                    inputMethodShowing = false;
                    //虚拟键盘隐藏  webview 偏移复位
                    LinearLayout.LayoutParams webViewParams = (LinearLayout.LayoutParams) mWebView.getWebView().getLayoutParams();
                    // A zero height resets the WebView shift, detaches the watcher and hides the
                    // input, so no text events reach the page until it requests the input again.
                    webViewParams.topMargin = 0;
                    mWebView.getWebView().setLayoutParams(webViewParams);
                    removeTextWacher();
                    if (et != null) {
                        et.setVisibility(View.INVISIBLE);
                    }
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * This handler only logs; it does not move the overlay input.
     */
    public void onWebViewScrollChanged(int currentScrollX, int currentScrollY, int oldScrollX, int oldScrollY) {
        Log.e(TAG, "===onWebViewScrollChanged===");
    }
}
