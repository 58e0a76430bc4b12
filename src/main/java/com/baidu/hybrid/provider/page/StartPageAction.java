/*
 * Opens a page named by a URL, either by routing inside the current H5 component or by starting an
 * ACTION_VIEW intent, and returns the outcome synchronously. It rewrites the default scheme to the
 * configured one and copies direction and every params entry into intent extras. It then checks
 * the container's lifecycle and chooses between PageManger.startPage and startActivity. Any
 * exception during parsing or launch is caught and reported as 50002.
 */
package com.baidu.hybrid.provider.page;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.hybrid.compmanager.repository.CompPage;
import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.manger.PageManger;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.hybrid.provider.NativeResponse;
import com.baidu.hybrid.service.ServiceManager;

import java.util.Iterator;

import org.json.JSONObject;

public class StartPageAction extends BaseAction {
    
    private static final String TAG = "StartPageAction";
    
    @Override
    public NativeResponse doActionSync(HybridContainer container, JSONObject parameter, Component component, String callbackId) {
        String realUrl = parameter.optString("url");
        // h5Router is read only from the nested params object and stays false when params is
        // absent.
        boolean h5Router = false;

        JSONObject paramJson = parameter.optJSONObject("params");
        if (paramJson != null) {
            h5Router = paramJson.optBoolean("h5Router");
        }

        if (TextUtils.isEmpty(realUrl)) {
            return NativeResponse.fail(50001L, "url is empty");
        }
        String scheme = ServiceManager.instance().configService().getLocalString("scheme");
        String defaultScheme = "bainuo";

        if (!defaultScheme.equals(scheme)) {
            if (realUrl.startsWith(defaultScheme + "://component")) {
                realUrl = realUrl.replaceFirst(defaultScheme, scheme);
            }
        }
        try {
            Uri uri = Uri.parse(realUrl);
            // getHost() can be null for URLs without a host; the equals call below then throws and
            // the catch block reports 50002.
            String host = uri.getHost();
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);

            // For these four hosts FLAG_ACTIVITY_CLEAR_TOP brings an existing instance forward and
            // finishes the activities above it.
            if (host.equals("home") || host.equals("nearby") || host.equals("mine") || host.equals("more")) {
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }

            intent.putExtra("_host", host);
            intent.putExtra("direction", parameter.optString("direction"));
            JSONObject params = parameter.optJSONObject("params");
            if (params != null) {
                // params is passed both as one JSON string and as separate extras per key.
                intent.putExtra("_params", params.toString());

                Iterator<String> iterator = params.keys();
                if (iterator != null) {
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        // getString returns the string form of non-string values, so receivers
                        // read numbers and booleans as strings.
                        intent.putExtra(key, params.getString(key));
                    }
                }
            }

            if (component != null) {
                intent.putExtra("_fromComp", component.getID());
            }
            container.getActivityContext();

            // The lifecycle check runs after the intent is built but before any launch, and a
            // failure returns 50012.
            if (!container.checkLifecycle()) {
                return NativeResponse.fail(50012L, "get context error");
            }

            Log.d("sampleappjs", "start--" + System.currentTimeMillis());
            // H5 routing is tried only when asked for and when the calling component is the one
            // loaded in this container; the comppage query parameter names the target page.
            if (h5Router && component != null && component.getID() != null && component.getID().equals(container.getComp().getID())) {
                CompPage compPage = component.getPage(uri.getQueryParameter("comppage"));
                String _tabTag = null;
                if (compPage != null && compPage.getAppendPath() != null && compPage.getAppendPath().startsWith("#")) {
                    // An append path such as "#tab" yields the tab tag "tab"; paths without a
                    // leading "#" leave the tag null.
                    _tabTag = compPage.getAppendPath().substring(1);              // 读取 H5 协议中的 TAB 标识
                }
                // If PageManger cannot route in place, the prepared intent is started as a native
                // page instead.
                if (!PageManger.getInstance().startPage(container, compPage, _tabTag, null)) { // 不能实现 H5 路由时，将跳原生页
                    container.startActivity(intent);
                }
            } else {
                container.startActivity(intent);
            }
        } catch (Exception e) {
            com.baidu.tuan.core.util.Log.e(TAG, "startPage failed", e);
            return NativeResponse.fail(50002L, "start page failed");
        }
        return NativeResponse.success();
    }

    @Override
    public boolean needStatRunloop() {
        return true;
    }
}
