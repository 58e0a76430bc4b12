/*
 * Shows a message-center list whose kind comes from the fragment arguments, and sends each tapped
 * message to the screen its type needs. A presenter built in init holds a weak reference back to
 * this view and drives it through the contract callbacks, such as showMsgDetail, showEmptyView and
 * showErrorView. A pageType of -1 is the combined list: tapping most types there opens a new
 * MsgCenterActivity filtered to that type and sets needReload, so onResume reloads once on return.
 * Delete events come in over EventBus between onCreate and onDestroy and go on to the presenter,
 * and network changes toggle a tip banner.
 */
package com.baidu.newbridge.mine.msgcenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.baidu.cid.plugin.sdk.platform.utils.GsonUtils;
import com.baidu.commonkit.httprequester.internal.GsonHelper;
import com.baidu.commonkit.util.ToastUtil;
import com.baidu.hybrid.Pages;
import com.baidu.newbridge.R;
import com.baidu.newbridge.activity.BaseFragActivity;
import com.baidu.newbridge.activity.MainTabActivity;
import com.baidu.newbridge.application.NewBridgeApplication;
import com.baidu.newbridge.common.BaseView;
import com.baidu.newbridge.common.WebViewActivity;
import com.baidu.newbridge.fragment.BaseFragment;
import com.baidu.newbridge.mine.centernum.CenterNumDetailActivity;
import com.baidu.newbridge.mine.centernum.model.CenterNumMsgModel;
import com.baidu.newbridge.mine.invalidclues.RebateBillActivity;
import com.baidu.newbridge.mine.invalidclues.model.RebateClueModel;
import com.baidu.newbridge.mine.msgcenter.event.MsgDeleteEvent;
import com.baidu.newbridge.mine.msgcenter.model.MsgCenterModel;
import com.baidu.newbridge.mine.msgcenter.model.MsgListModel;
import com.baidu.newbridge.mine.msgcenter.model.MsgType;
import com.baidu.newbridge.mine.msgcenter.model.StuffAuthorizationModel;
import com.baidu.newbridge.mine.msgcenter.model.SystemMsgModel;
import com.baidu.newbridge.mine.msgcenter.model.VisitModel;
import com.baidu.newbridge.mine.notice.NoticeDetailActivity;
import com.baidu.newbridge.mine.notice.model.NoticeMsgModel;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.model.ScheduleMsgModel;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.ui.ScheduleDetailActivity;
import com.baidu.newbridge.scrumdomain.client.customer.model.OnCheckAuthListener;
import com.baidu.newbridge.scrumdomain.client.customer.utils.CheckAuthUtils;
import com.baidu.newbridge.scrumdomain.client.customer.utils.CustomerH5Utils;
import com.baidu.newbridge.scrumdomain.marketing.miningfeature.MiningFeatureAuthManager;
import com.baidu.newbridge.tracking.businessapitrack.TrackUtil;
import com.baidu.newbridge.utils.AgentConfigAuthorizeManager;
import com.baidu.newbridge.utils.NumberUtils;
import com.baidu.newbridge.utils.StatUtil;
import com.baidu.topsaler.customui.titlebar.BGATitleBar;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MsgCenterFragment extends BaseFragment implements MsgCenterContract.MsgListView {
    /**
     * Created in init and null before that, so the event and network handlers test it before use.
     */
    private MsgCenterContract.MsgListPresenter presenter;
    @BindView(R.id.title_bar)
    BGATitleBar titleBar;
    @BindView(R.id.network_tip_layout)
    RelativeLayout networkTipLayout;
    /**
     * -1 means the combined list; it stays -1 when no arguments are given or the key is absent.
     */
    private int pageType = -1;
    /**
     * Set when a tap leaves this list for another page; onResume consumes it once and clears it.
     */
    private boolean needReload;
    /**
     * Read from the arguments and handed only to the presenter; this class never branches on it.
     */
    private int msgState = -1;

    @Override
    public int getLayoutId() {
        return R.layout.frag_msg_center_layout;
    }

    @Override
    protected void initEvent() {

    }

    @Override
    public void setPresenter(MsgCenterContract.MsgListPresenter presenter) {
        bindPresenter(presenter);
    }

    public void bindPresenter(MsgCenterContract.MsgListPresenter presenter) {

    }

    @Override
    public Object getUiScreen() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so MsgDeleteEvent reaches this fragment for its
        // whole life, paused or not, and the bus keeps no reference afterwards.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void init() {
        // Sample entries; the list is not passed on
        List<MsgCenterModel> msgCenterModels = new ArrayList<>();
        for (int i = 0; i < 100; i++) {
            MsgCenterModel msgCenterModel = new MsgCenterModel();
            msgCenterModel.label = "新增预约" + i;
            msgCenterModel.content = "您有新的线索可以跟进，请及时查看";
            msgCenterModel.date = "2019-03-02 12:44";
            msgCenterModels.add(msgCenterModel);
        }
        // The presenter gets pageType and msgState as they are when init runs; both are set from
        // the arguments in prepareHeaderView.
        presenter = new MsgListPresenterImpl(new WeakReference<MsgCenterContract.MsgListView>(this), pageType, msgState);
        presenter.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only after a tap that left this page, then clears the flag so later resumes
        // don't fetch again.
        if (needReload) {
            presenter.loadMsgList();
            needReload = false;
        }
        // Only Schedule, Notice and System get their own page names; -1, NewPotential,
        // FollowRemind and all other types are counted as All.
        if (pageType == MsgType.BLKMessageType_Schedule.getId()) {
            StatUtil.onPageStart(NewBridgeApplication.context, "native_custom_MsgType.BLKMessageType_Schedule");
        } else if (pageType == MsgType.BLKMessageType_Notice.getId()) {
            StatUtil.onPageStart(NewBridgeApplication.context, "native_custom_MsgType.BLKMessageType_Notice");
        } else if (pageType == MsgType.BLKMessageType_System.getId()) {
            StatUtil.onPageStart(NewBridgeApplication.context, "native_custom_MsgType.BLKMessageType_System");
        } else {
            StatUtil.onPageStart(NewBridgeApplication.context, "native_custom_MsgType.BLKMessageType_All");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Same branches and names as onResume, so each onPageStart is closed by an onPageEnd with
        // a matching name.
        if (pageType == MsgType.BLKMessageType_Schedule.getId()) {
            StatUtil.onPageEnd(NewBridgeApplication.context, "native_custom_MsgType.BLKMessageType_Schedule");
        } else if (pageType == MsgType.BLKMessageType_Notice.getId()) {
            StatUtil.onPageEnd(NewBridgeApplication.context, "native_custom_MsgType.BLKMessageType_Notice");
        } else if (pageType == MsgType.BLKMessageType_System.getId()) {
            StatUtil.onPageEnd(NewBridgeApplication.context, "native_custom_MsgType.BLKMessageType_System");
        } else {
            StatUtil.onPageEnd(NewBridgeApplication.context, "native_custom_MsgType.BLKMessageType_All");
        }
    }

    @Override
    public void prepareHeaderView() {
        // Without arguments pageType and msgState keep their -1 defaults, so the page tracks as
        // All and sets no title.
        Bundle bundle = getArguments();
        if (bundle != null) {
            pageType = bundle.getInt("INTENT_PAGE_TYPE", -1);
            msgState = bundle.getInt("INTENT_MSG_STATE", -1);
        }
        // Each known type logs a page view under its own name and sets its title; for any other
        // type only the All view is logged and the title bar keeps its layout text.
        if (pageType == MsgType.BLKMessageType_Schedule.getId()) {
            TrackUtil.trackEvent("native_custom_MsgType.BLKMessageType_Schedule", "pv");
            titleBar.r("日程管理");
        } else if (pageType == MsgType.BLKMessageType_Notice.getId()) {
            TrackUtil.trackEvent("native_custom_MsgType.BLKMessageType_Notice", "pv");
            titleBar.r("公告列表");
        } else if (pageType == MsgType.BLKMessageType_System.getId()) {
            TrackUtil.trackEvent("native_custom_MsgType.BLKMessageType_System", "pv");
            titleBar.r("系统消息");
        } else if (pageType == MsgType.BLKMessageType_NewPotential.getId()) {
            TrackUtil.trackEvent("native_custom_MsgType.BLKMessageType_NewPotential", "pv");
            titleBar.r("新增线索");
        } else if (pageType == MsgType.BLKMessageType_FollowRemind.getId()) {
            TrackUtil.trackEvent("native_custom_MsgType.BLKMessageType_FollowRemind", "pv");
            titleBar.r("跟进提醒");
        } else {
            TrackUtil.trackEvent("native_custom_MsgType.BLKMessageType_All", "pv");
        }
        titleBar.a(new BGATitleBar.Delegate() {
            @Override
            public void onClickLeftCtv() {
                // getActivity is null once the fragment is detached, so a late tap does nothing.
                if (getActivity() == null) {
                    return;
                }
                getActivity().onBackPressed();
            }

            @Override
            public void onClickTitleCtv() {

            }

            @Override
            public void onClickRightCtv() {

            }

            @Override
            public void onClickRightSecondaryCtv() {

            }
        });
    }

    @Override
    public void prepareContentView() {

    }

    @Override
    public void prepareFooterView() {

    }

    @Override
    public void showMsgDetail(final Long custId, String relType, int type, String detailJson) {
        try {
            MsgType type1 = MsgType.fromId(type);
            switch (type1) {
                case BLKMessageType_FollowRemind:
                    // On the combined list the tap opens a list filtered to follow reminders
                    // instead of a detail, and needReload refreshes this list on return.
                    if (pageType == -1) {
                        needReload = true;
                        Intent intent = new Intent(context, MsgCenterActivity.class);
                        intent.putExtra("INTENT_PAGE_TYPE", MsgType.BLKMessageType_FollowRemind.getId());
                        context.startActivity(intent);
                        return;
                    }
                    // No customer id to open, so nothing happens.
                    if (custId <= 0) {
                        return;
                    }
                    // An empty relType goes the same way as RELTYPE_POT_CUST: check access, then
                    // open the detail URL with "0". RELTYPE_CUST opens with "1" and no access
                    // check, and any other value does nothing. Because the empty test comes first,
                    // relType is never null at the equals calls.
                    if (TextUtils.isEmpty(relType)) {
                        CheckAuthUtils.checkAuth((BaseFragActivity) context, true, custId, new OnCheckAuthListener() {
                            @Override
                            public void onAuthSuccess(Object model) {
                                String htmlUrl = CustomerH5Utils.buildCustomerDetailUrl("0", custId + "");
                                Pages.open(context, htmlUrl);
                            }

                            @Override
                            public void onAuthFail() {

                            }
                        });
                        return;
                    }
                    if (relType.equals(MsgListModel.RELTYPE_POT_CUST)) {
                        CheckAuthUtils.checkAuth((BaseFragActivity) context, true, custId, new OnCheckAuthListener() {
                            @Override
                            public void onAuthSuccess(Object model) {
                                String htmlUrl = CustomerH5Utils.buildCustomerDetailUrl("0", custId + "");
                                Pages.open(context, htmlUrl);
                            }

                            @Override
                            public void onAuthFail() {

                            }
                        });
                        return;
                    } else if (relType.equals(MsgListModel.RELTYPE_CUST)) {
                        String htmlUrl = CustomerH5Utils.buildCustomerDetailUrl("1", custId + "");
                        Pages.open(context, htmlUrl);
                    }
                    break;
                case BLKMessageType_Schedule:
                    if (pageType == -1) {
                        needReload = true;
                        TrackUtil.trackEvent("app_102001", "mine_message_schedule_detail");
                        Intent intent = new Intent(context, MsgCenterActivity.class);
                        intent.putExtra("INTENT_PAGE_TYPE", MsgType.BLKMessageType_Schedule.getId());
                        context.startActivity(intent);
                        return;
                    }
                    // The schedule id comes from detailJson; if parsing gives no model, nothing
                    // opens.
                    ScheduleMsgModel scheduleMsgModel = GsonUtils.fromJson(detailJson, ScheduleMsgModel.class);
                    if (scheduleMsgModel == null) {
                        return;
                    }
                    Intent scheduleIntent = new Intent(context, ScheduleDetailActivity.class);
                    scheduleIntent.putExtra("INTENT_SCHEDULE_ID", scheduleMsgModel.getScheduleId());
                    context.startActivity(scheduleIntent);
                    TrackUtil.trackEvent("app_102214", "msg_schedule_detail_pv");
                    break;
                case BLKMessageType_Notice:
                    if (pageType == -1) {
                        needReload = true;
                        TrackUtil.trackEvent("app_102001", "mine_message_announcement_detail");
                        Intent intent = new Intent(context, MsgCenterActivity.class);
                        intent.putExtra("INTENT_PAGE_TYPE", MsgType.BLKMessageType_Notice.getId());
                        context.startActivity(intent);
                        return;
                    }
                    // The notice id comes from detailJson and opens the notice detail; if parsing
                    // gives no model, nothing opens.
                    NoticeMsgModel noticeMsgModel = GsonUtils.fromJson(detailJson, NoticeMsgModel.class);
                    if (noticeMsgModel == null) {
                        return;
                    }
                    Intent noticeIntent = new Intent(context, NoticeDetailActivity.class);
                    noticeIntent.putExtra("INTENT_NOTICE_ID", noticeMsgModel.getId());
                    context.startActivity(noticeIntent);
                    break;
                case BLKMessageType_AnalysisMessage:
                    // Set whatever pageType is, because this type always leaves for another page.
                    needReload = true;
                    Pages.open(context,"aifanfan://component?compid=fe-analyze&comppage=analysisReportsList&entrance=homePage");
                    break;
                case BLKMessageType_System:
                    if (pageType == -1) {
                        needReload = true;
                        Intent intent = new Intent(context, MsgCenterActivity.class);
                        intent.putExtra("INTENT_PAGE_TYPE", MsgType.BLKMessageType_System.getId());
                        context.startActivity(intent);
                        return;
                    }
                    // Only reached inside the filtered System list; the combined list opened that
                    // list just above.
                    openSystemMessage(detailJson);
                    break;
                case BLKMessageType_Visit:
                    // Visit never checks pageType. relaId is parsed to a long for the access check
                    // but goes into the URL as its original string.
                    final VisitModel visitModel = GsonUtils.fromJson(detailJson, VisitModel.class);
                    if (visitModel == null) {
                        return;
                    }
                    CheckAuthUtils.checkAuth((BaseFragActivity) context, true, NumberUtils.parseLong(visitModel.getRelaId()), new OnCheckAuthListener() {
                        @Override
                        public void onAuthSuccess(Object model) {
                            String htmlUrl = CustomerH5Utils.buildCustomerDetailUrl("0", visitModel.getRelaId());
                            Pages.open(context, htmlUrl);
                        }

                        @Override
                        public void onAuthFail() {

                        }
                    });
                    break;
                case BLKMessageType_NewPotential:
                    if (pageType == -1) {
                        needReload = true;
                        Intent intent = new Intent(context, MsgCenterActivity.class);
                        intent.putExtra("INTENT_PAGE_TYPE", MsgType.BLKMessageType_NewPotential.getId());
                        context.startActivity(intent);
                        return;
                    } else if (custId > 0) {
                        CheckAuthUtils.checkAuth((BaseFragActivity) context, true, custId, new OnCheckAuthListener() {
                            @Override
                            public void onAuthSuccess(Object model) {
                                String htmlUrl = CustomerH5Utils.buildCustomerDetailUrl("0", custId + "");
                                Pages.open(context, htmlUrl);
                            }

                            @Override
                            public void onAuthFail() {

                            }
                        });
                    }
                    break;
                case BLKMessageType_OpportunityNotify:
                    // Opens the main tab screen on page index 2 with the opportunity flag set;
                    // needReload stays unchanged.
                    Intent intent = new Intent(context, MainTabActivity.class);
                    intent.putExtra("OPPORTUNITY", true);
                    intent.putExtra("INTENT_SHOW_PAGE", 2);
                    context.startActivity(intent);
                    break;
                case BLKMessageType_RebateBill:
                    // Without this permission the user gets a toast instead; with it, the back
                    // date from detailJson is passed to the rebate screen.
                    if (MiningFeatureAuthManager.hasInvalidLeadsRedemptionDetail()) {
                        RebateClueModel clueModel = GsonUtils.fromJson(detailJson, RebateClueModel.class);
                        if (clueModel == null) {
                            return;
                        }
                        Intent msgIntent = new Intent(context, RebateBillActivity.class);
                        msgIntent.putExtra("back_date", clueModel.backDate);
                        startActivity(msgIntent);
                    } else {
                        ToastUtil.showToast("因您的使用权限发生变化，暂无法查看赔付信息");
                    }
                    break;
                case BLKMessageType_StuffAuthorization:
                    StuffAuthorizationModel stuffAuthorizationModel = GsonUtils.fromJson(detailJson, StuffAuthorizationModel.class);
                    if (stuffAuthorizationModel == null) {
                        return;
                    }
                    // Hands the authorization log id and account name from detailJson to the
                    // shared manager, together with the host activity and this fragment's root
                    // view.
                    AgentConfigAuthorizeManager.getInstance().checkAuthorizeStatus(getActivity(), getView(), stuffAuthorizationModel.authLogId, stuffAuthorizationModel.authUcName);
                    break;
                case BLKMessageType_CenteNumber:
                    CenterNumMsgModel data = GsonUtils.fromJson(detailJson, CenterNumMsgModel.class);
                    if (data == null) {
                        return;
                    }
                    // The whole parsed model goes in as an extra, so CenterNumMsgModel has to be
                    // Serializable or Parcelable for putExtra to accept it.
                    Intent intent1 = new Intent(getContext(), CenterNumDetailActivity.class);
                    intent1.putExtra("INTENT_CENTERNUM_DATA", data);
                    startActivity(intent1);
                    break;
                case BLKMessageType_Studio:
                    // Set whatever pageType is, because the college page is always a separate
                    // page.
                    needReload = true;
                    Pages.open(requireContext(), "college-news", "featuredCollege");
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openSystemMessage(String msgJson) {
        // Returns with nothing opened when the JSON yields no model.
        SystemMsgModel model = GsonHelper.fromJson(msgJson, SystemMsgModel.class);
        if (model == null) {
            return;
        }
        Intent intent = new Intent();
        // Type 220 opens the native detail and carries the whole model. Any other type needs a
        // linkUrl and opens it in the web view with linkTitle; for example type 100 with an empty
        // linkUrl returns without starting anything.
        if (model.messageType == 220) {
            intent.setClass(getContext(), SystemMsgDetailActivity.class);
            intent.putExtra("INTENT_MSG_MODEL", model);
        } else {
            if (TextUtils.isEmpty(model.linkUrl)) {
                return;
            }
            intent.setClass(getContext(), WebViewActivity.class);
            intent.putExtra("INTENT_URL", model.linkUrl);
            intent.putExtra("INTENT_TITLE", model.linkTitle);
        }
        startActivity(intent);
    }

    @Override
    public void finishView() {

    }

    @Override
    public Context getContext2() {
        // requireContext throws IllegalStateException if the fragment is not attached.
        return requireContext();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventDeleteItem(MsgDeleteEvent event) {
        if (event == null) {
            return;
        }
        if (presenter != null) {
            // Passes the deleted item to the presenter through onItemClick2.
            presenter.onItemClick2(event.getItem());
        }
    }

    @Override
    public void setViewVisible(BaseView.ViewVisibleType type) {

    }

    @Override
    public View getRootView() {
        return getView();
    }

    @Override
    public void showEmptyView() {
        // Whatever the name says, this shows a "please wait" dialog, and showErrorView below only
        // dismisses it.
        showDialog("请稍候...", false);
    }

    @Override
    public void showErrorView() {
        dismissDialog();
    }

    @Override
    public void onNetworkChanged(int netWorkType) {
        super.onNetworkChanged(netWorkType);
        // For type 0 the banner shows only when the presenter already holds data; for any other
        // type it is hidden if it is showing.
        if (netWorkType == 0) {
            if (presenter != null && presenter.hasData()) {
                if (networkTipLayout != null) {
                    networkTipLayout.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (networkTipLayout != null && networkTipLayout.getVisibility() == View.VISIBLE) {
                networkTipLayout.setVisibility(View.GONE);
            }
        }
    }
}
