/*
 * Turns a page's access request into a RequestAccessModel and hands it, with the callback that
 * receives the outcome, to the AccessManager singleton. The accessList array is first copied into
 * a list of strings. An entry that cannot be read, or an empty list, ends the call without
 * starting any request.
 */
package com.baidu.hybrid.provider.device;

import android.text.TextUtils;
import android.util.Log;

import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.permission.AccessManager;
import com.baidu.hybrid.permission.RequestAccessModel;
import com.baidu.hybrid.provider.BaseAction;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestAccessAction extends BaseAction {
    private static final String TAG = "RequestAccessAction";

    @Override
    public void doAction(HybridContainer container, JSONObject params,
            AsyncCallback callback, Component comp, String compPage) {
        String page = params.optString("page");
        String requestNote = params.optString("requestNote");
        String refuseNote = params.optString("refuseNote");
        if (TextUtils.isEmpty(page)) {
            // 如果为空默认使用当前组件页面
            page = container.getCompPage();
        }
        JSONArray accessPermNames = params.optJSONArray("accessList");
        List<String> permList = new ArrayList<String>();
        try {
            for (int i = 0; i < accessPermNames.length(); i++) {
                permList.add(accessPermNames.getString(i));
            }
        } catch (JSONException e) {
            // Reading stops at the first element that getString rejects; the error is logged and
            // nothing is requested.
            Log.e(TAG, e.toString());
            return;
        }
        // With no permissions named there is nothing to ask for, so no request starts and the
        // callback is not called.
        if (permList.size() == 0) return;
        RequestAccessModel requestAccessModel = new RequestAccessModel(permList, requestNote, refuseNote);
        AccessManager.getInstance().startRequest(container.getActivityContext(), requestAccessModel, callback);
    }
}
