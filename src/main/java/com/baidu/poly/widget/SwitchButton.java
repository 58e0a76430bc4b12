/*
 * Remembers the listener it was given, so revertChecked can detach it, flip the switch and attach
 * it again.
 */
package com.baidu.poly.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * A switch that can be put back to its previous position without telling its listener.
 */
public class SwitchButton extends Switch {
    private OnCheckedChangeListener checkedChangeListener;

    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        checkedChangeListener = listener;
        super.setOnCheckedChangeListener(listener);
    }

    /** Flips the switch back; the listener does not hear it. */
    public void revertChecked() {
        super.setOnCheckedChangeListener(null);
        // The listener is detached only around this call, so later user toggles still reach it.
        setChecked(!isChecked());
        super.setOnCheckedChangeListener(checkedChangeListener);
    }
}
