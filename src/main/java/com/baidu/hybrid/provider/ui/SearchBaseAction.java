package com.baidu.hybrid.provider.ui;

import android.view.View;

import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.provider.BaseAction;

import org.json.JSONObject;

/**
 * Base of the actions that put a search entry into the title bar: the layout it is built from and
 * the view bound to the page's callback.
 */
public abstract class SearchBaseAction extends BaseAction {

    /**
     * The search view's layout; 0 turns the search entry off.
     */
    public abstract int getLayoutId();

    /**
     * The search view for the page, or null when there is none.
     */
    public abstract View initSearchView(HybridContainer context, JSONObject data, AsyncCallback callback, Component component, String compId);
}
