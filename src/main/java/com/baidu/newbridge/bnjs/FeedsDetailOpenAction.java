/*
 * Opens the industry detail page for a feed item that a hybrid page asks to show. The whole
 * parameter object is bound by fastjson to MsgIndustryH5Model. Only a model whose funcType is 1
 * opens FragmentShellActivity, with that model as the "articalModelHome" extra.
 */
package com.baidu.newbridge.bnjs;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.newbridge.activity.FragmentShellActivity;
import com.baidu.newbridge.fragment.BaseFragment;
import com.baidu.newbridge.home.model.MsgIndustryH5Model;

import org.json.JSONObject;

public class FeedsDetailOpenAction extends BaseAction {
    @Override
    public void doAction(HybridContainer container, JSONObject params, AsyncCallback callback, Component component, String pkg) {
        try {
            super.doAction(container, params, callback, component, pkg);
            String str = params.toString();
            // A parse error lands in the catch below, and a null model fails the check, so in both
            // cases nothing opens.
            MsgIndustryH5Model model = JSON.parseObject(str, MsgIndustryH5Model.class);
            if (model != null && model.getFuncType() == 1) {
                openDetailPage(container.getActivityContext(), model);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK only on API 28 and later.
     */
    private void openDetailPage(Context context, MsgIndustryH5Model model) {
        Intent intent = new Intent(context, FragmentShellActivity.class);
        intent.putExtra("target_fragment", BaseFragment.FragmentStytle.INDUSTRY_DETIAL_H5);
        intent.putExtra("articalModelHome", model);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
