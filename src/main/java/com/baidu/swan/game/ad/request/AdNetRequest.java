package com.baidu.swan.game.ad.request;

import android.content.Context;

public class AdNetRequest {
    public AdNetRequest() {
    }

    public AdNetRequest(Context context) {
    }
}
