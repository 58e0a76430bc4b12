package com.baidu.swan.facade.history.page;

import com.baidu.swan.apps.adaptation.interfaces.ISwanAppPageHistory;

public class SwanAppPageHistory implements ISwanAppPageHistory {
    public SwanAppPageHistory() {
    }
}
