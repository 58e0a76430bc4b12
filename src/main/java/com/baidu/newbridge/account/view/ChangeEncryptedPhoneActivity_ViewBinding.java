/*
 * Finds the five views that ChangeEncryptedPhoneActivity annotates, by id under the given root
 * view, assigns them to its fields, and clears those fields again on unbind.
 */
package com.baidu.newbridge.account.view;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baidu.newbridge.R;
import com.baidu.newbridge.view.BGATitleBar;

public class ChangeEncryptedPhoneActivity_ViewBinding implements Unbinder {
    private ChangeEncryptedPhoneActivity target;

    public ChangeEncryptedPhoneActivity_ViewBinding(ChangeEncryptedPhoneActivity target, View source) {
        this.target = target;

        // Each lookup requires the id to exist and the view to have the stated type; the quoted
        // field name is used in the failure message.
        target.mBtnCheckNum = Utils.findRequiredViewAsType(source, R.id.btn_check_num, "field 'mBtnCheckNum'", TextView.class);
        target.mBGATitleBar = Utils.findRequiredViewAsType(source, R.id.BGATitleBar, "field 'mBGATitleBar'", BGATitleBar.class);
        target.mEditTextCheckNum = Utils.findRequiredViewAsType(source, R.id.edit_check_num, "field 'mEditTextCheckNum'", EditText.class);
        target.mTextViewSave = Utils.findRequiredViewAsType(source, R.id.textView_save, "field 'mTextViewSave'", TextView.class);
        target.mTextViewNote = Utils.findRequiredViewAsType(source, R.id.text_view_note, "field 'mTextViewNote'", TextView.class);
    }

    @Override
    public void unbind() {
        ChangeEncryptedPhoneActivity target = this.target;
        // A second unbind throws, because the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBtnCheckNum = null;
        target.mBGATitleBar = null;
        target.mEditTextCheckNum = null;
        target.mTextViewSave = null;
        target.mTextViewNote = null;
    }
}
