package com.baidu.swan.apps.api.coupon;

public class SwanAppCouponApi {
    public SwanAppCouponApi() {
    }
}
