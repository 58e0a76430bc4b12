// Plain stand-in for the mini-app engine's DefaultSwanAppMessenger (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.adaptation.implementation;

import android.os.Message;
import com.baidu.swan.apps.adaptation.interfaces.ISwanAppMessenger;

public class DefaultSwanAppMessenger implements ISwanAppMessenger {
    public DefaultSwanAppMessenger() {
    }

    public boolean handleSwanMessage(Message message) {
        return false;
    }
}
