package com.baidu.swan.apps.res.widget.dialog;

import android.content.DialogInterface;
import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * Positive-button handler. It records BUTTON_POSITIVE, dismisses, then notifies the caller, and
 * never touches the deny flag.
 */
class SwanAppAuthHoverDialog$Builder$4 implements View.OnClickListener {

     SwanAppAuthHoverDialog.Builder builder;
     DialogInterface.OnClickListener clickListener;

     @Override
     public void onClick(View view) {
          builder.mDialog.onButtonClicked( DialogInterface.BUTTON_POSITIVE);
          builder.mDialog.dismiss();
          // With a null listener, the click only dismisses the dialog.
          if(clickListener != null) {
               clickListener.onClick(builder.mDialog, DialogInterface.BUTTON_POSITIVE);
          }
          SensorsDataAutoTrackHelper.trackViewOnClick(view);
     }
}
