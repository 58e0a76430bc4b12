// Plain stand-in for the mini-app engine's BdMultiPicker (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.res.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import org.json.JSONArray;

public class BdMultiPicker extends LinearLayout {
    public BdMultiPicker(Context context) {
        super(context);
    }

    public BdMultiPicker(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public BdMultiPicker(Context context, AttributeSet attributeSet, int value) {
        super(context, attributeSet, value);
    }

    private BdMultiPicker.OnMultiSelectedChangedListener multiSelectedListener;

    public JSONArray getCurrentIndex() {
        return null;
    }

    public void initData(JSONArray jSONArray, JSONArray jSONArray2) {
    }

    public void setMultiSelectedListener(BdMultiPicker.OnMultiSelectedChangedListener onMultiSelectedChangedListener) {
        this.multiSelectedListener = onMultiSelectedChangedListener;
    }

    public void updateWheel(int value, JSONArray jSONArray, int value2) {
    }

    public interface OnMultiSelectedChangedListener {
    }
}
