/*
 * Binds HomeLeadsPoolController's views from a layout: eight fields are filled, and only
 * more_layout gets a click listener, which calls onClickMoreLayout. unbind clears those fields and
 * that listener, and throws if called a second time.
 */
package com.baidu.newbridge.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.newbridge.R;
import com.baidu.newbridge.view.AutoResizeTextView;

public class HomeLeadsPoolController_ViewBinding implements Unbinder {
  private HomeLeadsPoolController target;

  /**
   * Kept only so unbind can remove the click listener from more_layout after the controller's
   * field has been nulled.
   */
  private View viewMoreLayout;

  /**
   * source must contain every id used below, or construction fails with an error naming the
   * missing field.
   */
  public HomeLeadsPoolController_ViewBinding(final HomeLeadsPoolController target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.more_layout, "field 'mMoreLayout' and method 'onClickMoreLayout'");
    target.mMoreLayout = Utils.castView(view, R.id.more_layout, "field 'mMoreLayout'", LinearLayout.class);
    viewMoreLayout = view;
    // Debounced, so a repeat tap that arrives before the main thread returns to its message queue
    // does not call onClickMoreLayout again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickMoreLayout();
      }
    });
    target.mRV = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRV'", RecyclerView.class);
    target.mLeadspoolLoadingLayout = Utils.findRequiredViewAsType(source, R.id.leadspool_loading_layout, "field 'mLeadspoolLoadingLayout'", RelativeLayout.class);
    target.mLeadspoolLottie = Utils.findRequiredViewAsType(source, R.id.leadspool_lottie, "field 'mLeadspoolLottie'", LottieAnimationView.class);
    target.mLeadsPoolErrImg = Utils.findRequiredViewAsType(source, R.id.leadspool_err_img, "field 'mLeadsPoolErrImg'", ImageView.class);
    target.mEmptyTV1 = Utils.findRequiredViewAsType(source, R.id.em_tv1, "field 'mEmptyTV1'", AutoResizeTextView.class);
    target.mEmptyTV2 = Utils.findRequiredViewAsType(source, R.id.em_tv2, "field 'mEmptyTV2'", AutoResizeTextView.class);
    target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'mRootLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    HomeLeadsPoolController target = this.target;
    // A null target means unbind already ran; the second call fails rather than silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMoreLayout = null;
    target.mRV = null;
    target.mLeadspoolLoadingLayout = null;
    target.mLeadspoolLottie = null;
    target.mLeadsPoolErrImg = null;
    target.mEmptyTV1 = null;
    target.mEmptyTV2 = null;
    target.mRootLayout = null;

    // The listener captured the controller, so it is cleared along with the field.
    viewMoreLayout.setOnClickListener(null);
    viewMoreLayout = null;
  }
}
