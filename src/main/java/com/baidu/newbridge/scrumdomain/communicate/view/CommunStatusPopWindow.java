/*
 * A dropdown with three status rows. Clicking a row sends that row's fixed label to the delegate,
 * and the delegate decides what to do and whether to close the window. findView looks up the rows
 * and their text views, and setListener gives each row its own click handler. show places the
 * window under the anchor, shifted 6dp to the left. No code in this class dismisses the window
 * when a row is chosen.
 */
package com.baidu.newbridge.scrumdomain.communicate.view;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.newbridge.R;
import com.baidu.newbridge.utils.DensityUtil;
import com.baidu.topsaler.customui.formmanager.view.BasePopupWindow;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

// 接待状态下拉框
public class CommunStatusPopWindow extends BasePopupWindow{
  private PopupWindowDelegate delegate;
  private LinearLayout emptyOption;
  private LinearLayout busyOption;
  private LinearLayout offlineOption;
  private TextView emptyText;
  private TextView busyText;
  private TextView offlineText;

  public CommunStatusPopWindow(Activity context, View v) {
    super(context, R.layout.popup_window_commun_status, v,
        -2,
        -2);
  }

  @Override
  protected void findView() {
    emptyOption = (LinearLayout) getViewById(R.id.empty);
    busyOption = (LinearLayout) getViewById(R.id.busy);
    offlineOption = (LinearLayout) getViewById(R.id.offline);

    emptyText = (TextView) getViewById(R.id.empty_text);
    busyText = (TextView) getViewById(R.id.busy_text);
    offlineText = (TextView) getViewById(R.id.offline_text);
  }

  @Override
  protected void setListener() {
    emptyOption.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if(delegate != null) {
          // These label strings are the contract with the delegate. CommunStatusPopHandler
          // compares against these exact texts, so changing one here needs the same change there.
          delegate.onSelectCategory("空闲");
        }
        // The analytics click is recorded whether or not a delegate is set.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
      }
    });
    busyOption.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if(delegate != null) {
          delegate.onSelectCategory("忙碌");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
      }
    });
    offlineOption.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if(delegate != null) {
          delegate.onSelectCategory("离开");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
      }
    });
  }

  @Override
  protected void processLogic() {

  }

  @Override
  public void show() {
    // A negative x offset moves the dropdown left of the anchor's left edge, here by 6dp converted
    // to pixels.
    showAsDropDown(mAnchorView, -DensityUtil.dip2px(6), 0);
  }

  public void setDelegate(PopupWindowDelegate listener) {
    delegate = listener;
  }

  public interface PopupWindowDelegate {

    void onSelectCategory(String category);
  }
}
