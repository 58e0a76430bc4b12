/*
 * Request handler whose body is the whole parameter object serialized to JSON by a new Gson
 * instance. URL resolution, headers, tracking and callbacks all come from BaseRequestHandler.
 */
package com.baidu.newbridge.net.request.hande;

import com.baidu.newbridge.net.BridgeRequest;
import com.baidu.newbridge.net.request.ProtocolModel;
import com.baidu.newbridge.net.request.RequestConfig;
import com.google.gson.Gson;

import java.util.HashMap;

public class NormalRequestHandler extends BaseRequestHandler {

    public NormalRequestHandler(HashMap<String, BridgeRequest> requestHashMap) {
        super(requestHashMap);
    }

    @Override
    protected void fillRequestBody(BridgeRequest request, ProtocolModel protocolModel, RequestConfig config, Object param) {
        request.setBody(new Gson().toJson(param));
    }
}
