package com.baidu.newbridge.config.market;

import com.baidu.crm.marketdialog.model.MarketDialogConfigModel;
import com.baidu.newbridge.config.market.model.MarketDialogListModel;
import com.baidu.newbridge.net.request.NetworkRequestCallBack;

import java.util.List;

class MarketDialogManger$1 extends NetworkRequestCallBack<MarketDialogListModel> {
    MarketDialogManger manager;
    boolean fromCache;

    @Override
    public void onSuccess(MarketDialogListModel marketDialogListModel) {
        onModelLoaded(marketDialogListModel);
    }

    /**
     * A null model is ignored. A cached result, or one that arrives after showPendingDialogs, is
     * shown at once. Otherwise it is only stored for showPendingDialogs.
     */
    public void onModelLoaded(MarketDialogListModel model) {
        if (model != null) {
            if (fromCache || manager.pendingShow) {
                List<MarketDialogConfigModel> canShowArray = manager.convertToConfigModels(model);
                manager.showDialogs(canShowArray);
            } else {
                manager.configModels = manager.convertToConfigModels(model);
            }
        }
    }
}
