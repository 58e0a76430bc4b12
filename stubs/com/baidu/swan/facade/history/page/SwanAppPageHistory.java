// Plain stand-in for the mini-app engine's SwanAppPageHistory (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.facade.history.page;

import com.baidu.swan.apps.adaptation.interfaces.ISwanAppPageHistory;

public class SwanAppPageHistory implements ISwanAppPageHistory {
    public SwanAppPageHistory() {
    }
}
