package com.baidu.swan.apps.pay.panel;

public class PaymentPanelApi {
    public PaymentPanelApi() {
    }
}
