/*
 * Runs the home tab, which splits at init on AccountUtils.isWhiteUcUser() into one of two paths.
 * One path shows presenter-driven indicator pages, a leads pool, and a desktop grid and banner
 * built from cached config. The other fetches clue metrics, a clue pool and message-list unread
 * counts itself. Visibility changes and pull-to-refresh run the same loaders again for whichever
 * path is active. Whitelist and sub-account checks can show non-cancelable dialogs whose only
 * button logs out through LoginLogic. QR scanning goes out through startActivityForResult with
 * request code 616 and comes back through a presenter status check. State shared across methods
 * includes the selected period (indicatorFilterWrapper, timeRange) and mHandler, which moves view
 * updates onto the main thread.
 */
package com.baidu.newbridge.home;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;
import com.baidu.newbridge.R;
import android.animation.LayoutTransition;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.cid.plugin.sdk.platform.utils.GsonUtils;
import com.baidu.common.gateway.api.BaseRequester;
import com.baidu.common.gateway.api.UniApiResultGateway;
import com.baidu.commonkit.util.ToastUtil;
import com.baidu.crm.library.OnProcedureListener;
import com.baidu.hybrid.HybridAPI;
import com.baidu.hybrid.Pages;
import com.baidu.hybrid.context.CompWebActivity;
import com.baidu.newbridge.account.model.AccountDetailModel;
import com.baidu.newbridge.account.model.AccountEditEvent;
import com.baidu.newbridge.account.model.AccountRepository;
import com.baidu.newbridge.account.model.AccountSource;
import com.baidu.newbridge.account.model.RefreshAccountInfoEvent;
import com.baidu.newbridge.account.view.AcountDetailActivity;
import com.baidu.newbridge.activity.BaseFragActivity;
import com.baidu.newbridge.activity.ChatActivity;
import com.baidu.newbridge.activity.FragmentShellActivity;
import com.baidu.newbridge.activity.MainTabActivity;
import com.baidu.newbridge.activity.PluginContainerActivity;
import com.baidu.newbridge.application.NewBridgeApplication;
import com.baidu.newbridge.client.engine.EventBus;
import com.baidu.newbridge.common.BaseView;
import com.baidu.newbridge.db.AccountUtil;
import com.baidu.newbridge.db.MultipleUsersDBUtil;
import com.baidu.newbridge.db.UsersDBUtil;
import com.baidu.newbridge.debug.h5.H5ConsoleActivity;
import com.baidu.newbridge.desktop.functions.PluginUtils;
import com.baidu.newbridge.desktop.view.DesktopAuthController;
import com.baidu.newbridge.entity.Conversation;
import com.baidu.newbridge.entity.IndicatorFilterTypeWrapper;
import com.baidu.newbridge.entity.User;
import com.baidu.newbridge.entity.Visitor;
import com.baidu.newbridge.fragment.BaseFragment;
import com.baidu.newbridge.home.cluenew.HomeCluePoolController;
import com.baidu.newbridge.home.contract.HomeContract;
import com.baidu.newbridge.home.leadspool.manger.LeadsPoolManger;
import com.baidu.newbridge.home.leadspool.model.LeadsPoolModel;
import com.baidu.newbridge.home.model.BaseInfoResponse;
import com.baidu.newbridge.home.model.ClueMetricsRequest;
import com.baidu.newbridge.home.model.ClueMetricsResponse;
import com.baidu.newbridge.home.model.CustNumBean;
import com.baidu.newbridge.home.model.HomeBannerModel;
import com.baidu.newbridge.home.model.HomeIndicatorBean;
import com.baidu.newbridge.home.model.HomeIndicatorBean2;
import com.baidu.newbridge.home.model.MessageCenterRequest;
import com.baidu.newbridge.home.model.MessageCenterResponse;
import com.baidu.newbridge.home.model.QRCodeConfirmTimeOutEvent;
import com.baidu.newbridge.home.model.QrCodeStatusEnum;
import com.baidu.newbridge.home.model.RefreshDesktopItemsEvent;
import com.baidu.newbridge.home.model.RestoreHomeLayoutEvent;
import com.baidu.newbridge.home.net.MarketAccountShowModel;
import com.baidu.newbridge.home.net.MarketAccountShowParam;
import com.baidu.newbridge.home.net.MarketAccountShowRequest;
import com.baidu.newbridge.home.net.WhiteListForFusionModel;
import com.baidu.newbridge.home.net.WhiteListForFusionRequest;
import com.baidu.newbridge.home.presenter.HomePresenterImpl;
import com.baidu.newbridge.home.utils.HomeApmManger;
import com.baidu.newbridge.home.view.HomeLoopViewPager;
import com.baidu.newbridge.logic.ConversationLogic;
import com.baidu.newbridge.logic.LoginLogic;
import com.baidu.newbridge.login.manger.MultipleLoginManager;
import com.baidu.newbridge.mine.centernum.CenterNumDetailActivity;
import com.baidu.newbridge.mine.centernum.model.CenterNumMsgModel;
import com.baidu.newbridge.mine.msgcenter.MsgCenterActivity;
import com.baidu.newbridge.mine.msgcenter.MsgCenterApi;
import com.baidu.newbridge.mine.msgcenter.event.MsgDeleteEvent;
import com.baidu.newbridge.mine.msgcenter.model.MsgCenterUnreadCountModel;
import com.baidu.newbridge.mine.msgcenter.model.MsgListModel;
import com.baidu.newbridge.mine.msgcenter.model.MsgType;
import com.baidu.newbridge.mine.msgcenter.model.StuffAuthorizationModel;
import com.baidu.newbridge.mineload.MyBusinessCardModel;
import com.baidu.newbridge.mineload.MyBusinessCardParam;
import com.baidu.newbridge.mineload.MyBusinessCardRequest;
import com.baidu.newbridge.msg.ipc.UIEvent;
import com.baidu.newbridge.net.ApiHelperGateway;
import com.baidu.newbridge.net.request.NetworkRequestCallBack;
import com.baidu.newbridge.requests.LaikeApi;
import com.baidu.newbridge.scrumdomain.client.customer.model.OnCheckAuthListener;
import com.baidu.newbridge.scrumdomain.client.customer.utils.CheckAuthUtils;
import com.baidu.newbridge.scrumdomain.client.customer.utils.CustomerH5Utils;
import com.baidu.newbridge.scrumdomain.sale.namecard.event.RefreshHomeAvatarEvent;
import com.baidu.newbridge.swan.entry.SwanPages;
import com.baidu.newbridge.tracking.TrackingApi;
import com.baidu.newbridge.tracking.businessapitrack.TrackUtil;
import com.baidu.newbridge.utils.AccountUtils;
import com.baidu.newbridge.utils.AgentConfigAuthorizeManager;
import com.baidu.newbridge.utils.AppUtils;
import com.baidu.newbridge.utils.BNJSUtil;
import com.baidu.newbridge.utils.DateUtil;
import com.baidu.newbridge.utils.DisplayUtil;
import com.baidu.newbridge.utils.JsonParamsHelper;
import com.baidu.newbridge.utils.JudgmentUtil;
import com.baidu.newbridge.utils.PreferencesUtil;
import com.baidu.newbridge.utils.ScreenUtil;
import com.baidu.newbridge.utils.StatUtil;
import com.baidu.newbridge.utils.config.BasicConfigManager;
import com.baidu.newbridge.utils.config.ConfigSettingBean;
import com.baidu.newbridge.utils.data.manger.DataManger;
import com.baidu.newbridge.utils.guide.GuidePopManger;
import com.baidu.newbridge.view.CircleImageView;
import com.baidu.newbridge.view.CustomAlertDialog;
import com.baidu.newbridge.view.component.ObservableNestedScrollView;
import com.baidu.newbridge.view.popwindow.HomeAccountSwitchPopupWindow;
import com.baidu.newbridge.view.popwindow.HomeIndicatorFilterPopupWindow;
import com.baidu.topsaler.customui.formmanager.utils.JsonUtil;
import com.common.newnet.NetWorkManager;
import com.common.newnet.callback.ApiRequestListener;
import com.common.newnet.ex.ApiException;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.tmall.ultraviewpager.UltraViewPager;
import com.zaldaro.nestrefresh.RefreshAffHeaderView;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页面
 */
public class HomeFragment extends BaseFragment implements HomeContract.HomeView {

    /**
     * topLabel receives the nickname, or the account name as a fallback, and mTopRole receives the
     * role name; loadUserProfileCache fills both from the preference cache and then from the
     * account detail response.
     */
    @BindView(R.id.top_role)
    TextView topLabel, mTopRole;
    @BindView(R.id.account_switch)
    ImageView mAccountSwitchIV;
    @BindView(R.id.indicator_filter_tv)
    TextView indicatorFilterTV;
    @BindView(R.id.badge_number)
    TextView mBadgeNumer;
    @BindView(R.id.msg_center_btn_layout)
    RelativeLayout mMsgCenterBtnLayout;
    @BindView(R.id.avatar)
    CircleImageView mAvatar;
    @BindView(R.id.indicator_filter_layout)
    RelativeLayout indicatorFilterLayout;
    @BindView(R.id.rhv)
    RefreshAffHeaderView rhv;
    @BindView(R.id.home_banner)
    HomeLoopViewPager mHomeBanner;
    @BindView(R.id.home_banner_layout)
    LinearLayout mHomeBannerLayout;
    @BindView(R.id.scrollView)
    ObservableNestedScrollView nestedScrollView;
    @BindView(R.id.ultra_vp_loading_layout)
    RelativeLayout ultraVPLoadingLayout;
    @BindView(R.id.lottie_ultra_vp_loading)
    LottieAnimationView lottieUltraVPLoading;
    @BindView(R.id.ultra_reload_tv)
    TextView ultraVPReloadTV;
    @BindView(R.id.ultra_vp_err_img)
    ImageView ultraVPErrImg;
    @BindView(R.id.lottie_app_loading)
    LottieAnimationView lottieAppLoading;
    @BindView(R.id.common_use_label_tv)
    TextView commonUseLabelTV;
    @BindView(R.id.common_use_reload_tv)
    TextView commonUseReloadTv;
    @BindView(R.id.common_use_reload_iv)
    ImageView commonUseReloadIV;
    @BindView(R.id.msgCenterBtn)
    ImageView msgCenterBtn;
    @BindView(R.id.scanBtn)
    ImageView scanBtn;
    @BindView(R.id.topLayout)
    LinearLayout topLayout;
    @BindView(R.id.desktop_view)
    LinearLayout desktopView;
    @BindView(R.id.desktop_container)
    LinearLayout desktopContainer;
    @BindView(R.id.data_board_layout)
    LinearLayout dataBoardLayout;
    @BindView(R.id.ultra_view_pager)
    UltraViewPager ultraViewPager;
    @BindView(R.id.ultra_vp_bottom_span)
    View mUltraVPBottomSpan;
    /**
     * mLeadsPoolContainer hosts the leads-pool controller and mCluePoolContainer the clue-pool
     * controller; init makes exactly one of them visible, depending on the account path.
     */
    @BindView(R.id.cluepool_container)
    LinearLayout mLeadsPoolContainer, mCluePoolContainer;

    /**
     * Built in init as HomePresenterImpl, so it is null until init has run, and every caller
     * checks for that. loadClueMetrics casts it back to HomePresenterImpl to group indicator
     * beans, so replacing it with another HomePresenter type would break that cast.
     */
    private HomeContract.HomePresenter presenter;
    /**
     * Built in initIndicatorFilter. It stays null if that method threw, which is why
     * onHomeIndicatorFilterClick returns early on null.
     */
    private HomeIndicatorFilterPopupWindow indicatorFilterPopup;
    /**
     * Created lazily on the first account-switch click, in onAccountSwitchClick, and reused for
     * later clicks.
     */
    private HomeAccountSwitchPopupWindow accountSwitchPopup;
    /**
     * Bound explicitly to the main looper, so config callbacks that may arrive on another thread
     * can post view changes through it. The same handler is exposed to other code through
     * getHandler.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds the period the user last picked, starting from createToday2(). Its days value feeds
     * presenter.loadHomeData, and both pager adapters receive it through setFilterWrapper.
     */
    private IndicatorFilterTypeWrapper indicatorFilterWrapper = IndicatorFilterTypeWrapper.createToday2();
    /**
     * Mirrors the picked item's homePageDateId ("1", "2" or "3" become 1, 2 or 3) and is sent as
     * ClueMetricsRequest.timeRange. For example, picking an item whose id is "3" makes the next
     * loadClueMetrics request carry timeRange 3.
     */
    private int timeRange = 1;
    /**
     * The three controllers are created in onCreate, before the view exists, and outlive
     * onDestroyView. A recreated view therefore reuses the same instances through init.
     */
    private DesktopAuthController desktopAuthController;
    private HomeCluePoolController cluePoolController;
    private com.baidu.newbridge.home.leadspool.HomeLeadsPoolController leadsPoolController;
    /**
     * Becomes true in onFinish of any leads-pool load. onFragmentShow reloads the pool only when
     * it is true, so showing the tab before the first load has finished does not start a second
     * load.
     */
    private boolean needRefreshLeadsPool;
    /**
     * Only showExpireAlert sets this. Once it is true, showImportantNotice and
     * showMarketAccountDialog return without showing anything, so at most the expire alert appears
     * among these notices.
     */
    private boolean importantNoticeShown = false;
    /**
     * Makes reportAffLoadTime send its timing once for the first successful leads-pool load; later
     * loads report only when a pull-to-refresh passes showToast as true.
     */
    private boolean affLoadReported;
    /**
     * Created first in init, because the presenter, loadUserProfileCache, LeadsPoolManger and
     * BasicConfigManager all receive or use this same instance for timing.
     */
    private HomeApmManger apmManager;
    /**
     * Stamped at the start of every loadLeadsPool call; reportAffLoadTime reports the time elapsed
     * since this stamp.
     */
    private long mStartTime;

    /**
     * Uses the no-argument Handler constructor, so it binds to the looper of the thread that
     * constructs the fragment. init sends a single empty message with a 1000 ms delay.
     * handleMessage ignores the message contents and reports a page view, fetches the business
     * card, and lets the desktop controller track its own page view.
     */
    private final Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            TrackUtil.trackEvent("native_custom_6_11_" + getClass().getName(), "pv");
            // 拉取名片数据
            uploadBusinessCard();
            if (desktopAuthController != null) {
                desktopAuthController.trackPageView();
            }
        }
    };
    /**
     * Created lazily and shared between loadWhiteListForFusion and the second whitelist query
     * inside loadUserProfileCache.
     */
    private WhiteListForFusionRequest whiteListForFusionRequest;


    @Override
    public void setPresenter(HomeContract.HomePresenter presenter) {
        bindPresenter(presenter);
    }

    /**
     * Registration with the event bus pairs with the unregister in onDestroy rather than
     * onDestroyView, so the subscriber methods below stay registered while the view is torn down
     * and rebuilt.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        desktopAuthController = new DesktopAuthController(this);
        desktopAuthController.onCreate(savedInstanceState);
        cluePoolController = new HomeCluePoolController(this);
        // The reload callback handed to the leads-pool controller goes through reloadLeadsPool, so
        // any reload the controller triggers shows its loading view first.
        leadsPoolController = new com.baidu.newbridge.home.leadspool.HomeLeadsPoolController(this,
                () -> reloadLeadsPool());
        EventBus.getDefault().register(this);
    }


    /**
     * Asks for a load that shows the loading view, with no toast or forced timing report and no
     * APM reporting.
     */
    private void reloadLeadsPool() {
        loadLeadsPool(true, false, false);
    }

    /**
     * Reads the whitelist value that preferences store under the current new UC id, defaulting to
     * 0, and picks an account gate from it. A sub-account with status 0 is blocked before the
     * switch is reached. A value of -1 shows the unsupported dialog and 2 shows the upgrade
     * dialog. Any other value marks the white-UC flag as 1 and then re-checks sub-account status 0
     * or 2. Every dialog here is non-cancelable, and its only button logs out.
     */
    public void checkAccountStatus() {
        // A missing UC name leaves the label empty instead of showing a placeholder.
        topLabel.setText(TextUtils.isEmpty(AccountUtils.getUcName()) ? "" : AccountUtils.getUcName());
        int whiteUserValue = PreferencesUtil.getInt("pref_key_white_user_key_" +
                AccountUtils.getNewUcId(), 0);
        // Because of this early return, a disabled sub-account never reaches setWhiteUcUserFlag,
        // and loginState ends at 2.
        if (AccountUtils.isSubUserIdFlag()&&AccountUtils.subAccountStatus==0) {
            LoginLogic.loginState = 2;
            new CustomAlertDialog.Builder(requireContext())
                    .setMessage("账号不可用，请联系超级管理员创建并绑定子账号")
                    .setTitle("提示")
                    .setPositiveButton("退出登录", (dialog, which) -> {
                        LoginLogic.getInstance().logoutWithBye(getActivity());
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }).setCancelable(false).create().show();
            return;
        }
        // Example: a stored value of 0 for a sub-account whose status is 2 falls to default. It
        // sets the flag to 1 and loginState to 0, then overwrites loginState with 2 and shows the
        // account-unavailable dialog.
        switch (whiteUserValue) {
            case -1:
                LoginLogic.loginState = 0;
                new CustomAlertDialog.Builder(requireContext())
                        .setMessage("暂不支持使用APP端，敬请期待~")
                        .setTitle("提示")
                        .setPositiveButton("退出登录", (dialog, which) -> {
                            LoginLogic.getInstance().logoutWithBye(getActivity());
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }).setCancelable(false).create().show();
                break;
            case 2:
                LoginLogic.loginState = 1;
                new CustomAlertDialog.Builder(requireContext())
                        .setMessage("当前账号还未升级，跳转到原爱番番登录窗口重新登录")
                        .setTitle("提示")
                        .setPositiveButton("退出登录", (dialog, which) -> {
                            LoginLogic.getInstance().logoutWithBye(getActivity());
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }).setCancelable(false).create().show();
                break;
            default:
                // This path writes flag value 1, while the default branch of
                // loadWhiteListForFusion writes 2 for the same setter.
                AccountUtils.setWhiteUcUserFlag(1);
                LoginLogic.loginState = 0;
                // 子账号账号不可用或者禁用
                if (AccountUtils.isSubUserIdFlag()) {
                    switch (AccountUtils.subAccountStatus) {
                        case 0:
                            LoginLogic.loginState = 2;
                            new CustomAlertDialog.Builder(requireContext())
                                    .setMessage("账号不可用，请联系超级管理员创建并绑定子账号")
                                    .setTitle("提示")
                                    .setPositiveButton("退出登录", (dialog, which) -> {
                                        LoginLogic.getInstance().logoutWithBye(getActivity());
                                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                    }).setCancelable(false).create().show();
                            break;
                        case 2:
                            LoginLogic.loginState = 2;
                            new CustomAlertDialog.Builder(requireContext())
                                    .setMessage("账户不可用，如需继续使用请联系超级管理员")
                                    .setTitle("提示")
                                    .setPositiveButton("退出登录", (dialog, which) -> {
                                        LoginLogic.getInstance().logoutWithBye(getActivity());
                                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                    }).setCancelable(false).create().show();
                            break;
                    }
                }
                break;
        }
    }

    /**
     * The unread source for the white-UC path, which posts a form request to the msgList endpoint
     * with the configured message type. An empty body clears the badge to 0. A body that parses to
     * null leaves the badge as it was, and so does any error.
     */
    private void loadMsgUnreadCountForList() {
        MessageCenterRequest request = new MessageCenterRequest();
        request.msgType = MessageCenterRequest.getMsgType();
        NetWorkManager.getInstance().execPostFormForHairuo("wt-jeep/GET/MsgCenterService/msgList", request,
                new ApiRequestListener() {
                    @Override
                    public void onSuccess(int i, String s) {
                        if (TextUtils.isEmpty(s)) {
                            updateBadge(0);
                            return;
                        }
                        MessageCenterResponse response = (MessageCenterResponse) JsonUtil.fromJson(s,
                                MessageCenterResponse.class);
                        if (response == null) {
                            return;
                        }
                        // totalUnread goes straight into updateBadge, which handles values of 0
                        // and above 99 itself.
                        updateBadge(response.totalUnread);
                    }

                    @Override
                    public void onError(ApiException e) {

                    }
                }, 0, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sends UIEvent notification code 82 on every resume, including the first one.
     */
    @Override
    public void onResume() {
        super.onResume();
        UIEvent.getInstance().notifications(82);
    }

    /**
     * On the non-white path this refreshes the unread count and the home data without forcing a
     * refresh. It reloads the leads pool only after an earlier load has finished. The white path
     * loads nothing until a main user id above 0 is known. Account-switch visibility is updated on
     * both paths, because the stored user list can change while the tab is hidden.
     */
    @Override
    public void onFragmentShow() {
        super.onFragmentShow();
        if (!AccountUtils.isWhiteUcUser()) {
            loadMsgUnreadCount();
            refreshHomePageData();
            if (needRefreshLeadsPool) {
                loadLeadsPool(false, false, false);
            }
        } else {
            if (AccountUtils.getMainUserId() > 0) {
                loadMsgUnreadCountForList();
                cluePoolController.loadClueList();
                loadClueMetrics();
            }
        }
        updateAccountSwitchVisibility();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (desktopAuthController != null) {
            desktopAuthController.onPause();
        }
    }

    /**
     * Each controller is told that its views are gone. The controllers themselves are kept, so
     * init attaches the same instances to the new views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (desktopAuthController != null) {
            desktopAuthController.onDestroyView();
        }
        if (leadsPoolController != null) {
            leadsPoolController.onDestroyView();
        }
        if (cluePoolController != null) {
            cluePoolController.onDestroyView();
        }
    }


    /**
     * Only handles request code 616, which openQrScan uses, together with RESULT_OK; any other
     * code or a cancel is ignored. result_type 1 carries the scanned text in result_string. Type 2
     * is passed on as an empty string, which handleScanResult turns into the retry dialog. Other
     * types do nothing, and any exception is only printed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 616 && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return;
            }
            try {
                int resultType = data.getIntExtra("result_type", -1);
                if (resultType == 1) {
                    String qrContent = data.getStringExtra("result_string");
                    handleScanResult(qrContent);
                } else if (resultType == 2) {
                    handleScanResult("");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does nothing on the white-UC path. showLoading shows the loading view first. showToast is
     * passed on as updateLeadsPool's isNew flag and also forces the timing report. reportApmData
     * goes to the manager. Callers use (false,false,true) from init, (false,false,false) on show,
     * (false,true,false) on pull-to-refresh and (true,false,false) from the controller's reload.
     */
    private void loadLeadsPool(final boolean showLoading, final boolean showToast, final boolean reportApmData) {
        if (AccountUtils.isWhiteUcUser()) {
            return;
        }
        mStartTime = System.currentTimeMillis();
        if (showLoading) {
            showLeadsPoolLoading();
        }

        LeadsPoolManger manger = new LeadsPoolManger();
        manger.setListener(new OnProcedureListener() {
            @Override
            public void onSuccess(Object data) {
                // A payload that is not a LeadsPoolModel ends up in the catch and is only logged,
                // so the list keeps its previous content.
                try {
                    LeadsPoolModel leadsPoolModel = (LeadsPoolModel) data;
                    boolean isLeadsPoolAuth = leadsPoolModel.isLeadsPoolAuth();
                    updateLeadsPool(leadsPoolModel, isLeadsPoolAuth, showToast);
                    // 上报新首页完整数据加载完成耗时实验
                    reportAffLoadTime(showToast);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(HomeFragment.class.getSimpleName(), e.getMessage() + data.getClass().getName());
                }
            }

            @Override
            public void onError(Object data) {
                // A Boolean payload of true shows the empty view and false shows the error view.
                // Any other payload, including null, shows the empty view.
                if (data instanceof Boolean) {
                    boolean cached = (boolean) data;
                    if (cached) {
                        showLeadsPoolEmpty();
                    } else {
                        onLeadsPoolFailed();
                    }
                } else {
                    showLeadsPoolEmpty();
                }
            }

            // Runs after either outcome, so even a failed first load allows onFragmentShow to
            // reload later.
            @Override
            public void onFinish(Object o) {
                needRefreshLeadsPool = true;
            }
        });
        manger.loadLeadsPool(getActivity(), reportApmData, apmManager);
    }

    /**
     * Reports how long the load took since mStartTime. The first success always reports; later
     * ones report only when showToast is true. Example: if mStartTime is 10000 and the success
     * arrives at 10850, the value sent is "850".
     */
    public void reportAffLoadTime(boolean showToast){
        if (!affLoadReported || showToast) {
            TrackingApi.trackAction("native_custom_6_11_HomeFragment", "affandroidload",
                    String.valueOf(System.currentTimeMillis() - mStartTime));
            affLoadReported = true;
        }
    }

    /**
     * Empty text from a failed scan shows the retry dialog without contacting the presenter.
     * Otherwise the presenter checks the login status of the code. A status string goes to
     * handleQrCodeStatus, and a failure message goes to the error dialog, which falls back to
     * default text when the message is empty.
     */
    private void handleScanResult(String scannedText) {
        if (TextUtils.isEmpty(scannedText)) {
            showQrErrorDialog("扫码失败，请重试");
            return;
        }
        Log.e(HomeFragment.class.getSimpleName(), "扫码");
        presenter.checkQRCodeLoginStatus(requireContext(), scannedText, new HomeApi.IQRCodeLoginStatusCallback() {
            @Override
            public void onQrCodeSuccess(String status) {
                HomeFragment.this.handleQrCodeStatus(scannedText, status);
            }

            @Override
            public void onQrCodeFailure(String failureMessage) {
                showQrErrorDialog(failureMessage);
            }
        });

    }

    /**
     * An empty status, or text that QrCodeStatusEnum.fromText cannot map, returns silently, and so
     * does any constant that has no case here. To-be-confirmed opens the confirm screen. Timeout
     * offers a rescan or a cancel. An invalid code offers only a rescan. An exception while
     * building a dialog ends in a retry toast instead.
     */
    private void handleQrCodeStatus(String scannedQrContent, String status) {
        try {
            if (TextUtils.isEmpty(status)) {
                return;
            }
            QrCodeStatusEnum statusEnum = QrCodeStatusEnum.fromText(status);
            if (statusEnum == null) {
                return;
            }
            switch (statusEnum) {
                case TO_BE_CONFIRMED:
                    // 待确认状态
                    openQrLoginConfirm(scannedQrContent);
                    break;
                case TIMEOUT:
                    // 已过期
                    CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(requireContext());
                    builder.setMessage("二维码已失效，请重新扫码")
                            .setTitle("提示")
                            .setPositiveButton("重新扫码", (dialog, which) -> {
                                onRescanConfirm(dialog, which);
                            }).setNegativeButton("取消登录",
                            (dialog, which) -> onCancelLoginClick(dialog, which));
                    builder.setCancelable(false);
                    builder.create().show();
                    break;
                case INVALID_QRCODE:
                    CustomAlertDialog.Builder builderInvalidQrCode = new CustomAlertDialog.Builder(requireContext());
                    builderInvalidQrCode.setMessage("仅支持爱番番扫码登录，请重新扫码")
                            .setTitle("提示")
                            .setPositiveButton("重新扫码", (dialog, which) -> {
                                onInvalidQrRescan(dialog, which);
                            });
                    builderInvalidQrCode.setCancelable(false);
                    builderInvalidQrCode.create().show();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast("扫码失败，请重试");
        }
    }

    /**
     * Reopens the scanner, whose result comes back through onActivityResult with code 616, and
     * then records the dialog click.
     */
    private void onRescanConfirm(DialogInterface dialog, int which){
        openQrScan();
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }

    /**
     * Static because it touches no fragment state; it dismisses the dialog explicitly, with a null
     * check, before recording the click.
     */
    private static void onCancelLoginClick(DialogInterface dialog, int which){
        if (dialog != null) {
            dialog.dismiss();
        }
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }

    private void onInvalidQrRescan(DialogInterface dialog, int which){
        openQrScan();
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }

    /**
     * A null or empty message falls back to the default retry text. Confirm reopens the scanner,
     * and cancel only dismisses. A failure while building the dialog, for example when the
     * fragment is detached and requireContext throws, is caught and printed.
     */
    private void showQrErrorDialog(String message) {
        try {
            String dialogMessage = JudgmentUtil.isNotEmpty(message) ? message : "扫码失败，请重试";
            CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(requireContext());
            builder.setMessage(dialogMessage)
                    .setTitle("提示")
                    .setPositiveButton("确定", (dialog, which) -> onQrErrorConfirm(dialog, which))
                    .setNegativeButton("取消", (dialog, which) -> onQrErrorCancel(dialog, which));
            builder.setCancelable(false);
            builder.create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onQrErrorConfirm(DialogInterface dialog, int which){
        openQrScan();
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }

    private static void onQrErrorCancel(DialogInterface dialog, int which){
        if (dialog != null) {
            dialog.dismiss();
        }
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }

    /**
     * Opens the QR login confirm fragment inside FragmentShellActivity and hands it the raw
     * scanned text. If the confirm step later posts QRCodeConfirmTimeOutEvent, this fragment
     * reopens the scanner.
     */
    private void openQrLoginConfirm(String requestModel) {
        Intent intent = new Intent(getActivity(), FragmentShellActivity.class);
        // 跳转到二维码登录确认页面
        intent.putExtra("target_fragment", BaseFragment.FragmentStytle.QR_LOGIN_CONFIRM);
        intent.putExtra("key_scanned_qr_str", requestModel);
        startActivity(intent);
    }

    /**
     * Page statistics are keyed by the same "native_custom_6_11_" prefix plus class name that the
     * page-view event uses. Becoming visible sends a page view and a page start; becoming hidden
     * sends only a page end.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            TrackUtil.trackEvent("native_custom_6_11_" + getClass().getName(), "pv");
            StatUtil.onPageStart(NewBridgeApplication.context, "native_custom_6_11_" + this.getClass().getName());
        } else {
            StatUtil.onPageEnd(NewBridgeApplication.context, "native_custom_6_11_" + this.getClass().getName());
        }
    }

    @Override
    protected void initEvent() {

    }

    /**
     * Ordering matters. apmManager must exist before the presenter and loadUserProfileCache(true)
     * use it, and the profile cache is applied before any network result arrives. After that the
     * code forks. The non-white path loads desktop and banner config, the fusion whitelist and the
     * leads pool. The white path shows empty indicators and the error state, then fills clue data
     * once base information is known.
     */
    @Override
    protected void init() {
        apmManager = new HomeApmManger();
        // topLayout's LayoutTransition comes from animateLayoutChanges in its layout.
        topLayout.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);

        // The presenter holds the fragment only through a WeakReference. Both load callbacks are
        // left empty, so the presenter updates the view through the HomeView interface methods
        // instead.
        presenter = new HomePresenterImpl(new WeakReference<>(this), new HomePresenterImpl.SuccessLoadCallback() {
            @Override
            public void onCustNumLoaded(CustNumBean custNumBean) {

            }

            @Override
            public void onCountLoaded(int totalPotentialMsg) {
            }
        }, apmManager);

        // Passing true starts the APM timing for the account query, which only this call does.
        // Later calls from AccountEditEvent pass false.
        loadUserProfileCache(true);
        resetAvatar();
        initIndicatorFilter();
        if (!AccountUtils.isWhiteUcUser()) {
            mCluePoolContainer.setVisibility(View.GONE);
            mLeadsPoolContainer.setVisibility(View.VISIBLE);
            setCommonUseEmptyText();
            loadConfigSettings();
            loadWhiteListForFusion();
            leadsPoolController.attachTo(mLeadsPoolContainer);
            loadLeadsPool(false, false, true);
        } else {
            // Starts the white path with an empty pager in the error state; loadClueMetrics
            // replaces it with real values or puts it back into the error state.
            showSecondaryIndicators(null);
            showErrorState();

            mCluePoolContainer.setVisibility(View.VISIBLE);
            mLeadsPoolContainer.setVisibility(View.GONE);
            cluePoolController.attachContainer(mCluePoolContainer);
            if (null != scanBtn) scanBtn.setVisibility(View.GONE);
            if (null != desktopView) desktopView.setVisibility(View.GONE);

            // Without a main user id, everything waits for fetchBaseInfo. Its success refreshes
            // the hybrid config, checks the account status, updates the login user, and then loads
            // the clue list, the unread count and the clue metrics. A failure only shows a toast
            // asking the user to log in again.
            if (AccountUtils.getMainUserId() <= 0) {
                GetBaiscInfo.fetchBaseInfo(new ApiRequestListener() {
                    @Override
                    public void onSuccess(int i, String s) {
                        refreshHybridConfig();
                        checkAccountStatus();
                        LoginLogic.getInstance().updateLoginUser(AccountUtil.getAccountInstance().getCurrentUser(), null);
                        cluePoolController.loadClueList();
                        loadMsgUnreadCountForList();
                        loadClueMetrics();
                    }

                    @Override
                    public void onError(ApiException e) {
                        ToastUtil.showToast("获取基础信息失败，请重新登录");
                    }
                });
            } else {
                // A main user id is already known, so the hybrid config and the login user are
                // refreshed at once, and only the account-status check waits for fresh base
                // information. Errors from that fetch are ignored.
                refreshHybridConfig();
                LoginLogic.getInstance().updateLoginUser(AccountUtil.getAccountInstance().getCurrentUser(), null);
                GetBaiscInfo.fetchBaseInfo(new ApiRequestListener() {
                    @Override
                    public void onSuccess(int i, String s) {
                        checkAccountStatus();
                    }

                    @Override
                    public void onError(ApiException e) {

                    }
                });
            }
        }
        // Sent after the path-specific setup, so the delayed page view and business-card fetch run
        // about one second after init.
        uiHandler.sendEmptyMessageDelayed(0, 1000);
        loadAnimations();
    }

    /**
     * Pushes the console flag, the login id and the feature headers into the hybrid web layer,
     * then refreshes its components. The white path runs this before loading clue data.
     */
    private void refreshHybridConfig(){
        HybridAPI.setEnableVConsole(H5ConsoleActivity.isConsoleEnabled());
        HybridAPI.setLoginId(AccountUtils.getLoginId());
        HybridAPI.setBusinessHeaderMap(ApiHelperGateway.getFeatureHeaders());
        HybridAPI.refreshComp();
    }

    /**
     * A null or empty message shows nothing. Otherwise a non-cancelable dialog appears whose only
     * button logs out.
     */
    private void showKickOutDialog(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        CustomAlertDialog.Builder builderLinkIsWrong = new CustomAlertDialog.Builder(requireContext());
        builderLinkIsWrong.setMessage(msg)
                .setTitle("提示")
                .setPositiveButton("退出登录", (dialog, which) -> logoutKickOut(dialog, which)).setCancelable(false);
        builderLinkIsWrong.create().show();
    }

    private void logoutKickOut(DialogInterface dialog, int which){
        LoginLogic.getInstance().logoutWithBye(getActivity());
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }

    /**
     * Fetches the fusion whitelist groups and turns them into an account gate. A null or empty
     * list applies no gate at all. The result of BaseInfoResponse.getGroupResult picks the branch:
     * -1 shows the unsupported dialog, 1 shows the upgrade message, and any other value sets the
     * flag to 2, may show the important notice, and queries the market-account notice.
     */
    private void loadWhiteListForFusion() {
        if (null == whiteListForFusionRequest) {
            whiteListForFusionRequest = new WhiteListForFusionRequest();
        }
        whiteListForFusionRequest.queryWhiteList(new NetworkRequestCallBack<List<WhiteListForFusionModel>>() {

                    @Override
                    public void onSuccess(List<WhiteListForFusionModel> whiteListForFusionModels) {
                        if (whiteListForFusionModels == null || whiteListForFusionModels.size() == 0) {
                            return;
                        }
                        boolean isWhiteList = false;
                        boolean notSubUc = false;
                        boolean whiteListForUpgrade = false;
                        String msg = "爱番番平台已升级，请在新登录窗口重新登录";
                        WhiteListForFusionModel noShowInList = null;
                        boolean whiteListTypeMsg = false;
                        // Each func key is matched against the entries in order. A key that
                        // appears more than once keeps the value of its last entry. The upgrade
                        // entry's non-empty desc replaces the default upgrade message.
                        for (WhiteListForFusionModel model : whiteListForFusionModels) {
                            if ("fuse_aff_login_new_app_group".equals(model.func)) {
                                whiteListForUpgrade = model.hasAuthority;
                                if (model.desc != null && model.desc.length() > 0) {
                                    msg = model.desc;
                                }
                                continue;
                            }
                            if ("fuse_aff_not_allow_login_app_group".equals(model.func)) {
                                notSubUc = model.hasAuthority;
                                continue;
                            }
                            if ("fun_new_aff_app_not_support_list".equals(model.func)) {
                                noShowInList = model;
                                continue;
                            }
                            if ("func_acct_login_whitelist_group".equals(model.func)) {
                                whiteListTypeMsg = model.hasAuthority;
                            }
                            "fuse_aff_585_white_group".equals(model.func);
                            // 判断是否展示重要通知
                            if ("fuse_special_user_notice_group".equals(model.func)) {
                                isWhiteList = model.hasAuthority;
                            }
                        }

                        // In Java the order of switch labels does not affect matching, so a value
                        // of 1 still reaches the case 1 branch even though default is written
                        // before it.
                        int whiteUserValue = BaseInfoResponse.getGroupResult(notSubUc, whiteListForUpgrade);
                        switch (whiteUserValue) {
                            case -1:
                                LoginLogic.loginState = 0;
                                new CustomAlertDialog.Builder(requireContext())
                                        .setMessage("暂不支持使用APP端，敬请期待~")
                                        .setTitle("提示")
                                        .setPositiveButton("退出登录", (dialog, which) -> logoutUnsupported(dialog, which))
                                        .setCancelable(false).create().show();
                                break;
                            default:
                                LoginLogic.loginState = 0;
                                AccountUtils.setWhiteUcUserFlag(2);
                                if (isWhiteList) {
                                    showImportantNotice();
                                }
                                // Passes on whether the login-whitelist group has authority;
                                // showMarketAccountDialog uses it to decide whether confirming
                                // only acknowledges or also logs out.
                                loadMarketAccountShow(whiteListTypeMsg);
                                break;
                            case 1:
                                LoginLogic.loginState = 2;
                                new CustomAlertDialog.Builder(requireContext()).setMessage(msg)
                                        .setTitle("提示")
                                        .setPositiveButton("退出登录", (dialog, which) -> logoutAndTrack(dialog, which))
                                        .setCancelable(false).create().show();
                                break;
                        }
                        // The kick-out dialog needs the not-supported entry to exist with
                        // authority. It is also skipped when -1 or 1 has already shown a logout
                        // dialog, so two dialogs never stack from one response.
                        if (noShowInList != null && noShowInList.hasAuthority && (whiteUserValue != -1 && whiteUserValue != 1)) {
                            showKickOutDialog(noShowInList.desc);
                        }
                    }
                    private void logoutAndTrack(DialogInterface dialog, int which) {
                        LoginLogic.getInstance().logoutWithBye(getActivity());
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }

                    private void logoutUnsupported(DialogInterface dialog, int which) {
                        LoginLogic.getInstance().logoutWithBye(getActivity());
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                }
        );
    }

    /**
     * Guarded by importantNoticeShown, which only showExpireAlert sets, so an expire alert already
     * shown suppresses this notice. The message text comes from a string resource.
     */
    private void showImportantNotice() {
        if (importantNoticeShown) {
            return;
        }
        new CustomAlertDialog.Builder(context)
                .setTitle("重要通知")
                .setMessage(2131821102)
                .setLeft(true)
                .setCancelable(false)
                .setPositiveButton("已知晓", (dialog, which) -> onImportantNoticeConfirm(dialog, which)).create().show();
    }

    /**
     * Records today's date under a key built from the login id when the user acknowledges, then
     * dismisses the dialog and records the click.
     */
    private static void onImportantNoticeConfirm(DialogInterface dialog, int which){
        PreferencesUtil.putString("sp_key_bind_account_loginid_" +
                AccountUtils.getLoginId(), DateUtil.currDay());
        if (dialog != null) {
            dialog.dismiss();
        }
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }

    private MarketAccountShowRequest marketAccountShowRequest;
    /**
     * Creates the request object lazily and reuses it on later calls.
     */
    private void loadMarketAccountShow(boolean whiteListTypeMsg) {
        if (null == marketAccountShowRequest) {
            marketAccountShowRequest = new MarketAccountShowRequest();
        }
        marketAccountShowRequest.queryAccountShow(new MarketAccountShowParam(),
                new NetworkRequestCallBack<MarketAccountShowModel>() {

                    @Override
                    public void onSuccess(MarketAccountShowModel marketAccountShowModel) {
                        if (marketAccountShowModel != null && marketAccountShowModel.needShow) {
                            // The white-UC flag is checked again when the response arrives,
                            // because init's path may since have changed the flag.
                            if (AccountUtils.isWhiteUcUser()){
                                return;
                            }
                            showMarketAccountDialog(marketAccountShowModel.isMain, whiteListTypeMsg);
                        }
                    }
                });
    }

    /**
     * Suppressed once the expire alert has shown. isMain picks one of two message resources.
     * whiteListTypeMsg decides whether the single button only acknowledges or also logs out; both
     * button labels are chosen from that flag.
     */
    private void showMarketAccountDialog(boolean isMain, boolean whiteListTypeMsg) {
        if (importantNoticeShown) {
            return;
        }
        String msg = whiteListTypeMsg ? "知道了" : "退出登录";
        CustomAlertDialog.Builder dialog = new CustomAlertDialog.Builder(context).setTitle("重要通知");
        dialog.setMessage(isMain ? 2131821104 : 2131821105)
                .setLeft(true).setCancelable(false).setPositiveButton(msg, (d, w) -> onMarketDialogConfirm(whiteListTypeMsg, d, w)).create().show();
    }

    /**
     * Always stores today's date and dismisses the dialog. Logout happens only when
     * whiteListTypeMsg is false, which matches the button label chosen in showMarketAccountDialog.
     */
    private void onMarketDialogConfirm(boolean whiteListTypeMsg, DialogInterface dialog, int which){
        PreferencesUtil.putString("sp_key_bind_account_loginid_" +
                AccountUtils.getLoginId(), DateUtil.currDay());
        if (dialog != null) {
            dialog.dismiss();
        }
        if (!whiteListTypeMsg) {
            LoginLogic.getInstance().logoutWithBye(getActivity());
        }
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }

    /**
     * Shows the expire alert at most once per day for each login id. The show flag picks the
     * button. Acknowledging stores today's date. The logout button does not store it, so a later
     * call on the same day would show the alert again.
     */
    private void showExpireAlert(boolean show) {
        String loginId = PreferencesUtil.getString("sp_key_expire_alert_loginid_" +
                AccountUtils.getLoginId(), "");
        String currDay = DateUtil.currDay();
        // Example: if the stored value equals today's DateUtil.currDay() string, the method
        // returns before any dialog is built and leaves importantNoticeShown unchanged.
        if (!TextUtils.isEmpty(loginId) && !TextUtils.isEmpty(currDay) && currDay.equals(loginId)) {
            return;
        }
        if (show) {
            new CustomAlertDialog.Builder(context)
                    .setTitle("重要公告")
                    .setMessage(2131821103)
                    .setLeft(true)
                    .setCancelable(false)
                    .setPositiveButton("确定", HomeFragment::onExpireAlertConfirm).create().show();
        } else {
            new CustomAlertDialog.Builder(context)
                    .setTitle("重要公告")
                    .setMessage(2131821103)
                    .setLeft(true)
                    .setCancelable(false)
                    .setPositiveButton("退出登录", (dialog, which) -> logoutExpireAlert(dialog , which)).create().show();
        }
        // Set on both branches, right after the dialog is shown; from then on the fusion notice
        // and the market-account notice stay suppressed.
        importantNoticeShown = true;
    }

    /**
     * Referenced as a method reference by the acknowledge button. It writes the date that the
     * early-return check in showExpireAlert compares against.
     */
    private static void onExpireAlertConfirm(DialogInterface dialog, int which){
        PreferencesUtil.putString("sp_key_expire_alert_loginid_" + AccountUtils.getLoginId(),
                DateUtil.currDay());
        if (dialog != null) {
            dialog.dismiss();
        }
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }

    private void logoutExpireAlert(DialogInterface dialog, int which){
        LoginLogic.getInstance().logoutWithBye(getActivity());
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }

    /**
     * Loaded at the end of init. setFillAfter keeps a view in the animation's final state after
     * the animation ends.
     */
    private Animation fadeInAnim, fadeOutAnim;

    private void loadAnimations() {
        fadeInAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.screens_fade_in);
        fadeInAnim.setFillAfter(true);
        fadeOutAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.screens_fade_out);
        fadeOutAnim.setFillAfter(true);
    }

    /**
     * Sets the empty-pager text and the period label with its closed-state arrow, then builds the
     * filter popup around the current wrapper. Any exception, for example from getView or
     * requireContext, is caught, and indicatorFilterPopup then stays null.
     */
    private void initIndicatorFilter() {
        try {
            setUltraEmptyText();
            indicatorFilterTV.setText(indicatorFilterWrapper.periodName);
            indicatorFilterTV.setCompoundDrawablePadding(DisplayUtil.dp2px(requireContext(), 5));
            indicatorFilterTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, 2131231852, 0);

            indicatorFilterPopup = new HomeIndicatorFilterPopupWindow(getActivity(), getView(),
                    indicatorFilterWrapper, new HomeIndicatorFilterPopupWindow.PopupWindowDelegate() {
                @Override
                public void onCancelClick(String typeCode) {
                    try {
                        indicatorFilterPopup.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Changes the wrapper, the label and timeRange before reloading, so the reload
                // uses the new period. The non-white path asks the presenter for home data with
                // the item's days; the white path only reloads clue metrics.
                @Override
                public void onItemClick(IndicatorFilterTypeWrapper item) {
                    try {
                        indicatorFilterPopup.dismiss();
                        indicatorFilterWrapper = item;
                        indicatorFilterTV.setText(item.periodName);
                        indicatorFilterTV.setCompoundDrawablePadding(DisplayUtil.dp2px(requireContext(), 5));
                        indicatorFilterTV.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                                2131231852, 0);
                        // An id outside "1" to "3" leaves timeRange at its previous value, even
                        // though the wrapper and label still change to the new item.
                        switch (item.homePageDateId) {
                            case "1":
                                timeRange = 1;
                                break;
                            case "2":
                                timeRange = 2;
                                break;
                            case "3":
                                timeRange = 3;
                                break;
                            default:
                                break;
                        }
                        if (!AccountUtils.isWhiteUcUser()) {
                            // 旧版登录加载全量首页指标数据
                            if (presenter != null) {
                                presenter.loadHomeData(getContext(), item.days, true, false);
                            }
                        } else {
                            // 新版登录仅加载线索数据
                            loadClueMetrics();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // After any dismissal, including one from tapping outside the popup,
            // onIndicatorFilterDismiss puts back the closed-state arrow that
            // onHomeIndicatorFilterClick swapped out.
            indicatorFilterPopup.setOnDismissListener(this::onIndicatorFilterDismiss);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls allAlpha on the popup and then restores the closed-state drawable, using the same 5 dp
     * padding as initIndicatorFilter.
     */
    private void onIndicatorFilterDismiss() {
        try {
            indicatorFilterPopup.allAlpha();
            if (indicatorFilterTV != null) {
                indicatorFilterTV.setCompoundDrawablePadding(DisplayUtil.dp2px(requireContext(), 5));
                indicatorFilterTV.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        2131231852, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picking the account that is already current, or a null item, only dismisses the popup.
     * Picking a different account hands its account name to
     * MultipleLoginManager.onBlinkDisconnected.
     */
    private void initAccountSwitchPopup() {
        accountSwitchPopup = new HomeAccountSwitchPopupWindow(getActivity(), getView(),
                new HomeAccountSwitchPopupWindow.PopupWindowDelegate() {
                    @Override
                    public void onCancelClick() {
                        try {
                            accountSwitchPopup.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onItemClick(User item) {
                        try {
                            accountSwitchPopup.dismiss();
                            if (item == null) {
                                return;
                            }
                            // Accounts are compared by their account strings. A null current user
                            // throws here and is caught, so the switch is skipped.
                            if (!AccountUtil.getAccountInstance().getCurrentUser().getAccount().equals(item.getAccount())) {
                                MultipleLoginManager.getInstance().onBlinkDisconnected(getActivity(), item.account);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
        accountSwitchPopup.setOnDismissListener(this::onAccountSwitchDismiss);
    }

    private void onAccountSwitchDismiss() {
        accountSwitchPopup.allAlpha();
    }

    /**
     * Clears the label until the profile cache or the API fills it, and connects the refresh
     * header's pull gesture to onRefreshHeader.
     */
    @Override
    public void prepareHeaderView() {
        topLabel.setText("");
        rhv.setOnRefreshListener(this::onRefreshHeader);
    }

    /**
     * Ignored once the fragment is detached. The non-white path reloads the pool with showToast
     * true, which also forces a new timing report, forces a refresh of the home data and refreshes
     * the unread count. The white path refreshes only when a main user id above 0 is known.
     */
    private void onRefreshHeader() {
        try {
            if (!isAdded()) {
                return;
            }
            if (!AccountUtils.isWhiteUcUser()) {
                loadLeadsPool(false, true, false);
                loadHomePageData(true);
                loadMsgUnreadCount();
            } else {
                if (AccountUtils.getMainUserId() > 0) {
                    cluePoolController.loadClueList();
                    loadMsgUnreadCountForList();
                    loadClueMetrics();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void prepareContentView() {

    }

    @Override
    public void prepareFooterView() {

    }

    /**
     * Requests clue counts for the current timeRange and builds four labelled beans, then shows
     * three of them. An empty or unparsable body changes nothing, and an error shows the empty
     * pager in the error state.
     */
    private void loadClueMetrics() {
        ClueMetricsRequest request = new ClueMetricsRequest();
        request.timeRange = timeRange;
        NetWorkManager.getInstance().execPostFormForHairuo("ldc-report/GET/FMClueMetrics/getClueMetrics", request,
                new ApiRequestListener() {
                    @Override
                    public void onSuccess(int i, String s) {
                        if (TextUtils.isEmpty(s)) {
                            return;
                        }
                        ClueMetricsResponse response = (ClueMetricsResponse) JsonUtil.fromJson(s, ClueMetricsResponse.class);
                        if (response == null) {
                            return;
                        }
                        List<HomeIndicatorBean2> data = new ArrayList<>();
                        HomeIndicatorBean2 bean2 = new HomeIndicatorBean2();
                        bean2.setText("待分配");
                        bean2.setValue(response.waitingAllocateClueCount + "");
                        bean2.setUnit("条");
                        HomeIndicatorBean2 bean3 = new HomeIndicatorBean2();
                        bean3.setText("新增线索");
                        bean3.setValue(response.addClueCount + "");
                        bean3.setUnit("条");
                        HomeIndicatorBean2 bean4 = new HomeIndicatorBean2();
                        bean4.setText("待跟进线索");
                        bean4.setValue(response.waitingFollowUpClueCount + "");
                        bean4.setUnit("条");
                        HomeIndicatorBean2 bean5 = new HomeIndicatorBean2();
                        bean5.setText("已跟进线索");
                        bean5.setValue(response.followUpClueCount + "");
                        bean5.setUnit("条");
                        // Sub-accounts see new, waiting-for-follow-up and followed-up counts;
                        // other accounts see waiting-for-allocation, new and
                        // waiting-for-follow-up. Example: a non-sub response with counts 5, 12 and
                        // 3 shows "5", "12" and "3", each with the same unit.
                        if (AccountUtils.isSubUserIdFlag()) {
                            data.add(bean3);
                            data.add(bean4);
                            data.add(bean5);
                        }else{
                            data.add(bean2);
                            data.add(bean3);
                            data.add(bean4);
                        }
                        // Relies on presenter being the HomePresenterImpl built in init. Before
                        // init, or with another presenter type, the cast fails inside the
                        // callback.
                        List<List<HomeIndicatorBean2>> group = ((HomePresenterImpl) presenter).groupIndicatorBeans(data);
                        showSecondaryIndicators(group);
                        // showLoadingState is the method that makes the pager visible and hides
                        // the loading and error views, so it runs after the data has been set.
                        showLoadingState();
                    }

                    @Override
                    public void onError(ApiException e) {
                        showSecondaryIndicators(null);
                        showErrorState();
                    }
                }, 0, true);
    }

    /**
     * Created on the first showSecondaryIndicators call and afterwards updated in place through
     * setData.
     */
    private UltraPagerAdapter2 ultraPagerAdapter2;

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventMainThread(RestoreHomeLayoutEvent event) {

    }

    /**
     * Any non-null event resets the avatar to the fixed default image; nothing inside the event is
     * read.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventMainThread(RefreshHomeAvatarEvent event) {
        if (event == null) {
            return;
        }
        // 刷新头像
        resetAvatar();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventMainThread(RefreshDesktopItemsEvent event) {
    }

    /**
     * Reloads the profile with loadApi false, so no APM timing is started or reported for this
     * reload.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventMainThread(AccountEditEvent event) {
        if (event == null) {
            return;
        }

        loadUserProfileCache(false);
    }

    /**
     * Passes the deleted item to the presenter to be marked as read. The event is ignored if it
     * arrives before init has created the presenter.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventMainThread(MsgDeleteEvent event) {
        if (event == null || presenter == null) {
            return;
        }

        presenter.markMsgRead(event.getItem());
    }

    /**
     * The confirm screen's timeout brings the user straight back to the scanner; its result
     * returns through onActivityResult.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventMainThread(QRCodeConfirmTimeOutEvent event){
        openQrScan();
    }

    /**
     * The guide bubble appears only when the host is MainTabActivity and its current tab index is
     * 0.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (context instanceof MainTabActivity) {
            if (((MainTabActivity) context).getCurrentIndex() == 0) {
                // 首页才展示引导气泡
                GuidePopManger.getInstance().show();
            }
        }
    }

    public void bindPresenter(HomeContract.HomePresenter presenter) {

    }

    @Override
    public void finishView() {

    }

    @Override
    public Object getUiScreen() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return 2131493315;
    }

    /**
     * Dispatches a tapped message by its MsgType to a chat, the message center, the feed, customer
     * details or other pages. After a handled case it hides the host's tip layout and dismisses
     * the current guide bubble. Early returns for a null visitor or unparsable data skip those two
     * steps. Any exception, including a wrong host cast, is caught and printed.
     */
    @Override
    public void showVisitor(Long uid, String category, int messageType, Visitor visitor, String data) {
        try {
            switch (MsgType.fromId(messageType)) {
                // The unread count for the chat comes from the local conversation looked up by
                // fromId, and it is 0 when no conversation exists.
                case BLKMessageType_UnreadUserMsg:
                case BLKMessageType_UnreadVisitor:
                    if (visitor == null) {
                        return;
                    }
                    long siteId = visitor.getSiteId();
                    String fromId = visitor.getFromId();
                    String sessionId = visitor.getSessionId();
                    Conversation conversation = ConversationLogic.getInstance().getConversation(fromId);
                    int unReadMsgCount = 0;
                    if (conversation != null) {
                        unReadMsgCount = conversation.unread;
                    }
                    Intent intent = new Intent(context, ChatActivity.class);
                    intent.putExtra("siteId", siteId);
                    intent.putExtra("fromId", fromId);
                    intent.putExtra("region", visitor.getRegion());
                    intent.putExtra("keywords", visitor.getKeyWords());
                    intent.putExtra("refer", visitor.getFromUrl());
                    intent.putExtra("sessionId", sessionId);
                    intent.putExtra("unread_msg_count", unReadMsgCount);
                    startActivity(intent);
                    // Assumes an attached activity. If there is none, the resulting exception is
                    // caught, after the chat has already been started.
                    getActivity().overridePendingTransition(R.anim.screens_enter, R.anim.screens_exit);
                    TrackUtil.trackEvent("app_100500", "home_wechat_click");
                    break;
                // Opens the message center on the new-potential-customer list. INTENT_MSG_STATE is
                // set to 1, as in the notice and schedule cases.
                case BLKMessageType_NewPotential:
                    intent = new Intent(context, MsgCenterActivity.class);
                    intent.putExtra("INTENT_PAGE_TYPE", MsgType.BLKMessageType_NewPotential.getId());
                    intent.putExtra("INTENT_MSG_STATE", 1);
                    context.startActivity(intent);
                    TrackUtil.trackEvent("app_100500", "home_potential_cust_click");
                    break;
                case BLKMessageType_Notice:
                    intent = new Intent(getContext(), MsgCenterActivity.class);
                    intent.putExtra("INTENT_PAGE_TYPE", MsgType.BLKMessageType_Notice.getId());
                    intent.putExtra("INTENT_MSG_STATE", 1);
                    startActivity(intent);
                    break;
                // Stores the raw data in PluginUtils.extraFeedArgs before branching. The
                // pref_key_bnjs_server preference then decides whether the feed opens in the
                // plugin container with a bundled asset page or as a component page.
                case BLKMessageType_MomentsMessage:
                case BLKMessageType_WorldNews_Hybird:
                    // 跳转到业界动态
                    String plugin_url_100 = "file:///android_asset/plugin/100/index.html";
                    String plugin_call_back_100 = "100";
                    String plugin_app_ID_100 = "7";
                    String plugin_app_name_100 = "业界动态";
                    String plugin_app_version_100 = "";
                    PluginUtils.extraFeedArgs = data;
                    switch (PreferencesUtil.getString("pref_key_bnjs_server", "")) {
                        case "nuomi":
                            intent = new Intent(getContext(), PluginContainerActivity.class);
                            intent.putExtra("plugin_bundle",PluginUtils.buildPluginBundle(plugin_url_100,plugin_call_back_100,Long.valueOf(plugin_app_ID_100),plugin_app_name_100,plugin_app_version_100,getContext()));
                            startActivity(intent);
                            break;
                        case "aifanfan":
                        default:
                            // Every other preference value, including the empty default, opens the
                            // component page, with the URL-encoded data as its refer. If encoding
                            // fails, refer stays null.
                            String encodedData = null;
                            try {
                                encodedData = URLEncoder.encode(data, "UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            String compId = "fe-feed";
                            String compPage = "feedNews";
                            String extParams = JsonParamsHelper.toJsonString(HomeApi.buildRequestParams());
                            String refer = encodedData;
                            Pages.open(requireContext(), BNJSUtil.buildComponentDetailUrl(compId, compPage, extParams, refer));
                            break;
                    }
                    TrackUtil.trackEvent("app_100500", "home_feed_click");
                    break;
                case BLKMessageType_Schedule:
                    intent = new Intent(getContext(), MsgCenterActivity.class);
                    intent.putExtra("INTENT_PAGE_TYPE", MsgType.BLKMessageType_Schedule.getId());
                    intent.putExtra("INTENT_MSG_STATE", 1);
                    startActivity(intent);
                    break;
                case BLKMessageType_HybridH5Message:
                    Pages.open(requireContext(), "college-news", "featuredCollege");
                    break;
                // Uses the system message type id for the page type and, unlike the other
                // message-center cases, sets no INTENT_MSG_STATE.
                case BLKMessageType_SystemMsg:
                    intent = new Intent(getContext(), MsgCenterActivity.class);
                    intent.putExtra("INTENT_PAGE_TYPE", MsgType.BLKMessageType_System.getId());
                    startActivity(intent);
                    break;
                // Casts context to MainTabActivity and shows tab 2; a different host throws, and
                // the exception is caught.
                case BLKMessageType_MarketGuide:
                    ((MainTabActivity) context).showTab(2, true, false);
                    break;
                // Parses data into a StuffAuthorizationModel and asks the authorization manager to
                // check the status for that auth log id and UC name. Unparsable data returns
                // before the tip layout is hidden.
                case BLKMessageType_AuthMessage:
                    // 第三方资料授权查看
                    StuffAuthorizationModel viewModel = GsonUtils.fromJson(data,
                            StuffAuthorizationModel.class);
                    if (viewModel == null) {
                        return;
                    }
                    AgentConfigAuthorizeManager.getInstance().checkAuthorizeStatus(getActivity(),
                            getView(), viewModel.authLogId, viewModel.authUcName);
                    break;
                case BLKMessageType_DisAuthMessage:
                    break;
                // The parsed model is passed whole as the INTENT_CENTERNUM_DATA extra; unparsable
                // data returns early instead.
                case BLKMessageType_CenterNumberMessage:
                    CenterNumMsgModel centerNumModel = GsonUtils.fromJson(data,
                            CenterNumMsgModel.class);
                    if (centerNumModel == null) {
                        return;
                    }
                    intent = new Intent(getContext(), CenterNumDetailActivity.class);
                    intent.putExtra("INTENT_CENTERNUM_DATA", centerNumModel);
                    startActivity(intent);
                    break;
                // Only a positive uid is acted on, and the customer page opens only after the
                // authorization check succeeds.
                case BLKMessageType_CustomerNumberLimitMessage:
                    if (uid > 0) {
                        checkAndOpenCustomer(uid);
                    }
                    break;
                case BLKMessageType_AppointmentCustomer:
                    if (uid > 0) {
                        // The category picks the detail type: a potential-customer category gives
                        // "0", a customer category gives "1", and a missing category defaults to
                        // "0". Any other category opens nothing, although the click is still
                        // tracked below.
                        if (!TextUtils.isEmpty(category)) {
                            if (category.equals(MsgListModel.RELTYPE_POT_CUST)) {
                                // h5 详情页
                                String url = CustomerH5Utils.buildCustomerDetailUrl("0", String.valueOf(uid));
                                // 打开客户信息
                                Pages.open(context, url);
                            } else if (category.equals(MsgListModel.RELTYPE_CUST)) {
                                // h5 详情页
                                String url = CustomerH5Utils.buildCustomerDetailUrl("1", String.valueOf(uid));
                                // 打开客户信息
                                Pages.open(context, url);
                            }
                        } else {
                            // h5 详情页
                            String url = CustomerH5Utils.buildCustomerDetailUrl("0", String.valueOf(uid));
                            // 打开客户信息
                            Pages.open(context, url);
                        }
                    }
                    TrackUtil.trackEvent("app_100500", "home_appointment_click");
                    break;
                case BLKMessageType_AnalysisReports:
                    Pages.open(context, "aifanfan://component?compid=fe-analyze&comppage=analysisReportsList&entrance=homePage");
                    break;
            }
            // Runs for every case that reached its break, including the disauthorization case that
            // does nothing else.
            if (getActivity() != null && getActivity() instanceof MainTabActivity) {
                ((MainTabActivity) getActivity()).hideTipLayout();
            }
            // 关闭当前引导气泡
            GuidePopManger.getInstance().dismissCurrent();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showLoginState(boolean isShow, String error) {
        // 为null表示view销毁了
        if (rhv == null) {
            return;
        }
        rhv.x(isShow, error);
    }

    @Override
    public void setViewVisible(BaseView.ViewVisibleType eType) {

    }

    @Override
    public void showUnreadCount(int count) {

    }

    @Override
    public void showPendingCount(int count) {

    }

    @Override
    public void showTodoCount(int count) {

    }

    /**
     * Pager area in its loading look: pager hidden, loading layout 60 dp tall with the animation,
     * and no reload text or error image.
     */
    @Override
    public void showEmptyState() {
        try {
            LinearLayout.LayoutParams bottomSpanParams = (LinearLayout.LayoutParams) mUltraVPBottomSpan.getLayoutParams();
            bottomSpanParams.height = DisplayUtil.dp2px(requireContext(), 10);
            mUltraVPBottomSpan.setLayoutParams(bottomSpanParams);

            ViewGroup.LayoutParams loadingParams = ultraVPLoadingLayout.getLayoutParams();
            loadingParams.height = DisplayUtil.dp2px(requireContext(), 60);

            ultraViewPager.setVisibility(View.GONE);
            ultraVPLoadingLayout.setVisibility(View.VISIBLE);
            ultraVPReloadTV.setVisibility(View.GONE);
            ultraVPErrImg.setVisibility(View.GONE);
            lottieUltraVPLoading.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pager area in its error look: pager hidden, loading layout wrapping its content, and the
     * reload text and error image shown with no animation.
     */
    @Override
    public void showErrorState() {
        try {
            LinearLayout.LayoutParams bottomSpanParams = (LinearLayout.LayoutParams) mUltraVPBottomSpan.getLayoutParams();
            bottomSpanParams.height = DisplayUtil.dp2px(requireContext(), 10);
            mUltraVPBottomSpan.setLayoutParams(bottomSpanParams);

            ViewGroup.LayoutParams loadingParams = ultraVPLoadingLayout.getLayoutParams();
            loadingParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

            ultraViewPager.setVisibility(View.GONE);
            ultraVPLoadingLayout.setVisibility(View.VISIBLE);
            ultraVPReloadTV.setVisibility(View.VISIBLE);
            ultraVPErrImg.setVisibility(View.VISIBLE);
            lottieUltraVPLoading.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Despite its name, this shows the pager itself and hides the loading layout, the reload text,
     * the error image and the animation; loadClueMetrics calls it after filling in data.
     */
    @Override
    public void showLoadingState() {
        try {
            LinearLayout.LayoutParams bottomSpanParams = (LinearLayout.LayoutParams) mUltraVPBottomSpan.getLayoutParams();
            bottomSpanParams.height = DisplayUtil.dp2px(requireContext(), 10);
            mUltraVPBottomSpan.setLayoutParams(bottomSpanParams);

            ViewGroup.LayoutParams loadingParams = ultraVPLoadingLayout.getLayoutParams();
            loadingParams.height = DisplayUtil.dp2px(requireContext(), 60);

            ultraViewPager.setVisibility(View.VISIBLE);
            ultraVPLoadingLayout.setVisibility(View.GONE);
            ultraVPReloadTV.setVisibility(View.GONE);
            ultraVPErrImg.setVisibility(View.GONE);
            lottieUltraVPLoading.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Routed to the clue controller on the white-UC path and to the leads controller otherwise. A
     * missing controller turns the call into a no-op.
     */
    public void showLeadsPoolLoading() {
        if (AccountUtils.isWhiteUcUser()) {
            if (cluePoolController == null) {
                return;
            }
            cluePoolController.showLoading();
            return;
        }
        if (leadsPoolController == null) {
            return;
        }
        leadsPoolController.showLoading();
    }

    /**
     * Does nothing on the white-UC path, so only the leads controller can show an error view.
     */
    public void onLeadsPoolFailed() {
        if (AccountUtils.isWhiteUcUser()) {
            return;
        }
        if (leadsPoolController == null) {
            return;
        }
        leadsPoolController.showError();
    }

    /**
     * Unlike the two methods above, this does not check the account path and always goes to the
     * leads controller.
     */
    public void showLeadsPoolEmpty() {
        if (leadsPoolController == null) {
            return;
        }
        leadsPoolController.showEmpty();
    }

    /**
     * Builds a new adapter on every call and replaces whatever adapter was set, including the
     * secondary one, then refreshes the pager with the loop and auto-scroll turned off.
     */
    @Override
    public void showIndicators(List<List<HomeIndicatorBean.Indicator>> group) {
        try {
            ultraViewPager.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);
            UltraPagerAdapter adapter = new UltraPagerAdapter(requireContext(), group);
            adapter.setFilterWrapper(indicatorFilterWrapper);
            ultraViewPager.setAdapter(adapter);
            ultraViewPager.refresh();
            ultraViewPager.setInfiniteLoop(false);
            ultraViewPager.setAutoScroll(0);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(getClass().getSimpleName(), "refreshHomeIndicators error...");
        }
    }

    /**
     * A null group is accepted and is used for the empty state. The first call creates and
     * installs ultraPagerAdapter2; later calls update its wrapper and data in place.
     */
    @Override
    public void showSecondaryIndicators(List<List<HomeIndicatorBean2>> group) {
        try {
            ultraViewPager.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);
            if (ultraPagerAdapter2 == null) {
                ultraPagerAdapter2 = new UltraPagerAdapter2(requireContext(), group);
                ultraPagerAdapter2.setFilterWrapper(indicatorFilterWrapper);
                ultraViewPager.setAdapter(ultraPagerAdapter2);
            } else {
                ultraPagerAdapter2.setFilterWrapper(indicatorFilterWrapper);
                ultraPagerAdapter2.setData(group);
            }
            ultraViewPager.setInfiniteLoop(false);
            ultraViewPager.setAutoScroll(0);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(getClass().getSimpleName(), "refreshHomeIndicators error...");
        }
    }

    /**
     * Passes the current period's days with a forced refresh when asked to; pull-to-refresh calls
     * it with true.
     */
    private void loadHomePageData(boolean forceRefresh) {
        if (presenter != null && indicatorFilterWrapper != null) {
            presenter.loadHomeData(getContext(), indicatorFilterWrapper.days, true, forceRefresh);
        }
    }

    /**
     * Casts context to BaseFragActivity for the authorization check. Success opens the customer
     * detail page with type "0"; failure does nothing.
     */
    private void checkAndOpenCustomer(long uid) {
        CheckAuthUtils.checkAuth((BaseFragActivity) context, true, uid, new OnCheckAuthListener() {
            @Override
            public void onAuthSuccess(Object object) {
                String url = CustomerH5Utils.buildCustomerDetailUrl("0", String.valueOf(uid));
                Pages.open(context, url);
            }

            @Override
            public void onAuthFail() {

            }
        });
    }

    @Override
    public void showMsgList(List<MsgListModel.ItemModel> list) {

    }

    // The presenter calls this as a request starts and showRetryState when it ends.
    @Override
    public void hideLoadingState() {
        showDialog("请稍候...", false);
    }

    @Override
    public void showRetryState() {
        dismissDialog();
    }

    /**
     * The non-forced variant that onFragmentShow uses; its third argument is false where
     * loadHomePageData passes true.
     */
    private void refreshHomePageData() {
        if (presenter != null && indicatorFilterWrapper != null) {
            presenter.loadHomeData(getContext(), indicatorFilterWrapper.days, false, false);
        }
    }

    @OnClick
    public void onScanBtnClick() {
        openQrScan();
    }

    /**
     * The white-UC path opens the messages component in CompWebActivity and returns. Otherwise the
     * msgCenter page opens through SwanPages and an analytics event records the launch.
     */
    @OnClick
    public void onMsgCenterBtnClick() {
        if (AccountUtils.isWhiteUcUser()){
            Intent intent = new Intent(context, CompWebActivity.class);
            intent.setData(Uri.parse("internal://internal?compid=fe-sales&comppage=message"));
            startActivity(intent);
            return;
        }
        SwanPages.open(context, "msgCenter");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("button_name", "swan_view_msg_center_launch_start");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsDataAPI.sharedInstance().track("swan_view_event", jsonObject);
    }

    /**
     * Always opens the msgCenter page through SwanPages, whatever the account path, and records a
     * home-page button event.
     */
    @OnClick
    public void onMsgCenterBadgeClick() {
        SwanPages.open(context, "msgCenter");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("button_name", "消息中心");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsDataAPI.sharedInstance().track("app_home_page", jsonObject);
    }

    /**
     * Toggles the popup. Opening it swaps in the open-state arrow, and closing it leaves the reset
     * of the arrow to the dismiss listener.
     */
    @OnClick
    public void onHomeIndicatorFilterClick() {
        try {
            if (indicatorFilterPopup == null) {
                return;
            }
            if (indicatorFilterPopup.isShowing()) {
                indicatorFilterPopup.dismiss();
            } else {
                indicatorFilterPopup.show();
                indicatorFilterTV.setCompoundDrawablePadding(DisplayUtil.dp2px(requireContext(), 5));
                indicatorFilterTV.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        2131231853, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the popup on first use, then shows it.
     */
    @OnClick
    public void onAccountSwitchClick() {
        try {
            if (accountSwitchPopup == null) {
                initAccountSwitchPopup();
            }
            if (accountSwitchPopup != null) {
                accountSwitchPopup.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The avatar, the top label and the name all open account details, but only off the white-UC
     * path; on that path the taps are ignored.
     */
    @OnClick
    public void onHomeAvatarClick() {
        if (AccountUtils.isWhiteUcUser()){
            return;
        }
        openAccountDetail();
    }

    @OnClick
    public void onTopLabelClick() {
        if (AccountUtils.isWhiteUcUser()){
            return;
        }
        openAccountDetail();
    }

    @OnClick
    public void onTopNameClick() {
        if (AccountUtils.isWhiteUcUser()){
            return;
        }
        openAccountDetail();
    }

    /**
     * Opens the account detail screen and records a view-account-info event.
     */
    private void openAccountDetail() {
        startActivity(new Intent(getActivity(), AcountDetailActivity.class));
        trackAccountInfoClick();
    }

    private void setUltraEmptyText() {
        try {
            ultraVPReloadTV.setText("暂未获取到数据");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setCommonUseEmptyText() {
        try {
            commonUseReloadTv.setText("暂无应用可用");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows the desktop container first, through a posted runnable. Empty content shows the empty
     * state after a 350 ms delay, which is itself posted again. Otherwise the content is rendered
     * right away on the main thread, or posted from any other thread, so rendering always happens
     * on the main thread.
     */
    private void handleAffDesktopConfig(ConfigSettingBean.AffConfigSettingBean bean) {
        try {
            showDesktopView();
            if (bean.getContent() == null || bean.getContent().isEmpty()) {
                mHandler.postDelayed(() -> showDesktopEmpty(), 350);
            } else {
                if (AppUtils.isMainThread()) {
                    runShowDesktopContent();
                    desktopAuthController.renderContent(desktopContainer, bean);
                } else {
                    mHandler.post(() -> showDesktopConfig(bean));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The posted form of the main-thread branch in handleAffDesktopConfig: it shows the content
     * views and then renders the config into desktopContainer.
     */
    private void showDesktopConfig(ConfigSettingBean.AffConfigSettingBean bean) {
        runShowDesktopContent();
        desktopAuthController.renderContent(desktopContainer, bean);
    }

    /**
     * Posts rather than setting visibility directly, because config callbacks may arrive off the
     * main thread.
     */
    private void showDesktopView() {
        mHandler.post(this::setDesktopViewVisible);
    }

    private void setDesktopViewVisible() {
        try {
            if (desktopView.getVisibility() == View.VISIBLE) {
                return;
            }
            desktopView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 根据配置构建首页轮播图数据
    private void handleBannerConfig(ConfigSettingBean.AffConfigSettingBean bean) {
      // The banner height follows a 1140 by 252 ratio of the screen width minus 17 dp of padding
      // on each side. Example: on a 1080 px screen where 17 dp is 51 px, the width is 978 px and
      // the height (int)(978 / 1140 * 252) = 216 px.
      try {
            int padding =  ScreenUtil.dip2px(context,17);
            int layoutWidth = ScreenUtil.getScreenWidth() - padding*2;
            int height = (int) ((double) layoutWidth / 1140 * 252);
            ViewGroup.LayoutParams layoutParams = mHomeBannerLayout.getLayoutParams();
            layoutParams.height = height;
            // Only the first content bean is read. Items without extra data are skipped, and link
            // types other than 1, 2 and 4 are dropped.
            if (bean.getContent() != null && !bean.getContent().isEmpty()) {
                ConfigSettingBean.AffConfigSettingBean.ContentBean contentBean = bean.getContent().get(0);
                if (contentBean.getNativeContent() != null && !contentBean.getNativeContent().isEmpty()) {
                    List<ConfigSettingBean.AffConfigSettingBean.ContentBean.NativeContentBean> nativeContentData = contentBean.getNativeContent();
                    List<HomeBannerModel> homeBannerModelList = new ArrayList<>();
                    for (int i = 0; i < nativeContentData.size(); i++) {
                        if (nativeContentData.get(i).getExtra() != null) {
                            HomeBannerModel homeBannerModel = new HomeBannerModel();
                            homeBannerModel.setTitle("");
                            homeBannerModel.setId(String.valueOf(nativeContentData.get(i).getItemId()));
                            String picUrl = nativeContentData.get(i).getExtra().getIconImgUrl();
                            homeBannerModel.setPicUrl(picUrl);
                            // Type 1 builds a component URL from compid, comppage and title, with
                            // the title not URL-encoded. A null link type throws here, and the
                            // catch drops the whole banner.
                            if ((nativeContentData.get(i).getExtra().getLinkType()).intValue() == 1) {
                                String springboard = String.format("aifanfan://component?compid=%1$s&comppage=%2$s&title=%3$s",
                                        nativeContentData.get(i).getExtra().getCompid(),nativeContentData.get(i).getExtra().getComppage(),
                                        nativeContentData.get(i).getExtra().getTitle());
                                homeBannerModel.setJumpUrl(springboard);
                                homeBannerModel.setJumpType(nativeContentData.get(i).getExtra().getLinkType());
                                homeBannerModelList.add(homeBannerModel);
                            } else if (nativeContentData.get(i).getExtra().getLinkType().intValue() == 4) {
                                //添加title
                                String H5DirectBannerUrl = nativeContentData.get(i).getExtra().getLinkUrl();
                                // Types 4 and 2 append the URL-encoded title with "?" or "&",
                                // depending on whether the link already has a query string. Only
                                // type 2 also copies the title into the model.
                                if (H5DirectBannerUrl.contains("?")) {
                                    H5DirectBannerUrl += "&title=" + URLEncoder.encode(nativeContentData.get(i).getExtra().getTitle(), "utf-8");
                                } else {
                                    H5DirectBannerUrl += "?title=" + URLEncoder.encode(nativeContentData.get(i).getExtra().getTitle(), "utf-8");
                                }
                                homeBannerModel.setJumpUrl(H5DirectBannerUrl);
                                homeBannerModel.setJumpType(nativeContentData.get(i).getExtra().getLinkType());
                                homeBannerModelList.add(homeBannerModel);
                            } else if (nativeContentData.get(i).getExtra().getLinkType().intValue() == 2) {
                                //添加title
                                String H5DirectBannerUrl = nativeContentData.get(i).getExtra().getLinkUrl();
                                String title = nativeContentData.get(i).getExtra().getTitle();
                                if (H5DirectBannerUrl.contains("?")) {
                                    H5DirectBannerUrl += "&title=" + URLEncoder.encode(title,"utf-8");
                                } else {
                                    H5DirectBannerUrl += "?title=" + URLEncoder.encode(title,"utf-8");
                                }
                                homeBannerModel.setJumpUrl(H5DirectBannerUrl);
                                homeBannerModel.setTitle(title);
                                homeBannerModel.setJumpType(nativeContentData.get(i).getExtra().getLinkType());
                                homeBannerModelList.add(homeBannerModel);
                            }
                        }
                    }
                    // An empty result leaves the banner hidden. Both the data and the visibility
                    // change are posted to mHandler, so they take effect on the main thread.
                    if (!homeBannerModelList.isEmpty()) {
                        mHandler.post(() -> setBannerData(homeBannerModelList));
                        showBanner();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setBannerData(List<HomeBannerModel> homeBannerModelList) {
        if (mHomeBanner != null) {
            mHomeBanner.setData(homeBannerModelList);
        }
    }

    private void showBanner() {
        mHandler.post(this::showBannerLayout);
    }

    /**
     * setSmall runs on every call, even when the layout is already visible, before the visibility
     * check.
     */
    private void showBannerLayout() {
        try {
            mHomeBanner.setSmall(true);
            if (mHomeBannerLayout.getVisibility() == View.VISIBLE) {
                return;
            }
            mHomeBannerLayout.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showDesktopEmpty() {
        try {
            mHandler.post(this::showDesktopEmptyState);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the loading animation and the container, shows the reload text, icon and label, and
     * fixes the desktop view height at 151 dp.
     */
    private void showDesktopEmptyState() {
        try {
            lottieAppLoading.setVisibility(View.GONE);
            commonUseReloadTv.setVisibility(View.VISIBLE);
            commonUseReloadIV.setVisibility(View.VISIBLE);
            commonUseLabelTV.setVisibility(View.VISIBLE);
            desktopContainer.setVisibility(View.GONE);
            ViewGroup.LayoutParams layoutParams = desktopView.getLayoutParams();
            layoutParams.height = DisplayUtil.dp2px(requireContext(), 151);
            desktopView.setLayoutParams(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the content switch inline when already on the main thread and posts it otherwise.
     */
    private void runShowDesktopContent() {
        Runnable runnable = this::showDesktopContent;
        if (AppUtils.isMainThread()) {
            runnable.run();
        } else {
            mHandler.post(runnable);
        }
    }

    /**
     * The counterpart of showDesktopEmptyState: the container is shown and the desktop view wraps
     * its content instead of the fixed 151 dp height.
     */
    private void showDesktopContent() {
        try {
            lottieAppLoading.setVisibility(View.GONE);
            commonUseReloadTv.setVisibility(View.GONE);
            commonUseReloadIV.setVisibility(View.GONE);
            commonUseLabelTV.setVisibility(View.GONE);
            desktopContainer.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = desktopView.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            desktopView.setLayoutParams(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Applies the cached nickname, role and company name at once, keyed by login id, then fetches
     * account details to replace them. The result updates the label, the cache, AccountUtils, the
     * current user and the user database. It then runs a second whitelist query that can show the
     * expire alert and posts RefreshAccountInfoEvent. The API timing runs only when loadApi is
     * true.
     */
    private void loadUserProfileCache(boolean loadApi) {
        try {
            String nickNameKey = "KEY_HOME_NICKNAME_CACHE_" + AccountUtils.getLoginId();
            String nickName = PreferencesUtil.getString(nickNameKey, "");
            if (JudgmentUtil.isNotEmpty(nickName)) {
                topLabel.setText(nickName);
                AccountUtils.setNickName(nickName);
            }

            String roleNameKey = "KEY_HOME_ROLE_NAME_" + AccountUtils.getLoginId();
            String roleName = PreferencesUtil.getString(roleNameKey, "");
            if (JudgmentUtil.isNotEmpty(roleName)) {
                if (mTopRole != null) {
                    mTopRole.setText(roleName);
                    AccountUtils.setRoleName(roleName);
                }
            }

            String companyKey = "KEY_HOME_COMPANY_NAME_CACHE_" + AccountUtils.getLoginId();
            String companyName = PreferencesUtil.getString(companyKey, "");
            if (JudgmentUtil.isNotEmpty(companyName)) {
                AccountUtils.setOrgCompanyName(companyName);
            }
            // With no current user, only the cached values are applied and no request is made.
            User user = AccountUtil.getAccountInstance().getCurrentUser();
            if (user == null) {
                return;
            }
            // Main accounts are queried by UC id and all other accounts by account id.
            String id = user.isMainAccount2() ? AccountUtils.getUcId() : AccountUtils.getAccId();
            if (loadApi) {
                apmManager.startTiming("SaaSaccountProvider4QueryAccount");
            }
            AccountRepository.getInstance().getAccountDetailData(id, new AccountSource.AccountDetailLoadCallback() {
                @Override
                public void onDataFinish(AccountDetailModel model) {
                    try {
                        // For an id that is not "0" and not empty, the nickname comes from the
                        // model's nickname, then its user name, or from the user's display name
                        // when the model is null. For example, an empty nickname with user name
                        // "abc" puts "abc" on the label.
                        if (!"0".equals(id) && !TextUtils.isEmpty(id)) {
                            String newNickName;
                            if (model == null) {
                                newNickName = getDisplayNameOrEmpty();
                            } else {
                                newNickName = TextUtils.isEmpty(model.getNickName()) ? model.getUserName() : model.getNickName();
                            }
                            topLabel.setText("" + newNickName);
                            PreferencesUtil.putString(nickNameKey, "" + newNickName);
                            AccountUtils.setNickName(newNickName);
                            User newUser = AccountUtil.getAccountInstance().getCurrentUser();
                            newUser.nickname = newNickName;
                            AccountUtil.getAccountInstance().setCurrentUser(newUser);
                            UsersDBUtil.getInstance().updateUser(newUser, newUser.getAccount());
                        } else {
                            String newNickName = getDisplayNameOrEmpty();
                            if (!TextUtils.isEmpty(newNickName)) {
                                topLabel.setText("" + newNickName);
                                PreferencesUtil.putString(nickNameKey, "" + newNickName);
                                AccountUtils.setNickName(newNickName);
                                User newUser = AccountUtil.getAccountInstance().getCurrentUser();
                                newUser.nickname = newNickName;
                                AccountUtil.getAccountInstance().setCurrentUser(newUser);
                                UsersDBUtil.getInstance().updateUser(newUser, newUser.getAccount());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Role and company names are cached as an empty string when the model returns
                    // none, which clears any earlier cached value.
                    if (model != null) {
                        try {
                            String roleName = model.getRoleName();
                            if (mTopRole != null) {
                                roleName = JudgmentUtil.isNotEmpty(roleName) ? roleName : "";
                                mTopRole.setText(roleName);
                                PreferencesUtil.putString(roleNameKey, roleName);
                                AccountUtils.setRoleName(roleName);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (model != null) {
                        try {
                            String companyName = model.getOrgCompanyName();
                            companyName = JudgmentUtil.isNotEmpty(companyName) ? companyName : "";
                            PreferencesUtil.putString(companyKey, companyName);
                            AccountUtils.setOrgCompanyName(companyName);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The second whitelist query needs a model, because its callback reads
                    // getUcAppId. It shows the expire alert only when the app id equals 585.
                    if (model != null) {
                        try {
                            if (null == whiteListForFusionRequest) {
                                whiteListForFusionRequest = new WhiteListForFusionRequest();
                            }
                            whiteListForFusionRequest.queryWhiteList(new NetworkRequestCallBack<List<WhiteListForFusionModel>>() {

                                        @Override
                                        public void onSuccess(List<WhiteListForFusionModel> whiteListForFusionModels) {
                                            if (whiteListForFusionModels == null || whiteListForFusionModels.size() == 0) {
                                                return;
                                            }
                                            // The last entry for the expire group decides which
                                            // button showExpireAlert uses; without one, the logout
                                            // variant is shown.
                                            boolean showExpireTips = false;
                                            for (WhiteListForFusionModel whiteListModel : whiteListForFusionModels) {
                                                if ("fuse_aff_585_white_group".equals(whiteListModel.func)) {
                                                    showExpireTips = whiteListModel.hasAuthority;
                                                }
                                            }
                                            if (model.getUcAppId() == 585) {
                                                showExpireAlert(showExpireTips);
                                            }
                                        }
                                    }
                            );
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // 上报接口耗时
                    if (loadApi) {
                        // The model's start time is recorded as the first time before timing
                        // finishes; a null model still finishes the timing.
                        if (model != null) {
                            apmManager.recordFirstTime("SaaSaccountProvider4QueryAccount", model.getStartTime());
                        }
                        apmManager.finishTiming(getContext(), "SaaSaccountProvider4QueryAccount");
                    }
                    // Posted after every completed load, including one with a null model, so
                    // listeners refresh whatever the outcome.
                    EventBus.getDefault().post(new RefreshAccountInfoEvent());
                }

                // Skips view work once the fragment is detached. A non-empty display name updates
                // the label, with a leading space, and the stored user, but it is not written to
                // the preference cache. The APM failure is reported only when loadApi is true.
                @Override
                public void onDataNotAvailable(String msg) {
                    if (isAdded() && getActivity() != null) {
                        String newNickName = getDisplayNameOrEmpty();
                        if (!TextUtils.isEmpty(newNickName)) {
                            topLabel.setText(" " + newNickName);
                            User newUser = AccountUtil.getAccountInstance().getCurrentUser();
                            newUser.nickname = newNickName;
                            AccountUtil.getAccountInstance().setCurrentUser(newUser);
                            UsersDBUtil.getInstance().updateUser(newUser, newUser.getAccount());
                        }
                    }
                    // 上报接口失败
                    if (loadApi) {
                        apmManager.onFail();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(HomeFragment.class.getSimpleName(), "getNickName() error...");
        }
    }

    /**
     * Returns "" when there is no current user or the lookup throws, so callers can test the
     * result with TextUtils.isEmpty.
     */
    private String getDisplayNameOrEmpty(){
        String newNickName = "";
        try {
            newNickName = AccountUtil.getAccountInstance().getCurrentUser().getDisplayName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return newNickName;
    }


    /**
     * Request code 616 is the value onActivityResult checks for.
     */
    public void openQrScan() {
        Intent intent = new Intent(requireContext(), QRScanActivity.class);
        startActivityForResult(intent, 616);
    }

    /**
     * The auth flag is set before the list is updated. isNew carries the showToast value from
     * loadLeadsPool.
     */
    public void updateLeadsPool(LeadsPoolModel data, boolean isLeadsPoolAuth, boolean isNew) {
        if (leadsPoolController == null) {
            return;
        }
        leadsPoolController.setLeadsTypeFlag(isLeadsPoolAuth);
        leadsPoolController.updateList(data, isNew);
    }

    /**
     * Exposes the main-looper handler so that other code can post work onto the main thread.
     */
    public Handler getHandler() {
        return mHandler;
    }

    /**
     * Clears any background and sets a fixed default image; the avatar-refresh event leads here as
     * well.
     */
    private void resetAvatar() {
        mAvatar.setBackgroundResource(0);
        mAvatar.setImageResource(2131231851);
    }

    /**
     * Fetches the business card and caches it through DataManger. A null model is skipped, and
     * failures are not handled here.
     */
    private void uploadBusinessCard() {
        if (AccountUtils.isWhiteUcUser()){
            return;
        }
        // 拉取名片数据并缓存
        MyBusinessCardParam param = new MyBusinessCardParam();
        MyBusinessCardRequest request = new MyBusinessCardRequest();
        request.send(param, new NetworkRequestCallBack<MyBusinessCardModel>() {

            @Override
            public void onSuccess(MyBusinessCardModel myBusinessCardModel) {
                if (myBusinessCardModel != null) {
                    DataManger.getInstance().save(myBusinessCardModel);
                }
            }
        });
    }

    /**
     * The unread source for the non-white path. The gateway result's data must be a
     * MsgCenterUnreadCountModel; a wrong type is caught, and a failure leaves the badge unchanged.
     */
    private void loadMsgUnreadCount() {
        MsgCenterApi.queryUnreadCount(new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object data) {
                try {
                    UniApiResultGateway result = (UniApiResultGateway) data;
                    if (result == null) {
                        return;
                    }
                    int totalUnread = ((MsgCenterUnreadCountModel) result.getData()).getTotalUnRead();
                    updateBadge(totalUnread);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String reqId) {

            }
        });
    }

    /**
     * Hides the badge for 0 or less, and caps the text at "99+". Background and right margin
     * follow the range: 1 to 9 gives 21 dp, 10 to 99 gives 15 dp, and everything else gives 10 dp.
     * Example: 7 shows "7" with a 21 dp margin, and 150 shows "99+" with a 10 dp margin.
     */
    private void updateBadge(final int badge) {
        if (mBadgeNumer == null) {
            return;
        }
        if (badge > 0) {
            mBadgeNumer.setVisibility(View.VISIBLE);
        } else {
            mBadgeNumer.setVisibility(View.GONE);
        }
        // The text and style are still set when the badge is hidden, so a value of 0 leaves the
        // view holding "0" with the 10 dp style.
        String badgeText = (badge > 99 ? "99+" : String.valueOf(badge));
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mBadgeNumer.getLayoutParams();
        if (badge >= 1 && badge < 10) {
            mBadgeNumer.setBackground(context.getResources().getDrawable(2131231157));
            layoutParams.rightMargin = DisplayUtil.dp2px(context, 21);
            mBadgeNumer.setLayoutParams(layoutParams);
        } else if (badge >= 10 && badge <= 99) {
            mBadgeNumer.setBackground(context.getResources().getDrawable(2131231158));
            layoutParams.rightMargin = DisplayUtil.dp2px(context, 15);
        } else {
            mBadgeNumer.setBackground(context.getResources().getDrawable(2131231159));
            layoutParams.rightMargin = DisplayUtil.dp2px(context, 10);
        }

        mBadgeNumer.setLayoutParams(layoutParams);
        mBadgeNumer.setText(badgeText);
    }

    /**
     * A missing controller or a failure while refreshing is caught and only printed.
     */
    public void refreshDesktopAuth() {
        try {
            desktopAuthController.refreshAdapter();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Renders from the cached config first. Each loader returns true when its module was found in
     * the cache and rendered, so the needX flags mark cache misses. After a successful request,
     * only the misses are read again from the cache. After a failure, a desktop miss shows the
     * empty state, a desktop hit is rendered again, and a banner hit is rendered again. Example: a
     * cache holding module 17 but not 12 shows the desktop now and loads the banner once the
     * request succeeds.
     */
    private void loadConfigSettings() {
        boolean loadBanner = false;
        boolean loadDesktop = false;
        try {
            // If loading throws, both flags keep their false initial values, and the callbacks
            // then treat both modules as already loaded.
            loadDesktop = !loadAffDesktopConfig();
            loadBanner = !loadAffBannerConfig();
        } catch (Exception e) {
            e.printStackTrace();
        }
        final boolean needDesktopConfig = loadDesktop;
        final boolean needBannerConfig = loadBanner;
        BasicConfigManager.getInstance().requestConfig(apmManager, requireContext(), new LaikeApi.IConfigCallback() {
            @Override
            public void onRequestSuccess() {
                if (needDesktopConfig) {
                    loadAffDesktopConfig();
                }
                if (needBannerConfig) {
                    loadAffBannerConfig();
                }
            }

            // A banner that was missing from the cache stays hidden after a failure, because
            // nothing else shows it.
            @Override
            public void onRequestFailed() {
                if (needDesktopConfig) {
                    showDesktopEmpty();
                } else {
                    loadAffDesktopConfig();
                }
                if (!needBannerConfig) {
                    loadAffBannerConfig();
                }
            }
        });
    }

    /**
     * Reads the cached config and renders the first non-null entry with module id 17, returning
     * true. A null or empty config shows the desktop empty state and returns false. A config
     * without that module returns false without showing the empty state. A null module id throws,
     * is caught, and also returns false.
     */
    private boolean loadAffDesktopConfig() {
        try {
            ConfigSettingBean configSettingBean = BasicConfigManager.getInstance().readConfigCache(requireContext());
            if (configSettingBean == null || configSettingBean.getAffConfigSetting().isEmpty()) {
                showDesktopEmpty();
                return false;
            }
            for (ConfigSettingBean.AffConfigSettingBean bean : configSettingBean.getAffConfigSetting()) {
                if (bean == null) {
                    continue;
                }
                if (bean.getModuleId().longValue() != 17L) {
                    continue;
                }
                handleAffDesktopConfig(bean);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Works like loadAffDesktopConfig but looks for module id 12 and never shows an empty state,
     * because the banner layout simply stays hidden.
     */
    private boolean loadAffBannerConfig() {
        try {
            ConfigSettingBean configSettingBean = BasicConfigManager.getInstance().readConfigCache(requireContext());
            if (configSettingBean == null || configSettingBean.getAffConfigSetting().isEmpty()) {
                return false;
            }
            for (ConfigSettingBean.AffConfigSettingBean bean : configSettingBean.getAffConfigSetting()) {
                if (bean == null) {
                    continue;
                }
                if (bean.getModuleId().longValue() != 12L) {
                    continue;
                }
                handleBannerConfig(bean);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Sent when account details are opened from the avatar, the top label or the name.
     */
    private void trackAccountInfoClick() {
        JSONObject param = new JSONObject();
        try {
            param.put("button_name", "查看账号信息");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsDataAPI.sharedInstance().track("app_home_page", param);
    }

    public void updateAccountSwitchVisibility() {
        try {
            if (mAccountSwitchIV == null) {
                return;
            }
            int userNameListSize = MultipleUsersDBUtil.getInstance().getUserNameList().size();
            // Visible only when more than one user name is stored and the account is not on the
            // white-UC path. INVISIBLE rather than GONE keeps the icon's space in the layout.
            if (userNameListSize > 1 && !AccountUtils.isWhiteUcUser()) {
                mAccountSwitchIV.setVisibility(View.VISIBLE);
            } else {
                mAccountSwitchIV.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
