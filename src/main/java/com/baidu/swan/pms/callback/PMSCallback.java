package com.baidu.swan.pms.callback;

import com.baidu.swan.pms.model.PMSError;

public class PMSCallback {
    public PMSCallback() {
    }

    public void onFetchError(PMSError pMSError) {
    }

    public void onFetchStart() {
    }
}
