/*
 * Reports to PageManger that an H5 page has mounted, passing its pagePath. The asynchronous and
 * synchronous bridge entries do the same work, and the sync one returns the base class's response.
 */
package com.baidu.newbridge.bnjs;

import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.manger.PageManger;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.hybrid.provider.NativeResponse;

import org.json.JSONObject;

public class OnPageMountedAction extends BaseAction {

    @Override
    public void doAction(HybridContainer hybridContainer,
                         JSONObject jsonObject,
                         AsyncCallback asyncCallback,
                         Component component,
                         String s) {
        // A null request gives a null pagePath and a missing key gives an empty string; both are
        // still reported.
        String pagePath = jsonObject != null ? jsonObject.optString("pagePath") : null;
        PageManger.getInstance().onH5Mounted(pagePath);
    }

    @Override
    public NativeResponse doActionSync(HybridContainer hybridContainer, JSONObject jsonObject, Component component, String s) {
        String pagePath = jsonObject != null ? jsonObject.optString("pagePath") : null;
        PageManger.getInstance().onH5Mounted(pagePath);
        return super.doActionSync(hybridContainer, jsonObject, component, s);
    }
}
