/*
 * A close-icon delegate for the status guide. It stores false under CommunStatusPopHandler.flagKey
 * plus the account UcId, the same key that handler reads and writes.
 */
package com.baidu.newbridge.scrumdomain.communicate.view;

import com.baidu.newbridge.utils.AccountUtils;
import com.baidu.newbridge.utils.PreferencesUtil;

final class GuideCancelListener implements CommunStatusGuidePopWindow.PopupWindowDelegate {
  @Override
  public void onCancelClick() {
    PreferencesUtil.putBoolean(CommunStatusPopHandler.flagKey + AccountUtils.getUcId(), false);
  }
}
