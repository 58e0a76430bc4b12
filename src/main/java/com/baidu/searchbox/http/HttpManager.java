/*
 * Turns AbstractHttpManager into a lazily created process-wide instance and hands out a builder
 * for each HTTP method. Every builder is tied to this manager, so its request uses this manager's
 * client and statistics. A static net info string is read through getNetInfo.
 */
package com.baidu.searchbox.http;

import android.content.Context;

import com.baidu.searchbox.http.request.DeleteRequest;
import com.baidu.searchbox.http.request.GetRequest;
import com.baidu.searchbox.http.request.HeadRequest;
import com.baidu.searchbox.http.request.PostBodyRequest;
import com.baidu.searchbox.http.request.PostFormRequest;
import com.baidu.searchbox.http.request.PostStringRequest;
import com.baidu.searchbox.http.request.PutBodyRequest;

/**
 * The default http manager: one shared client for the whole app.
 */
public class HttpManager extends AbstractHttpManager {

    private static volatile HttpManager sDefault;
    private static volatile String sNetInfo;

    protected HttpManager(Context context) {
        super(context);
    }

    public static HttpManager getDefault(Context context) {
        // The context matters only on the first call; later calls return the existing manager
        // whatever context they pass, and a first call with null makes a manager with no context.
        if (sDefault == null) {
            synchronized (HttpManager.class) {
                if (sDefault == null) {
                    sDefault = new HttpManager(context);
                }
            }
        }
        return sDefault;
    }

    /**
     * A description of the network the app is on, recorded with failed requests; null until the
     * app reports one.
     */
    public GetRequest.GetRequestBuilder getRequest() {
        // Each call returns a new builder, so builders are never shared between requests.
        return new GetRequest.GetRequestBuilder(this);
    }

    public HeadRequest.HeadRequestBuilder headerRequest() {
        return new HeadRequest.HeadRequestBuilder(this);
    }

    public DeleteRequest.DeleteRequestBuilder deleteRequest() {
        return new DeleteRequest.DeleteRequestBuilder(this);
    }

    public PostFormRequest.PostFormRequestBuilder postFormRequest() {
        return new PostFormRequest.PostFormRequestBuilder(this);
    }

    public PostBodyRequest.PostBodyRequestBuilder postRequest() {
        return new PostBodyRequest.PostBodyRequestBuilder(this);
    }

    public PostStringRequest.PostStringRequestBuilder postStringRequest() {
        return new PostStringRequest.PostStringRequestBuilder(this);
    }

    public PutBodyRequest.PutBodyRequestBuilder putRequest() {
        return new PutBodyRequest.PutBodyRequestBuilder(this);
    }

    public static String getNetInfo() {
        return sNetInfo;
    }

}
