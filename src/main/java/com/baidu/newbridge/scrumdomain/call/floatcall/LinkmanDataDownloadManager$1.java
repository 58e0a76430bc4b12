package com.baidu.newbridge.scrumdomain.call.floatcall;

import com.baidu.newbridge.net.request.NetworkRequestCallBack;

class LinkmanDataDownloadManager$1 extends NetworkRequestCallBack {

    LinkmanDataDownloadManager manager;

    @Override
    public void onSuccess(Object obj) {
        // Stores today's date only on success; manager must be set before this callback runs.
        manager.saveDownloadDate();
    }

    @Override
    public void onFailed3(String message) {
    }
}
