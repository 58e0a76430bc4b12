/*
 * Connects a LeadsHolder to the views of one inflated row. The constructor looks up each view by
 * id in the given source view and stores it in the matching holder field, and unbind later drops
 * all those references. The constructor must run before the holder's fields are read, and unbind
 * may run only once per binding.
 */
package com.baidu.newbridge.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.baidu.newbridge.R;

public class HomeLeadsPoolController$LeadsPoolAdapter$LeadsHolder_ViewBinding implements Unbinder {
    /**
     * The holder being filled. unbind sets it to null, which is how a second unbind is detected.
     */
    private HomeLeadsPoolController.LeadsPoolAdapter.LeadsHolder target;

    public HomeLeadsPoolController$LeadsPoolAdapter$LeadsHolder_ViewBinding(HomeLeadsPoolController.LeadsPoolAdapter.LeadsHolder target, View source) {
        this.target = target;

        // Each lookup is required: ButterKnife throws an exception naming the quoted field when
        // the id is missing or the view has another type. The row layout must therefore contain
        // every one of these ids.
        target.nameTV = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTV'", TextView.class);
        target.sourceTV = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.source_tv, "field 'sourceTV'", TextView.class);
        target.phoneTV = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.phone_tv, "field 'phoneTV'", TextView.class);
        target.tagLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tag_layout, "field 'tagLayout'", LinearLayout.class);
        target.iconAddr = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.icon_addr, "field 'iconAddr'", ImageView.class);
        target.addrTV = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.addr_tv, "field 'addrTV'", TextView.class);
        target.dateTV = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.date_tv, "field 'dateTV'", TextView.class);
        // The two dividers are stored as plain View, so no type check or cast is made for them.
        target.divider = butterknife.internal.Utils.findRequiredView(source, R.id.divider, "field 'divider'");
        target.dividerBottom = butterknife.internal.Utils.findRequiredView(source, R.id.divider_bottom, "field 'dividerBottom'");
        target.rootView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", RelativeLayout.class);
        target.callLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.call_layout, "field 'callLayout'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        HomeLeadsPoolController.LeadsPoolAdapter.LeadsHolder target = this.target;
        if (target != null) {
            // The binding's own reference is cleared first, which marks it as released before the
            // holder fields are nulled.
            this.target = null;

            target.nameTV = null;
            target.sourceTV = null;
            target.phoneTV = null;
            target.tagLayout = null;
            target.iconAddr = null;
            target.addrTV = null;
            target.dateTV = null;
            target.divider = null;
            target.dividerBottom = null;
            target.rootView = null;
            target.callLayout = null;
        } else {
            // A second call finds target already null and ends here.
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}
