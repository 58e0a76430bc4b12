/*
 * Connects QRLoginConfirmFragment's title bar, logo and two buttons to the fragment's fields, and
 * routes taps on the confirm and cancel buttons to onConfirmBtnClick and onCancelBtnClick through
 * debounced listeners. unbind clears all four fields and both listeners, and a second call throws.
 */
package com.baidu.newbridge.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.newbridge.R;
import com.baidu.topsaler.customui.titlebar.BGATitleBar;

public class QRLoginConfirmFragment_ViewBinding implements Unbinder {
  private QRLoginConfirmFragment target;

  /**
   * Holds the clicked view so its listener can be removed in unbind after the fragment's fields
   * are nulled.
   */
  private View viewConfirmBtn;

  private View viewCancelBtn;

  public QRLoginConfirmFragment_ViewBinding(final QRLoginConfirmFragment target,
      View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar_layout, "field 'titleBar'", BGATitleBar.class);
    target.logoImgIV = Utils.findRequiredViewAsType(source, R.id.logo_img_iv, "field 'logoImgIV'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.confirm_btn, "field 'confirmBtn' and method 'onConfirmBtnClick'");
    target.confirmBtn = Utils.castView(view, R.id.confirm_btn, "field 'confirmBtn'", TextView.class);
    viewConfirmBtn = view;
    // Debounced, so a repeat tap arriving before the main thread returns to its message queue does
    // not send a second status update.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConfirmBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_btn, "field 'cancelBtn' and method 'onCancelBtnClick'");
    target.cancelBtn = Utils.castView(view, R.id.cancel_btn, "field 'cancelBtn'", TextView.class);
    viewCancelBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancelBtnClick();
      }
    });
  }

  @Override
  public void unbind() {
    QRLoginConfirmFragment target = this.target;
    // A second call throws, because target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.logoImgIV = null;
    target.confirmBtn = null;
    target.cancelBtn = null;

    // Removes listeners that hold the fragment, so the buttons can no longer call into it.
    viewConfirmBtn.setOnClickListener(null);
    viewConfirmBtn = null;
    viewCancelBtn.setOnClickListener(null);
    viewCancelBtn = null;
  }
}
