/*
 * Replaces the title bar content with a search entry, and a tap on it answers the page's callback
 * with success. doAction checks the container's lifecycle and title view, then asks initSearchView
 * to inflate the layout from getLayoutId, set the optional hint from the text field and attach the
 * click handler. The inflated view becomes the title view's content only when it was built.
 */
package com.baidu.hybrid.provider.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.hybrid.R;
import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.context.view.TitleViewInterface;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.hybrid.provider.NativeResponse;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import org.json.JSONObject;

/**
 * 在标题栏中加入搜索入口，点击时回调
 */

public class AddSearchBarAction extends SearchBaseAction {
    @Override
    public void doAction(HybridContainer hybridContainer, JSONObject data, AsyncCallback callback,
                         Component component, String compId) {
        if (hybridContainer == null || !hybridContainer.checkLifecycle()) {
            return;
        }
        TitleViewInterface titleViewInterface = hybridContainer.getTitleView();
        if (titleViewInterface == null) {
            return;
        }
        View searchView = initSearchView(hybridContainer, data, callback, component, compId);
        if(searchView != null) {
            titleViewInterface.setContentView(searchView);
        }
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.component_actionbar_search;
    }

    @Override
    public View initSearchView(HybridContainer context, JSONObject data, final AsyncCallback callback, Component component, String compId) {
        int layoutId = getLayoutId();
        // A layout id of 0 means no layout, so no view is built and the title bar stays as it was;
        // subclasses can override getLayoutId to swap the layout.
        if (layoutId == 0) {
            return null;
        }
        Context c = context.getActivityContext();
        View searchView = null;
        LayoutInflater inflater = LayoutInflater.from(c);
        searchView = inflater.inflate(layoutId, null, false);
        if (searchView != null) {
            TextView searchButton = ((TextView) searchView.findViewById(R.id.component_keyword));
            if (searchButton != null) {
                String hint = data.optString("text");
                // An empty or missing text keeps the layout's own hint.
                if (!TextUtils.isEmpty(hint)) {
                    searchButton.setText(hint);
                }
                searchButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The page is answered before the click is passed to the analytics
                        // tracker.
                        callback.callback(NativeResponse.success());
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        }
        return searchView;
    }
}
