/*
 * Assigns VerifyContentTipView's two view fields from a source view and clears them again on
 * unbind.
 */
package com.baidu.newbridge.mine.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.newbridge2019.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class VerifyContentTipView_ViewBinding implements Unbinder {
  private VerifyContentTipView target;

  public VerifyContentTipView_ViewBinding(VerifyContentTipView target, View source) {
    this.target = target;

    // Each lookup requires the id to exist with the given type; the quoted string names the field
    // in the error raised otherwise.
    target.verifyQrCodeView = Utils.findRequiredViewAsType(source, R.id.verify_qr_code_view, "field 'verifyQrCodeView'", ImageView.class);
    target.dialogHint = Utils.findRequiredViewAsType(source, R.id.dialog_hint, "field 'dialogHint'", TextView.class);
  }

  @Override
  public void unbind() {
    VerifyContentTipView target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.verifyQrCodeView = null;
    target.dialogHint = null;
  }
}
