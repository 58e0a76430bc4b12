package com.baidu.swan.bdprivate.account;

public class SearchBoxSwanAppAdaptation {
    public SearchBoxSwanAppAdaptation() {
    }
}
