/*
 * Sends a schema and its sri to a remote proxy service and reports the outcome through a
 * RequestBridgeCallback. doRequest builds the request, keeps it and its handler in fields,
 * registers this object with RequestObserable and then runs the request through the shared API
 * service. The handler calls onBridgeResult only for a successful body with a non-empty schema,
 * and onBridgeDone on every other finish or failure. A notification from RequestObserable reaches
 * update, which aborts the pending request.
 */
package com.baidu.hybrid.scheme;

import android.text.TextUtils;

import com.baidu.hybrid.service.ServiceManager;
import com.baidu.hybrid.utils.NoProguard;
import com.baidu.schema.bridge.RequestBridge;
import com.baidu.schema.bridge.RequestBridgeCallback;
import com.baidu.schema.bridge.RequestObserable;
import com.baidu.tuan.core.dataservice.RequestHandler;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiResponse;
import com.baidu.tuan.core.dataservice.mapi.impl.BasicMApiRequest;
import com.baidu.tuan.core.util.Log;

import java.util.HashMap;
import java.util.Observable;

public class SchemaRequestBridgeImpl implements NoProguard, RequestBridge {

    public static final String TAG = "schema_requestbridge";

    public static final String URL =  "https://service.example/dcpsserver/poidecorate/schemaproxy"; 

    /**
     * Only the request from the latest doRequest is kept, so update can abort that one alone.
     */
    private MApiRequest schemaReq;
    private RequestHandler<MApiRequest, MApiResponse> schemaReqHandler;

    @Override
    public void doRequest(String schema, String sri, final RequestBridgeCallback bridgeCallback) {
        // Both values go out as request parameters named "schema" and "sri".
        HashMap<String, String> mapTmp = new HashMap<String, String>();
        mapTmp.put("schema", schema);
        mapTmp.put("sri", sri);
        schemaReq = BasicMApiRequest.create(URL, SchemaRequestBean.class, mapTmp);

        schemaReqHandler = new RequestHandler<MApiRequest, MApiResponse>() {
            @Override
            public void onRequestFinish(MApiRequest request, MApiResponse response) {
                Log.i(TAG, "requestFinish: " + response.getData());
                SchemaRequestBean bean = (SchemaRequestBean) response.getData();
                // A null callback ends without a callback. A null body, an error or a null or
                // empty schema ends with onBridgeDone.
                if(bridgeCallback != null) {
                    if (bean == null || bean.errno != 0) {
                        bridgeCallback.onBridgeDone();
                    } else {
                        if(bean.data != null && !TextUtils.isEmpty(bean.data.schema)) {
                            bridgeCallback.onBridgeResult(bean.data.schema);
                        } else {
                            bridgeCallback.onBridgeDone();
                        }
                    }
                }
            }

            @Override
            public void onRequestFailed(MApiRequest request, MApiResponse response) {
                Log.i(TAG, "requestFailed: " + response.getExtra().toString() + " [" + response.getStatusCode() + "]");
                // Any request failure, whatever its status code, ends the bridge with onBridgeDone
                // and no result.
                if (bridgeCallback != null) {
                    bridgeCallback.onBridgeDone();
                }
            }

            @Override  
            public void onRequestStart(MApiRequest request) {
                
            }

            @Override
            public void onRequestProgress(MApiRequest request, int current, int total) {
                
            }

        };
        
        // java.util.Observable ignores an observer that is already registered, so repeated
        // doRequest calls register this bridge once.
        RequestObserable.getInstance().addObserver(this);
        ServiceManager.instance().mApiService().exec(schemaReq, schemaReqHandler);
    }

    @Override
    public void update(Observable observable, Object data) {
        if (schemaReq != null && schemaReqHandler != null) {
            ServiceManager.instance().mApiService().abort(schemaReq, schemaReqHandler, true);
            // Clearing both fields turns a second notification, or one arriving before any
            // request, into a no-op.
            schemaReq = null;
            schemaReqHandler = null;
        }
    }
}
