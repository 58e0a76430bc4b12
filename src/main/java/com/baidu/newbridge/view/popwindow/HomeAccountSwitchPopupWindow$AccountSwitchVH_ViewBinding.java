/*
 * Wires the three views of one account-switch row into an AccountSwitchVH and clears them again.
 * The constructor looks up each view in the row's root by resource id and type. unbind nulls the
 * same fields and may run only once per binding.
 */
package com.baidu.newbridge.view.popwindow;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class HomeAccountSwitchPopupWindow$AccountSwitchVH_ViewBinding implements Unbinder {
  private HomeAccountSwitchPopupWindow.AccountSwitchVH target;

  public HomeAccountSwitchPopupWindow$AccountSwitchVH_ViewBinding(HomeAccountSwitchPopupWindow.AccountSwitchVH target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the requested type;
    // the quoted field name is used in that error message.
    target.mLabel = Utils.findRequiredViewAsType(source, 2131296332, "field 'mLabel'", TextView.class);
    target.mSelectIV = Utils.findRequiredViewAsType(source, 2131296335, "field 'mSelectIV'", ImageView.class);
    target.mRootView = Utils.findRequiredViewAsType(source, 2131296331, "field 'mRootView'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    HomeAccountSwitchPopupWindow.AccountSwitchVH target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLabel = null;
    target.mSelectIV = null;
    target.mRootView = null;
  }
}
