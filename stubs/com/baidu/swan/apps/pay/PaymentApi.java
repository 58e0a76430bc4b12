// Plain stand-in for the mini-app engine's PaymentApi (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.pay;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.result.ISwanApiResult;

public class PaymentApi {
    public PaymentApi() {
    }

    public PaymentApi(ISwanApiContext iSwanApiContext) {
    }

    public ISwanApiResult xh(String text) {
        return null;
    }
}
