package com.baidu.swan.pms.network.download.task;

import com.baidu.swan.pms.callback.IDownStreamCallback;
import com.baidu.swan.pms.model.PMSPackage;

public class PMSDownStreamCallbackGuard {
    public PMSDownStreamCallbackGuard() {
    }

    public PMSDownStreamCallbackGuard(IDownStreamCallback<T:T:PMSPackage> iDownStreamCallback) {
    }
}
