/*
 * Walks a picker's view tree depth-first and sets one text colour on every TextView and, where the
 * API allows, on every NumberPicker.
 */
package com.baidu.newbridge.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

/**
 * Colours the wheels of a DatePicker or TimePicker.
 */
public class DateTimePickerUtils {

    /**
     * Sets the text colour of every wheel and text inside the picker.
     */
    public static void setPickerColor(View picker, int color) {
        if (picker == null) {
            return;
        }
        if (picker instanceof NumberPicker) {
            NumberPicker numberPicker = (NumberPicker) picker;
            // NumberPicker.setTextColor exists from API 29; on older versions the wheel's text is
            // reached only through the child views below.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                numberPicker.setTextColor(color);
            }
        }
        // Separate ifs, not else-if: a NumberPicker is also a ViewGroup and must still recurse
        // into its children.
        if (picker instanceof TextView) {
            ((TextView) picker).setTextColor(color);
        }
        if (picker instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) picker;
            for (int i = 0; i < group.getChildCount(); i++) {
                setPickerColor(group.getChildAt(i), color);
            }
        }
    }
}
