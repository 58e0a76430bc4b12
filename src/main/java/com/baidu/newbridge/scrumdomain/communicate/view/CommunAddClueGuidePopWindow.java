/*
 * A small guide bubble, shown under an anchor view, whose only control is a close icon. findView
 * looks up the icon, and processLogic gives it a click handler. That handler dismisses the window,
 * then notifies the optional delegate, then records the click for analytics.
 */
package com.baidu.newbridge.scrumdomain.communicate.view;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.baidu.newbridge.R;
import com.baidu.newbridge.utils.DensityUtil;
import com.baidu.topsaler.customui.formmanager.view.BasePopupWindow;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

// 新建线索按钮引导框
public class CommunAddClueGuidePopWindow extends BasePopupWindow {
  private ImageView closeIcon;
  private PopupWindowDelegate delegate;

  public CommunAddClueGuidePopWindow(Activity context, View v) {
    // Both -2 arguments equal the platform WRAP_CONTENT constant and are passed as the popup's
    // size values.
    super(context, R.layout.popup_window_commun_add_clue_guide, v, -2, -2);
  }

  @Override
  protected void setListener() {

  }

  @Override
  protected void findView() {
    closeIcon = (ImageView) getViewById(R.id.close);
  }

  @Override
  protected void processLogic() {
    closeIcon.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
        // The delegate is optional, so without one a close tap only dismisses the window.
        if (delegate != null) {
          delegate.onCancelClick();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
      }
    });
  }

  @Override
  public void show() {
    // Because the window is neither focusable nor outside-touchable, taps elsewhere are not
    // dismissals. The bubble sits 239dp left of the anchor's left edge and 6dp below it.
    setFocusable(false);
    setOutsideTouchable(false);
    showAsDropDown(mAnchorView, -DensityUtil.dip2px(239), DensityUtil.dip2px(6));
  }

  public void setDelegate(PopupWindowDelegate listener) {
    delegate = listener;
  }

  public interface PopupWindowDelegate {
    void onCancelClick();
  }
}
