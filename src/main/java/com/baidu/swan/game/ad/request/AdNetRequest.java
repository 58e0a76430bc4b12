package com.baidu.swan.game.ad.request;

import android.content.Context;
import com.baidu.swan.game.ad.interfaces.IHttpRequest;

public class AdNetRequest implements IHttpRequest {
    public AdNetRequest() {
    }

    public AdNetRequest(Context context) {
    }
}
