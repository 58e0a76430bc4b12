package com.baidu.newbridge.bnjs;

import com.baidu.newbridge.net.request.NetworkRequestCallBack;

/**
 * Both callbacks are empty, so any result is ignored.
 */
class PCCallAction$2 extends NetworkRequestCallBack {
    @Override
    public void onFailed3(String s) {
    }

    @Override
    public void onSuccess(Object o) {
    }
}
