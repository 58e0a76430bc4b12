/*
 * Looks up the home screen's views in an inflated layout, stores them in HomeFragment's fields,
 * and attaches click listeners to eight of them that forward to the fragment's handler methods.
 * The constructor does all of this at once, so every id it asks for must be present in the layout
 * it is given. The eight clicked views are also kept in this object's own fields, which is what
 * lets unbind detach their listeners later. unbind clears the fragment's fields and those
 * listeners, and may be called only once per binding.
 */
package com.baidu.newbridge.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.newbridge.R;
import com.baidu.newbridge.home.view.HomeLoopViewPager;
import com.baidu.newbridge.view.CircleImageView;
import com.baidu.newbridge.view.component.ObservableNestedScrollView;
import com.tmall.ultraviewpager.UltraViewPager;
import com.zaldaro.nestrefresh.RefreshAffHeaderView;

/**
 * Implements Unbinder so the fragment can keep this object and release all of its bound views
 * through a single unbind call.
 */
public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled at the start of unbind; a null value here marks the binding
   * as already released.
   */
  private HomeFragment target;

  /**
   * Holds the view that got a click listener, apart from the fragment's typed field, so unbind can
   * still remove the listener after it has nulled the fragment fields.
   */
  private View viewTopLabel;

  private View viewIndicatorFilterLayout;

  private View viewScanBtn;

  private View viewMsgCenterBtnLayout;

  private View viewAvatar;

  private View viewTopRole;

  private View viewBadgeNumber;

  private View viewAccountSwitch;

  /**
   * source is the root of the inflated layout; the fragment's view fields must be reachable from
   * this class, since it assigns them directly.
   */
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not of the given class; the
    // quoted description names the field in that error.
    target.rhv = Utils.findRequiredViewAsType(source, R.id.rhv, "field 'rhv'", RefreshAffHeaderView.class);
    // A view that has both a field and a click handler is found untyped first and then cast, so
    // the same View object can be kept for unbind and used to attach the listener.
    view = Utils.findRequiredView(source, R.id.topLabel, "field 'topLabel' and method 'onTopLabelClick'");
    target.topLabel = Utils.castView(view, R.id.topLabel, "field 'topLabel'", TextView.class);
    viewTopLabel = view;
    // ButterKnife's DebouncingOnClickListener drops a repeat click that arrives before the main
    // thread gets back to its message queue, so a very fast double tap calls onTopLabelClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTopLabelClick();
      }
    });
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.topLayout, "field 'topLayout'", LinearLayout.class);
    target.dataBoardLayout = Utils.findRequiredViewAsType(source, R.id.data_board_layout, "field 'dataBoardLayout'", LinearLayout.class);
    target.commonUseReloadTv = Utils.findRequiredViewAsType(source, R.id.common_use_reload_tv, "field 'commonUseReloadTv'", TextView.class);
    target.commonUseReloadIV = Utils.findRequiredViewAsType(source, R.id.common_use_reload_iv, "field 'commonUseReloadIV'", ImageView.class);
    target.commonUseLabelTV = Utils.findRequiredViewAsType(source, R.id.common_use_label_tv, "field 'commonUseLabelTV'", TextView.class);
    target.lottieAppLoading = Utils.findRequiredViewAsType(source, R.id.lottie_app_loading, "field 'lottieAppLoading'", LottieAnimationView.class);
    target.indicatorFilterTV = Utils.findRequiredViewAsType(source, R.id.indicator_filter_tv, "field 'indicatorFilterTV'", TextView.class);
    // Same find, cast, store and listen sequence as topLabel; each of the eight clickable views
    // repeats it with its own handler.
    view = Utils.findRequiredView(source, R.id.indicator_filter_layout, "field 'indicatorFilterLayout' and method 'onHomeIndicatorFilterClick'");
    target.indicatorFilterLayout = Utils.castView(view, R.id.indicator_filter_layout, "field 'indicatorFilterLayout'", RelativeLayout.class);
    viewIndicatorFilterLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHomeIndicatorFilterClick();
      }
    });
    target.ultraViewPager = Utils.findRequiredViewAsType(source, R.id.ultra_view_pager, "field 'ultraViewPager'", UltraViewPager.class);
    target.ultraVPLoadingLayout = Utils.findRequiredViewAsType(source, R.id.ultra_vp_loading_layout, "field 'ultraVPLoadingLayout'", RelativeLayout.class);
    target.lottieUltraVPLoading = Utils.findRequiredViewAsType(source, R.id.lottie_ultra_vp_loading, "field 'lottieUltraVPLoading'", LottieAnimationView.class);
    target.ultraVPReloadTV = Utils.findRequiredViewAsType(source, R.id.ultra_reload_tv, "field 'ultraVPReloadTV'", TextView.class);
    target.ultraVPErrImg = Utils.findRequiredViewAsType(source, R.id.ultra_vp_err_img, "field 'ultraVPErrImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.scanBtn, "field 'scanBtn' and method 'onScanBtnClick'");
    target.scanBtn = Utils.castView(view, R.id.scanBtn, "field 'scanBtn'", ImageView.class);
    viewScanBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onScanBtnClick();
      }
    });
    target.msgCenterBtn = Utils.findRequiredViewAsType(source, R.id.msgCenterBtn, "field 'msgCenterBtn'", ImageView.class);
    // msgCenterBtn above gets no listener; clicks for the message center are handled on
    // msg_center_btn_layout instead.
    view = Utils.findRequiredView(source, R.id.msg_center_btn_layout, "field 'mMsgCenterBtnLayout' and method 'onMsgCenterBtnClick'");
    target.mMsgCenterBtnLayout = Utils.castView(view, R.id.msg_center_btn_layout, "field 'mMsgCenterBtnLayout'", RelativeLayout.class);
    viewMsgCenterBtnLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMsgCenterBtnClick();
      }
    });
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'nestedScrollView'", ObservableNestedScrollView.class);
    target.desktopView = Utils.findRequiredViewAsType(source, R.id.desktop_view, "field 'desktopView'", LinearLayout.class);
    target.desktopContainer = Utils.findRequiredViewAsType(source, R.id.desktop_container, "field 'desktopContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.avatar, "field 'mAvatar' and method 'onHomeAvatarClick'");
    target.mAvatar = Utils.castView(view, R.id.avatar, "field 'mAvatar'", CircleImageView.class);
    viewAvatar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHomeAvatarClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.top_role, "field 'mTopRole' and method 'onTopNameClick'");
    target.mTopRole = Utils.castView(view, R.id.top_role, "field 'mTopRole'", TextView.class);
    viewTopRole = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTopNameClick();
      }
    });
    target.mLeadsPoolContainer = Utils.findRequiredViewAsType(source, R.id.leadspool_container, "field 'mLeadsPoolContainer'", LinearLayout.class);
    target.mCluePoolContainer = Utils.findRequiredViewAsType(source, R.id.cluepool_container, "field 'mCluePoolContainer'", LinearLayout.class);
    target.mHomeBannerLayout = Utils.findRequiredViewAsType(source, R.id.home_banner_layout, "field 'mHomeBannerLayout'", LinearLayout.class);
    target.mHomeBanner = Utils.findRequiredViewAsType(source, R.id.home_banner, "field 'mHomeBanner'", HomeLoopViewPager.class);
    // The badge count view has its own handler, onMsgCenterBadgeClick, separate from
    // onMsgCenterBtnClick.
    view = Utils.findRequiredView(source, R.id.badge_number, "field 'mBadgeNumer' and method 'onMsgCenterBadgeClick'");
    target.mBadgeNumer = Utils.castView(view, R.id.badge_number, "field 'mBadgeNumer'", TextView.class);
    viewBadgeNumber = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMsgCenterBadgeClick();
      }
    });
    // The field is a plain View, so no cast or type check is needed and findRequiredView is
    // enough.
    target.mUltraVPBottomSpan = Utils.findRequiredView(source, R.id.ultra_vp_bottom_span, "field 'mUltraVPBottomSpan'");
    view = Utils.findRequiredView(source, R.id.account_switch, "field 'mAccountSwitchIV' and method 'onAccountSwitchClick'");
    target.mAccountSwitchIV = Utils.castView(view, R.id.account_switch, "field 'mAccountSwitchIV'", ImageView.class);
    viewAccountSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAccountSwitchClick();
      }
    });
  }

  /**
   * Throws IllegalStateException on a second call; after it returns the fragment holds none of the
   * views bound in the constructor.
   */
  @Override
  public void unbind() {
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this.target first makes any repeated call stop at the check above instead of
    // touching the views again.
    this.target = null;

    // Nulling every field drops the fragment's references to the view hierarchy, so the views can
    // be collected while the fragment object itself lives on.
    target.rhv = null;
    target.topLabel = null;
    target.topLayout = null;
    target.dataBoardLayout = null;
    target.commonUseReloadTv = null;
    target.commonUseReloadIV = null;
    target.commonUseLabelTV = null;
    target.lottieAppLoading = null;
    target.indicatorFilterTV = null;
    target.indicatorFilterLayout = null;
    target.ultraViewPager = null;
    target.ultraVPLoadingLayout = null;
    target.lottieUltraVPLoading = null;
    target.ultraVPReloadTV = null;
    target.ultraVPErrImg = null;
    target.scanBtn = null;
    target.msgCenterBtn = null;
    target.mMsgCenterBtnLayout = null;
    target.nestedScrollView = null;
    target.desktopView = null;
    target.desktopContainer = null;
    target.mAvatar = null;
    target.mTopRole = null;
    target.mLeadsPoolContainer = null;
    target.mCluePoolContainer = null;
    target.mHomeBannerLayout = null;
    target.mHomeBanner = null;
    target.mBadgeNumer = null;
    target.mUltraVPBottomSpan = null;
    target.mAccountSwitchIV = null;

    // Each anonymous listener captured target, so removing it stops a view that outlives this
    // binding from calling back into the fragment.
    viewTopLabel.setOnClickListener(null);
    viewTopLabel = null;
    viewIndicatorFilterLayout.setOnClickListener(null);
    viewIndicatorFilterLayout = null;
    viewScanBtn.setOnClickListener(null);
    viewScanBtn = null;
    viewMsgCenterBtnLayout.setOnClickListener(null);
    viewMsgCenterBtnLayout = null;
    viewAvatar.setOnClickListener(null);
    viewAvatar = null;
    viewTopRole.setOnClickListener(null);
    viewTopRole = null;
    viewBadgeNumber.setOnClickListener(null);
    viewBadgeNumber = null;
    viewAccountSwitch.setOnClickListener(null);
    viewAccountSwitch = null;
  }
}
