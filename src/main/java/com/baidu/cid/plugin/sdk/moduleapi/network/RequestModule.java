/*
 * Turns a JSON request description into a RequestApi call and reports the outcome through the
 * caller's callback. request stores the callback in a field and passes this object to RequestApi
 * as the handler; onSuccess and onFailed then read that field. A second request made before the
 * first answers replaces the stored callback, so the earlier response is delivered to the newer
 * callback. Any failure sends the fixed error payload, and destroy releases the shared
 * HttpManager.
 */
package com.baidu.cid.plugin.sdk.moduleapi.network;

import android.app.Dialog;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.baidu.cid.plugin.sdk.platform.module.INaServiceCallback;
import com.baidu.cid.plugin.sdk.platform.module.NaService;
import com.baidu.cid.plugin.sdk.platform.module.NaServiceAnnotation;
import com.baidu.commonkit.httprequester.pub.HttpManager;
import com.baidu.commonkit.httprequester.pub.ObjRequester;

import java.util.HashMap;

import javax.security.auth.DestroyFailedException;

import org.json.JSONObject;

public class RequestModule extends NaService implements ObjRequester.RequestCallback {

    private Dialog mLoadingDialog;
    private ProgressBar mProgressBar;
    private INaServiceCallback mINaServiceCallback;

    /**
     * Fixed payload sent on every failure path: a thrown exception in request, onFailed, and a
     * parse error in onSuccess.
     */
    private String errorCallBackStr = "{'error':true,'response':false}";

    @NaServiceAnnotation
    public void request(JSONObject params, INaServiceCallback callback) {
        //初始化网络库

        HttpManager.getInstance().init(uiContext.getApplicationContext());
        // Stored before the try block so the asynchronous onSuccess and onFailed handlers can
        // reach the caller.
        mINaServiceCallback = callback;

        try {
            // optString returns an empty string for a missing key, so a missing method reaches
            // valueOf as "" and ends in the catch below.
            String url = params.optString("url");
            String method = params.optString("method");
            // If "params" is absent, optJSONObject returns null and this throws. The catch below
            // then reports the error payload to the callback.
            String reqParams = params.optJSONObject("params").optString("reqParam");

            String reqHeaders = params.optString("header");
            // The header value must be a JSON object string; fastjson parses it into the header
            // map.
            HashMap headerMap = JSON.parseObject(reqHeaders, HashMap.class);
            HashMap<String, String> bodyMap = new HashMap<>();
            bodyMap.put("reqParam", reqParams);
            // URL params are passed as empty, so reqParam travels only in the body map; this
            // object receives the response.
            RequestApi.sendRequest(url, "", method, headerMap, bodyMap, this);
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.invoke(errorCallBackStr);
            }
        }

    }

    @Override
    public void onFailed(String s) {
        if (mLoadingDialog != null) {
            mLoadingDialog.cancel();
        }
        if (mINaServiceCallback != null) {
            mINaServiceCallback.invoke(errorCallBackStr);
        }
    }

    @Override
    public void onSuccess(Object data) {
        if (mLoadingDialog != null) {
            mLoadingDialog.cancel();
        }

        if (mINaServiceCallback != null) {
            try {
                JSONObject jo = new JSONObject(data.toString());
                // optInt returns 0 when status is missing, so a response without a status field
                // shows the success toast.
                int state = jo.optInt("status");
                // A status of 0 shows the success toast and anything else the failure toast. The
                // callback receives the response, or the error payload when parsing throws.
                if (state == 0) {
                    Toast.makeText(uiContext, "提交成功！", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(uiContext, "提交失败！", Toast.LENGTH_SHORT).show();
                }
                mINaServiceCallback.invoke(data.toString());
            } catch (Exception e) {
                e.printStackTrace();
                mINaServiceCallback.invoke(errorCallBackStr);
            }
        }
    }

    @Override
    public void destroy() throws DestroyFailedException {
        // The shared HttpManager is released only when it reports itself enabled.
        if (HttpManager.isEnable()) {
            HttpManager.getInstance().release();
        }
        if (mLoadingDialog != null) {
            mLoadingDialog.cancel();
        }
    }
}
