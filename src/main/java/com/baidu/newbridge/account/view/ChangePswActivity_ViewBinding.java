/*
 * Butter Knife binding for ChangePswActivity. The constructor looks up the title bar and the save
 * text view by id inside the given root view and stores them in the activity's fields, and unbind
 * clears both fields and drops the activity reference.
 */
package com.baidu.newbridge.account.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baidu.newbridge.R;
import com.baidu.newbridge.view.BGATitleBar;

public class ChangePswActivity_ViewBinding implements Unbinder {
  private ChangePswActivity target;

  public ChangePswActivity_ViewBinding(ChangePswActivity target, View source) {
    this.target = target;

    target.mBGATitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mBGATitleBar'", BGATitleBar.class);
    target.mTextViewPhoneSave = Utils.findRequiredViewAsType(source, R.id.phone_save, "field 'mTextViewPhoneSave'", TextView.class);
  }

  @Override
  public void unbind() {
    ChangePswActivity target = this.target;
    // A second unbind call finds the reference already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBGATitleBar = null;
    target.mTextViewPhoneSave = null;
  }
}
