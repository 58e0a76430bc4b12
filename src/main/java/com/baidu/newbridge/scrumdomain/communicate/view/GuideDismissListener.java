/*
 * Dismiss listener for the status guide that clears CommunStatusPopHandler's static guidePopup
 * reference once the window closes.
 */
package com.baidu.newbridge.scrumdomain.communicate.view;

import android.widget.PopupWindow;

final class GuideDismissListener implements PopupWindow.OnDismissListener {
  @Override
  public void onDismiss() {
    CommunStatusPopHandler.guidePopup = null;
  }
}
