/*
 * Stops the refresh animation of the pull-to-refresh view found by the tag comp_pulltorefresh
 * inside the container's content view. The types pulldown and pullup both call the same
 * stopRefresh. Any other type, a missing content view or a missing refresh view does nothing, and
 * the callback is not called on any path.
 */
package com.baidu.hybrid.provider.ui;

import android.view.View;

import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.hybrid.pulltorefresh.impl.PullToRefreshAnyView;

import org.json.JSONObject;

public class ClosePullDownRefreshAction extends BaseAction {

    @Override
    public void doAction(HybridContainer container, JSONObject param, AsyncCallback callback,
            Component component, String tag) {
        String type = param.optString("type");
        View contentView = container.getContentView();
        if(contentView== null){
        	return ;
        }
        PullToRefreshAnyView refreshView= (PullToRefreshAnyView) contentView.findViewWithTag("comp_pulltorefresh");
        if(refreshView==null){
        	return;
        }
        if ("pulldown".equals(type)) {
        	refreshView.stopRefresh();
        }

        if ("pullup".equals(type)) {
        	refreshView.stopRefresh();
        }

    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }

}
