/*
 * Connects ShowOldWxBindActivity's four annotated view fields to views found by id under a source
 * view. unbind clears them again. Binding happens once in the constructor. unbind may then be
 * called once to release both the target and its views.
 */
package com.baidu.newbridge.account.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.newbridge.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baidu.newbridge.view.BGATitleBar;

public class ShowOldWxBindActivity_ViewBinding implements Unbinder {
    private ShowOldWxBindActivity target;

    public ShowOldWxBindActivity_ViewBinding(ShowOldWxBindActivity target, View source) {
        this.target = target;

        // Each lookup fails with an exception naming the field if the id is missing or the view
        // has another type.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.btn_unbind = Utils.findRequiredViewAsType(source, R.id.btn_unbind, "field 'btn_unbind'", TextView.class);
        target.mBGATitleBar = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'mBGATitleBar'", BGATitleBar.class);
        target.wechat_container = Utils.findRequiredViewAsType(source, R.id.wechat_container, "field 'wechat_container'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ShowOldWxBindActivity target = this.target;
        // Unbinding twice throws, since the target reference is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.btn_unbind = null;
        target.mBGATitleBar = null;
        target.wechat_container = null;
    }
}
