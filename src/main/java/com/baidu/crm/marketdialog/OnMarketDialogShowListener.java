/*
 * Host hook that can veto showing dialogs (allowed by default) and is told when one is shown.
 */
package com.baidu.crm.marketdialog;

import com.baidu.crm.marketdialog.model.MarketDialogConfigModel;

/**
 * 弹窗展示成功事件监听
 */
public abstract class OnMarketDialogShowListener {
    public boolean canShow() { return true; }
    public abstract void onDialogShown(MarketDialogConfigModel model);
}
