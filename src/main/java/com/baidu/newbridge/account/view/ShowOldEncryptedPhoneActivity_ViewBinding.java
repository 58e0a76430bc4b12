/*
 * Butter Knife binding for ShowOldEncryptedPhoneActivity. The constructor looks up the title text,
 * unbind button, title bar and phone container inside the given root view and assigns them to the
 * activity's fields, and unbind sets all four back to null. The title is found by R.id.title from
 * the imported androidx.media R class, the other three by numeric ids.
 */
package com.baidu.newbridge.account.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.media.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baidu.newbridge.view.BGATitleBar;

public class ShowOldEncryptedPhoneActivity_ViewBinding implements Unbinder {
  private ShowOldEncryptedPhoneActivity target;

  public ShowOldEncryptedPhoneActivity_ViewBinding(ShowOldEncryptedPhoneActivity target,
      View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.btn_unbind = Utils.findRequiredViewAsType(source, 2131296840, "field 'btn_unbind'", TextView.class);
    target.mBGATitleBar = Utils.findRequiredViewAsType(source, 2131299315, "field 'mBGATitleBar'", BGATitleBar.class);
    target.phone_container = Utils.findRequiredViewAsType(source, 2131298475, "field 'phone_container'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ShowOldEncryptedPhoneActivity target = this.target;
    // Calling unbind a second time throws because the first call cleared the reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.btn_unbind = null;
    target.mBGATitleBar = null;
    target.phone_container = null;
  }
}
