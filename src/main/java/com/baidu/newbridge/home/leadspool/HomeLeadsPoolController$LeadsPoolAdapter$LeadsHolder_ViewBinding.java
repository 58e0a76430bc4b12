/*
 * Wires the twelve view fields of a leads-list row holder to the views of an inflated row and
 * later releases them. The constructor looks up each view by resource id under the source view and
 * assigns it to the holder, casting to the expected widget type. The string argument names the
 * field in the error raised when a required view is missing or has the wrong type. ButterKnife
 * finds this class by name when the holder binds itself, so the name follows the holder's nested
 * path. unbind may be called only once: it drops the holder reference and nulls every field.
 */
package com.baidu.newbridge.home.leadspool;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baidu.newbridge.R;

public class HomeLeadsPoolController$LeadsPoolAdapter$LeadsHolder_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private HomeLeadsPoolController.LeadsPoolAdapter.LeadsHolder holder;

  public HomeLeadsPoolController$LeadsPoolAdapter$LeadsHolder_ViewBinding(HomeLeadsPoolController.LeadsPoolAdapter.LeadsHolder holder,
      View source) {
    this.holder = holder;

    holder.nameTV = Utils.findRequiredViewAsType(source, R.id.home_item_leads_name_tv, "field 'nameTV'", TextView.class);
    holder.sourceTV = Utils.findRequiredViewAsType(source, R.id.home_item_leads_source_tv, "field 'sourceTV'", TextView.class);
    holder.phoneTV = Utils.findRequiredViewAsType(source, R.id.home_item_leads_phone_tv, "field 'phoneTV'", TextView.class);
    holder.tagLayout = Utils.findRequiredViewAsType(source, R.id.home_item_leads_tags_layout, "field 'tagLayout'", LinearLayout.class);
    holder.iconAddr = Utils.findRequiredViewAsType(source, R.id.home_item_leads_addr_iv, "field 'iconAddr'", ImageView.class);
    holder.addrTV = Utils.findRequiredViewAsType(source, R.id.home_item_leads_addr_tv, "field 'addrTV'", TextView.class);
    holder.dateTV = Utils.findRequiredViewAsType(source, R.id.home_item_leads_date_tv, "field 'dateTV'", TextView.class);
    holder.addTagTV = Utils.findRequiredViewAsType(source, R.id.home_item_leads_tag_add_tv, "field 'addTagTV'", TextView.class);
    // divider and dividerBottom are plain View fields, so they use findRequiredView without a type
    // cast.
    holder.divider = Utils.findRequiredView(source, R.id.v_home_item_leads_divide, "field 'divider'");
    holder.dividerBottom = Utils.findRequiredView(source, R.id.v_home_item_leads_divide_bottom, "field 'dividerBottom'");
    holder.rootView = Utils.findRequiredViewAsType(source, R.id.home_item_leads_root_layout, "field 'rootView'", RelativeLayout.class);
    holder.callLayout = Utils.findRequiredViewAsType(source, R.id.home_item_leads_call_layout, "field 'callLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    HomeLeadsPoolController.LeadsPoolAdapter.LeadsHolder holder = this.holder;
    // A second unbind finds the field already null and fails instead of silently doing nothing.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.nameTV = null;
    holder.sourceTV = null;
    holder.phoneTV = null;
    holder.tagLayout = null;
    holder.iconAddr = null;
    holder.addrTV = null;
    holder.dateTV = null;
    holder.addTagTV = null;
    holder.divider = null;
    holder.dividerBottom = null;
    holder.rootView = null;
    holder.callLayout = null;
  }
}
