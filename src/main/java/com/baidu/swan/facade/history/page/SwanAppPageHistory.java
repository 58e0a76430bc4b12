package com.baidu.swan.facade.history.page;

public class SwanAppPageHistory {
    public SwanAppPageHistory() {
    }
}
