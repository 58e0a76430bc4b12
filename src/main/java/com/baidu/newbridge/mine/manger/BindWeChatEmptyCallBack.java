/*
 * A request callback whose success and failure handlers both do nothing, so any response is
 * discarded.
 */
package com.baidu.newbridge.mine.manger;

import com.baidu.newbridge.net.request.NetworkRequestCallBack;

class BindWeChatEmptyCallBack extends NetworkRequestCallBack {
    @Override
    public void onSuccess(Object data) {

    }

    @Override
    public void onFail(int errNo, String errMsg) {

    }
}
