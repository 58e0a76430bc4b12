package com.baidu.swan.apps.res.widget.dialog;

import android.widget.CompoundButton;

import com.baidu.swan.apps.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * Sets the checkbox label to match its checked state, then reports the click for analytics.
 */
class SwanAppAuthHoverDialog$Builder$1 implements CompoundButton.OnCheckedChangeListener {
     SwanAppAuthHoverDialog.Builder builder;

     @Override
     public void onCheckedChanged(CompoundButton button, boolean isChecked) {
          // Needs builder, and its checkBox, to be set before the first change event.
          builder.checkBox.setText(isChecked ? R.string.auth_checkbox_checked : R.string.auth_checkbox_unchecked);
          SensorsDataAutoTrackHelper.trackViewOnClick(button);
     }
}
