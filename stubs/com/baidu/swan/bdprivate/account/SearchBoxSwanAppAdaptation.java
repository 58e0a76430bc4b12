// Plain stand-in for the mini-app engine's SearchBoxSwanAppAdaptation (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.bdprivate.account;

import com.baidu.swan.apps.adaptation.interfaces.ISwanAppAdaptation;

public class SearchBoxSwanAppAdaptation implements ISwanAppAdaptation {
    public SearchBoxSwanAppAdaptation() {
    }
}
