package com.baidu.swan.apps.res.widget.dialog;

import android.content.DialogInterface;
import android.view.View;

import com.baidu.swan.apps.storage.sp.SwanAppSpHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * Negative-button handler. When the checkbox is shown, it always stores the deny flag as true,
 * whatever the checkbox state.
 */
class SwanAppAuthHoverDialog$Builder$2 implements View.OnClickListener {


     SwanAppAuthHoverDialog.Builder builder;
     DialogInterface.OnClickListener clickListener;

     @Override
     public void onClick(View view) {
          builder.mDialog.onButtonClicked(DialogInterface.BUTTON_NEGATIVE);
          // Dismissed before the caller's listener runs. The listener still gets the dialog and
          // BUTTON_NEGATIVE.
          builder.mDialog.dismiss();
          if(builder.showCheckBox) {
               SwanAppSpHelper.getInstance().putBoolean("request_draw_overlays_deny", true);
          }

          if(clickListener != null) {
               clickListener.onClick(builder.mDialog,  DialogInterface.BUTTON_NEGATIVE);
          }
          SensorsDataAutoTrackHelper.trackViewOnClick(view);
     }
}
