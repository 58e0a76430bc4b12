/*
 * Dispatches calls coming from page JavaScript to native ActionProviders and returns their results
 * to the page. callNative reads a service and an action from the bridge payload and checks them
 * with the shared HybridSecurity. It then looks up the provider through ProviderManager and either
 * runs it synchronously or runs it with a callback that later reaches callbackJS. callbackJS
 * evaluates BNJS.callBackJs on the UI thread. Each call and its outcome is also recorded on the
 * container's PageLandedMonitor when one exists; init must run before instance() returns a usable
 * object.
 */
package com.baidu.hybrid.context;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.hybrid.common.DcpsEnv;
import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.config.CompConfigService;
import com.baidu.hybrid.provider.ActionNotExistException;
import com.baidu.hybrid.provider.ActionProvider;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.hybrid.provider.NativeResponse;
import com.baidu.hybrid.provider.ProviderManager;
import com.baidu.hybrid.provider.monitor.PageLandedMonitor;
import com.baidu.hybrid.provider.monitor.models.JSInterfaceData;
import com.baidu.hybrid.security.ActionPermissionsException;
import com.baidu.hybrid.security.HybridSecurity;
import com.baidu.hybrid.security.VersionNotFoundException;
import com.baidu.hybrid.service.JsbPreloadManager;
import com.baidu.hybrid.service.ServiceManager;
import com.baidu.hybrid.utils.StreamUtils;
import com.baidu.hybrid.utils.ThreadUtils;
import com.baidu.tuan.core.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide singleton: instance() returns null until init has been called, and later init calls
 * only swap the HybridSecurity used for permission checks instead of replacing the object.
 */
public class HybridBridge {
    private static final String TAG = "comp_hybridbridge";
    private static HybridBridge instance;
    /**
     * Consulted on every call; when it is null every permission check fails, so the callNative
     * variants throw ActionPermissionsException (apart from the getAccount fallback) and auth
     * returns false.
     */
    private HybridSecurity security;
    private static final String CALL_NATIVE = "callNative";

    private HybridBridge(HybridSecurity security) {
        this.security = security;
    }

    public static void init(HybridSecurity security) {
        if (instance == null) {
            instance = new HybridBridge(security);
        } else {
            instance.security = security;
        }
    }

    public static HybridBridge instance() {
        return instance;
    }

    private AtomicInteger sequence = new AtomicInteger();

    /**
     * When p equals "callNative" the call is asynchronous and service/action come from obj.cmd;
     * any other p is parsed as a JSON string holding service and action, and the call runs
     * synchronously. For example, p = {"service":"account","action":"getAccount"} becomes a sync
     * call to account.getAccount. Missing keys or an unparsable p throw JSONException before
     * anything is dispatched.
     */
    public NativeResponse callNative(
            final HybridContainer container,
            final String p,
            final JSONObject obj,
            final Component comp,
            final String onlyId) throws ActionNotExistException, ActionPermissionsException, VersionNotFoundException, JSONException {

        String service = null;
        String action = null;
        boolean isSync = false;
        if (CALL_NATIVE.equals(p)) {
            JSONObject cmd = obj.getJSONObject("cmd");
            service = cmd.getString("service");
            action = cmd.getString("action");
        } else {
            isSync = true;
            JSONObject json = new JSONObject(p);
            service = json.getString("service");
            action = json.getString("action");
        }
        // Without a component, the shared FakeComponent singleton is reset and given onlyId as its
        // id, so the call still carries a component; the overload below then prefixes that id with
        // "__".
        if (comp == null) {
            // 无组件时使用占位组件
            FakeComponent fakeComp = FakeComponent.instance();
            fakeComp.resetComp();
            fakeComp.setCompid(onlyId);
            return callNative(container, service, action, obj, fakeComp, onlyId, isSync);
        }
        return callNative(container, service, action, obj, comp, onlyId, isSync);
    }

    /**
     * Order matters here: the invocation is recorded first, so every failure path below can attach
     * a fail response before rethrowing. The codes are 2 for a missing provider, 1 for permission
     * or version errors and -1 for anything else. Sync calls return the provider's own response,
     * while async calls return an immediate success and deliver the real result later through
     * callbackJS, keyed by obj.key.
     */
    public NativeResponse callNative(
            final HybridContainer container,
            final String service,
            final String action,
            final JSONObject obj,
            Component comp,
            final String onlyId,
            boolean isSync) throws ActionNotExistException, ActionPermissionsException, VersionNotFoundException, JSONException {
        PageLandedMonitor pageLandedMonitor = container == null ? null : container.getPageLandedMonitor();
        // Services whose name contains "http" in any case, such as prehttp and prehttp2, are not
        // recorded, so invokedAction stays null and every later setResponse is skipped.
        final JSInterfaceData invokedAction = pageLandedMonitor != null && service != null && !service.toLowerCase().contains("http")
                ? pageLandedMonitor.addInvokedAction(service, action, obj)
                : null;
        try {
            // The placeholder's id becomes "__" plus its current id before auth sees it; for
            // example, onlyId "abc" becomes "__abc".
            if (comp instanceof FakeComponent) {
                comp = (FakeComponent)comp;
                ((FakeComponent)comp).setCompid("__" + ((FakeComponent)comp).getID());
            }
            // The provider is looked up before the permission check but used only after it; a null
            // provider leads to ActionNotExistException once auth has passed.
            ActionProvider prd = ProviderManager.instance().getProvider(service);

            // With no security set or a denied check, the only request allowed through is
            // account.getAccount from a component-less caller. It gets a synthesized response
            // built from the config service's account state, for example {"isLogin":true};
            // everything else throws.
            if (security == null || !security.auth(comp, service, action)) {
                if (comp instanceof FakeComponent && "account".equals(service) && "getAccount".equals(action)) {
                    NativeResponse nativeResponse = NativeResponse.success("{\"isLogin\":"
                            + ServiceManager.instance().configService().account().isLogin + "}");
                    if (invokedAction != null) {
                        invokedAction.setResponse(nativeResponse);
                    }
                    return nativeResponse;
                } else {
                    throw new ActionPermissionsException(service, action);
                }
            }

            // After auth, the placeholder is replaced by null, so providers receive no component
            // and the log lines print an empty component id.
            if (comp instanceof FakeComponent) {
                comp = null;
            }

            if (prd != null) {
                if (isSync) {
                    if (Log.isLoggable(3)) {
                        Log.d(TAG, "callNative:" + service + "." + action + " [comp:" + (comp == null ? "" : comp.getID()) + "." + onlyId +"] [args:" + obj + "]");
                    }
                    NativeResponse nativeResponse = prd.execSync(container, action, obj, comp, onlyId);
                    if (invokedAction != null) {
                        invokedAction.setResponse(nativeResponse);
                    }
                    return nativeResponse;
                } else {
                    // Async payloads must carry a key, which is echoed back so the page can match
                    // the result, and an args object. If either is missing, JSONException is
                    // thrown and recorded as a -1 failure.
                    final String key = obj.getString("key");
                    JSONObject args = obj.getJSONObject("args");
                    // Any service whose name contains "prehttp" gets the hosting activity's intent
                    // extra _sequence added to args, or -1 when the extra is absent. This step is
                    // skipped when the container, activity or intent is null.
                    if (null != service && service.contains("prehttp")) {// 代表是preHttp请求的
                        if (null != container && null != container.getActivityContext() && null != container.getActivityContext().getIntent()) {
                            // 写入页面 intent 中的序列号
                            args.put("_sequence", container.getActivityContext().getIntent().getLongExtra("_sequence", -1L));
                        }
                    }
                    // The callback holds the container weakly, so a pending async result does not
                    // keep the page reachable; the reference is checked again when the result
                    // arrives.
                    final WeakReference<HybridContainer> cWebView = new WeakReference<>(container);
                    if (Log.isLoggable(3)) {
                        Log.d(TAG, "callNative:" + service + "." + action + "async [comps:" + (comp == null ? "" : comp.getID()) + "." + onlyId + "] [args:" + args + "]");
                    }
                    BaseAction.AsyncCallback asyncCallback = null;
                    // For prehttp2 no callback is built and the provider receives null, so its
                    // result never reaches the page through callbackJS.
                    if (service == null || !service.equals("prehttp2")) {
                        final Component _comp = comp;
                        asyncCallback = new BaseAction.AsyncCallback() {
                            @Override
                            public void callback(NativeResponse response) {
                                if (invokedAction != null) {
                                    invokedAction.setResponse(response);
                                }
                                HybridContainer container = cWebView.get();
                                // The response is recorded even when the page is gone, but it is
                                // delivered only while the container still exists and passes
                                // checkLifecycle.
                                if (container != null && container.checkLifecycle()) {
                                    if (Log.isLoggable(3)) {
                                        Log.d(TAG, "callback:" + service + "." + action + " [comps:" + (_comp == null ? "" : _comp.getID()) + "." + onlyId +"]");
                                    }
                                    callbackJS(container, response, key);
                                } else {
                                    Log.w(TAG, "callNative callback:" +
                                            "cannot access WebView now, probably already destroyed..");
                                }
                            }
                        };
                    }
                    prd.exec(container, action, args, comp, onlyId, asyncCallback);
                    // This success means only that the action was dispatched; the actual outcome
                    // arrives later through the callback.
                    return NativeResponse.success();
                }
            } else {
                throw new ActionNotExistException(String.format("No suitable service: %1$s, %2$s", service, action));
            }
        } catch (ActionNotExistException e) {
            if (invokedAction != null) {
                invokedAction.setResponse(NativeResponse.fail(2L, e.getMessage()));
            }
            throw e;
        } catch (ActionPermissionsException e) {
            if (invokedAction != null) {
                invokedAction.setResponse(NativeResponse.fail(1L, e.getMessage()));
            }
            throw e;
        } catch (VersionNotFoundException e) {
            if (invokedAction != null) {
                invokedAction.setResponse(NativeResponse.fail(1L, e.getMessage()));
            }
            throw e;
        } catch (Exception e) {
            if (invokedAction != null) {
                invokedAction.setResponse(NativeResponse.fail(-1L, e.getMessage()));
            }
            throw e;
        }
    }

    /**
     * Overload for callers that supply their own callback. It checks auth and the provider like
     * the core overload, but it records nothing on the PageLandedMonitor and does not rewrite a
     * FakeComponent. It also passes obj to the provider unchanged as the action's arguments.
     */
    public void callNative(
            final HybridContainer container,
            final String service,
            final String action,
            final JSONObject obj,
            Component comp,
            final String onlyId,
            final BaseAction.AsyncCallback cb) throws ActionNotExistException, ActionPermissionsException, VersionNotFoundException, JSONException {
        try {
            ActionProvider prd = ProviderManager.instance().getProvider(service);
            if (security == null || !security.auth(comp, service, action)) {
                throw new ActionPermissionsException(service, action);
            }
            if (prd != null) {
                prd.exec(container, action, obj, comp, onlyId, cb);
            } else {
                throw new ActionNotExistException(String.format("No suitable service: %1$s, %2$s",
                        service, action));
            }
        } finally {
            // The finally block logs on every exit, including when an exception propagates.
            android.util.Log.d("bnjs", "callNative");
        }
    }

    /**
     * Non-throwing form of the permission check: it returns false when no security is set or when
     * auth throws.
     */
    public boolean auth(Component comp, String service, String action) {
        if (security != null) {
            try {
                return security.auth(comp, service, action);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Delivers an async result by evaluating BNJS.callBackJs(response, key) on the main looper.
     * The key goes through JSONObject.quote so it becomes a valid JS string literal; for example,
     * a"b becomes "a\"b". Nothing happens if the container is null, fails checkLifecycle by the
     * time the runnable runs, or has no web view.
     */
    public void callbackJS(final HybridContainer webView, final NativeResponse response, final String key) {
        if (webView == null) {
            return;
        }
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!webView.checkLifecycle()) {
                    Log.w(TAG, "callbackJS:cannot access WebView now, probably already destroyed..");
                    return;
                }
                if (webView.getWebView() != null) {
                    String url = "javascript:BNJS.callBackJs(" + response.toString() + ", " + JSONObject.quote(key) + ")";
                    webView.getWebView().loadJavasctiptCode(url);
                }
            }
        }, new Handler(Looper.getMainLooper()));
    }

    /**
     * Runs script in the container's web view. Lifecycle is checked both before posting and again
     * on the main thread, because the page may be destroyed between the two; exceptions from the
     * web view are logged, not thrown.
     */
    public void loadJavascript(final HybridContainer webView, final String js) {
        if(Log.isLoggable(3)) {
            Log.d(TAG, "loadJavascript:" + js);
        }
        if (webView == null || !webView.checkLifecycle() || js == null) {
            Log.w(TAG, "loadJavascript:cannot access WebView now, probably already destroyed..");
            return;
        }
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!webView.checkLifecycle() || webView.getWebView() == null) {
                        Log.w(TAG, "loadJavascript:" +
                                "cannot access WebView now, probably already destroyed..");
                        return;
                    }
                    // A plain prefix test: "foo()" becomes "javascript:foo()", while
                    // "javascript:foo()" is passed through unchanged.
                    String url = js.startsWith("javascript") ? js : ("javascript:" + js);
                    webView.getWebView().loadUrl(url);
                } catch (Exception e) {
                    Log.e(TAG, "loadJavascript failed..", e);
                }
            }
        }, new Handler(Looper.getMainLooper()));
    }

    /**
     * An empty asset or "bnjs/jsb.js" selects the cached bridge code: the locally stored jsCode
     * and jsCodeExternal joined with ";", loaded with page-specific script from JsbPreloadManager
     * when its callback fires. Any other asset is read from the app's assets and loaded as a
     * javascript: URL. IOException is logged, and the stream is closed in finally on both
     * branches; it stays null on the first.
     */
    public void injectJavascript(final HybridContainer webView, String asset) {
        InputStream inputStream = null;
        try {
            if (TextUtils.isEmpty(asset) || "bnjs/jsb.js".equals(asset)) {
                final CompConfigService configService = ServiceManager.instance().configService();
                final String jsCode = configService.getLocalString(
                        "jsCode", "") + ";" + configService
                        .getLocalString("jsCodeExternal", "");

                final WeakReference<HybridContainer> cWebView = new WeakReference<HybridContainer>(webView);
                // Component and page are passed as null when webView is null; the callback reads
                // the container through a weak reference and does nothing once it has been
                // collected.
                JsbPreloadManager.getInstance().getJsbPreData(
                        webView == null ? null : webView.getComp(),
                        webView == null ? null : webView.getCompPage(),
                        new JsbPreloadManager.PreloadJSCallback(){
                            @Override
                            public void callback(String pageJs) {
                                HybridContainer container = cWebView.get();
                                if (container == null) {
                                    return;
                                }
                                // The page script and the cached bridge code are loaded as one
                                // string, and pageJs is also stored on the PageLandedMonitor as
                                // the page parameters.
                                container.getWebView().loadUrl(pageJs + jsCode);
                                if (container != null) {
                                    PageLandedMonitor pageLandedMonitor = container.getPageLandedMonitor();
                                    if (pageLandedMonitor != null) {
                                        pageLandedMonitor.setPageParams(pageJs);
                                    }
                                }
                            }
                        }
                );
            } else {
                // A missing asset throws IOException, which is caught below; webView must be
                // non-null on this branch.
                inputStream = DcpsEnv.getContext().getAssets().open(asset);
                String jsContent = StreamUtils.copyStreamToString(inputStream);
                webView.getWebView().loadUrl("javascript:" + jsContent);
            }
        } catch (IOException e) {
            Log.e(TAG, "inject script:'" + asset + "' failed", e);
        } finally {
            StreamUtils.closeQuietly(inputStream);
        }
    }

    /**
     * Builds a script that appends a script element loading a remote vConsole file and creates a
     * VConsole once it loads, then evaluates it in the web view. The method returns early only
     * when the container is null.
     */
    public void openVConsole(final HybridContainer webView) {
        if (webView == null) {
            return;
        }
        String js1 = "var newscript = document.createElement(\"script\");";
        String js2 = "newscript.src=\"https://fe-sass.cdn.bcebos.com/sdk/sa-sdk-javascript/vconsole.js\";";
        String js3 = js1+js2;
        String js4 = "newscript.onload=function(){var vConsole = new VConsole();};";
        js3 = js3+js4;
        js3 += "document.body.appendChild(newscript);";
        Log.e(TAG,"注入脚本"+js3);
        String url = "javascript:" + js3;
        webView.getWebView().loadUrl(url);
    }



}
