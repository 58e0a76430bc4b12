/*
 * Lets the host veto a dialog's close request and receive the click on dismissal together with the
 * blocking flag.
 */
package com.baidu.crm.marketdialog;

import com.baidu.crm.marketdialog.model.MarketDialogConfigModel;

/**
 * 弹窗点击事件监听
 */
public interface OnMarketDialogClickListener {
    boolean shouldInterceptClick(MarketDialogConfigModel model);
    void onDialogClick(MarketDialogConfigModel model, boolean blockPage);
}
