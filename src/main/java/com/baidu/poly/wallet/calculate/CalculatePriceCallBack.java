/*
 * Receives the outcome of one price calculation; an unset statusCode is 0, which means calculated.
 */
package com.baidu.poly.wallet.calculate;

/**
 * Answer of a price calculation for a changed choice (coupon, host market).
 */
public interface CalculatePriceCallBack {

    void onResult(Data data);

    class Data {
        /** 0: the price was calculated; anything else: the choice is refused. */
        public int statusCode;
    }
}
