/*
 * Called each time a dialog id is cached, including 0 on reset.
 */
package com.baidu.crm.marketdialog;

/**
 * 弹窗缓存数据更新监听
 */
public interface OnMarketDialogCacheListener {
    void onCacheUpdated(int lastShownImgId);
}
