/*
 * Screen fragment for the user's collected items: it binds a title bar, three time-range tabs and
 * a type filter, and passes each filter change to a CollectContract presenter that loads the list.
 * The presenter calls back into this view to show progress, toasts, a WeChat share sheet for an
 * item or that item's detail screen. Range and type changes go through presenter setters that
 * return whether the value changed, and the list is reloaded only when it did. For article type 1
 * the shared link first gets query parameters from the presenter's share3 reply. The detail screen
 * is started for a result, and a 6800 reply makes the presenter cancel that item.
 */
package com.baidu.newbridge.mine.collect.view;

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
import com.baidu.newbridge.mine.collect.contract.CollectContract;
import com.baidu.newbridge.mine.collect.model.CollectArticleTypeModel;
import com.baidu.newbridge.mine.collect.model.CollectListModel;
import com.baidu.newbridge.mine.collect.model.CollectShareWxModel;
import com.baidu.newbridge.mine.collect.presenter.CollectFragmentPresenter;
import com.baidu.newbridge.scrumdomain.businessfundation.common.articleshare.ArticleShareAuthManager;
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
import java.util.ArrayList;
import java.util.List;

public class CollectFragment extends BaseFragment implements CollectContract.CollectView {

    /**
     * Built in init from this view, the host context and the root view; setPresenter can replace
     * it. The current range and type live in the presenter, since its setters decide whether
     * anything changed.
     */
    private CollectContract.CollectPresenter presenter;
    /**
     * Anchor for the share popup, bound in prepareContentView.
     */
    private LinearLayout contentLayout;

    private BGATitleBar titleBar;

    // 顶部 tabs
    private LinearLayout typePopupAnchor;
    /**
     * Each period tab has a clickable layout, a text and an indicator, whose selected states
     * selectFilterTab keeps in step.
     */
    private LinearLayout period7Layout;
    private TextView period7Text;
    private View period7Indicator;
    private LinearLayout period30Layout;
    private TextView period30Text;
    private View period30Indicator;
    private LinearLayout periodAllLayout;
    private TextView periodAllText;
    private View periodAllIndicator;
    private LinearLayout typeFilterLayout;
    private TextView typeFilterText;
    /**
     * Read once in initEvent; when false the type filter row is hidden.
     */
    private boolean shareAuthorized;

    // popups
    private SimpleListGoDownPopupWindow typePopup = null;
    /**
     * Replaced by a new window on each share; the share callbacks dismiss whichever window is
     * current.
     */
    private CustomGoUpPopupWindow sharePopup = null;

    @Override
    protected void initEvent() {
        // Reads typeFilterLayout, so prepareHeaderView must already have bound it.
        shareAuthorized = ArticleShareAuthManager.hasShareAuth();
        if (!this.shareAuthorized) {
            this.typeFilterLayout.setVisibility(View.GONE);
        } else {
            this.typeFilterLayout.setVisibility(View.VISIBLE);
        }
        // The start state is 7 days and all types. The setter results are ignored here and start()
        // is called regardless, and selectFilterTab(1) also sends the 7-day tracking event on
        // first show.
        this.presenter.setFilterRange(CollectListModel.LIST_FILTER_RANGE_7_DAYS);
        selectFilterTab(1);
        this.presenter.isTop(CollectListModel.LIST_FILTER_TYPE_ALL);
        this.presenter.start();
    }

    @Override
    protected void init() {
        // Hands the host context and the fragment's root view to the presenter.
        this.presenter = new CollectFragmentPresenter(this, context, getView());
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_favorites;
    }

    @Override
    public Object getUiScreen() {
        return null;
    }

    @Override
    public void prepareHeaderView() {

        // Only the left button acts, closing the host activity through finishView; the other title
        // bar callbacks are empty.
        titleBar = mLayoutMain.findViewById(R.id.header_view);
        titleBar.setVisibility(View.VISIBLE);
        titleBar.setDelegate(new BGATitleBar.Delegate() {
            @Override
            public void onClickLeftCtv() {
                finishView();
            }

            @Override
            public void onClickRightCtv() {

            }

            @Override
            public void onClickRightSecondaryCtv() {

            }

            @Override
            public void onClickTitleCtv() {

            }

        });

        // View the type popup is positioned against.
        typePopupAnchor = mLayoutMain.findViewById(R.id.type_popup_anchor_view);

        period7Layout = mLayoutMain.findViewById(R.id.period_xi_layout);
        period7Text = mLayoutMain.findViewById(R.id.period_xi_text);
        period7Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Highlight first, then set the range; the list reloads only when setFilterRange
                // reports a change, so tapping the active tab again re-sends the tracking event
                // but fetches nothing.
                selectFilterTab(1);
                boolean hasChanged = presenter.setFilterRange(CollectListModel.LIST_FILTER_RANGE_7_DAYS);
                if (hasChanged) {
                    presenter.loadCollectList();
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }

        });
        period7Indicator = mLayoutMain.findViewById(R.id.period_xi_indicator);

        period30Layout = mLayoutMain.findViewById(R.id.period_30_layout);
        period30Text = mLayoutMain.findViewById(R.id.period_30_text);
        period30Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same flow as the 7-day tab, using tab 2 and the 30-day range.
                selectFilterTab(2);
                boolean hasChanged = presenter.setFilterRange(CollectListModel.LIST_FILTER_RANGE_30_DAYS);
                if (hasChanged) {
                    presenter.loadCollectList();
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }

        });
        period30Indicator = mLayoutMain.findViewById(R.id.period_30_indicator);

        periodAllLayout = mLayoutMain.findViewById(R.id.period_all_layout);
        periodAllText = mLayoutMain.findViewById(R.id.period_all_text);
        periodAllLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same flow, using tab 3 and the unbounded range.
                selectFilterTab(3);
                boolean hasChanged = presenter.setFilterRange(CollectListModel.LIST_FILTER_RANGE_ALL);
                if (hasChanged) {
                    presenter.loadCollectList();
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }

        });
        periodAllIndicator = mLayoutMain.findViewById(R.id.period_all_indicator);

        typeFilterLayout = mLayoutMain.findViewById(R.id.type_filter_layout);
        typeFilterText = mLayoutMain.findViewById(R.id.type_filter_text);
        typeFilterLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Highlights only the type label and leaves the period tab selected; the popup's
                // dismiss listener clears the label again.
                selectFilterTab(4);
                showTypePopup();

                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }

        });

    }

    @Override
    public void prepareContentView() {
        contentLayout = mLayoutMain.findViewById(R.id.main_layout);
    }

    @Override
    public void prepareFooterView() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Sends a page-view event on each resume and opens a page timing span that onPause closes
        // under the same key.
        TrackUtil.trackEvent("app_100702", "pv");
        StatUtil.onPageStart(NewBridgeApplication.context, "app_100702");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatUtil.onPageEnd(NewBridgeApplication.context, "app_100702");
    }

    public void setPresenter(CollectContract.CollectPresenter presenter) {
        // Replaces the presenter built in init.
        this.presenter = presenter;

    }

    @Override
    public void setViewVisible(BaseView.ViewVisibleType visibleType) {

    }


    @Override
    public void finishView() {
        if (context != null) {
            context.finish();
        }
    }

    @Override
    public void showProgressDialog() {
        // Uses the base fragment's dialog with a null message.
        super.showDialog(null, false);
    }

    @Override
    public void dismissProgressDialog() {
        super.dismissDialog();
    }

    @Override
    public void onCollectAdded(final CollectListModel.ContentModel content) {
        // Builds a share sheet for the given item and shows it over contentLayout; the session
        // button passes 0 and the moments button 1 as the last shareWebpage argument.
        final ShareToOtherAppView shareToOtherAppView = new ShareToOtherAppView(context);
        shareToOtherAppView.setDelegate(new ShareToOtherAppView.Delegate() {
            @Override
            public void onWxSessionClick() {
                TrackUtil.trackEvent("app_100702", "collect_event_list_repost_wx_session");
                // Type 1 items ask the presenter for share ids (first argument 1 here, 2 on the
                // moments path) and share from the callback with those ids appended to the link;
                // any other type shares the raw link at once.
                if (content.getArticleType() == 1) {
                    presenter.share3(1, content, new CollectContract.ShareCallback() {
                        @Override
                        public void onShareResult(CollectShareWxModel shareWxModel) {
                            ShareWXUtil.shareWebpage(
                                    context,
                                    buildShareUrl(content.getArticleLink(), content.getArticleType(), shareWxModel),
                                    content.getArticleTitle(),
                                    ShareWXUtil.truncateString(content.getArticleLink()),
                                    content.getImgLink(),
                                    0);
                            // Closes the share sheet once the share has been handed to
                            // ShareWXUtil.
                            sharePopup.dismiss();
                        }
                    });
                } else {
                    ShareWXUtil.shareWebpage(context,
                            content.getArticleLink(),
                            content.getArticleTitle(),
                            ShareWXUtil.truncateString(content.getArticleLink()),
                            content.getImgLink(),
                            0);
                    sharePopup.dismiss();
                }
            }

            @Override
            public void onWxMomentsClick() {
                TrackUtil.trackEvent("app_100702", "collect_event_list_repost_wx_pyq");
                // Mirror of the session path, passing 2 to share3 and 1 to shareWebpage.
                if (content.getArticleType() == 1) {
                    presenter.share3(2, content, new CollectContract.ShareCallback() {
                        @Override
                        public void onShareResult(CollectShareWxModel shareWxModel) {
                            ShareWXUtil.shareWebpage(
                                    context,
                                    buildShareUrl(content.getArticleLink(), content.getArticleType(), shareWxModel),
                                    content.getArticleTitle(),
                                    ShareWXUtil.truncateString(content.getArticleLink()),
                                    content.getImgLink(),
                                    1);
                            sharePopup.dismiss();
                        }
                    });
                } else {
                    ShareWXUtil.shareWebpage(context,
                            content.getArticleLink(),
                            content.getArticleTitle(),
                            ShareWXUtil.truncateString(content.getArticleLink()),
                            content.getImgLink(),
                            1);
                    sharePopup.dismiss();
                }
            }

        });
        // The share popup is anchored to the content area.
        showSharePopup(shareToOtherAppView, contentLayout);
    }

    @Override
    public void onCollectRemoved(CollectListModel.ContentModel content) {
        TrackUtil.trackEvent("app_100703", "collect_event_detail");
        // Opens the item's detail inside FragmentShellActivity with the model under articleModel;
        // request code 6600 is what onActivityResult matches.
        Intent intent = new Intent(getActivity(), FragmentShellActivity.class);
        intent.putExtra("target_fragment", FragmentStytle.COLLECTED_ARTICLE_DETAIL_FRAGMENT);
        intent.putExtra("articleModel", content);
        startActivityForResult(intent, 6600);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a 6800 result for request 6600 acts: the model is read back from the same
        // articleModel extra and passed to cancelCollect. Any other result, such as a plain back
        // press, is ignored.
        if (requestCode == 6600 && resultCode == 6800) {
            CollectListModel.ContentModel articleModel = (CollectListModel.ContentModel) data.getSerializableExtra("articleModel");
            this.presenter.cancelCollect(articleModel);
        }
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.showToast(msg);
    }

    /**
     * Types 1 to 3 exclude one another: each sends its tracking event, selects its own text and
     * indicator and clears the other two tabs and the type label. Type 4 only selects the type
     * label and sends no event; any other value does nothing.
     */
    public void selectFilterTab(@ClickType int type) {
        if (type == 1) {
            TrackUtil.trackEvent("app_100702", "collect_event_period_7");
            period7Text.setSelected(true);
            period7Indicator.setSelected(true);
            period30Text.setSelected(false);
            period30Indicator.setSelected(false);
            periodAllText.setSelected(false);
            periodAllIndicator.setSelected(false);
            typeFilterText.setSelected(false);
        } else if (type == 2) {
            TrackUtil.trackEvent("app_100702", "collect_event_period_30");
            period7Text.setSelected(false);
            period7Indicator.setSelected(false);
            period30Text.setSelected(true);
            period30Indicator.setSelected(true);
            periodAllText.setSelected(false);
            periodAllIndicator.setSelected(false);
            typeFilterText.setSelected(false);
        } else if (type == 3) {
            TrackUtil.trackEvent("app_100702", "collect_event_period_all");
            period7Text.setSelected(false);
            period7Indicator.setSelected(false);
            period30Text.setSelected(false);
            period30Indicator.setSelected(false);
            periodAllText.setSelected(true);
            periodAllIndicator.setSelected(true);
            typeFilterText.setSelected(false);
        } else if (type == 4) {
            typeFilterText.setSelected(true);
        }
    }

    private void showTypePopup() {
        try {
            if (context == null) {
                return;
            }
            // Built once and reused, so the item picked last time stays marked on the next show;
            // 全部 starts selected to match the all-types state set in initEvent.
            if (null == typePopup) {
                typePopup = new SimpleListGoDownPopupWindow(context, typePopupAnchor);
                List<CollectArticleTypeModel> typeList = new ArrayList<CollectArticleTypeModel>();
                CollectArticleTypeModel all = new CollectArticleTypeModel(CollectListModel.LIST_FILTER_TYPE_ALL, "全部", true);
                typeList.add(all);
                CollectArticleTypeModel article = new CollectArticleTypeModel(CollectListModel.LIST_FILTER_TYPE_ARTICLE, "文章", false);
                typeList.add(article);
                CollectArticleTypeModel news = new CollectArticleTypeModel(CollectListModel.LIST_FILTER_TYPE_NEWS, "业界动态", false);
                typeList.add(news);
                typePopup.setItems(typeList);
                typePopup.setDelegate(new SimpleListGoDownPopupWindow.PopupWindowDelegate() {
                    @Override
                    public void onTypeSelected(CollectArticleTypeModel articleType) {
                        // isTop takes the type id and returns whether the presenter's type
                        // changed; only then is the label updated, an event sent and the list
                        // reloaded. Picking all resets the label to 类型.
                        boolean hasChanged = presenter.isTop(articleType.getTypeId());
                        if (hasChanged) {
                            if (articleType.getTypeId() == CollectListModel.LIST_FILTER_TYPE_ALL) {
                                TrackUtil.trackEvent("app_100702", "collect_event_type_all");
                                typeFilterText.setText("类型");

                            } else if (articleType.getTypeId() == CollectListModel.LIST_FILTER_TYPE_ARTICLE) {
                                TrackUtil.trackEvent("app_100702", "collect_event_type_article");
                                typeFilterText.setText("文章");

                            } else if (articleType.getTypeId() == CollectListModel.LIST_FILTER_TYPE_NEWS) {
                                TrackUtil.trackEvent("app_100702", "collect_event_type_news");
                                typeFilterText.setText("业界动态");
                            }
                            presenter.loadCollectList();
                        }
                    }

                });
                // Clears the label highlight set by selectFilterTab(4) each time the popup closes,
                // whether by an item pick or otherwise.
                typePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        typeFilterText.setSelected(false);
                    }

                });
            }
            typePopup.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showSharePopup(ShareToOtherAppView view, View targetView) {
        try {
            if (context == null) {
                return;
            }
            // A new window is built for each share and stored in the field that the share
            // callbacks dismiss.
            sharePopup = new CustomGoUpPopupWindow(context, targetView);
            sharePopup.setCustomView(view);
            sharePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Calls allAlpha on the window whenever it closes, whichever path closed it.
                    sharePopup.allAlpha();
                }
            });
            sharePopup.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String buildShareUrl(String url, int type, CollectShareWxModel shareWxModel) {
        // Appends qrCodeId, orgId and appId from the share reply as query parameters, joined with
        // & when the link already has a ? and with ? otherwise. For example p becomes
        // p?qrCodeId=Q&orgId=O&appId=A, and p?x=1 becomes p?x=1&qrCodeId=Q&orgId=O&appId=A.
        String code = "qrCodeId=";
        code += shareWxModel.getQrCodeId();

        code += "&orgId=";
        code += shareWxModel.getOrgId();

        code += "&appId=";
        code += shareWxModel.getAppId();
        if (url.contains("?")) {
            url += "&";
        } else {
            url += "?";
        }
        url += code;
        return url;
    }

    /**
     * Source-only marker for selectFilterTab's tab number; it has no members and is dropped after
     * compilation.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.PARAMETER})
    @interface ClickType {

    }

}
