/*
 * A guide bubble for the status switch button, with a close icon as its only control. findView
 * looks up the icon. processLogic makes a tap dismiss the window, notify the optional delegate,
 * and record the click for analytics.
 */
package com.baidu.newbridge.scrumdomain.communicate.view;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.baidu.newbridge.R;
import com.baidu.newbridge.utils.DensityUtil;
import com.baidu.topsaler.customui.formmanager.view.BasePopupWindow;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

// 状态切换按钮引导框
public class CommunStatusGuidePopWindow extends BasePopupWindow {
  private ImageView closeIcon;
  private PopupWindowDelegate delegate;

  public CommunStatusGuidePopWindow(Activity context, View v) {
    super(context, R.layout.popup_window_commun_status_guide, v, -2, -2);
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
        // Without a delegate, tapping close only dismisses the bubble.
        if (delegate != null) {
          delegate.onCancelClick();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
      }
    });
  }

  @Override
  public void show() {
    // Not focusable and not outside-touchable, so taps elsewhere do not dismiss it. The bubble
    // sits directly under the anchor's left edge, 5dp down.
    setFocusable(false);
    setOutsideTouchable(false);
    showAsDropDown(mAnchorView, 0, DensityUtil.dip2px(5));
  }

  public void setDelegate(PopupWindowDelegate listener) {
    delegate = listener;
  }

  public interface PopupWindowDelegate {
    void onCancelClick();
  }
}
