package com.baidu.cid.plugin.sdk.platform.container.web;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.baidu.cid.plugin.sdk.platform.MessageRouter;
import com.baidu.cid.plugin.sdk.platform.container.ContainerManager;
import com.baidu.cid.plugin.sdk.platform.model.MessageModel;
import com.baidu.cid.plugin.sdk.platform.ui.NestedScrollWebView;
import com.baidu.cid.plugin.sdk.platform.utils.PluginUtils;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginWebView extends NestedScrollWebView {

    static final String UNDERLINE_STR = "_";
    static final String TMP_JS_INTERFACE = "AndroidJSInterface";
    /**
     * The %s sits inside a single-quoted JS string, so every payload must first pass through
     * escapeJsString.
     */
    static final String JS_HANDLE_MESSAGE_FROM_JAVA = "PluginSDK._dispatchMessageFromNative('%s');";
    static final String JS_FETCH_QUEUE_FROM_JAVA = "javascript:PluginSDK._fetchQueue();";
    /**
     * Java-side callback id, e.g. "JAVA_CB_3_1520" for counter 3 and a thread time of 1520 ms.
     */
    static final String CALLBACK_ID_FORMAT = "JAVA_CB_%s";
    static final String SPLIT_MARK = "/";
    static final String EMPTY_STR = "";
    static final String JAVASCRIPT_STR = "javascript:";
    private List<MessageModel> startupMessage = new ArrayList<>();
    /**
     * Pending native callbacks, keyed either by a JAVA_CB id or by a function name from
     * parseFunctionName. In the shown code an entry is removed only when handlerReturnData fires
     * it.
     */
    HashMap<String, IFunctionCallBack> responseCallbacks = new HashMap<>();
    HashMap<String, IFunction> messageHandlers = new HashMap<>();
    /**
     * Remembers JS service registrations by message authority so they can be re-run after every
     * page load. Only the first message per authority is stored.
     */
    HashMap<String, MessageModel> registerJSServiceMap = new HashMap<>();
    StringBuilder localMainJs = new StringBuilder();
    IFunction defaultHandler = new DefaultFunction();
    /**
     * Written by PluginWebViewClient: false from onPageStarted until onPageFinished.
     */
    boolean isLoadPageFinished = false;
    /**
     * Pre-incremented in doSend, so the first generated id uses 1.
     */
    private long uniqueId = 0;
    private boolean mCanBack = true;
    /**
     * Bound to the main looper, so posted runnables can touch the WebView from any calling thread.
     */
    private Handler mUIHandler;


    public PluginWebView(Context context) {
        super(context);
        init();
    }

    public PluginWebView(Context context, AttributeSet set) {
        super(context, set);
        init();
    }

    public PluginWebView(Context context, AttributeSet set, int defStyle) {
        super(context, set, defStyle);
        init();
    }

    /**
     * Settings are applied first. The bootstrap script is only stored here; it is evaluated later
     * in loadLocalMainJs, after each page finishes.
     */
    private void init() {
        mUIHandler = new Handler(Looper.getMainLooper());
        setupWebSettings();
        // 加载内置调用js
        if (localMainJs != null) {
            localMainJs.setLength(0);
            localMainJs.append("(function(){if(window.PluginSDK){return}" +
                    "var messagingIframe;" +
                    "var sendMessageQueue=[];" +
                    "var receiveMessageQueue=[];" +
                    "var messageHandlers={};" +
                    "var CUSTOM_PROTOCOL_SCHEME='plugin-service://';" +
                    "var CALL_SERVICE_PROTOCOL_SCHEME='plugin-service://';" +
                    "var QUEUE_HAS_MESSAGE='servicename/';" +
                    "var responseCallbacks={};" +
                    "var uniqueId=1;" +
                    "function _createQueueReadyIframe(doc){" +
                    "messagingIframe=doc.createElement('iframe');" +
                    "messagingIframe.style.display='none';" +
                    "doc.documentElement.appendChild(messagingIframe)" +
                    "}" +
                    "function isAndroid(){" +
                    "var ua=navigator.userAgent.toLowerCase();" +
                    "var isA=ua.indexOf('android')>-1;" +
                    "if(isA){return true}" +
                    "return false" +
                    "}" +
                    "function isIphone(){" +
                    "var ua=navigator.userAgent.toLowerCase();" +
                    "var isIph=ua.indexOf('iphone')>-1;" +
                    "if(isIph){return true}" +
                    "return false" +
                    "}" +
                    "function init(messageHandler){" +
                    "if(PluginSDK._messageHandler)" +
                    "{throw new Error('PluginSDK.init called twice')}" +
                    "PluginSDK._messageHandler=messageHandler;" +
                    "var receivedMessages=receiveMessageQueue;receiveMessageQueue=null;" +
                    "for(var i=0;i<receivedMessages.length;i++)" +
                    "{_dispatchMessageFromNative(receivedMessages[i])}" +
                    "}" +
                    "function send(data,responseCallback)" +
                    "{_doSend({data:data},responseCallback)}" +
                    "function registerHandler(handlerName,handler){" +
                    "messageHandlers[handlerName]=handler" +
                    "}" +
                    "function callNative(args){" +
                    "var messageCallNativeString=JSON.stringify(args);" +
                    "var callback=args.ags[args.ags.length-1];" +
                    "var type=Object.prototype.toString.call(callback);" +
                    "if(type.toLowerCase()=='[object function]')" +
                    "{args.cb=function(data){callback(data)}}" +
                    "callHandler(args.nm,args,args.cb)" +
                    "}" +
                    "function callHandler(handlerName,data,responseCallback)" +
                    "{_doSend({handlerName:handlerName,data:data},responseCallback)}" +
                    "function _doSend(message,responseCallback)" +
                    "{if(responseCallback){" +
                    "var callbackId='cb_'+uniqueId++ +'_'+(new Date).getTime();" +
                    "responseCallbacks[callbackId]=responseCallback;" +
                    "message.callbackId=callbackId;" +
                    "message.data.ags[message.data.ags.length-1]=callbackId" +
                    "}sendMessageQueue.push(message);" +
                    "var d=JSON.stringify(message.data);" +
                    "messagingIframe.src=CALL_SERVICE_PROTOCOL_SCHEME+message.data.ns+'/'+message.data.nm+'/?data='+d" +
                    "}" +
                    "function _dispatchMessageFromNative(messageJSON)" +
                    "{setTimeout(function(){" +
                    "console.log(messageJSON);" +
                    "var message=JSON.parse(messageJSON);" +
                    "var responseCallback;" +
                    "if(message.responseId){" +
                    "responseCallback=responseCallbacks[message.responseId];" +
                    "if(!responseCallback){return}" +
                    "responseCallback(message.responseData);" +
                    "delete responseCallbacks[message.responseId]" +
                    "}else{" +
                    "if(message.callbackId){" +
                    "var callbackResponseId=message.callbackId;" +
                    "responseCallback=function(responseData)" +
                    "{_doSend({responseId:callbackResponseId,responseData:responseData})}}" +
                    "var handler=PluginSDK._messageHandler;" +
                    "if(message.handlerName){" +
                    "handler=messageHandlers[message.handlerName]}" +
                    "try{handler(message.data,responseCallback)}" +
                    "catch(exception){" +
                    "if(typeof console!='undefined')" +
                    "{console.log('PluginSDK: WARNING: javascript handler threw.',message,exception)}}" +
                    "})}" +
                    "function _handleMessageFromNative(messageJSON)" +
                    "{if(receiveMessageQueue){receiveMessageQueue.push(messageJSON)}else" +
                    "{_dispatchMessageFromNative(messageJSON)}}" +
                    "function _renderPlugin(id, initData)" +
                    "{try{var data = JSON.stringify(initData);}" +
                    "catch(exception){" +
                    "console.log('PluginSDK: _renderPlugin exception ', message, exception)}" +
                    "messagingIframe.src = 'plugin://' + id + '/' + '?plugin_data=' + data}" +
                    "var PluginSDK=window.PluginSDK={" +
                    "init:init," +
                    "send:send," +
                    "registerHandler:registerHandler," +
                    "callHandler:callHandler," +
                    "callNative:callNative," +
                    "_dispatchMessageFromNative:_dispatchMessageFromNative," +
                    "_handleMessageFromNative:_handleMessageFromNative," +
                    "_renderPlugin:_renderPlugin};" +
                    "var doc=document;" +
                    "_createQueueReadyIframe(doc);" +
                    "var readyEvent=doc.createEvent('Events');" +
                    "readyEvent.initEvent('PluginSDKReady');" +
                    "readyEvent.bridge=PluginSDK;" +
                    "doc.dispatchEvent(readyEvent)" +
                    "})();" +
                    "");
        }
        // Routes key events from the listener into onKeyDown, so the back key reaches the page.
        this.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return onKeyDown(keyCode, event);
            }
        });

    }

    /**
     * Once the listener is removed, key events no longer pass through onKeyDown's back handling
     * via this listener.
     */
    public void setKeyListenerNull() {
        this.setOnKeyListener(null);
        System.out.println("setOnKeyListener---setKeyListenerNull");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        System.out.println("setOnKeyListener");
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (isLoadPageFinished) {
                loadHeaderJs("javascript:window.onAndroidBackClick();");
                return true;
            }
        }

        return false;
    }

    private void setupWebSettings() {
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);

        WebSettings webSettings = getSettings();
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSaveFormData(false);
        webSettings.setSavePassword(false);
        webSettings.setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptThirdPartyCookies(this, true);
        }

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportZoom(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);

        webSettings.setDatabaseEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging of page contents follows the app's debuggable flag.
            WebView.setWebContentsDebuggingEnabled(
                    (getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }
        // 设置可以访问文件
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowFileAccessFromFileURLs(true);
            webSettings.setAllowUniversalAccessFromFileURLs(true);
        }
        // Remove the default js interface if API level <= 18
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            this.removeJavascriptInterface("searchBoxJavaBridge_");
            this.removeJavascriptInterface("accessibility");
            this.removeJavascriptInterface("accessibilityTraversal");
        }

        // Exposes AndroidJSInterface to page scripts as window.AndroidJSInterface.
        this.addJavascriptInterface(new PluginWebViewClient.AndroidJSInterface(this), TMP_JS_INTERFACE);
    }

    public List<MessageModel> getStartupMessage() {
        return startupMessage;
    }

    public void setStartupMessage(List<MessageModel> startupMessage) {
        this.startupMessage = startupMessage;
    }


    /**
     * 处理JS return的数据
     *
     * @param data
     */
    void handlerReturnData(String data) {

        MessageModel messageModel = MessageModel.Builder.getCallNaServiceMessage(data);
        String callbackId = messageModel.getMessageAuthority();
        IFunctionCallBack function = responseCallbacks.get(callbackId);
        String responseData = messageModel.getMessageContent();
        if (null != function) {
            function.onCallBack(responseData);
            responseCallbacks.remove(callbackId);
        }
    }

    /**
     * Posting with zero delay still defers the load to the main thread's queue, even when called
     * from the main thread.
     */
    public void renderPlugin(final String url) {
        mUIHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //loadUrl 必须切换到UI线程执行
                JSHookAop.loadUrl(PluginWebView.this, url);
                loadUrl(url);
            }
        }, 0);
    }

    /**
     * The "method" query parameter holds JavaScript to run. It runs now only if the page has
     * finished loading, but the message is recorded either way so reLoadRegisterJSService can
     * replay it. Example: registering authority "a" twice with different methods after load runs
     * both now, yet only the first is replayed on the next page.
     */
    public void registerJSService(MessageModel message) {
        final String method = message.getMessageUri().getQueryParameter("method");
        if (isLoadPageFinished) {
            if (PluginUtils.isUiThread()) {
                loadHeaderJs(method);
            } else {
                mUIHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadHeaderJs(method);
                    }
                }, 0);
            }
        }
        if (!registerJSServiceMap.containsKey(message.getMessageAuthority())) {
            registerJSServiceMap.put(message.getMessageAuthority(), message);
        }
    }

    /**
     * Turns an intercepted plugin-service URL into a MessageModel and hands it to
     * ContainerManager.
     */
    public void callServiceFunction(String data) {
        MessageModel message = MessageModel.Builder.getCallNaServiceMessage(data);
        ContainerManager.getInstance().sendCallServiceMessage(message);
    }

    /**
     * handlerNameCallJS true means a call to a JS handler looked up by handlerName. False means a
     * reply to a JS callback identified by responseId.
     */
    public void callJSFunction(MessageModel data) {
        //处理数据
        if (data.handlerNameCallJS) {
            callHalderName(data);
        } else {
            doSend(data, null);
        }
    }


    public void callHalderName(MessageModel data) {
        dispatchCalljsfuncMessage(data);
    }

    /**
     * With a callback, the id combines the pre-incremented counter and
     * SystemClock.currentThreadTimeMillis(), which is the thread's CPU time rather than wall-clock
     * time.
     */
    private void doSend(MessageModel data, IFunctionCallBack function) {
        /**
         * 当需要获取JS业务"增删改查数据"的时候，就是urlModel.handlerNameCallJS = false时；
         * 则需要回调数据的时候，需要做回调处理
         */
        if (null != function) {
            String callbackStr = String.format(CALLBACK_ID_FORMAT, ++uniqueId + UNDERLINE_STR + SystemClock.currentThreadTimeMillis());
            responseCallbacks.put(callbackStr, function);
            data.setMessageCallbackId(callbackStr);
        }
        dispatchMessage(data);
    }


    /**
     * Builds {"responseId": authority, "responseData": ...}. responseId is put before parsing, so
     * it survives a parse failure. Example: data "[1,2]" is not a JSON object, so the
     * JSONException path stores responseData as the plain string "[1,2]".
     */
    void dispatchMessage(MessageModel data) {
        JSONObject returnJs = new JSONObject();
        String jsonStr = data.getMessageUri().getQueryParameter("data");

        try {
            //判断是否是成功请求回来的json
            //responseData： 经过native处理后，需要return给JS的数据；
            //responseId：JS识别的ID
            returnJs.put("responseId", data.getMessageAuthority());
            returnJs.put("responseData", new JSONObject(jsonStr));
        } catch (JSONException e) {
            try {
                returnJs.put("responseData", jsonStr);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Escaping turns it's into it\'s, so the JSON stays inside the single-quoted argument of
        // JS_HANDLE_MESSAGE_FROM_JAVA.
        final String javascriptCommand = String.format(JS_HANDLE_MESSAGE_FROM_JAVA, escapeJsString(returnJs.toString()));
        System.out.println(javascriptCommand);
        //必须要找主线程才会将应答发送回html
        MessageRouter.getInstance().sendUIRunnable(new Runnable() {
            @Override
            public void run() {
                loadHeaderJs(javascriptCommand);
            }
        }, 0);

    }

    /**
     * Same parse-and-fallback steps as dispatchMessage, but with handlerName/data keys. The page
     * then invokes messageHandlers[handlerName] rather than a stored callback.
     */
    void dispatchCalljsfuncMessage(MessageModel data) {
        JSONObject returnJs = new JSONObject();

        String jsonStr = data.getMessageUri().getQueryParameter("data");

        try {
            //判断是否是成功请求回来的json
            //data： 经过native处理后，需要传给JS的数据；
            //handlerName：JS识别的处理方法名
            returnJs.put("handlerName", data.getMessageAuthority());
            returnJs.put("data", new JSONObject(jsonStr));
        } catch (JSONException e) {
            try {
                returnJs.put("data", jsonStr);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        final String javascriptCommand = String.format(JS_HANDLE_MESSAGE_FROM_JAVA, escapeJsString(returnJs.toString()));
        System.out.println(javascriptCommand);
        //必须要找主线程才会将应答发送回html
        MessageRouter.getInstance().sendUIRunnable(new Runnable() {
            @Override
            public void run() {
                loadHeaderJs(javascriptCommand);
            }

        }, 0);
    }

    /**
     * 根据的Url 获取到具体的方法
     *
     * @param jsUrl
     * @param returnCallback
     */
    public void loadUrl(final String jsUrl, final IFunctionCallBack returnCallback) {
        mUIHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //loadUrl 必须切换到UI线程执行
                JSHookAop.loadUrl(PluginWebView.this, jsUrl);
                loadUrl(jsUrl);
                responseCallbacks.put(parseFunctionName(jsUrl), returnCallback);
            }
        }, 0);
    }

    /**
     * Example: "javascript:WebViewJavascriptBridge.getInfo('a');" becomes "getInfo". The greedy
     * regex removes everything from the first "(" to the last ");". A URL without the bridge
     * prefix keeps that text.
     */
    public static String parseFunctionName(String jsUrl) {
        return jsUrl.replace("javascript:WebViewJavascriptBridge.", "").replaceAll("\\(.*\\);", "");
    }

    /**
     * Backslashes are doubled before quotes are escaped. Reversing the order would double the
     * backslash just added in front of each quote.
     */
    private static String escapeJsString(String s) {
        return s.replace("\\", "\\\\").replace("'", "\\'");
    }

    public void callPlugin(String msgJson) {
    }

    /**
     * Posted on EventBus when a script evaluated by loadHeaderJs returns a JSON object with
     * canBack false.
     */
    public class WebViewFinishEvent {
    }

    /**
     * Called on each page finish. The script's window.PluginSDK guard makes repeat calls within
     * one document no-ops.
     */
    protected void loadLocalMainJs() {
        loadHeaderJs(localMainJs.toString());
    }

    /**
     * registerJSService only adds keys that are absent, and every key here is present, so the map
     * is never changed during this iteration.
     */
    protected void reLoadRegisterJSService() {
        Iterator iterator = registerJSServiceMap.keySet().iterator();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            registerJSService(registerJSServiceMap.get(key));
        }

    }

    /**
     * On KitKat and later, the result is parsed as JSON. Only an object with canBack explicitly
     * false posts WebViewFinishEvent, and a missing key defaults to true. Non-object results such
     * as "null" fail to parse and are ignored.
     */
    public void loadHeaderJs(String jsContent) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            evaluateJavascript(jsContent, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(value);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (jsonObject != null && !jsonObject.optBoolean("canBack", true)) {
                        EventBus.getDefault().post(new WebViewFinishEvent());
                    }
                }
            });
        } else {
            // Older platforms run the script as a javascript: URL. That path returns no result, so
            // the canBack check never happens there.
            String url = JAVASCRIPT_STR + jsContent;
            JSHookAop.loadUrl(this, url);
            loadUrl(url);
        }
    }

}
