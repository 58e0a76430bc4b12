/*
 * Screen for editing a lead record. init reads the lead identifiers from the launching Intent and
 * looks up a cached lead by BID. It passes all of these to a CommunEditClueInfoPresenter and
 * starts it. The presenter gets this activity as its contract View. Through it, the presenter can
 * attach its form, set the submit state, show toasts and dialogs, scroll to an invalid field, and
 * close the screen. The right title button submits through the presenter; the left one finishes
 * without setting a result.
 */
package com.baidu.newbridge.scrumdomain.communicate.view;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.baidu.commonkit.util.ToastUtil;
import com.baidu.newbridge.R;
import com.baidu.newbridge.activity.BaseFragActivity;
import com.baidu.newbridge.common.BaseView;
import com.baidu.newbridge.entity.PotCustCache;
import com.baidu.newbridge.scrumdomain.communicate.contract.CommonEditClueInfoContract;
import com.baidu.newbridge.scrumdomain.communicate.model.CommunEditClueRepository;
import com.baidu.newbridge.scrumdomain.communicate.presenter.CommunEditClueInfoPresenter;
import com.baidu.topsaler.customui.autoform.FormManager;
import com.baidu.topsaler.customui.titlebar.BGATitleBar;

public class CommunEditClueInfoActivity extends BaseFragActivity implements CommonEditClueInfoContract.View {
  private CommunEditClueInfoPresenter presenter;
  private BGATitleBar titleBar;
  private FrameLayout formContainer;
  private ScrollView scrollView;

  @Override
  public void setPresenter(CommonEditClueInfoContract.Presenter presenter) {
    bindPresenter(presenter);
  }

  @Override
  protected void init() {
    // 标题栏右按钮状态
    int[][] states = new int[][]{
        new int[]{android.R.attr.state_enabled},
        new int[]{-android.R.attr.state_enabled},
        new int[]{-android.R.attr.state_checked},
        new int[]{android.R.attr.state_pressed}
    };
    // ColorStateList uses the first state row that matches the view's state, so an enabled button
    // is drawn black and a disabled one #999999 grey.
    int[] colors = new int[]{
        Color.parseColor("#000000"),
        Color.parseColor("#999999"),
        Color.GREEN,
        Color.parseColor("#000000")
    };
    ColorStateList csl = new ColorStateList(states, colors);
    // 顶部标题栏
    titleBar = mainView.findViewById(R.id.title_bar);
    titleBar.setVisibility(View.VISIBLE);
    // In this delegate, the left callback closes the screen and the right one calls
    // presenter.submit. The title and secondary callbacks do nothing.
    titleBar.a(new BGATitleBar.Delegate() {
      @Override
      public void onClickLeftCtv() {
        finishView();
      }

      @Override
      public void onClickTitleCtv() {

      }

      @Override
      public void onClickRightCtv() {
        presenter.submit();
      }

      @Override
      public void onClickRightSecondaryCtv() {

      }
    });
    titleBar.a(csl);

    // Missing extras come back as null strings, and SITE_ID falls back to 0; all are passed to the
    // presenter unchanged.
    String bid = getIntent().getStringExtra("BID");
    String sessionId = getIntent().getStringExtra("SESSION_ID");
    long siteId = getIntent().getLongExtra("SITE_ID", 0);
    String visitorId = getIntent().getStringExtra("VISITOR_NAME");

    // bid不为空时取出缓存的线索信息
    PotCustCache.Cache cacheData = null;
    // The lookup is skipped when BID is empty or the cache map is null, so the presenter then
    // receives a null cacheData.
    if(!TextUtils.isEmpty(bid) && PotCustCache.getInstance().getPotCustMap() != null) {
      cacheData = PotCustCache.getInstance().getPotCustMap().get(bid);
    }

    formContainer = mainView.findViewById(R.id.container);
    scrollView = mainView.findViewById(R.id.scrollView);
    // formContainer and scrollView are assigned before presenter.start(), so any call the
    // presenter makes into setFormManager or scrollToErrorView finds them set.
    presenter = new CommunEditClueInfoPresenter(this, context,
        CommunEditClueRepository.getInstance(), bid, sessionId, siteId, visitorId, cacheData);
    presenter.start();
  }

  @Override
  protected void initEvent() {

  }

  @Override
  public void prepareContentView() {

  }

  @Override
  public void prepareHeaderView() {

  }

  @Override
  public void prepareFooterView() {

  }

  @Override
  public int getLayoutId() {
    return R.layout.layout_common_edit_clue_info;
  }

  @Override
  public Object getUiScreen() {
    return null;
  }

  @Override
  public void setViewVisible(BaseView.ViewVisibleType visibleType) {

  }

  public void bindPresenter(CommonEditClueInfoContract.Presenter presenter) {

  }

  @Override
  public void setFormManager(FormManager formManager) {
    // The form goes into the FrameLayout found in init, so this must not run before init.
    formManager.attachTo(formContainer, true);
  }

  @Override
  public void setSubmitEnabled(boolean enabled) {
    titleBar.iO(enabled);
  }

  @Override
  public void hideLoading() {
    // This is the only place the screen sets a result: it finishes with RESULT_OK, so a caller
    // waiting for a result sees success here.
    setResult(RESULT_OK);
    finishView();
  }

  @Override
  public void scrollToErrorView(View errorView) {
    // getTop is errorView's offset inside its parent, and it is used directly as the ScrollView's
    // y position; x stays 0.
    scrollView.scrollTo(0, errorView.getTop());
  }

  @Override
  public void showToast(String toast) {
    ToastUtil.showToast(toast);
  }

  @Override
  public void showDialog(boolean isShow) {
    // The base dialog is shown or hidden according to isShow, with null passed as its first
    // argument.
    super.showDialog(null, isShow);
  }

  @Override
  public void dismissDialog() {
    super.dismissDialog();
  }

  @Override
  public void finishView() {
    finish();
  }
}
