// Plain stand-in for the mini-app engine's PaymentPanelApi (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.pay.panel;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.result.ISwanApiResult;

public class PaymentPanelApi {
    public PaymentPanelApi() {
    }

    public PaymentPanelApi(ISwanApiContext iSwanApiContext) {
    }

    public ISwanApiResult xm(String text) {
        return null;
    }

    public ISwanApiResult xn(String text) {
        return null;
    }

    public ISwanApiResult xo(String text) {
        return null;
    }
}
