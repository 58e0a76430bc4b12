/*
 * Binds the nine view fields of a LeadsHolder: the constructor looks up each row view by resource
 * id inside the given item view and stores it on the holder, and unbind sets all of them back to
 * null. The quoted field names appear only in the error raised when a required view is missing or
 * has the wrong type.
 */
package com.baidu.newbridge.home.cluenew;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baidu.newbridge.R;

public class HomeCluePoolController$LeadsPoolAdapter$LeadsHolder_ViewBinding implements Unbinder {
    /**
     * Holder being bound; unbind sets it to null, which marks the binding as cleared.
     */
    private HomeCluePoolController.LeadsPoolAdapter.LeadsHolder target;

    public HomeCluePoolController$LeadsPoolAdapter$LeadsHolder_ViewBinding(HomeCluePoolController.LeadsPoolAdapter.LeadsHolder leadsHolder, View view) {
        this.target = leadsHolder;
        // Typed lookups fail with an error naming the field when the id is absent from the item
        // layout or the view is not a TextView.
        leadsHolder.nameTV = Utils.findRequiredViewAsType(view, R.id.layout_leads_pool_rv_item_name_tv, "field 'nameTV'", TextView.class);
        leadsHolder.phoneTV = Utils.findRequiredViewAsType(view, R.id.layout_leads_pool_rv_item_product_tv, "field 'phoneTV'", TextView.class);
        leadsHolder.clueStatus = Utils.findRequiredViewAsType(view, R.id.layout_leads_pool_rv_item_status_tv, "field 'clueStatus'", TextView.class);
        leadsHolder.clueId = Utils.findRequiredViewAsType(view, R.id.layout_leads_pool_rv_item_clueId_tv, "field 'clueId'", TextView.class);
        leadsHolder.dateTV = Utils.findRequiredViewAsType(view, R.id.layout_leads_pool_rv_item_date_tv, "field 'dateTV'", TextView.class);
        leadsHolder.sourceTV = Utils.findRequiredViewAsType(view, R.id.layout_leads_pool_rv_item_source_tv, "field 'sourceTV'", TextView.class);
        leadsHolder.zujianType = Utils.findRequiredViewAsType(view, R.id.layout_leads_pool_rv_item_type_tv, "field 'zujianType'", TextView.class);
        // The divider is looked up as a plain View, so any view type in the layout is accepted.
        leadsHolder.dividerBottom = Utils.findRequiredView(view, R.id.layout_leads_pool_rv_item_bottom_divider, "field 'dividerBottom'");
        leadsHolder.rootView = Utils.findRequiredViewAsType(view, R.id.layout_leads_pool_rv_item_root_layout, "field 'rootView'", LinearLayout.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        HomeCluePoolController.LeadsPoolAdapter.LeadsHolder leadsHolder = this.target;
        // A second unbind finds target already null and throws instead of clearing twice.
        if (leadsHolder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        leadsHolder.nameTV = null;
        leadsHolder.phoneTV = null;
        leadsHolder.clueStatus = null;
        leadsHolder.clueId = null;
        leadsHolder.dateTV = null;
        leadsHolder.sourceTV = null;
        leadsHolder.zujianType = null;
        leadsHolder.dividerBottom = null;
        leadsHolder.rootView = null;
    }
}
