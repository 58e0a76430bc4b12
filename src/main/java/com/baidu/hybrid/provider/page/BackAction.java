/*
 * Handles a back request from a page. The arguments may come flat or nested in an object under
 * "destPageId", and the nested form wins. When h5Router is true, the container's views and the
 * target id go to PageManger. With no target id the container simply goes back; otherwise the
 * native page stack is popped to the tagged page.
 */
package com.baidu.hybrid.provider.page;

import android.text.TextUtils;
import android.webkit.WebView;

import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.manger.PageManger;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.hybrid.provider.NativeResponse;

import org.json.JSONObject;

public class BackAction extends BaseAction {

    @Override
    public NativeResponse doActionSync(HybridContainer hybridContainer, JSONObject jsonObject, Component caller, String rid) {

        boolean h5Router = false;
        String destPageId = null;
        if (jsonObject != null) {
            // optString yields "" for a missing key, so an absent id falls into the empty-id
            // branch below.
            JSONObject pageInfoJson = jsonObject.optJSONObject("destPageId");
            if (pageInfoJson != null) {
                h5Router = pageInfoJson.optBoolean("h5Router");
                destPageId = pageInfoJson.optString("destPageId");
            } else {
                h5Router = jsonObject.optBoolean("h5Router");
                destPageId = jsonObject.optString("destPageId");
            }
        }
        if (h5Router) {
            PageManger.getInstance().backPage(hybridContainer.getPageView(), (WebView) hybridContainer.getWebView().getWebView(), hybridContainer.getBottomAnimImg(), hybridContainer.getTopAnimImg(), destPageId);
        } else if (TextUtils.isEmpty(destPageId)) {
            hybridContainer.back(false, true);
        } else {
            // isTop is read before popToTag is called. If popToTag returns 0 while this
            // container's activity was not on top, the container is also closed. A result of -10
            // is reported as failure 50021, and any other result ends in success.
            boolean isTop = PageStackManager.isTopActivity(hybridContainer.getActivityContext());
            int code = PageStackManager.popToTag(destPageId);
            if (code == 0 && !isTop) {
                hybridContainer.back(false, true);
            }
            if (-10 == code) {
                return NativeResponse.fail(50021, "在堆栈中没有找到相应的ID");
            }
        }
        return NativeResponse.success();
    }

    @Override
    public boolean needStatRunloop() {
        return true;
    }

}
