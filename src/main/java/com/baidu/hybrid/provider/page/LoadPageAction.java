/*
 * Handles a page-load bridge call. It records the "url" argument, and any "params" object, on the
 * hosting activity's intent, refreshes preload state from that intent, then loads the url's inner
 * "url" query value, or the url itself, into the container.
 */
package com.baidu.hybrid.provider.page;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.hybrid.provider.NativeResponse;
import com.baidu.hybrid.service.JsbPreloadManager;
import com.baidu.tuan.core.util.Log;

import org.json.JSONObject;

public class LoadPageAction extends BaseAction {
    @Override
    public NativeResponse doActionSync(HybridContainer container, JSONObject args, Component component, String resourceId) {
        Log.i("load page action start", String.valueOf(System.currentTimeMillis()));
        String operate = args.optString("url");
        // A missing or empty url fails with 50001 before the intent is touched.
        if (TextUtils.isEmpty(operate)) {
            return NativeResponse.fail(50001, "url is empty");
        }
        Intent intent = container.getActivityContext().getIntent();
        JSONObject params = args.optJSONObject("params");
        if (params != null) {
            // Params are stored as a JSON string under "_params"; when they are absent, any
            // earlier "_params" extra stays on the intent.
            intent.putExtra("_params", params.toString());
        }
        Uri data = Uri.parse(operate);
        intent.setData(data);

        // This runs after the data and extra are set, so it is handed the updated intent.
        JsbPreloadManager.getInstance().updateJsbString(intent, null);
        // an inner "url" query parameter takes precedence over the outer url
        String realUrl = data.getQueryParameter("url");
        if (!TextUtils.isEmpty(realUrl)) {
            container.loadPage(realUrl);
        } else {
            container.loadPage(operate);
        }

        return NativeResponse.success();
    }

    @Override
    public boolean needStatRunloop() {
        return true;
    }
}
