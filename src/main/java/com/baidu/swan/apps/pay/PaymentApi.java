package com.baidu.swan.apps.pay;

public class PaymentApi {
    public PaymentApi() {
    }
}
