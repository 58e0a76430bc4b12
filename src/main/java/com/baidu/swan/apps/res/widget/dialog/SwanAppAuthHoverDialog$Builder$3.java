package com.baidu.swan.apps.res.widget.dialog;

import android.content.DialogInterface;
import android.view.View;

import com.baidu.swan.apps.storage.sp.SwanAppSpHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * Negative-button handler that stores the checkbox's current state, so an unchecked box writes
 * false and clears the deny flag.
 */
class SwanAppAuthHoverDialog$Builder$3 implements View.OnClickListener {


     SwanAppAuthHoverDialog.Builder builder;
     DialogInterface.OnClickListener clickListener;

     @Override
     public void onClick(View view) {
          builder.mDialog.onButtonClicked( DialogInterface.BUTTON_NEGATIVE);
          builder.mDialog.dismiss();
          if(builder.showCheckBox) {
               // showCheckBox being true implies checkBox is non-null; otherwise this throws.
               SwanAppSpHelper.getInstance().putBoolean("request_draw_overlays_deny", builder.checkBox.isChecked());
          }

          if(clickListener != null) {
               clickListener.onClick(builder.mDialog,  DialogInterface.BUTTON_NEGATIVE);
          }
          SensorsDataAutoTrackHelper.trackViewOnClick(view);
     }
}
