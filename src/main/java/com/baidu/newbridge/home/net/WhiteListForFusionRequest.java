/*
 * Registers the whitelist query endpoint at class initialization with the response parsed as a
 * list of WhiteListForFusionModel; queryWhiteList sends a new empty param on each call.
 */
package com.baidu.newbridge.home.net;

import com.baidu.newbridge.net.request.AppRequest;
import com.baidu.newbridge.net.request.NetworkRequestCallBack;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * ============================================================
 * 描述：白名单接口
 * ============================================================
 */

public class WhiteListForFusionRequest extends AppRequest {

    static {
        // An anonymous TypeToken subclass is needed because a class literal cannot carry the
        // element type of the list.
        addProtocol("白名单接口", WhiteListForFusionParam.class,
                createUrlModel("/bizcrm/saasb/queryWhiteListDetail"),
                new TypeToken<ArrayList<WhiteListForFusionModel>>() {}.getType());
    }

    public void queryWhiteList(NetworkRequestCallBack<List<WhiteListForFusionModel>> networkRequestCallBack) {
        executeRequestNotToast(new WhiteListForFusionParam(), networkRequestCallBack);
    }
}
