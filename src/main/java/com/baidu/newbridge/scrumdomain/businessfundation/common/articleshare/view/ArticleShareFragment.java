/*
 * Shows a list of articles filtered by one of four time ranges (7, 30, 180 days or all) and routes
 * taps on list items either to sharing or to a detail screen. The fragment is the view of a
 * presenter it creates in init. Each period tab calls selectPeriod to mark itself, then asks the
 * presenter's isShareable about its range and refreshes the list only on true. onTopClicked opens
 * a popup whose friend and moments options ask the presenter for share data, then post a web page
 * whose URL carries the share parameters. onUntopClicked starts a detail screen for a result, and
 * a matching result hands the returned article to the presenter's onItemClicked.
 */
package com.baidu.newbridge.scrumdomain.businessfundation.common.articleshare.view;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.commonkit.util.ToastUtil;
import com.baidu.newbridge.R;
import com.baidu.newbridge.activity.FragmentShellActivity;
import com.baidu.newbridge.application.NewBridgeApplication;
import com.baidu.newbridge.common.BaseView;
import com.baidu.newbridge.fragment.BaseFragment;
import com.baidu.newbridge.mine.collect.model.CollectShareWxModel;
import com.baidu.newbridge.scrumdomain.businessfundation.common.articleshare.contract.ArticleShareContract;
import com.baidu.newbridge.scrumdomain.businessfundation.common.articleshare.model.ArticleShareListModel;
import com.baidu.newbridge.scrumdomain.businessfundation.common.articleshare.presenter.ArticleShareFragmentPresenter;
import com.baidu.newbridge.scrumdomain.marketing.miningfeature.view.CustomGoUpPopupWindow;
import com.baidu.newbridge.tracking.businessapitrack.TrackUtil;
import com.baidu.newbridge.utils.ShareWXUtil;
import com.baidu.newbridge.utils.StatUtil;
import com.baidu.topsaler.customui.titlebar.BGATitleBar;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 文章分享页
 */
public class ArticleShareFragment extends BaseFragment implements ArticleShareContract.ArticleShareView {

    /**
     * Each time range has a clickable layout, a text and an indicator; selectPeriod keeps exactly
     * one text and indicator pair selected.
     */
    private BGATitleBar titleBar;
    private LinearLayout periodWrapper7;
    private LinearLayout period7Layout;
    private TextView period7Text;
    private View period7Indicator;
    private LinearLayout period30Layout;
    private TextView period30Text;
    private View period30Indicator;
    private LinearLayout period180Layout;
    private TextView period180Text;
    private View period180Indicator;
    private LinearLayout periodAllLayout;
    private TextView periodAllText;
    private View periodAllIndicator;
    private LinearLayout contentContainer;
    /**
     * Created in init with this fragment as its view, and replaceable through setPresenter or
     * assignPresenter; every tab click, share request and detail result goes through it.
     */
    private ArticleShareContract.ArticleSharePresenter presenter;
    /**
     * Holds the most recent share popup; it is null until showSharePopup first creates one, and
     * the share callbacks dismiss it once a share is posted.
     */
    private CustomGoUpPopupWindow popupWindow = null;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_article_share;
    }

    @Override
    public void setViewVisible(BaseView.ViewVisibleType viewVisibleType) {

    }

    @Override
    public Object getUiScreen() {
        return null;
    }

    @Override
    public void setPresenter(ArticleShareContract.ArticleSharePresenter presenter) {
        // Only overwrites the field through assignPresenter; it does not start the presenter.
        assignPresenter(presenter);
    }

    @Override
    protected void initEvent() {
        // Marks the 7-day tab first so the initial state matches the range passed to isShareable;
        // here its answer is ignored, unlike in the tab clicks, and start runs either way.
        selectPeriod(0);
        presenter.isShareable(ArticleShareListModel.LIST_FILTER_RANGE_7_DAYS);
        presenter.start();
    }

    @Override
    protected void init() {
        // Passes this fragment, the host context and the fragment's root view.
        presenter = new ArticleShareFragmentPresenter(this, context, getView());
    }

    @Override
    public void prepareHeaderView() {
        // All view lookups go through mLayoutMain, which must already hold the inflated
        // fragment_article_share layout.
        titleBar = mLayoutMain.findViewById(R.id.title_bar);
        titleBar.setVisibility(View.VISIBLE);
        // Only the left button acts; it closes the host activity through finishView.
        titleBar.setDelegate(new BGATitleBar.Delegate() {
            @Override
            public void onClickLeftCtv() {
                finishView();
            }

            @Override
            public void onClickTitleCtv() {

            }

            @Override
            public void onClickRightSecondaryCtv() {

            }

            @Override
            public void onClickRightCtv() {

            }
        });
        periodWrapper7 = mLayoutMain.findViewById(R.id.period_7_wrapper);
        period7Layout = mLayoutMain.findViewById(R.id.period_7_layout);
        period7Text = mLayoutMain.findViewById(R.id.period_7_text);
        period7Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tab selection and its tracking event happen on every click, but the list is
                // refreshed only when the presenter reports the 7-day range as shareable; the
                // other three tabs follow the same pattern with positions 1 to 3.
                selectPeriod(0);
                if (presenter.isShareable(ArticleShareListModel.LIST_FILTER_RANGE_7_DAYS)) {
                    presenter.refreshList();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        period7Indicator = mLayoutMain.findViewById(R.id.period_7_indicator);
        period30Layout = mLayoutMain.findViewById(R.id.period_30_layout);
        period30Text = mLayoutMain.findViewById(R.id.period_30_text);
        period30Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectPeriod(1);
                if (presenter.isShareable(ArticleShareListModel.LIST_FILTER_RANGE_30_DAYS)) {
                    presenter.refreshList();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        period30Indicator = mLayoutMain.findViewById(R.id.period_30_indicator);
        period180Layout = mLayoutMain.findViewById(R.id.period_180_layout);
        period180Text = mLayoutMain.findViewById(R.id.period_180_text);
        period180Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectPeriod(2);
                if (presenter.isShareable(ArticleShareListModel.LIST_FILTER_RANGE_180_DAYS)) {
                    presenter.refreshList();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        period180Indicator = mLayoutMain.findViewById(R.id.period_180_indicator);
        periodAllLayout = mLayoutMain.findViewById(R.id.period_all_layout);
        periodAllText = mLayoutMain.findViewById(R.id.period_all_text);
        periodAllLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectPeriod(3);
                if (presenter.isShareable(ArticleShareListModel.LIST_FILTER_RANGE_ALL)) {
                    presenter.refreshList();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        periodAllIndicator = mLayoutMain.findViewById(R.id.period_all_indicator);
    }

    @Override
    public void prepareContentView() {
        contentContainer = mLayoutMain.findViewById(R.id.content_wrapper);
    }

    @Override
    public void prepareFooterView() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // A page view event is sent on every resume, and the page timer started here is closed
        // under the same key in onPause.
        TrackUtil.trackEvent("app_100602", "pv");
        StatUtil.onPageStart(NewBridgeApplication.context, "app_100602");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatUtil.onPageEnd(NewBridgeApplication.context, "app_100602");
    }

    public void assignPresenter(ArticleShareContract.ArticleSharePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void finishView() {
        // context is used as an Activity here; when it is null the call does nothing.
        if (context != null) {
            context.finish();
        }
    }

    @Override
    public void onTopClicked(final ArticleShareListModel.ContentModel contentModel) {
        // A new share view and popup are built on every tap, and the callbacks capture
        // contentModel, so each popup shares the article that was tapped.
        ShareToOtherAppView shareToOtherAppView = new ShareToOtherAppView(context);
        shareToOtherAppView.setDelegate(new ShareToOtherAppView.Delegate() {
            @Override
            public void onWxSessionClick() {
                //分享给微信好友
                TrackUtil.trackEvent("app_100602", "article_share_event_list_repost_wx_session");
                // Type 1 is sent for friend chat and 2 for moments; nothing is posted until the
                // presenter answers through onShareLoaded.
                presenter.requestShareCode(1, contentModel, new ArticleShareContract.ShareCallback() {
                    @Override
                    public void onShareLoaded(CollectShareWxModel shareWxModel) {
                        // The first picture URL becomes the thumbnail; an empty string is used
                        // when the list is null or empty.
                        String imgUrl = "";
                        if (contentModel.getPicUrls() != null && contentModel.getPicUrls().size() > 0) {
                            imgUrl = contentModel.getPicUrls().get(0);
                        }
                        // The link gets the share parameters appended, while the description comes
                        // from the plain click URL; the last argument is 0 here and 1 in the
                        // moments branch.
                        ShareWXUtil.shareWebpage(context, appendShareParams(contentModel.getClickUrl(), shareWxModel), contentModel.getTitle(), ShareWXUtil.truncateString(contentModel.getClickUrl()),
                                imgUrl, 0);
                        // Dismisses whatever popup the field holds when the callback runs, which
                        // is the one showSharePopup last assigned.
                        popupWindow.dismiss();
                    }
                });
            }

            @Override
            public void onWxMomentsClick() {
                //分享给朋友圈
                TrackUtil.trackEvent("app_100602", "article_share_event_list_repost_wx_pyq");
                presenter.requestShareCode(2, contentModel, new ArticleShareContract.ShareCallback() {
                    @Override
                    public void onShareLoaded(CollectShareWxModel shareWxModel) {
                        String imgUrl = "";
                        if (contentModel.getPicUrls() != null && contentModel.getPicUrls().size() > 0) {
                            imgUrl = contentModel.getPicUrls().get(0);
                        }
                        ShareWXUtil.shareWebpage(context, appendShareParams(contentModel.getClickUrl(), shareWxModel), contentModel.getTitle(), ShareWXUtil.truncateString(contentModel.getClickUrl()),
                                imgUrl, 1);
                        popupWindow.dismiss();
                    }
                });
            }
        });
        // The delegate is attached before the popup is shown, and the popup is anchored to
        // contentContainer.
        showSharePopup(shareToOtherAppView, contentContainer);
    }

    @Override
    public void onUntopClicked(ArticleShareListModel.ContentModel contentModel) {
        TrackUtil.trackEvent("app_100603", "article_share_event_detail");
        // Opens the detail fragment inside FragmentShellActivity and passes the tapped article as
        // a serializable extra.
        Intent intent = new Intent(getActivity(), FragmentShellActivity.class);
        intent.putExtra("target_fragment", BaseFragment.FragmentStytle.ARTICLE_SHARE_DETAIL_FRAGMENT);
        intent.putExtra("articleModel", contentModel);
        // 6600 is the request code that onActivityResult checks for.
        startActivityForResult(intent, 6600);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match; any other request or result, including a cancel, is ignored.
        if (requestCode == 6600 && resultCode == 6800) {
            // The article is read back under the same articleModel key that onUntopClicked uses
            // for the outgoing extra.
            ArticleShareListModel.ContentModel contentModel = (ArticleShareListModel.ContentModel) data.getSerializableExtra("articleModel");
            presenter.onItemClicked(contentModel);
        }
    }

    @Override
    public void showError(String message) {
        ToastUtil.showToast(message);
    }

    @Override
    public void showProgressDialog() {
        super.showDialog(null, false);
    }

    @Override
    public void dismissProgressDialog() {
        super.dismissDialog();
    }

    /**
     * 时间段选择操作
     */
    public void selectPeriod(int position) {
        // Each branch sends its own tracking event, selects one text and indicator pair and clears
        // the other three; for example, position 2 selects the 180-day pair. A position outside 0
        // to 3 matches no branch, so nothing changes and no event is sent.
        if (position == 0) {
            TrackUtil.trackEvent("app_100602", "article_share_event_period_7");
            period7Text.setSelected(true);
            period7Indicator.setSelected(true);
            period30Text.setSelected(false);
            period30Indicator.setSelected(false);
            period180Text.setSelected(false);
            period180Indicator.setSelected(false);
            periodAllText.setSelected(false);
            periodAllIndicator.setSelected(false);
        } else if (position == 1) {
            TrackUtil.trackEvent("app_100602", "article_share_event_period_30");
            period7Text.setSelected(false);
            period7Indicator.setSelected(false);
            period30Text.setSelected(true);
            period30Indicator.setSelected(true);
            period180Text.setSelected(false);
            period180Indicator.setSelected(false);
            periodAllText.setSelected(false);
            periodAllIndicator.setSelected(false);
        } else if (position == 2) {
            TrackUtil.trackEvent("app_100602", "article_share_event_period_180");
            period7Text.setSelected(false);
            period7Indicator.setSelected(false);
            period30Text.setSelected(false);
            period30Indicator.setSelected(false);
            period180Text.setSelected(true);
            period180Indicator.setSelected(true);
            periodAllText.setSelected(false);
            periodAllIndicator.setSelected(false);
        } else if (position == 3) {
            TrackUtil.trackEvent("app_100602", "article_share_event_period_all");
            period7Text.setSelected(false);
            period7Indicator.setSelected(false);
            period30Text.setSelected(false);
            period30Indicator.setSelected(false);
            period180Text.setSelected(false);
            period180Indicator.setSelected(false);
            periodAllText.setSelected(true);
            periodAllIndicator.setSelected(true);
        }
    }

    /**
     * 显示分享弹框
     *
     * @param shareToOtherAppView
     * @param view
     */
    private void showSharePopup(ShareToOtherAppView shareToOtherAppView, View view) {
        // Any exception while building or showing the popup is printed and swallowed, so the tap
        // ends with no popup instead of a crash; with a null context nothing is shown.
        try {
            if (context != null) {
                // A new popup is created on each call, replacing the field, and anchored to the
                // given view.
                popupWindow = new CustomGoUpPopupWindow(context, view);
                popupWindow.setCustomView(shareToOtherAppView);
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // Runs on each dismissal of this popup.
                        popupWindow.allAlpha();
                    }
                });
                popupWindow.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 拼接分享的参数
     *
     * @param url
     * @param shareWxModel
     * @return
     */
    private String appendShareParams(String url, CollectShareWxModel shareWxModel) {
        // url must be non-null. The first parameter is joined with an ampersand when the URL
        // already has a question mark, otherwise with a question mark; for example, page with
        // qrCodeId Q, orgId O and appId A becomes page?qrCodeId=Q&orgId=O&appId=A, and page?x=1
        // becomes page?x=1&qrCodeId=Q&orgId=O&appId=A.
        if (url.contains("?")) {
            url += "&qrCodeId=" + shareWxModel.getQrCodeId() + "&orgId=" + shareWxModel.getOrgId() + "&appId=" + shareWxModel.getAppId();
        } else {
            url += "?qrCodeId=" + shareWxModel.getQrCodeId() + "&orgId=" + shareWxModel.getOrgId() + "&appId=" + shareWxModel.getAppId();
        }
        return url;
    }

    /**
     * Marker annotation with no members that may go only on parameters; with SOURCE retention it
     * is discarded after compilation and has no effect at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target(ElementType.PARAMETER)
    @interface ClickType {
    }
}
