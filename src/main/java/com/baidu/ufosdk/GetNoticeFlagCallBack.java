/*
 * Callback interface that delivers a notice flag string through onNoticeFlag.
 */
package com.baidu.ufosdk;

public interface GetNoticeFlagCallBack {
    void onNoticeFlag(String flag);
}
