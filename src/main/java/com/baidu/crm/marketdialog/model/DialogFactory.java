package com.baidu.crm.marketdialog.model;

import com.baidu.crm.marketdialog.dialog.MarketBaseDialog;

/**
 * The dialog class AppMarketDialogManger opens for one dialog type, with the config each new
 * dialog gets as its data.
 */
public class DialogFactory {
    private Class<? extends MarketBaseDialog> dialogClass;
    private Object config;

    public DialogFactory(Class<? extends MarketBaseDialog> dialogClass, Object config) {
        this.dialogClass = dialogClass;
        this.config = config;
    }

    public Class<? extends MarketBaseDialog> getDialogClass() {
        return dialogClass;
    }

    public Object getConfig() {
        return config;
    }
}
