package com.baidu.newbridge.config.market;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.crm.marketdialog.AppMarketDialogManger;
import com.baidu.crm.marketdialog.model.MarketDialogConfigModel;
import com.baidu.newbridge.config.market.model.MarketDialogListModel;
import com.baidu.newbridge.config.market.request.MarketDialogRequest;
import com.baidu.newbridge.config.model.OpenConfigData;
import com.baidu.newbridge.config.utils.MarketOpenUtils;
import com.baidu.newbridge.db.AccountUtil;
import com.baidu.newbridge.entity.User;
import com.baidu.newbridge.utils.ListUtil;
import com.baidu.newbridge.utils.PreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the market dialog configs and passes them to AppMarketDialogManger, showing them at most
 * once per instance.
 */
public class MarketDialogManger {
    private AppMarketDialogManger dialogManager;
    private boolean dialogShown;
    Context context;
    List<MarketDialogConfigModel> configModels;
    boolean pendingShow;

    /**
     * Hands the popup manager this screen's click, show and cache listeners, then asks the server
     * for the popups.
     */
    public MarketDialogManger(Context context) {
        this.context = context;
        dialogManager = new AppMarketDialogManger(context);
        MarketDialogManger$2 clickListener = new MarketDialogManger$2();
        clickListener.manager = this;
        dialogManager.setOnMarketDialogClickListener(clickListener);
        MarketDialogManger$3 showListener = new MarketDialogManger$3();
        showListener.manager = this;
        dialogManager.setOnMarketDialogShowListener(showListener);
        dialogManager.setOnMarketDialogCacheListener(new MarketDialogManger$4());
        MarketDialogManger$1 callBack = new MarketDialogManger$1();
        callBack.manager = this;
        new MarketDialogRequest().requestDialogConfig(callBack);
    }

    /**
     * If the configs have not arrived yet, this only sets pendingShow, and the network callback
     * shows them as soon as they load.
     */
    public void showPendingDialogs() {
        if (configModels == null) {
            pendingShow = true;
        } else {
            showDialogs(configModels);
        }
    }

    final List<MarketDialogConfigModel> convertToConfigModels(MarketDialogListModel model) {
        List<MarketDialogConfigModel> list = new ArrayList<>();
        if (model != null) {
            // The display mode is applied even when contents are empty, because the empty check
            // below returns early.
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

    final void showDialogs(List<MarketDialogConfigModel> configModels) {
        // showDialogs runs once per instance; later calls are ignored, including a newer network
        // result.
        if (dialogShown) {
            return;
        }
        dialogShown = true;
        dialogManager.showDialogs(configModels);
    }


    public void onStart() {
        // Posted to the main looper so dialogManager.onStart runs on the UI thread, after the
        // current message.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                dialogManager.onStart();
            }
        });
    }

    final boolean checkOpenConfig(int openType, String url) {
        // A null or empty URL returns false, so the click is not intercepted.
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
        // The id is stored per account; with no current user the key has no account suffix.
        PreferencesUtil.putInt("dialog_last_id" + (user != null ? user.getAccount() : ""), id);
    }

}
