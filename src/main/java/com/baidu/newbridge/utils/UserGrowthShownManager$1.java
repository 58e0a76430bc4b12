package com.baidu.newbridge.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.baidu.commonkit.util.ToastUtil;
import com.baidu.newbridge.activity.GeneralPopWebActivity;
import com.baidu.newbridge.home.model.UserGrowthAuthConfigModel;
import com.baidu.newbridge.net.request.NetworkRequestCallBack;

class UserGrowthShownManager$1 extends NetworkRequestCallBack {
    Context context;
    UserGrowthShownManager shownManager;

    @Override
    public void onSuccess(Object requestData) {
        showGrowthPopup((UserGrowthAuthConfigModel) requestData);
    }

    public void showGrowthPopup(UserGrowthAuthConfigModel authConfigModel) {
        if (authConfigModel == null
                || authConfigModel.getData() == null
                || authConfigModel.getData().getConfigValues() == null) return;
        String isWhite = authConfigModel.getData().getConfigValues().getIsWhite();
        // Pops up only when isWhite is "1" and it has not been shown today.
        if (!isWhite.isEmpty() && isWhite.equals("1")) {

            if (shownManager.isShownToday()) return;

            // context must be an Activity because of the cast below.
            Intent intent = new Intent(context, GeneralPopWebActivity.class);
            intent.putExtra("web_compId", "fe-analyze");
            intent.putExtra("web_compPageId", "dailyReport");
            intent.putExtra("native_pageId", "clueAnalysisPopWindow");
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(0, 0);
            // Recorded after starting the page, so a start that throws leaves today unmarked.
            shownManager.markShown();
        }
    }

    @Override
    public void onFailed3(String errStr) {
        // Failure text goes straight to a toast.
        ToastUtil.showToast(errStr);
    }
}
