/*
 * Returns from a hybrid page to the main tab screen by starting MainTabActivity from the
 * container's activity, adding FLAG_ACTIVITY_NEW_TASK on Android P and later; the callback is
 * never invoked.
 */
package com.baidu.newbridge.bnjs;

import android.content.Intent;
import android.os.Build;

import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.newbridge.activity.MainTabActivity;

import org.json.JSONObject;

/**
 * 描述：返回首页
 */

public class BackToMainAction extends BaseAction {

    @Override
    public void doAction(HybridContainer container, JSONObject data, AsyncCallback callback, Component component, String action) {
        Intent intent = new Intent(container.getActivityContext(), MainTabActivity.class);
        if(Build.VERSION.SDK_INT >=  Build.VERSION_CODES.P){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        container.getActivityContext().startActivity(intent);
    }

}
