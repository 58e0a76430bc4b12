/*
 * Opens the reception-status dropdown under an anchor view. The chosen label is mapped to a code
 * for LoginLogic.changeStatus2: 空闲 gives 0, 忙碌 gives 1 and 离开 gives 2. Opening the dropdown also
 * closes any status guide bubble still on screen and stores false under the per-account guide key.
 * flagKey and guidePopup are package-visible so GuideCancelListener and GuideDismissListener work
 * on the same key and reference.
 */
package com.baidu.newbridge.scrumdomain.communicate.view;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

import com.baidu.newbridge.logic.LoginLogic;
import com.baidu.newbridge.utils.AccountUtils;
import com.baidu.newbridge.utils.PreferencesUtil;

// 接待状态弹出控制器
public class CommunStatusPopHandler {
  static String flagKey = "COMMUN_STATUS_GUIDE_FLAG";
  static CommunStatusGuidePopWindow guidePopup;

  public static void showStatusPopup(Activity context, View anchorView) {
    CommunStatusPopWindow popWindow = new CommunStatusPopWindow(context, anchorView);
    popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
      @Override
      public void onDismiss() {

      }
    });
    popWindow.setDelegate(new CommunStatusPopWindow.PopupWindowDelegate() {
      @Override
      public void onSelectCategory(String category) {
        // Labels must match the exact strings that CommunStatusPopWindow sends. An unmatched label
        // changes no status but still closes the dropdown.
        if ("空闲".equals(category)) {
          LoginLogic.getInstance().changeStatus2(0);
        } else if ("忙碌".equals(category)) {
          LoginLogic.getInstance().changeStatus2(1);
        } else if ("离开".equals(category)) {
          LoginLogic.getInstance().changeStatus2(2);
        }
        if (popWindow != null) {
          popWindow.dismiss();
        }
      }
    });
    popWindow.show();
    // 自动关闭提示框
    if (guidePopup != null && guidePopup.isShowing()) {
      guidePopup.dismiss();
      PreferencesUtil.putBoolean(flagKey + AccountUtils.getUcId(), false);
    }
  }

  public static void readGuideFlag(Activity context, View anchorView) {
    PreferencesUtil.getBoolean(flagKey + AccountUtils.getUcId(), true);
  }

  // 关闭引导框
  public static void dismissGuide() {
    // Does nothing when no guide is held; otherwise it closes the guide and drops the reference.
    if (guidePopup != null) {
      guidePopup.dismiss();
      guidePopup = null;
    }
  }
}
