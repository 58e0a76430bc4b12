/*
 * Names the four network kinds, from no network through 2G and 3G to Wi-Fi.
 */
package com.baidu.hybrid.env;

public enum NetworkStatus{
    /**
     * 不可到达（无网络）
     */
    NotReachable,
    /**
     * 2G网络
     */
    TwoG,
    /**
     * 3G网络
     */
    ThreeG,
    /**
     * Wifi网络
     */
    Wifi
    ;
}
