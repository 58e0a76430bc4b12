package com.baidu.cid.plugin.sdk.platform;

public final class PluginContacts {

    public static final String FAKE_REQUEST_DATA_APP_ID = "4";
    public static final String FAKE_REQUEST_DATA_APP_NAME = "MARKETING_ASSISTANT";
    public static final String FAKE_REQUEST_DATA_APP_SK = "YOUR_APP_SK";
    public static final String FAKE_TOKEN = "YOUR_TOKEN";
    public static final String FAKE_MESSAGE_PLUGIN = "plugin://pluginname/plugpath?data='{data1:1,data2:'2',data3:{name:'a_name',age:18}}'";
    public static final String FAKE_MESSAGE_NASERVICE = "pluginservice://classname/function?data='{args1:1,args2:'2',args3:{name:'a_name',age:18}}'";
    public static final String FAKE_MESSAGE_WEB_REGISTER_NA = "pluginwebriegisterna://classname/function?data='{args1:1,args2:'2',args3:{name:'a_name',age:18}}'";
    public static final String FAKE_MESSAGE_WEB_CALL_JS = "pluginwebcalljs://classname/function?data='{args1:1,args2:'2',args3:{name:'a_name',age:18}}'";

    /**
     * Keys for the plugin version request body; PluginManager fills the appId, plat and version
     * entries from PluginConfig.
     */
    public static final String REQUEST_PARAM_APPID = "reqParam.appId";
    public static final String REQUEST_PARAM_PLAT = "reqParam.plat";
    public static final String REQUEST_PARAM_VERSION = "reqParam.version";
    public static final String REQUEST_PARAM_TIMESTAMP = "reqParam.timestamp";
    public static final String REQUEST_PARAM_TOKEN = "reqParam.token";

    /**
     * Header names for the same request; they carry the same appId, plat and version values as the
     * body keys, without the reqParam. prefix.
     */
    public static final String REQUEST_HEADER_PARAM_APPID = "appId";
    public static final String REQUEST_HEADER_PARAM_PLAT = "plat";
    public static final String REQUEST_HEADER_PARAM_VERSION = "version";
    public static final String REQUEST_HEADER_PARAM_TIMESTAMP = "timestamp";
    public static final String REQUEST_HEADER_PARAM_TOKEN = "token";

    public static final String MESSAGE_CONTENT_KEY_PLUGIN_DATA = "plugin_data";
    public static final String MESSAGE_CONTENT_KEY_NASERVICE_DATA = "naservice_data";
    public static final String MESSAGE_CONTENT_KEY_JS_DATA = "js_data";

    public static final String PLUGIN_FUNCTION_CALL_SERVICE_DATA_KEY = "data";
    /**
     * The bridge script's dispatcher looks for these field names. A message with responseId calls
     * the stored JavaScript callback of that id with responseData, then deletes that callback.
     */
    public static final String SERVICE_CALL_PLUGIN_FUNCTION_ID = "responseId";
    public static final String SERVICE_CALL_PLUGIN_FUNCTION_DATA = "responseData";
    public static final String SERVICE_CALL_PLUGIN_FUNCTION_DATA_KEY = "data";
    /**
     * handlerName selects a handler registered through PluginSDK.registerHandler; without it the
     * script uses the handler given to PluginSDK.init.
     */
    public static final String SERVICE_CALL_PLUGIN_HANDLER_NAME = "handlerName";

    /**
     * plugin is the scheme of render URLs, and plugin-service is the scheme the script uses for
     * every call into native code, so both must stay in step with the script.
     */
    public static final String MESSAGE_SCHEMA_PLUGIN = "plugin";
    public static final String MESSAGE_SCHEMA_NASERVICE = "plugin-service";
    public static final String MESSAGE_SCHEMA_NASERVICE_CALLBACK = "plugin-service-callback";
    public static final String MESSAGE_SCHEMA_WEB_REGISTER_NA = "plugin-web-riegister-service";

    public static final String MESSAGE_SCHEMA_FINISH = "laike";

    public static final String JAVASCRIPT_STR = "javascript:";

    /**
     * Not final, so other code may reassign it. String.format(PLUGIN_CALL_JS, "a()") gives
     * "javascript:a()".
     */
    public static String PLUGIN_CALL_JS = JAVASCRIPT_STR + "%s";

    public static String PLUGIN_CALL_READY_JS = "";

    /**
     * Assigns the formatted argument to window.INIT_PROPERTIES inside an immediately invoked
     * function. The argument goes in as raw script, so it must already be a valid expression.
     */
    public static String PLUGIN_BUSINESS_JS = "(function(){window.INIT_PROPERTIES=%s})();";

    public static String PLUGIN_TEMP_FUNC_JS = "";

    /**
     * Takes a variable name, then a value expression: "foo" and "{a:1}" give
     * (function(){window.foo={a:1}})();.
     */
    public static String PLUGIN_TEMP_VAR_JS = "(function(){window.%s=%s})();";

    public static String PLUGIN_BUSINESS_READY_JS = "";

    public static String PLUGIN_HEADER_READY_JS = "";

    /**
     * Twelve %s slots, filled in order: userName, appId, appKey, appSK, securityToken, version,
     * deviceNo, deviceModel, plat, os, ucSt, secretKey. Each value is placed between double quotes
     * unchanged, so it must not contain a double quote, backslash or line break. The result
     * replaces window.INIT_PROPERTIES with a new object.
     */
    public static final String PLUGIN_HEADER_JS =
            "(function(){var INIT_PROPERTIES=window.INIT_PROPERTIES={userName:\"%s\",appId:\"%s\",appKey:\"%s\",appSK:\"%s\",securityToken:\"%s\","
                    + "version:\"%s\",deviceNo:\"%s\",deviceModel:\"%s\",plat:\"%s\",os:\"%s\",ucSt:\"%s\",secretKey:\"%s\"}})();";

    public static final String PLUGIN_WEB_CONTAINER_MAIN_JS =
            "(function(){"
            + "if(window.PluginSDK){return}"
            + "var messagingIframe;"
            + "var sendMessageQueue=[];"
            + "var receiveMessageQueue=[];"
            + "var messageHandlers={};"
            + "var CUSTOM_PROTOCOL_SCHEME='plugin-service://';"
            + "var CALL_SERVICE_PROTOCOL_SCHEME='plugin-service://';"
            + "var QUEUE_HAS_MESSAGE='servicename/';"
            + "var responseCallbacks={};"
            + "var uniqueId=1;"
            + ""
            + "function _createQueueReadyIframe(doc){messagingIframe=doc.createElement('iframe');messagingIframe.style.display='none';doc.documentElement.appendChild(messagingIframe)}"
            + ""
            + "function isAndroid(){"
            + "var ua=navigator.userAgent.toLowerCase();"
            + "var isA=ua.indexOf('android')>-1;"
            + "if(isA){return true}"
            + "return false"
            + "}"
            + ""
            + "function isIphone(){"
            + "var ua=navigator.userAgent.toLowerCase();"
            + "var isIph=ua.indexOf('iphone')>-1;"
            + "if(isIph){return true}"
            + "return false"
            + "}"
            + ""
            + "function init(messageHandler){"
            + "if(PluginSDK._messageHandler){throw new Error('PluginSDK.init called twice')}"
            + "PluginSDK._messageHandler=messageHandler;"
            + "var receivedMessages=receiveMessageQueue;"
            + "receiveMessageQueue=null;"
            + "for(var i=0;i<receivedMessages.length;i++){"
            + "_dispatchMessageFromNative(receivedMessages[i])"
            + "}"
            + ""
            + "}"
            + ""
            + "function send(data,responseCallback){_doSend({data:data},responseCallback)}"
            + ""
            + "function registerHandler(handlerName,handler){messageHandlers[handlerName]=handler}"
            + ""
            + "function callNative(args){"
            + "var messageCallNativeString=JSON.stringify(args);"
            + "var callback=args.ags[args.ags.length-1];"
            + "var type=Object.prototype.toString.call(callback);"
            + "if(type.toLowerCase()=='[object function]'){"
            + "args.cb=function(data){callback(data)}"
            + "}"
            + "callHandler(args.nm,args,args.cb)"
            + "}"
            + ""
            + "function callHandler(handlerName,data,responseCallback){_doSend({handlerName:handlerName,data:data},responseCallback)}"
            + ""
            + "function _doSend(message,responseCallback){"
            + "if(responseCallback){"
            + "var callbackId='cb_'+uniqueId++ +'_'+(new Date).getTime();"
            + "responseCallbacks[callbackId]=responseCallback;"
            + "message.callbackId=callbackId;"
            + "message.data.ags[message.data.ags.length-1]=callbackId"
            + "}"
            + "sendMessageQueue.push(message);"
            + "var d=JSON.stringify(message.data);"
            + "messagingIframe.src=CALL_SERVICE_PROTOCOL_SCHEME+message.data.ns+'/'+message.data.nm+'/?data='+d"
            + "}"
            + ""
            + "function _dispatchMessageFromNative(messageJSON){"
            + "setTimeout(function(){"
            + "console.log(messageJSON);"
            + "var message=JSON.parse(messageJSON);"
            + "var responseCallback;"
            + "if(message.responseId){"
            + "responseCallback=responseCallbacks[message.responseId];"
            + "if(!responseCallback){return}"
            + "responseCallback(message.responseData);"
            + "delete responseCallbacks[message.responseId]"
            + "}"
            + "else{"
            + "if(message.callbackId){"
            + "var callbackResponseId=message.callbackId;"
            + "responseCallback=function(responseData){_doSend({responseId:callbackResponseId,responseData:responseData})}"
            + "}"
            + ""
            + "var handler=PluginSDK._messageHandler;"
            + "if(message.handlerName){handler=messageHandlers[message.handlerName]}"
            + "try{handler(message.data,responseCallback)}"
            + "catch(exception){"
            + "if(typeof console!='undefined')"
            + "{console.log('PluginSDK: WARNING: javascript handler threw.',message,exception)}"
            + "}"
            + "}"
            + "})"
            + "}"
            + ""
            + "function _handleMessageFromNative(messageJSON){"
            + "if(receiveMessageQueue)"
            + "{receiveMessageQueue.push(messageJSON)}"
            + "else{_dispatchMessageFromNative(messageJSON)}"
            + "}"
            + ""
            + "function _renderPlugin(id, initData){"
            + "try{var data = JSON.stringify(initData);}catch(exception){"
            + "console.log('PluginSDK: _renderPlugin exception ', message, exception)"
            + "}"
            + "messagingIframe.src = 'plugin://' + id + '/' + '?plugin_data=' + data"
            + "}"
            + "var PluginSDK=window.PluginSDK="
            + "{init:init,send:send,registerHandler:registerHandler,callHandler:callHandler,callNative:callNative,_dispatchMessageFromNative:_dispatchMessageFromNative,_handleMessageFromNative:_handleMessageFromNative,_renderPlugin:_renderPlugin};"
            + "var doc=document;"
            + "_createQueueReadyIframe(doc);"
            + "var readyEvent=doc.createEvent('Events');"
            + "readyEvent.initEvent('PluginSDKReady');"
            + "readyEvent.bridge=PluginSDK;"
            + "doc.dispatchEvent(readyEvent)})();";

    public static final String MESSAGE_ON_RESUKLT_CALLNAME = "callName";

    public static final String MESSAGE_ON_RESUKLT_PARAMS = "params";
    /**
     * Fixed directory that PluginEnvironment.getPluginPackagePath returns, creating it if needed,
     * when debug mode is on and an application context is set.
     */
    public static final String PLUGIN_PACKAGE_DEBUG_PATH = "/sdcard/baidu/cidplugin/debug_package";
    /**
     * Directory name, under external app files or private app data, that holds plugin packages
     * outside debug mode.
     */
    public static final String PLUGIN_PACKAGE_DIRECTORY_NAME = "plugin_data";
    public static final String PLUGIN_PACKAGE_CONFIG_NAME = "config.json";
    public static final String PLUGIN_NATIVE_TITLE_BAR = "plugin_native_title_bar";

    private PluginContacts() {

    }
}
