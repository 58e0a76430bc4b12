/*
 * Shows contact-entry views chosen by an integer type. The caller binds one view per type with
 * bindTypeView, then calls loadData, which first applies any cached MineLoadModel and then asks
 * the server for fresh data. White-UC accounts use MineLoadNewRequest and all others use
 * MineLoadRequest. Each successful response is applied and, when non-null, saved, so the next
 * loadData can show it at once. applyData only makes bound views visible and stores an item's URL
 * as the view's tag; it never hides a view, so a view stays visible across later responses.
 */
package com.baidu.newbridge.mineload;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.baidu.newbridge.net.request.NetworkRequestCallBack;
import com.baidu.newbridge.utils.AccountUtils;
import com.baidu.newbridge.utils.ListUtil;
import com.baidu.newbridge.utils.data.manger.DataManger;

import java.util.HashMap;
import java.util.Map;

public class MineLoadManager {

    private Context context;
    private MineLoadRequest request;
    private MineLoadNewRequest newRequest;

    public MineLoadManager(Context context) {
        this.context = context;
        request = new MineLoadRequest();
        newRequest = new MineLoadNewRequest();
    }

    /**
     * Holds one view per type. Binding the same type again replaces the earlier view, and types
     * with no bound view are skipped by applyData.
     */
    private Map<Integer, View> typeViews = new HashMap<>();

    public void bindTypeView(int type, View view) {
        typeViews.put(type, view);
    }

    public void loadData() {
        // The cache is keyed by class, so this is whatever model the last successful request
        // saved, or null if none was saved.
        MineLoadModel model = (MineLoadModel) DataManger.getInstance().get(MineLoadModel.class);
        if (model != null) {
            applyData(model);
        }
        // The request runs even when cached data was shown, so the views are updated again once
        // the server answers.
        requestData();
    }

    private void requestData() {
        // The two branches differ only in the request object: the new one sends the login id and
        // the old one sends an empty param.
        if (AccountUtils.isWhiteUcUser()) {
            newRequest.fetch(new NetworkRequestCallBack<MineLoadModel>() {

                @Override
                public void onSuccess(MineLoadModel model) {
                    // A null model is still applied, and it falls into the default branch of
                    // applyData.
                    applyData(model);
                    if (model != null) {
                        // Only a non-null result is saved, so a null success does not replace the
                        // cached model.
                        DataManger.getInstance().save(model);
                    }
                }

                @Override
                public void onFail(int errNo, String strMsg) {

                }
            });
            return;
        }
        request.fetch(new NetworkRequestCallBack<MineLoadModel>() {

            @Override
            public void onSuccess(MineLoadModel model) {
                applyData(model);
                if (model != null) {
                    DataManger.getInstance().save(model);
                }
            }

            @Override
            public void onFail(int errNo, String strMsg) {

            }
        });
    }

    private void applyData(MineLoadModel model) {
        // A null model, or a null or empty list, shows only the type 2 view with a fixed fallback
        // URL, and only if a view is bound for type 2.
        if (model == null || ListUtil.isEmpty(model.getCommuList())) {
            // 无列表, 显示默认样式
            MineLoadModel.ListItem listItem = new MineLoadModel.ListItem();
            listItem.setType(2);
            listItem.setCommuUrl("https://support.example/H5/index.html#/chat?skillGroupId=22&enterpriseId=7");
            if (typeViews.containsKey(listItem.getType())) {
                View typeView = typeViews.get(listItem.getType());
                if (typeView != null) {
                    typeView.setTag(listItem.getCommuUrl());
                    typeView.setVisibility(View.VISIBLE);
                }
            }
            return;
        }
        for (MineLoadModel.ListItem listItem : model.getCommuList()) {
            // Items are skipped if no view is bound for their type or their URL is empty. If two
            // items share a type, the later URL ends up on the tag; for example, items (1, a) and
            // (1, b) leave view 1 tagged with b.
            if (typeViews.containsKey(listItem.getType()) && !TextUtils.isEmpty(listItem.getCommuUrl())) {
                View typeView = typeViews.get(listItem.getType());
                if (typeView != null) {
                    typeView.setTag(listItem.getCommuUrl());
                    typeView.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
