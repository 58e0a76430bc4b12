/*
 * Shows the server-configured marketing popups for one screen through the popup library's
 * AppMarketDialogManger. The constructor registers listeners and requests the popup config, whose
 * answer reaches DialogConfigCallBack. The host calls showPendingDialogs, and the popups are shown
 * on whichever of the two happens second. The fields configModels, pendingShow and dialogShown,
 * shared with the callback, keep that meeting point and hand the list to the library at most once.
 * The listener classes log show, click and close events to analytics, route clicks through
 * MarketOpenUtils, allow showing only on the main page's first tab, and save the last cached popup
 * id for the current account.
 */
package com.baidu.newbridge.config.market;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.crm.marketdialog.AppMarketDialogManger;
import com.baidu.crm.marketdialog.OnMarketDialogCacheListener;
import com.baidu.crm.marketdialog.OnMarketDialogClickListener;
import com.baidu.crm.marketdialog.OnMarketDialogShowListener;
import com.baidu.crm.marketdialog.model.MarketDialogConfigModel;
import com.baidu.newbridge.activity.MainTabActivity;
import com.baidu.newbridge.config.market.model.MarketDialogListModel;
import com.baidu.newbridge.config.market.request.MarketDialogRequest;
import com.baidu.newbridge.config.market.request.MarketDialogTipsRequest;
import com.baidu.newbridge.config.model.OpenConfigData;
import com.baidu.newbridge.config.utils.MarketOpenUtils;
import com.baidu.newbridge.db.AccountUtil;
import com.baidu.newbridge.entity.User;
import com.baidu.newbridge.net.request.NetworkRequestCallBack;
import com.baidu.newbridge.utils.ListUtil;
import com.baidu.newbridge.utils.PreferencesUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MarketDialogManger {
    private AppMarketDialogManger dialogManager;
    /**
     * Set by the first call to showDialogs and never cleared, so any later call on the same
     * manager does nothing.
     */
    private boolean dialogShown;
    Context context;
    /**
     * Holds the converted popups when the config arrives before showPendingDialogs; it stays null
     * until then, and also when the server answers with a null model.
     */
    List<MarketDialogConfigModel> configModels;
    /**
     * Set when showPendingDialogs runs before the config has arrived, so that DialogConfigCallBack
     * shows the popups at once instead of only storing them.
     */
    boolean pendingShow;

    /**
     * Hands the popup manager this screen's click, show and cache listeners, then asks the server
     * for the popups.
     */
    public MarketDialogManger(Context context) {
        this.context = context;
        dialogManager = new AppMarketDialogManger(context);
        DialogClickListener clickListener = new DialogClickListener();
        clickListener.manager = this;
        dialogManager.setOnMarketDialogClickListener(clickListener);
        DialogShowListener showListener = new DialogShowListener();
        showListener.manager = this;
        dialogManager.setOnMarketDialogShowListener(showListener);
        dialogManager.setOnMarketDialogCacheListener(new DialogCacheListener());
        DialogConfigCallBack callBack = new DialogConfigCallBack();
        callBack.manager = this;
        // The request is sent only after every listener is registered.
        new MarketDialogRequest().requestDialogConfig(callBack);
    }

    /**
     * Shows the stored popups if the config is already here; otherwise it raises pendingShow so
     * that the callback shows them when the config arrives.
     */
    public void showPendingDialogs() {
        if (configModels == null) {
            pendingShow = true;
        } else {
            showDialogs(configModels);
        }
    }

    /**
     * Copies each server entry into the library's model, field by field and in the same order. For
     * example, a model with two contents gives a list of two config models. A null model or empty
     * contents gives an empty list, never null.
     */
    final List<MarketDialogConfigModel> convertToConfigModels(MarketDialogListModel model) {
        List<MarketDialogConfigModel> list = new ArrayList<>();
        if (model != null) {
            // The display mode is applied whenever a model exists, even if it has no contents.
            dialogManager.setDisplayMode(model.getShowType());
        }
        if (model == null || ListUtil.isEmpty(model.getContents())) {
            return list;
        }
        for (MarketDialogListModel.MarketDialogModel m : model.getContents()) {
            MarketDialogConfigModel configModel = new MarketDialogConfigModel();
            configModel.setB2bPopupShowImgUrl(m.getB2bPopupShowImgUrl());
            configModel.setB2bPopupShowJumpUrlOpenType(m.getB2bPopupShowJumpUrlOpenType());
            configModel.setB2bPopupShowJumpUrl(m.getB2bPopupShowJumpUrl());
            configModel.setPopupImgType(m.getPopupImgType());
            configModel.setDialogType(m.getDialogType());
            configModel.setId(m.getId());
            configModel.setExtra(m.getExtra());
            configModel.setShowTips(m.isShowTips());
            configModel.setTipsDesc(m.getTipsDesc());
            list.add(configModel);
        }
        return list;
    }

    /**
     * Hands the list to the library only on the first call for this manager.
     */
    final void showDialogs(List<MarketDialogConfigModel> configModels) {
        if (dialogShown) {
            return;
        }
        dialogShown = true;
        dialogManager.showDialogs(configModels);
    }


    public void onStart() {
        // Posting to the main looper runs dialogManager.onStart on the main thread and defers it
        // to a later message, even when onStart is called from the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                dialogManager.onStart();
            }
        });
    }

    /**
     * Returns false without opening anything when there is no url. Otherwise it returns what
     * MarketOpenUtils.openByConfig reports for the given open type and url.
     */
    final boolean checkOpenConfig(int openType, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        MarketOpenUtils openUtils = new MarketOpenUtils(context);
        OpenConfigData openConfigData = new OpenConfigData();
        openConfigData.setOpenType(openType);
        openConfigData.setUrl(url);
        return openUtils.openByConfig(openConfigData);
    }


    public static void saveLastDialogId(int id) {
        User user = AccountUtil.getAccountInstance().getCurrentUser();
        // The key is the prefix followed by the current account, or the bare prefix when no user
        // is logged in. For example, account "abc" and id 5 store 5 under "dialog_last_idabc".
        PreferencesUtil.putInt("dialog_last_id" + (user != null ? user.getAccount() : ""), id);
    }

    /**
     * Receives the popup config and either shows it or keeps it, depending on whether the host has
     * already asked for it.
     */
    static class DialogConfigCallBack extends NetworkRequestCallBack<MarketDialogListModel> {
        MarketDialogManger manager;
        /**
         * When true, loaded popups are shown at once, whatever pendingShow says.
         */
        boolean fromCache;

        @Override
        public void onSuccess(MarketDialogListModel marketDialogListModel) {
            onModelLoaded(marketDialogListModel);
        }

        public void onModelLoaded(MarketDialogListModel model) {
            // A null model changes nothing, so a waiting pendingShow stays unanswered.
            if (model != null) {
                if (fromCache || manager.pendingShow) {
                    List<MarketDialogConfigModel> canShowArray = manager.convertToConfigModels(model);
                    manager.showDialogs(canShowArray);
                } else {
                    // The list is stored for a later showPendingDialogs, which then shows it.
                    manager.configModels = manager.convertToConfigModels(model);
                }
            }
        }
    }

    static class DialogClickListener implements OnMarketDialogClickListener {
        MarketDialogManger manager;

        @Override
        public boolean shouldInterceptClick(MarketDialogConfigModel configModel) {
            if (configModel == null) {
                return false;
            }
            // Popups with id 0 are not tracked, but their jump url is still checked.
            if (configModel.getId() != 0) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("button_name", "弹窗点击" + configModel.getId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                SensorsDataAPI.sharedInstance().track("app_popup", jsonObject);
            }
            // The result depends only on the jump open type and url.
            return manager.checkOpenConfig(configModel.getB2bPopupShowJumpUrlOpenType(),
                    configModel.getB2bPopupShowJumpUrl());
        }

        @Override
        public void onDialogClick(MarketDialogConfigModel configModel, boolean check) {
            // Id 0 skips both the status save and the tracking.
            if (configModel == null || configModel.getId() == 0) {
                return;
            }
            if (check) {
                // The check flag saves this popup's status on the server, with no callback.
                new MarketDialogTipsRequest().saveSevenDayDialogStatus(configModel.getId(), null);
            }
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("button_name", "弹窗关闭" + configModel.getId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            SensorsDataAPI.sharedInstance().track("app_popup", jsonObject);
        }
    }

    static class DialogShowListener extends OnMarketDialogShowListener {
        MarketDialogManger manager;

        @Override
        public void onDialogShown(MarketDialogConfigModel configModel) {
            if (configModel != null && configModel.getId() != 0) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("button_name", "弹窗展示" + configModel.getId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                SensorsDataAPI.sharedInstance().track("app_popup", jsonObject);
            }
        }

        @Override
        public boolean canShow() {
            // only show while the first tab of the main page is selected
            if (manager.context instanceof MainTabActivity) {
                return ((MainTabActivity) manager.context).getCurrentIndex() == 0;
            }
            // Any host other than MainTabActivity falls back to the library's default decision.
            return super.canShow();
        }
    }

    /**
     * Each time the library reports a cache update, the id is written for the current account.
     */
    static class DialogCacheListener implements OnMarketDialogCacheListener {
        @Override
        public void onCacheUpdated(int id) {
            MarketDialogManger.saveLastDialogId(id);
        }
    }
}
