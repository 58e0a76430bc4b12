package com.baidu.newbridge.bnjs;

import com.baidu.newbridge.net.request.NetworkRequestCallBack;

/**
 * Both callbacks are empty, so any result is ignored.
 */
class PCCallAction$3 extends NetworkRequestCallBack {

    @Override
    public void onSuccess(Object o) {
    }

    @Override
    public void onFailed3(String s) {
    }
}
