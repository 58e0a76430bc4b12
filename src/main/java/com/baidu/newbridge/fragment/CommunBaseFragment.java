/*
 * Fragment base whose checkBlinkStatus has BlinkConnectStatusUtil refresh the connection status.
 */
package com.baidu.newbridge.fragment;

/**
 * 处理链接状态中心
 */

public abstract class CommunBaseFragment extends BaseFragment {

    public void checkBlinkStatus() {
        BlinkConnectStatusUtil.refreshConnectStatus();
    }

}
