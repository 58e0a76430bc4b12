/*
 * Sends a tpFlag and requestData pair from the hybrid page to the account server and hands the
 * userData and aesKey from the reply back to the page. doAction checks login, validates both
 * arguments, builds an uncached request and runs it asynchronously. The anonymous handler then
 * sends exactly one NativeResponse, whether the server succeeds, the server reports an error, or
 * the transport fails. A destroy listener on the container aborts the request if the container
 * goes away before the reply arrives.
 */
package com.baidu.hybrid.provider.account;

import android.text.TextUtils;

import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.model.CommonSecretAccountBean;
import com.baidu.hybrid.provider.NativeResponse;
import com.baidu.hybrid.service.ServiceManager;
import com.baidu.hybrid.utils.JsonStrBuilder;
import com.baidu.tuan.core.dataservice.mapi.CacheType;
import com.baidu.tuan.core.dataservice.mapi.MApiMsg;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiRequestHandler;
import com.baidu.tuan.core.dataservice.mapi.MApiResponse;
import com.baidu.tuan.core.dataservice.mapi.impl.BasicMApiRequest;
import com.baidu.tuan.core.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CommonSecretAccountAction extends AccountBaseAction {

    private static final String TAG = CommonSecretAccountAction.class.getSimpleName();

    @Override
    public void doAction(final HybridContainer container, JSONObject args, final AsyncCallback callback,
                         final Component component, String callbackID) {
        super.doAction(container, args, callback, component, callbackID);
        Log.i(TAG, " --- getCommonSecretAccount begin ---");
        // Only a logged-in account goes on; the else branch answers 1003 and never builds a
        // request.
        if (ServiceManager.instance().configService().account().isLogin) {

            StringBuilder urlBuilder = new StringBuilder();
            // The URL is the current host followed by /naserver/user/tpuserinfo.
            urlBuilder.append(getBaseUrl()).append(getCommonUrlConfig());
            Map<String, String> params = new HashMap<>();
            // Absent keys default to the empty string, so a missing value and an empty value both
            // fail the checks below with 60011.
            String tpFlag = args.optString("tpFlag", "");
            String requestData = args.optString("requestData", "");
            if (TextUtils.isEmpty(tpFlag)) {
                callback.callback(NativeResponse.fail(60011L, "tpFlag is null"));
                return;
            }
            if (TextUtils.isEmpty(requestData)) {
                callback.callback(NativeResponse.fail(60011L, "requestData is null"));
                return;
            }
            params.put("tpFlag", tpFlag);
            params.put("requestData", requestData);
            // Caching is disabled, so every call reaches the server; the reply is parsed into
            // CommonSecretAccountBean, which onRequestFinish casts back.
            final MApiRequest commonRequest = BasicMApiRequest.create(
                    urlBuilder.toString(), CacheType.DISABLED, CommonSecretAccountBean.class,
                    params);
            final MApiRequestHandler commonHandler = new MApiRequestHandler() {
                @Override
                public void onRequestStart(MApiRequest request) {

                }

                @Override
                public void onRequestProgress(MApiRequest request, int written, int total) {

                }

                @Override
                public void onRequestFinish(MApiRequest request, MApiResponse response) {
                    CommonSecretAccountBean commonSecretAccountBean = (CommonSecretAccountBean) response.getData();
                    // errno 0 is success; userData and aesKey are copied into a JSON object string
                    // sent with code 0, and any other errno becomes -2.
                    if (commonSecretAccountBean.errno == 0) {
                        JsonStrBuilder.ObjBuilder resultData = JsonStrBuilder.object();
                        resultData.put("userData", commonSecretAccountBean.data.userData);
                        resultData.put("aesKey", commonSecretAccountBean.data.aesKey);
                        NativeResponse resp = new NativeResponse(0L, "success", resultData.end());
                        callback.callback(resp);
                    } else {
                        NativeResponse resp = new NativeResponse(-2L, "SecretAccount error");
                        callback.callback(resp);
                    }
                }

                @Override
                public void onRequestFailed(MApiRequest request, MApiResponse response) {
                    // A framework message passes its own error number and trimmed text through to
                    // the page; without one, the same -2 used for a server error is returned.
                    MApiMsg msg = response.getMsg();
                    if (msg != null) {
                        Log.i(TAG, response.getMsg().getErrorMsg());
                        NativeResponse resp = new NativeResponse(msg.getErrorNo(), msg.getErrorMsg().trim());
                        callback.callback(resp);
                    } else {
                        NativeResponse resp = new NativeResponse(-2L, "SecretAccount error");
                        callback.callback(resp);
                    }
                }
            };
            // The abort hook is registered before exec, so destroying the container mid-request
            // cancels it; with a null container no hook exists.
            if (container != null) {
                container.registerLifeCycleListener(new HybridContainer.DefaultLifeCycleListener() {
                    @Override
                    public void onDestroy() {
                        mApiService.abort(commonRequest, commonHandler, true);
                    }
                });
            }
            mApiService.exec(commonRequest, commonHandler);
        } else {
            callback.callback(NativeResponse.fail(1003L, "not login"));
        }
    }

    @Override
    public boolean needStatRunloop() {
        return true;
    }
}
