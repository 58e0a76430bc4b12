/*
 * Receives the user's choice from the stay dialog: continue paying or abandon.
 */
package com.baidu.poly.widget.staydialog;

public interface IStayResultCallBack {

    //继续支付
    void onContinuePay();

    //放弃支付
    void onAbandonPay();
}
