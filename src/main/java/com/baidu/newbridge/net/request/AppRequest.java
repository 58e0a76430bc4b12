/*
 * Keeps a static registry that maps each request parameter class to its protocol (URL model,
 * response type and priority), and builds the URL models those entries carry. Subclasses call
 * executeRequest with a parameter object. Its runtime class selects the registered protocol, and
 * the URL type selects a GraphQL or normal handler, which builds, tracks and sends the request.
 * Handlers created by one AppRequest instance share that instance's map of in-flight requests,
 * keyed by URL path. A parameter class must be registered through addProtocol before it is
 * executed, otherwise null is returned.
 */
package com.baidu.newbridge.net.request;

import com.android.volley.Request;
import com.baidu.newbridge.net.BridgeGatewayApi;
import com.baidu.newbridge.net.BridgeRequest;
import com.baidu.newbridge.net.mock.MockManager;
import com.baidu.newbridge.net.request.hande.BaseRequestHandler;
import com.baidu.newbridge.net.request.hande.GraphqlRequestHandler;
import com.baidu.newbridge.net.request.hande.NormalRequestHandler;

import java.lang.reflect.Type;
import java.util.HashMap;

public abstract class AppRequest {
    /**
     * Static, so all instances share the registrations. A later addProtocol for the same request
     * class replaces the earlier entry.
     */
    private static HashMap<Class, ProtocolModel> protocols = new HashMap<Class, ProtocolModel>();

    /**
     * Per-instance map of in-flight requests keyed by URL path. Each handler receives it, so
     * cancelPrevious only reaches requests started through this same instance.
     */
    private HashMap<String, BridgeRequest> requestHashMap = new HashMap<String, BridgeRequest>();

    public static final int TYPE_NORMAL = 3;

    public static final int TYPE_B2B = 2;

    public static final int TYPE_GRAPHQL = 1;

    public static final int TYPE_QIAOWEB = 4;

    public static void addProtocol(String mockPageName, Class requestClass, UrlModel url, Class responseType) {
        addProtocol(mockPageName, requestClass, url, responseType, false, Request.Priority.NORMAL);
    }

    public static void addProtocol(String mockPageName, Class requestClass, UrlModel url, Type responseType) {
        addProtocol(mockPageName, requestClass, url, responseType, false, Request.Priority.NORMAL);
    }

    public static void addProtocol(String mockPageName, Class requestClass, UrlModel url, Class responseType, Request.Priority priority) {
        addProtocol(mockPageName, requestClass, url, responseType, false, priority);
    }

    /**
     * Registration is silently skipped when the request class, URL or response type is null.
     * responseType is an Object so it can hold either a Class or a reflected generic Type, and the
     * handlers check which one it is. The path and content flag are also passed to MockManager.
     */
    public static void addProtocol(String mockPageName, Class requestClass, UrlModel url, Object responseType, boolean content, Request.Priority priority) {
        if (requestClass == null || url == null || responseType == null) {
            return;
        }
        ProtocolModel protocolModel = new ProtocolModel();
        protocolModel.requestClass = requestClass;
        protocolModel.responseType = responseType;
        protocolModel.urlModel = url;
        protocolModel.priority = priority;

        protocols.put(requestClass, protocolModel);
        MockManager.getInstance().addConfig(mockPageName, url.path, content);
    }

    public static UrlModel createNormalUrlModel(String path) {
        UrlModel urlModel = new UrlModel();
        urlModel.urlType = TYPE_NORMAL;
        urlModel.path = path;
        return urlModel;
    }

    /**
     * urlType stays 0 and appId stays empty, so UrlModel.getUrl matches no branch and returns
     * fullUrl.
     */
    public static UrlModel createOtherUrlModel(String sFullUrl) {
        UrlModel urlModel = new UrlModel();
        urlModel.fullUrl = sFullUrl;
        urlModel.path = sFullUrl;
        return urlModel;
    }

    // sPath就不用加前缀了
    public static UrlModel createB2bUrlModel(String sPath) {
        UrlModel urlModel = new UrlModel();
        urlModel.appId = BridgeGatewayApi.getB2bWebPath();
        urlModel.path = sPath;
        urlModel.urlType = TYPE_B2B;
        return urlModel;
    }

    /**
     * No urlType is set, so getUrl resolves this model by the "/crm/web/" prefix to the gateway
     * host plus the generic web path plus sPath.
     */
    public static UrlModel createUrlModel(String sPath) {
        UrlModel urlModel = new UrlModel();
        urlModel.appId = "/crm/web/";
        urlModel.path = sPath;
        return urlModel;
    }

    public static UrlModel createGraphqlUrl(String sPath) {
        UrlModel urlModel = new UrlModel();
        urlModel.urlType = TYPE_GRAPHQL;
        urlModel.path = sPath;
        return urlModel;
    }

    //不提示服务端业务错误
    protected BridgeRequest executeRequestNotToast(Object param, NetworkRequestCallBack callBack) {
        return executeRequest(param, false, false, callBack);
    }

    //sPath就不用加前缀了
    public static UrlModel createUrlHttpModel(String sPath) {
        UrlModel urlModel = new UrlModel();
        urlModel.appId = "/crm/http/";
        urlModel.path = sPath;
        return urlModel;
    }

    /**
     * Defaults: the earlier request on the same path is not cancelled, and showToast stays true.
     */
    protected BridgeRequest executeRequest(Object param, NetworkRequestCallBack callBack) {
        return executeRequest(param, false, true, callBack);
    }

    protected BridgeRequest executeRequest(Object param, boolean cancelPrevious, NetworkRequestCallBack callBack) {
        return executeRequest(param, cancelPrevious, true, callBack);
    }

    protected BridgeRequest executeRequest(Object param, boolean cancelPrevious, boolean showToast, NetworkRequestCallBack callBack) {
        RequestConfig config = new RequestConfig();
        config.setCancelPrevious(cancelPrevious);
        config.setShowToast(showToast);
        return executeRequest(param, config, callBack);
    }

    protected BridgeRequest executeRequest(Object param, boolean cancelPrevious, boolean showToast, Object tag, NetworkRequestCallBack callBack) {
        RequestConfig config = new RequestConfig();
        config.setCancelPrevious(cancelPrevious);
        config.setShowToast(showToast);
        config.setTag(tag);
        return executeRequest(param, config, callBack);
    }

    /**
     * The lookup uses the exact runtime class of param, so a subclass of a registered class finds
     * nothing and returns null. A null param throws NullPointerException. The registered priority
     * overwrites any priority already set on config, but only when config is non-null.
     */
    protected BridgeRequest executeRequest(Object param, RequestConfig config, final NetworkRequestCallBack callBack) {
        ProtocolModel protocolModel = protocols.get(param.getClass());
        if (protocolModel == null) {
            return null;
        }

        final BaseRequestHandler handler;
        // Only TYPE_GRAPHQL gets the GraphQL query builder. Normal, B2B, Qiaoweb and full-URL
        // models all send the parameter as plain JSON.
        if (protocolModel.urlModel.urlType == TYPE_GRAPHQL) {
            handler = new GraphqlRequestHandler(requestHashMap);
        } else {
            handler = new NormalRequestHandler(requestHashMap);
        }

        if (config != null) {
            config.setPriority(protocolModel.priority);
        }

        return handler.execute(config, protocolModel, param, callBack);
    }
}
