/*
 * Synchronously shows or hides the title bar's back button according to bShow, after confirming
 * that the activity is still usable.
 */
package com.baidu.hybrid.provider.ui;

import android.app.Activity;
import android.os.Build;

import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.hybrid.provider.NativeResponse;

import org.json.JSONObject;

/**
 * 功能描述:显示或隐藏标题栏返回按钮
 */
public class ToggleBtnBackAction extends BaseAction {

    @Override
    public NativeResponse doActionSync(HybridContainer container, JSONObject params, Component caller, String callbackId) {
        // A missing bShow reads as false, so the button is hidden.
        boolean bShow = params.optBoolean("bShow");
        if (!checkActivity(container.getActivityContext())) {
            return NativeResponse.fail();
        }
        // The up indicator and the home-button enable flag always change together; the two
        // branches set them in opposite order.
        if (bShow) {
            //设置返回按钮可用
            container.getTitleView().setDisplayHomeAsUpEnabled(true);
            container.getTitleView().setHomeButtonEnable(true);
        } else {
            container.getTitleView().setHomeButtonEnable(false);
            container.getTitleView().setDisplayHomeAsUpEnabled(false);
        }
        return NativeResponse.success();
    }

    private boolean checkActivity(Activity activity) {
        // Fails for a null, finishing or restricted activity. isDestroyed exists only from API 17
        // (JELLY_BEAN_MR1), so on older releases that part of the check is skipped.
        return !(activity == null || activity.isFinishing() || activity.isRestricted()) && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed());
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
