package com.baidu.swan.apps.res.ui;

import android.content.Context;
import android.widget.FrameLayout;
import org.json.JSONArray;

public class BdMultiPicker {
    public BdMultiPicker() {
    }

    public BdMultiPicker(Context context) {
    }

    public JSONArray getCurrentIndex() {
        return null;
    }

    public void initData(JSONArray jSONArray, JSONArray jSONArray2) {
    }

    public void setLayoutParams(FrameLayout.LayoutParams layoutParams) {
    }

    public void setMultiSelectedListener(BdMultiPicker.OnMultiSelectedChangedListener onMultiSelectedChangedListener) {
    }

    public void updateWheel(int value, JSONArray jSONArray, int value2) {
    }

    public static class OnMultiSelectedChangedListener {
        public OnMultiSelectedChangedListener() {
        }
    }
}
