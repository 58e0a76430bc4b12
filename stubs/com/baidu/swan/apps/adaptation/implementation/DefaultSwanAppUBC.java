// Plain stand-in for the mini-app engine's DefaultSwanAppUBC (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.adaptation.implementation;

import com.baidu.swan.apps.adaptation.interfaces.ISwanAppUBC;
import org.json.JSONArray;

public class DefaultSwanAppUBC implements ISwanAppUBC {
    public DefaultSwanAppUBC() {
    }

    public void recordEvent(String text, int value) {
    }

    public void recordEventWithArray(String text, int value, JSONArray jSONArray) {
    }

    public void recordEventWithDetail(String text, String text2, int value, String text3, int value2) {
    }

    public void recordEventWithDuration(String text, String text2, int value, String text3, long value2, int value3) {
    }

    public void recordFlowEvent(String text, int value, String text2) {
    }
}
