package com.baidu.crm.marketdialog.model;

import com.baidu.crm.marketdialog.dialog.MarketBaseDialog;

/**
 * No setters, so both fields stay null unless filled reflectively, e.g. by Gson.
 */
public class DialogFactory {
    private Class<? extends MarketBaseDialog> dialogClass;
    private Object config;

    public Class<? extends MarketBaseDialog> getDialogClass() {
        return dialogClass;
    }

    public Object getConfig() {
        return config;
    }
}
