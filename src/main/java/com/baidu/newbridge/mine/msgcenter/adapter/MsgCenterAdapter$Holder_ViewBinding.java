/*
 * Binds the six view fields of MsgCenterAdapter.Holder from an inflated row and clears them again
 * on unbind.
 */
package com.baidu.newbridge.mine.msgcenter.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MsgCenterAdapter$Holder_ViewBinding implements Unbinder {
    private MsgCenterAdapter.Holder holder;

    /**
     * Each lookup throws an exception naming the field when the id is absent or the view has a
     * different type, so a row layout missing any of these views fails at holder creation.
     */
    public MsgCenterAdapter$Holder_ViewBinding(MsgCenterAdapter.Holder holder, View source) {
        this.holder = holder;
        holder.mTitleTV = Utils.findRequiredViewAsType(source, 2131297793, "field 'mTitleTV'", TextView.class);
        holder.mDateTV = Utils.findRequiredViewAsType(source, 2131297257, "field 'mDateTV'", TextView.class);
        holder.mContentTV = Utils.findRequiredViewAsType(source, 2131297196, "field 'mContentTV'", TextView.class);
        holder.mIcon = Utils.findRequiredViewAsType(source, 2131297728, "field 'mIcon'", ImageView.class);
        holder.mDelBtn = Utils.findRequiredViewAsType(source, 2131296809, "field 'mDelBtn'", Button.class);
        holder.mParent = Utils.findRequiredViewAsType(source, 2131298440, "field 'mParent'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // The stored holder reference doubles as a once-only flag: a second unbind finds null and
        // throws.
        MsgCenterAdapter.Holder holder = this.holder;
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.holder = null;
            holder.mTitleTV = null;
            holder.mDateTV = null;
            holder.mContentTV = null;
            holder.mIcon = null;
            holder.mDelBtn = null;
            holder.mParent = null;
        }
    }
}
