// Plain stand-in for the mini-app engine's UbcAndCeresStatisticEventApi (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.statistic;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.result.ISwanApiResult;

public class UbcAndCeresStatisticEventApi {
    public UbcAndCeresStatisticEventApi() {
    }

    public UbcAndCeresStatisticEventApi(ISwanApiContext iSwanApiContext) {
    }

    public ISwanApiResult Ba(String text) {
        return null;
    }
}
