// Plain stand-in for the mini-app engine's SwanAppCouponApi (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.api.coupon;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.result.ISwanApiResult;

public class SwanAppCouponApi {
    public SwanAppCouponApi() {
    }

    public SwanAppCouponApi(ISwanApiContext iSwanApiContext) {
    }

    public ISwanApiResult nE(String text) {
        return null;
    }

    public ISwanApiResult nF(String text) {
        return null;
    }

    public ISwanApiResult nG(String text) {
        return null;
    }
}
