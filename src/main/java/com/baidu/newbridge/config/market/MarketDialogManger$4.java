package com.baidu.newbridge.config.market;

import com.baidu.crm.marketdialog.OnMarketDialogCacheListener;

class MarketDialogManger$4 implements OnMarketDialogCacheListener {
    @Override
    public void onCacheUpdated(int id) {
        // Each cache update stores the id under the current account's key.
        MarketDialogManger.saveLastDialogId(id);
    }
}
