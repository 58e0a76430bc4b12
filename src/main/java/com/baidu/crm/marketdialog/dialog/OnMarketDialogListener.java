/*
 * Callbacks that MarketBaseDialog sends about one popup; onCloseRequested's answer decides whether
 * a close may proceed.
 */
package com.baidu.crm.marketdialog.dialog;

public interface OnMarketDialogListener {
    /**
     * 对话框已显示回调
     */
    void onShown();

    /**
     * 显示失败
     */
    void onFailed();

    /**
     * 对话框请求关闭
     */
    boolean onCloseRequested();

    /**
     * 对话框已关闭回调
     */
    void onDismissed();
}
