/*
 * Adds a custom clickable title view to the container's title bar and fires the async callback
 * each time that view is tapped. doAction checks the title view and lifecycle, then maps the
 * request's type to an internal code of 0 or 1. setTitleView inflates the matching layout, fills
 * in the title text, attaches the view and wires the click handler.
 */
package com.baidu.hybrid.provider.ui;

import android.view.View;
import android.widget.TextView;

import com.baidu.hybrid.R;
import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.hybrid.provider.NativeResponse;
import com.baidu.tuan.core.util.Log;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import org.json.JSONObject;

public class SetTitleClickAction extends UIBaseAction {

    private static final int DEFAULT_TYPE = 1;
    private static final int ARROW_TYPE = 2;

    @Override
    public void doAction(final HybridContainer container, final JSONObject params, final AsyncCallback callback, Component component, String callbackId) {
        if (container.getTitleView() == null) {
            Log.e(TAG, "hybridContainer is null!!");
            return;
        }
        if (!container.checkLifecycle()) {
            return;
        }
        // Type defaults to 1 and only 2 selects the arrow layout; any other value falls back to
        // the default, so type 5 behaves like type 1.
        int type = params.optInt("type", DEFAULT_TYPE);
        switch (type) {
            case DEFAULT_TYPE:
                defaultTypeSetTitleForClick(container, params, callback);
                break;
            case ARROW_TYPE:
                arrowTypeTitleForClick(container, params, callback);
                break;
            default:
                defaultTypeSetTitleForClick(container, params, callback);
                break;
        }
    }

    /**
     * arrowType
     */
    private void arrowTypeTitleForClick(HybridContainer hybridContainer, JSONObject params, AsyncCallback callback) {
        setTitleView(1, hybridContainer, params, callback);
    }

    /**
     * default
     */
    private void defaultTypeSetTitleForClick(HybridContainer hybridContainer, JSONObject params, AsyncCallback callback) {
        setTitleView(0, hybridContainer, params, callback);
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }

    /**
     * type here is the internal 0/1 code, not the request's 1/2 value: 0 inflates the centred
     * layout and any other value inflates the arrow one. A missing title becomes an empty string.
     */
    private void setTitleView(int type, final HybridContainer hybridContainer, JSONObject params, final AsyncCallback callback) {
        //加载view
        int layoutId = (type == 0) ? R.layout.comp_web_custom_title_center : R.layout.component_ttitle_arrowtype;
        View view = View.inflate(hybridContainer.getActivityContext(), layoutId, null);
        if (view != null) {
            //set title text
            String title = params.optString("title", "");
            ((TextView) view.findViewById(R.id.title)).setText(title);

            // The view goes to the title view's addTagList before its listener is set. The
            // callback can fire many times, once per click, each time with an empty success
            // response, and each click is then passed to SensorsDataAutoTrackHelper.
            hybridContainer.getTitleView().addTagList(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.callback(NativeResponse.success());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }
}
