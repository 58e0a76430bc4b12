package com.baidu.swan.bdprivate.account;

import com.baidu.swan.apps.adaptation.interfaces.ISwanAppAdaptation;

public class SearchBoxSwanAppAdaptation implements ISwanAppAdaptation {
    public SearchBoxSwanAppAdaptation() {
    }
}
