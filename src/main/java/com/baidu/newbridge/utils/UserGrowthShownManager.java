/*
 * Records, per user, whether the growth popup was shown today by storing the yyyyMMdd day string
 * in preferences under a key derived from the user's eid. GrowthPopupCallback receives the config
 * response; when the user is whitelisted and the popup has not yet been shown today, it opens the
 * popup activity and marks the day. The key is empty when there is no current user or encryption
 * fails, and then the popup counts as already shown and writes are skipped.
 */
package com.baidu.newbridge.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.baidu.commonkit.util.SecurityUtil;
import com.baidu.commonkit.util.ToastUtil;
import com.baidu.newbridge.activity.GeneralPopWebActivity;
import com.baidu.newbridge.db.AccountUtil;
import com.baidu.newbridge.entity.User;
import com.baidu.newbridge.home.model.UserGrowthAuthConfigModel;
import com.baidu.newbridge.net.request.NetworkRequestCallBack;

/**
 * 用户增长弹窗的每日展示记录管理
 */
public class UserGrowthShownManager {
    private static UserGrowthShownManager instance;


    public static UserGrowthShownManager getInstance() {
        if (instance == null) {
            synchronized (AgentConfigAuthorizeManager.class) {
                if (instance == null) {
                    instance = new UserGrowthShownManager();
                }
            }
        }
        return instance;
    }

    final boolean isShownToday() {
        String shownKey = getShownKey();
        // An empty key, from no user or a failed encryption, is treated as shown so the popup
        // stays hidden.
        if (shownKey.length() == 0) return true;
        String shownDateKey = PreferencesUtil.getString(shownKey, "");
        // A day stored before today compares unequal and yields false, as does an empty stored
        // value.
        if (shownDateKey.length() > 0) {
            return shownDateKey.equals(getCurrentDateKey());
        }
        return false;
    }

    private String getCurrentDateKey() {
        return TimeUtils.getCurrentDate();
    }

    final void markShown() {
        String shownKey = getShownKey();
        if (shownKey.length() > 0) {
            PreferencesUtil.putString(shownKey, getCurrentDateKey());
        }
    }

    /**
     * 重置展示记录
     */
    public void resetShown() {
        String shownKey = getShownKey();
        if (shownKey.length() > 0) {
            PreferencesUtil.remove(shownKey);
        }
    }

    private String getShownKey() {
        User currentUser = AccountUtil.getAccountInstance().getCurrentUser();
        if (currentUser != null) {
            try {
                // Each user gets a distinct preference key, built by encrypting eid plus a fixed
                // suffix; an encryption failure falls through to the empty key.
                return SecurityUtil.encrypt(currentUser.getEid() + "GrowthTestPopFunc");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * context and shownManager must be set before the request completes, and context has to be an
     * Activity because of the transition override.
     */
    static class GrowthPopupCallback extends NetworkRequestCallBack {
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
            // Only a whitelist value of exactly 1 opens the popup.
            if (!isWhite.isEmpty() && isWhite.equals("1")) {

                if (shownManager.isShownToday()) return;

                Intent intent = new Intent(context, GeneralPopWebActivity.class);
                intent.putExtra("web_compId", "fe-analyze");
                intent.putExtra("web_compPageId", "dailyReport");
                intent.putExtra("native_pageId", "clueAnalysisPopWindow");
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(0, 0);
                shownManager.markShown();
            }
        }

        @Override
        public void onFailed(String errStr) {
            // Shows the failure text as a toast; nothing is marked.
            ToastUtil.showToast(errStr);
        }
    }
}
