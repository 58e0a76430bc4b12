/*
 * Shows the new-lead guide bubble until it has been dismissed once for the current account. The
 * check reads a boolean preference keyed by flagKey plus the account's UcId, with a default of
 * true. Any dismissal writes false under that key. The live popup is kept in a static field so
 * dismissGuide can close it from elsewhere.
 */
package com.baidu.newbridge.scrumdomain.communicate.view;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

import com.baidu.newbridge.utils.AccountUtils;
import com.baidu.newbridge.utils.PreferencesUtil;

// 转化线索按钮引导框
public class CommunGuidePopHandler {

  private static String flagKey = "COMMUN_TRAN_CLUE_GUIDE_FLAG";
  private static CommunAddClueGuidePopWindow guidePopup;

  public static void showGuide(Activity context, View anchorView) {
    boolean showGuide = PreferencesUtil.getBoolean(flagKey + AccountUtils.getUcId(), true);
    if(showGuide) {
      guidePopup = new CommunAddClueGuidePopWindow(context, anchorView);
      guidePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
          // Every dismissal, whether from the close icon or dismissGuide, clears the flag and
          // drops the static reference.
          PreferencesUtil.putBoolean(flagKey + AccountUtils.getUcId(), false);
          guidePopup = null;
        }
      });
      guidePopup.setDelegate(new CommunAddClueGuidePopWindow.PopupWindowDelegate() {
        @Override
        public void onCancelClick() {
          PreferencesUtil.putBoolean(flagKey + AccountUtils.getUcId(), false);
        }
      });
      guidePopup.show();
    }
  }

  // 关闭引导框
  public static void dismissGuide() {
    // Does nothing when no guide is showing. Otherwise dismiss runs the listener above, which also
    // stores false for this account.
    if (guidePopup != null) {
      guidePopup.dismiss();
      guidePopup = null;
    }
  }
}
