/*
 * Bridges two subscription calls from JavaScript to lazily cached handlers, using the same order
 * of steps as the storage bridge. Each method resolves or creates its handler, returns early when
 * SwanApiSafeUtils.a says so, and refuses with code 1001 when MasterIsolationHelper.a flags the
 * call. Otherwise it forwards params and returns the result as JSON, or an empty string when the
 * result is null.
 */
package com.baidu.swan.apps.api;

import android.util.Pair;
import android.webkit.JavascriptInterface;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.module.subscription.RequestSubscribeFormIdApi;
import com.baidu.swan.apps.api.module.subscription.SubscribeServiceApi;
import com.baidu.swan.apps.api.result.ISwanApiResult;
import com.baidu.swan.apps.api.result.SwanApiResult;
import com.baidu.swan.apps.api.utils.SwanApiSafeUtils;
import com.baidu.swan.apps.core.master.isolation.MasterIsolationHelper;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The handler cache and context belong to each instance, so the handlers built here are not shared
 * with any other object.
 */
@SuppressWarnings("unused")
public class SwanApi$$SubscriptionV8Module {

    private static final String TAG = "Api-Base";
    private static final boolean DEBUG = false;
    private ISwanApiContext mSwanApiContext;
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<>();

    public SwanApi$$SubscriptionV8Module(ISwanApiContext context) {
        this.mSwanApiContext = context;
    }

    @JavascriptInterface
    public String requestSubscribeFormId(String params) {
        // The handler is keyed by "823117982". The action path passed below and the "Subscription"
        // label used in the isolation check are separate strings, both written out in each method.
        Object cached = mApis.get("823117982");
        RequestSubscribeFormIdApi api;
        if (cached instanceof RequestSubscribeFormIdApi) {
            api = (RequestSubscribeFormIdApi) cached;
        } else {
            api = new RequestSubscribeFormIdApi(mSwanApiContext);
            mApis.put("823117982", api);
        }
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.a(api, "swanAPI/subscription/requestSubscribeFormId");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        // A refused call never reaches oY, but the handler created above stays cached.
        if (MasterIsolationHelper.a(mSwanApiContext.afB(), "Subscription.requestSubscribeFormId")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch")
                    .toJsonString();
        }

		ISwanApiResult result = api.oY(params);
        return result == null ? "" : result.toJsonString();
	}

    @JavascriptInterface
    public String subscribeService(String params) {
        Object cached = mApis.get("-947445811");
        SubscribeServiceApi api;
        if (cached instanceof SubscribeServiceApi) {
            api = (SubscribeServiceApi) cached;
        } else {
            api = new SubscribeServiceApi(mSwanApiContext);
            mApis.put("-947445811", api);
        }
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.a(api, "swanAPI/subscribeService");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.a(mSwanApiContext.afB(), "Subscription.subscribeService")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch")
                    .toJsonString();
        }

		// subscribeService uses a different key and handler class and forwards params to oZ, while
		// requestSubscribeFormId forwards to oY.
		ISwanApiResult result = api.oZ(params);
        return result == null ? "" : result.toJsonString();
	}

}
