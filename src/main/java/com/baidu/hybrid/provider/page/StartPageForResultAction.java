/*
 * Opens a page for result when the hybrid side asks for it, and reports the page's result back
 * through the callback. It first rejects a missing url or callback. It then installs a result
 * listener on the container and rewrites the default component scheme to the one configured
 * locally. Next it builds a VIEW intent that carries the host, the params (both as one JSON string
 * and as separate extras) and the caller's component id. If a page of the same component asks for
 * it with h5Router set, PageManger may open the page in place. Otherwise the activity is started
 * with request code 2 and an optional slide transition.
 */
package com.baidu.hybrid.provider.page;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.hybrid.R;
import com.baidu.hybrid.compmanager.repository.CompPage;
import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.context.OnActivityResultListener;
import com.baidu.hybrid.manger.PageManger;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.hybrid.provider.NativeResponse;
import com.baidu.hybrid.service.ServiceManager;
import com.baidu.tuan.core.util.Log;

import java.util.Iterator;

import org.json.JSONObject;

public class StartPageForResultAction extends BaseAction {

    private static final String TAG = StartPageForResultAction.class.getSimpleName();

    @Override
    public void doAction(final HybridContainer container, JSONObject params,
                         final AsyncCallback callback, Component callerComp, String callerID) {
        String url = params.optString("url");
        JSONObject data = params.optJSONObject("params");
        // h5Router is read from the nested "params" object, and a missing object counts as false.
        boolean postMsgFromX5Page = data != null ? data.optBoolean("h5Router") : false;

        // A null callback is handled like an empty url: the action returns without launching,
        // because there is nowhere to report to.
        if (callback == null || TextUtils.isEmpty(url)) {
            Log.d(TAG, " url is empty");
            if (callback != null) {
                callback.callback(NativeResponse.fail(60011L, "url is empty"));
            }
            return;
        }

        // Only request code 2 is accepted, matching startActivityForResult below. Any other code,
        // a null intent or a missing "_result" extra reports 50016.
        final OnActivityResultListener resultListener = new OnActivityResultListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                if (requestCode == 2 && data != null && data.hasExtra("_result")) {
                    String result = data.getStringExtra("_result");
                    callback.callback(NativeResponse.success(result));
                } else {
                    callback.callback(NativeResponse.fail(50016, "postmessage 方法没有执行"));
                }
            }
        };
        // Installed before either launch path, so the activity result and the PageManger route
        // deliver to the same listener.
        container.replaceOnActivityResultListener(resultListener);

        String urlScheme = ServiceManager.instance().configService().getLocalString("scheme");
        if (!"bainuo".equals(urlScheme) && url.startsWith("bainuo://component")) {
            url = url.replaceFirst("bainuo", urlScheme);
        }
        try {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();

            Intent intent = new Intent("android.intent.action.VIEW", uri);
            // These four hosts get FLAG_ACTIVITY_CLEAR_TOP, so an instance already in the task is
            // brought forward and the activities above it are closed.
            if (host != null && (host.equals("home") || host.equals("nearby")
                    || host.equals("mine") || host.equals("more"))) {
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            intent.putExtra("_host", host);

            JSONObject jsonParams = params.optJSONObject("params");
            if (jsonParams != null) {
                intent.putExtra("_params", jsonParams.toString());

                // 将params中所有的key存入intent
                Iterator<String> keys = jsonParams.keys();
                if (keys != null) {
                    while (keys.hasNext()) {
                        String key = keys.next();
                        // Every value is stored as a string, so {"id":5} adds the extra id="5". A
                        // key named "_params" or "direction" is overwritten by the later putExtra
                        // calls.
                        intent.putExtra(key, jsonParams.getString(key));
                    }
                }
            }

            if (callerComp != null) {
                intent.putExtra("_fromComp", callerComp.getID());
            }

            Activity activity = container.getActivityContext();
            // A failed lifecycle check reports 50012 before anything is launched, even though the
            // listener is already installed.
            if (!container.checkLifecycle()){
                Log.d(TAG,"context is null");
                callback.callback(NativeResponse.fail(50012L, "context is null"));
                return;
            }
            android.util.Log.d("aifanfanbnjs", "start--" + System.currentTimeMillis());
            // The in-place route is taken only when the caller is the container's own component.
            // compPage is null when the "comppage" query parameter names no page.
            if (postMsgFromX5Page && callerComp != null && callerComp.getID() != null &&
                    callerComp.getID().equals(container.getComp().getID())) {

                String page = uri.getQueryParameter("comppage");
                CompPage compPage = callerComp.getPage(page);
                String from = null;
                // An append path of "#detail" gives from = "detail"; any other form leaves from
                // null.
                if (compPage != null && compPage.getAppendPath() != null && compPage.getAppendPath().startsWith("#")) {
                    from = compPage.getAppendPath().substring(1);
                }
                // When PageManger returns false, control falls through to the normal activity
                // launch.
                if (PageManger.getInstance().startPage(container, compPage, from, resultListener)) {
                    return;
                }
            }
            String direction = params.optString("direction");
            intent.putExtra("direction", direction);
            // Request code 2 must stay in step with the check in resultListener.
            container.startActivityForResult(intent, 2);
            // "rtl" and "btt" pick a slide animation; any other value keeps the default
            // transition.
            if ("rtl".equals(direction)) {
                activity.overridePendingTransition(R.anim.component_page_start_enter_in_from_right, R.anim.component_page_start_exit_out_to_right);
            } else if ("btt".equals(direction)) {
                activity.overridePendingTransition(R.anim.component_page_start_enter_in_from_bottom, R.anim.component_page_start_exit_out_to_bottom);
            }
        } catch (Exception e) {
            // Any exception, including a JSONException from getString above, reports 50002.
            Log.e(TAG, "startPage failed", e);
            callback.callback(NativeResponse.fail(50002L, "start page failed"));
        }
    }

    @Override
    public boolean needStatRunloop() {
        return true;
    }
}
