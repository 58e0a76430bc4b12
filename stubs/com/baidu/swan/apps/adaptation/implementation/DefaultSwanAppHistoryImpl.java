// Plain stand-in for the mini-app engine's DefaultSwanAppHistoryImpl (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.adaptation.implementation;

import android.content.ContentValues;
import com.baidu.swan.apps.adaptation.interfaces.ISwanAppHistory;
import java.util.List;

public class DefaultSwanAppHistoryImpl implements ISwanAppHistory {
    public DefaultSwanAppHistoryImpl() {
    }

    public List<ContentValues> getHistoryRecords() {
        return null;
    }
}
