/*
 * Gets a token for the logged-in user in two chained server calls. The first call checks the
 * account's bduss, plus its stoken when present, against the check endpoint. Only when that reply
 * has errno 0 does getSecretAccount ask the id endpoint for the token by passUid. Both steps read
 * login state and credentials from the shared account config at the moment they run. Each step
 * registers its own container destroy listener so the pending request can be aborted. Every path
 * ends in one callback: the token, -3 for a rejected bduss, -2 for a failed token lookup, 1003
 * when not logged in, or the transport error's own code.
 */
package com.baidu.hybrid.provider.account;

import android.text.TextUtils;

import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.model.SecretAccountBean;
import com.baidu.hybrid.provider.NativeResponse;
import com.baidu.hybrid.service.ServiceManager;
import com.baidu.hybrid.test.UnitTestAnnotation;
import com.baidu.hybrid.utils.JsonStrBuilder;
import com.baidu.tuan.core.dataservice.mapi.CacheType;
import com.baidu.tuan.core.dataservice.mapi.MApiMsg;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiRequestHandler;
import com.baidu.tuan.core.dataservice.mapi.MApiResponse;
import com.baidu.tuan.core.dataservice.mapi.bean.BaseNetBean;
import com.baidu.tuan.core.dataservice.mapi.impl.BasicMApiRequest;
import com.baidu.tuan.core.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GetSecretAccountAction extends AccountBaseAction {
    private static final String TAG = "GetSecretAccountAction";


    @Override
    public void doAction(final HybridContainer container, JSONObject args, final AsyncCallback callback,
                         final Component component, String callbackID) {
        super.doAction(container, args, callback, component, callbackID);
        // The URL is built before the login check and is simply discarded when the account is
        // logged out.
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(getBaseUrl()).append(getBdussConfig());
        Map<String, String> params = new HashMap<>();
        // Login is checked before any credential is read, so bduss is never sent for a logged-out
        // account.
        if (ServiceManager.instance().configService().account().isLogin == false) {
            callback.callback(NativeResponse.fail(1003L, "not login "));
            return;
        }
        // bduss is always sent; stoken is added only when non-empty, so the server never receives
        // an empty stoken parameter.
        params.put("bduss", ServiceManager.instance().configService().account().bduss);
        String stoken = ServiceManager.instance().configService().account().stoken;
        if (!TextUtils.isEmpty(stoken)) {
            params.put("stoken", stoken);
        }
        // BaseNetBean is enough here because only errno is inspected in the reply.
        final MApiRequest bdussRequest = BasicMApiRequest.create(
                urlBuilder.toString(), CacheType.DISABLED, BaseNetBean.class,
                params);
        final MApiRequestHandler bdussHandler = new MApiRequestHandler() {
            @Override
            public void onRequestStart(MApiRequest request) {

            }

            @Override
            public void onRequestProgress(MApiRequest request, int written, int total) {

            }

            @Override
            public void onRequestFinish(MApiRequest request, MApiResponse response) {
                BaseNetBean baseNetBean = (BaseNetBean) response.getData();
                // On errno 0 this handler does not answer the page itself; it starts the second
                // request, and getSecretAccount delivers the callback.
                if (baseNetBean.errno == 0) {
                    getSecretAccount(callback, container);
                } else {
                    // -3 keeps a rejected bduss distinct from the -2 used for token lookup
                    // failures.
                    NativeResponse resp = new NativeResponse(-3L, "Bduss invalid");
                    callback.callback(resp);
                }
            }

            @Override
            public void onRequestFailed(MApiRequest request, MApiResponse response) {
                // A framework message passes its error number and trimmed text through; without
                // one, the failure is reported as the same -3 as a rejected bduss.
                MApiMsg msg = response.getMsg();
                if (msg != null) {
                    Log.i(TAG, response.getMsg().getErrorMsg());
                    NativeResponse resp = new NativeResponse(msg.getErrorNo(), msg.getErrorMsg().trim());
                    callback.callback(resp);
                } else {
                    NativeResponse resp = new NativeResponse(-3L, "Bduss invalid");
                    callback.callback(resp);
                }
            }

        };
        // The abort hook is registered before exec; with a null container the bduss request cannot
        // be cancelled on destroy.
        if (container != null) {
            container.registerLifeCycleListener(new HybridContainer.DefaultLifeCycleListener() {
                @Override
                public void onDestroy() {
                    mApiService.abort(bdussRequest, bdussHandler, true);
                }
            });
        }
        mApiService.exec(bdussRequest, bdussHandler);
    }

    /**
     * Second step, called from the bduss handler. It checks login again and answers 1003 if the
     * account is no longer logged in by then. Otherwise it requests host plus
     * /dcpsserver/common/getinfobyid with the account uid as passUid, caching disabled. The reply
     * is parsed into SecretAccountBean. errno 0 yields a JSON string holding only the token, and
     * any other errno or a message-less failure yields -2. A second destroy listener is added for
     * this request, so a container that got this far holds one listener per request.
     */
    @UnitTestAnnotation(checkField = "", targetName = "getSecretAccount",returnType = "void")
    private void getSecretAccount(final AsyncCallback callback, final HybridContainer container) {
        if (ServiceManager.instance().configService().account().isLogin) {
            String url = getBaseUrl();
            url += getUrlConfig();
            Map<String, String> params = new HashMap<>();
            params.put("passUid", ServiceManager.instance().configService().account().uid);
            final MApiRequest secretRequest = BasicMApiRequest.create(
                    url, CacheType.DISABLED, SecretAccountBean.class,
                    params);
            final MApiRequestHandler secretHandler = new MApiRequestHandler() {
                @Override
                public void onRequestStart(MApiRequest request) {

                }

                @Override
                public void onRequestProgress(MApiRequest request, int written, int total) {

                }

                @Override
                public void onRequestFinish(MApiRequest request, MApiResponse response) {
                    SecretAccountBean secretAccountBean = (SecretAccountBean) response.getData();
                    if (secretAccountBean.errno == 0) {
                        NativeResponse resp = new NativeResponse(0L, "success",
                                JsonStrBuilder.ObjBuilder.toJsonStr("token", secretAccountBean.data.token));
                        callback.callback(resp);
                    } else {
                        NativeResponse resp = new NativeResponse(-2L, "SecretAccount error");
                        callback.callback(resp);
                    }
                }

                @Override
                public void onRequestFailed(MApiRequest request, MApiResponse response) {
                    MApiMsg msg = response.getMsg();
                    if (msg != null) {
                        Log.d(TAG, response.getMsg().getErrorMsg());
                        NativeResponse resp = new NativeResponse(msg.getErrorNo(), msg.getErrorMsg().trim());
                        callback.callback(resp);
                    } else {
                        NativeResponse resp = new NativeResponse(-2L, "SecretAccount error");
                        callback.callback(resp);
                    }
                }
            };
            if (container != null) {
                container.registerLifeCycleListener(new HybridContainer.DefaultLifeCycleListener() {
                    @Override
                    public void onDestroy() {
                        mApiService.abort(secretRequest, secretHandler, true);
                    }
                });
            }
            mApiService.exec(secretRequest, secretHandler);
        } else {
            callback.callback(NativeResponse.fail(1003L, "not login"));
        }
    }

    @Override
    public boolean needStatRunloop() {
        return true;
    }
}
