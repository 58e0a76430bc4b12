/*
 * Records, per account, the date of the last successful linkman data download in preferences.
 * SaveDownloadDateCallback writes that date when a network request succeeds.
 */
package com.baidu.newbridge.scrumdomain.call.floatcall;

import com.baidu.newbridge.utils.AccountUtils;
import com.baidu.newbridge.utils.DateUtil;
import com.baidu.newbridge.utils.PreferencesUtil;
import com.baidu.newbridge.net.request.NetworkRequestCallBack;

/**
 * <pre>
 * desc: 下载管理器
 * </pre>
 */
public class LinkmanDataDownloadManager implements LinkmanDataManagerContact.FileManagerContact {


    /**
     * 保存数据下载获取到的日期
     */
    public void saveDownloadDate() {
        // Adding the account's ucid to the key gives each account its own stored date string from
        // DateUtil.currDay.
        PreferencesUtil.putString("call_linkman_data_" + AccountUtils.getUcId(), getCurrentDate());
    }

    /**
     * 获取当前日期
     */
    private String getCurrentDate() {
        return DateUtil.currDay();
    }

    static class SaveDownloadDateCallback extends NetworkRequestCallBack {

        /**
         * Must be assigned before onSuccess runs, because onSuccess dereferences it.
         */
        LinkmanDataDownloadManager manager;

        @Override
        public void onSuccess(Object obj) {
            manager.saveDownloadDate();
        }

        /**
         * On failure the previously stored date is left unchanged.
         */
        @Override
        public void onFailed(String message) {
        }
    }
}
