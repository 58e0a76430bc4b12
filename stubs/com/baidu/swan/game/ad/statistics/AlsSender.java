// Plain stand-in for the mini-app engine's AlsSender (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.game.ad.statistics;

import android.content.Context;
import java.util.HashMap;
import org.json.JSONObject;

public class AlsSender {
    public AlsSender() {
    }

    public AlsSender(Context context, JSONObject jSONObject) {
    }

    public void sendEvent(String text, HashMap<String,String> hashMap) {
    }
}
