/*
 * Connects the eight @BindView fields of CustomerDetailFollowFragment to views found by id in a
 * source view, checking each view's type. unbind then sets the same fields back to null, which is
 * why the fragment null-checks these views in its callbacks. One instance serves one
 * bind-and-unbind cycle.
 */
package com.baidu.newbridge.scrumdomain.client.customer.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baidu.newbridge.R;
import com.baidu.newbridge.view.RoundProgressBar;

public class CustomerDetailFollowFragment_ViewBinding implements Unbinder {
  private CustomerDetailFollowFragment target;

  /**
   * Each lookup is required, so a layout missing any of these ids, or holding a view of the wrong
   * class, fails here with the quoted field name in the error.
   */
  public CustomerDetailFollowFragment_ViewBinding(CustomerDetailFollowFragment target,
      View source) {
    this.target = target;

    target.mRefundProgressContainer = Utils.findRequiredViewAsType(source, R.id.refund_progress_container, "field 'mRefundProgressContainer'", LinearLayout.class);
    target.mRefundProgressIcon = Utils.findRequiredViewAsType(source, R.id.refund_progress_icon, "field 'mRefundProgressIcon'", RoundProgressBar.class);
    target.mRefundProgressTitle = Utils.findRequiredViewAsType(source, R.id.refund_progress_title, "field 'mRefundProgressTitle'", TextView.class);
    target.mRefundProgressText = Utils.findRequiredViewAsType(source, R.id.refund_progress_text, "field 'mRefundProgressText'", TextView.class);
    target.mLinearLayoutFollowDegree = Utils.findRequiredViewAsType(source, R.id.linearLayout_followDegree, "field 'mLinearLayoutFollowDegree'", LinearLayout.class);
    target.mTextViewFollowDegreeShowText = Utils.findRequiredViewAsType(source, R.id.textView_follow_degree_show_text, "field 'mTextViewFollowDegreeShowText'", TextView.class);
    target.mTextViewFollowCategory = Utils.findRequiredViewAsType(source, R.id.textView_followCategory, "field 'mTextViewFollowCategory'", TextView.class);
    target.mCircleProgressView = Utils.findRequiredViewAsType(source, R.id.circle_view_follow_degree, "field 'mCircleProgressView'", RoundProgressBar.class);
  }

  @Override
  public void unbind() {
    CustomerDetailFollowFragment target = this.target;
    // A second unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefundProgressContainer = null;
    target.mRefundProgressIcon = null;
    target.mRefundProgressTitle = null;
    target.mRefundProgressText = null;
    target.mLinearLayoutFollowDegree = null;
    target.mTextViewFollowDegreeShowText = null;
    target.mTextViewFollowCategory = null;
    target.mCircleProgressView = null;
  }
}
