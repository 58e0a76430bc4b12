/*
 * Shows a visitor-message list with a row of disposition tabs, a pull-to-refresh list, a title-bar
 * filter popup and a connection banner. Tab switches, pulls, refreshList and loadData ask the
 * CommentLogic singleton for rows of one dispose value, and the results come back on the main
 * thread as EventBus events that updateListView turns into adapter contents. A Handler registered
 * with UIEvent between onViewCreated and onDestroyView receives status codes that toggle the
 * banner or reload the list from the first tab. The paging index and current dispose live in
 * msgSelectPopWindow, created in init, which pulls, item clicks and list events all read.
 * requestCount tags tab and loadData requests so that a tagged response older than the newest
 * tagged request is dropped.
 */
package com.baidu.newbridge.fragment;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.baidu.commonkit.util.ToastUtil;
import com.baidu.crm.apm.ApmManager;
import com.baidu.newbridge.R;
import com.baidu.newbridge.activity.MainTabActivity;
import com.baidu.newbridge.activity.MsgDetailsActivity;
import com.baidu.newbridge.adapter.AbstractAdapter;
import com.baidu.newbridge.application.BridgeApplication;
import com.baidu.newbridge.application.NewBridgeApplication;
import com.baidu.newbridge.application.ResourcesManager;
import com.baidu.newbridge.client.engine.EventBus;
import com.baidu.newbridge.client.event.MsgEvent;
import com.baidu.newbridge.desktop.model.TabEntity;
import com.baidu.newbridge.entity.Authority;
import com.baidu.newbridge.entity.ItemList;
import com.baidu.newbridge.entity.MsgListItemEntity;
import com.baidu.newbridge.factory.AdapterFactory;
import com.baidu.newbridge.factory.PopWindowFactory;
import com.baidu.newbridge.logic.CommentLogic;
import com.baidu.newbridge.logic.LoginLogic;
import com.baidu.newbridge.msg.ipc.UIEvent;
import com.baidu.newbridge.scrumdomain.communicate.handler.CheckMsgExceptionUtils;
import com.baidu.newbridge.scrumdomain.communicate.handler.CheckMsgExceptionViewHandler;
import com.baidu.newbridge.tracking.communicationtrackutils.CommunicationTrackUtils;
import com.baidu.newbridge.tracking.communicationtrackutils.TimeConsumingListener;
import com.baidu.newbridge.utils.NetworkUtil;
import com.baidu.newbridge.utils.PreferencesUtil;
import com.baidu.newbridge.utils.StatUtil;
import com.baidu.newbridge.view.bridgepopwindow.MsgSelectPopWindow;
import com.baidu.newbridge.view.component.BridgePullListUiManager;
import com.baidu.newbridge.view.component.PtrListView;
import com.baidu.newbridge.view.component.TitleLayout;
import com.baidu.newbridge.view.popwindow.BasePopWindow;
import com.baidu.newbridge.view.pulltorefresh.PullToRefreshBase;
import com.baidu.newbridge.view.swipemenulistview.SwipeMenuListView;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 访客留言列表界面
 */
public class MessageFragment extends CommunBaseFragment implements AdapterView.OnItemClickListener, MsgEvent.MsgEventEngine,
        TimeConsumingListener, PullToRefreshBase.OnRefreshListener<ListView> {

    public RelativeLayout headerLayout;

    private TextView emptyTipView;
    /**
     * 标题栏
     */
    TitleLayout titleLayout;
    public TextView headerTextView;

    private CommunicationTrackUtils trackUtils;

    @BindView(R.id.notice_tab)
    CommonTabLayout mCommonTabLayout;

    /**
     * Tab position p maps to dispose p - 1, except position 0, which maps to -1 for the whole
     * list; for example the second title, at position 1, requests dispose 0.
     */
    private final String[] tabTitles = new String[]{"全部","未处理","已联系","无法联系","跟进中","已解决","未达成","其他"};

    /**
     * Filled from tabTitles in prepareHeaderView and then handed to mCommonTabLayout as its tab
     * data.
     */
    private final ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();

    /*****************网络连接不可用*******************/
    /**
     * 网络不可用布局
     */
    private RelativeLayout blinkLayout;
    /**
     * 网络不可用文本提示
     */
    private TextView blinkTipView;

    /**
     * 网络不可用按钮提示
     */
    private TextView blinkRetryView;
    /**
     * Owns the loading, empty and data states of the pull list; several callbacks null-check it
     * because events can arrive before prepareContentView has built it.
     */
    private BridgePullListUiManager mBridgePullListUiManager;
    private MsgSelectPopWindow msgSelectPopWindow;
    private PtrListView mPtrListViewBridge;

    /**
     * Incremented just before each tagged request, and the new value is sent as the request flag;
     * onEventMainThread(ItemListEvent) drops any flagged response whose flag no longer equals this
     * counter.
     */
    private int requestCount = 0;

    /**
     * Receives status codes pushed through UIEvent while the view exists, and also runs the
     * delayed offline reload posted by loadData.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 回到全部列表并重新加载
                case -16777215:
                    blinkLayout.setVisibility(View.GONE);
                    if (mCommonTabLayout != null) {
                        mCommonTabLayout.setCurrentTab(0);
                    }
                    if (msgSelectPopWindow != null) {
                        msgSelectPopWindow.setIndex(0);
                    }
                    loadData(true, -1);
                    break;
                // 连接失败，显示重试
                case -16777214:
                    if (blinkLayout != null) {
                        blinkLayout.setVisibility(View.VISIBLE);
                    }
                    if (blinkTipView != null) {
                        blinkTipView.setVisibility(View.VISIBLE);
                    }
                    if (blinkRetryView != null) {
                        blinkRetryView.setVisibility(View.VISIBLE);
                    }
                    if (blinkTipView != null) {
                        blinkTipView.setText(ResourcesManager.getString("network_error_blink_fail_tip"));

                    }
                    if (blinkRetryView != null) {
                        blinkRetryView.setText(ResourcesManager.getString("network_error_blink_fail_retry"));
                        blinkRetryView.setTextColor(ResourcesManager.getColorByName("blink_connect_fail_retry_btn_color"));
                    }
                    break;
                // Hides the whole banner; the tip and retry views are left as they are.
                case -16777201:
                    if (blinkLayout != null) {
                        blinkLayout.setVisibility(View.GONE);
                    }
                    break;
                // 离线提示
                case -16777192:
                    // Only the layout is null-checked here; the tip and retry views are looked up
                    // inside it in prepareHeaderView, so they are expected to exist whenever it
                    // does.
                    if (blinkLayout != null) {
                        blinkLayout.setVisibility(View.VISIBLE);
                        blinkTipView.setVisibility(View.VISIBLE);
                        blinkRetryView.setVisibility(View.GONE);
                        blinkTipView.setText(ResourcesManager.getString(
                                "network_blink_app_offline"));
                    }
                    break;
                // 连接失败，显示重试
                case -16777194:
                    blinkLayout.setVisibility(View.VISIBLE);
                    blinkTipView.setVisibility(View.VISIBLE);
                    blinkRetryView.setVisibility(View.VISIBLE);
                    blinkTipView.setText(ResourcesManager.getString("network_error_blink_fail_tip"));
                    blinkRetryView.setText(ResourcesManager.getString("network_error_blink_fail_retry"));
                    blinkRetryView.setTextColor(ResourcesManager.getColorByName("blink_connect_fail_retry_btn_color"));
                    break;
                case -16777193:
                    blinkLayout.setVisibility(View.GONE);
                    break;
                // 检查消息异常
                case 21024:
                    // Rebinds the message-exception view so that it reflects the current device
                    // and app settings.
                    checkMsgException();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration uses the application context and must stay paired with the removal in
        // onDestroyView, or codes would reach a handler whose views are gone.
        UIEvent.getInstance().register(getActivity().getApplicationContext(), handler);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        UIEvent.getInstance().remove(handler);
    }

    @Override
    public void prepareHeaderView() {
        // 添加Tab数据
        for (int i = 0; i < tabTitles.length; i++) {
            tabEntities.add(new TabEntity(tabTitles[i]));
        }
        mCommonTabLayout.setTabData(tabEntities);
        mCommonTabLayout.setCurrentTab(0);
        mCommonTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Starts a timing span for this switch; it is ended only in the branch that shows
                // cached rows.
                CommunicationTrackUtils commTrack = trackTimeConsumingStart(null);

                // Example: position 3 gives dispose 2, while position 0 is forced to -1 and also
                // resets the popup's page index to 0.
                int dispose = position - 1;
                if(position == 0){
                    dispose = -1;
                    if (msgSelectPopWindow != null) {
                        msgSelectPopWindow.setIndex(0);
                    }
                }
                if (msgSelectPopWindow != null) {
                    msgSelectPopWindow.setDispose(dispose);
                }
                // Cached rows for the new tab are posted at once so the list changes before the
                // network answers; if the cache is empty, the loading view stands in until the
                // response arrives.
                List<MsgListItemEntity> syncLoadLocalData = CommentLogic.getInstance().syncLoadLocalData(dispose);
                if (!syncLoadLocalData.isEmpty()) {

                    if (commTrack != null) {
                        trackTimeConsumingEnd(commTrack, null);
                    }

                    if (dispose != -1) {
                        //非全部列表时反转本地数据顺序
                        Collections.reverse(syncLoadLocalData);
                    }
                    CommentLogic.getInstance().postNotify(syncLoadLocalData);
                } else {
                    if (mBridgePullListUiManager != null) {
                        mBridgePullListUiManager.showLoadingView();
                    }
                }

                //刷新网络数据
                int requestFlag = ++requestCount;
                // Always starts at index 0 for the new dispose.
                CommentLogic.getInstance().requestCommnetList(dispose, 0, true, requestFlag);
                CommentLogic.getInstance().requestLastedMsgCount();
            }

            @Override
            public void onTabReselect(int position) {
            }
        });

        // The title bar gets a left title and a right filter label with a down arrow; the arrow is
        // rotated when the filter popup opens and closes.
        titleLayout = (TitleLayout) mLayoutMain.findViewById(R.id.titleview);
        titleLayout.init(TitleLayout.HeaderStyle.MESSAGE_LIST);
        titleLayout.addLeftTitle(ResourcesManager.getString(R.string.message));

        titleLayout.addRightTitle(ResourcesManager.getString(R.string.dispose_type));
        titleLayout.addRightImageTag(R.drawable.bridge_arrow_down);

        headerLayout = (RelativeLayout) mLayoutMain.findViewById(R.id.header_line);
        headerTextView = (TextView) mLayoutMain.findViewById(R.id.headerText);
        blinkLayout = (RelativeLayout) mLayoutMain.findViewById(R.id.network_prompt_blink);
        blinkRetryView = (TextView) blinkLayout.findViewById(R.id.tv_blink_retry);
        blinkTipView = (TextView) blinkLayout.findViewById(R.id.tv_blink_tip);
        // Retrying only starts a new login attempt; the banner itself is changed later, by codes
        // that arrive through the handler.
        blinkRetryView.setOnClickListener(v -> {
            ToastUtil.showToast("正在重连, 请稍候...");
            LoginLogic.getInstance().retryLogin();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // The filter popup opens only while the network is connected. The arrow animation uses
        // fillAfter so it stays pointing up until the popup's dismiss listener rotates it back.
        titleLayout.setRightLayoutListener(v -> {
            if (!NetworkUtil.isConnected()) {
                Toast.makeText(context, "当前网络不可用，请检查您的网络设置", Toast.LENGTH_SHORT).show();
            } else {
                msgSelectPopWindow.showPopupWindow(titleLayout);
                animationRotate = AnimationUtils.loadAnimation(context, R.anim.bridge_arrow_up_start);
                animationRotate.setFillAfter(true);
                titleLayout.getMsgTitleRightImg().startAnimation(animationRotate);
                msgSelectPopWindow.setOnDismissListener(() -> startRightImgRotate());
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Rotates the title arrow back down and keeps it in its final position through fillAfter.
     */
    private void startRightImgRotate() {
        animationRotateBack = AnimationUtils.loadAnimation(getActivity(), R.anim.bridge_arrow_dowm_start);
        animationRotateBack.setFillAfter(true);
        titleLayout.getMsgTitleRightImg().startAnimation(animationRotateBack);
    }

    @Override
    public void prepareFooterView() {
    }

    @Override
    public void prepareContentView() {
        // Registration happens here but unregistration happens in onDestroy, so events can still
        // arrive after onDestroyView; the handlers therefore null-check their views and catch
        // exceptions.
        EventBus.getDefault().register(this);

        mBridgePullListUiManager = new BridgePullListUiManager(getActivity());
        mBridgePullListUiManager.setOnRefreshListener(this);
        mBridgePullListUiManager.setupViews(mLayoutMain);
        // The loading view stays visible until the first list event hides it through
        // updateListView or an empty or failure branch.
        mBridgePullListUiManager.showLoadingView();
        mPtrListViewBridge = mBridgePullListUiManager.getPtrList();
        mListView = (SwipeMenuListView) mPtrListViewBridge.getRefreshableView();
        // The same header factory is set again in initEvent.
        mListView.setHeaderViewFactory(mHeaderViewFactory);

        emptyTipView = (TextView) mLayoutMain.findViewById(R.id.tip_view);

        checkBlinkStatus();
    }

    @Override
    public int getLayoutId() {
        return R.layout.bridge_message_list_frag;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            if (!CheckMsgExceptionUtils.isVolumeLow(getActivity())) {
                ToastUtil.showToast("手机音量调整成功");
                CheckMsgExceptionViewHandler.notifyExceptionChanged();
            }
        } else if (requestCode == 1) {
            if (CheckMsgExceptionUtils.areSystemNoticeEnabled(getActivity())) {
                ToastUtil.showToast("系统消息通知开启成功");
                CheckMsgExceptionViewHandler.notifyExceptionChanged();
            }
        } else if (requestCode == 2) {
            if (!CheckMsgExceptionUtils.isChatVoiceSettingIncomplete()) {
                ToastUtil.showToast("沟通提示音开启成功");
                CheckMsgExceptionViewHandler.notifyExceptionChanged();
            }
        }
    }

    private void checkMsgException() {
        // Binds the exception view to the layout and routes its dialog requests to this fragment's
        // non-interruptible loading dialog.
        CheckMsgExceptionViewHandler.bind(getActivity(), mLayoutMain, new CheckMsgExceptionViewHandler.DialogListener() {
            @Override
            public void onPrepareAction() {
                showDialog(false);
            }

            @Override
            public void dismissDialog() {
                MessageFragment.this.dismissDialog();
            }
        });
    }

    public void showDialog(boolean isInterruptable) {
        // The loading dialog is shown with an empty message.
        super.showDialog("", isInterruptable);
    }

    @Override
    public void dismissDialog() {
        super.dismissDialog();
    }

    /**
     * @param dispose 处理类型
     */
    private void postLocalData(int dispose) {
        // Reads cached rows for the given dispose, posts them through CommentLogic's notify path,
        // and then broadcasts the stored comment count (0 when none is stored) under UIEvent code
        // 73.
        List<MsgListItemEntity> syncLoadLocalData = CommentLogic.getInstance().syncLoadLocalData(dispose);
        CommentLogic.getInstance().postNotify(syncLoadLocalData);
        int coumment_count = PreferencesUtil.getInt("COMMENT_COUNT", 0);
        UIEvent.getInstance().notifications(73, coumment_count);
    }

    /**
     * @param isFirst 是否先展示本地数据并开始计时
     * @param dispose 传进来的处理类型留言
     */
    private void loadData(boolean isFirst, int dispose) {
        // With isFirst, this starts the first-load timing span held in trackUtils, which the next
        // list event ends, and posts cached rows of the whole list (dispose -1) inside an APM
        // render span, whatever dispose was passed.
        if (isFirst) {
            // 埋点相关代码-开始-计时点
            trackUtils = this.trackTimeConsumingStart(null);

            // apm 相关
            try {
                ApmManager.getInstance().beginRender(this);
            } catch (Exception e) {
                e.printStackTrace();
            }

            postLocalData(-1);

            try {
                ApmManager.getInstance().finishPage(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //有网络，刷最新数据
        if (NetworkUtil.isConnected()) {
            int requestFlag = ++requestCount;
            CommentLogic.getInstance().requestCommnetList(dispose, 0, true, requestFlag);
            CommentLogic.getInstance().requestLastedMsgCount();
        } else {
            handler.postDelayed(() -> reloadLocalData(), 100);
        }
    }

    private void reloadLocalData() {
        postLocalData(-1);
    }

    @Override
    public Object getUiScreen() {
        return getView();
    }

    @Override
    public void onPullStartToRefresh(PullToRefreshBase<ListView> refreshView) {
        //有网时重置页码
        if (NetworkUtil.isConnected()) {
            msgSelectPopWindow.setIndex(0);
        }
        CommentLogic.getInstance().requestCommnetList(msgSelectPopWindow.getDispose(), 0, true);
        CommentLogic.getInstance().requestLastedMsgCount();
    }

    @Override
    public void onPullEndToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Online, the page index advances by one before the next page is requested; offline, the
        // current index is requested again.
        if (NetworkUtil.isConnected()) {
            msgSelectPopWindow.addIndex();//有网的时候添加index
        }
        CommentLogic.getInstance().requestCommnetList(msgSelectPopWindow.getDispose(),
                msgSelectPopWindow.getIndex(), false);
    }


    @Override
    public void onResume() {
        super.onResume();

        // When an adapter exists, the list is redrawn and the pull manager shows either its empty
        // view or its data view, depending on the row count.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
            emptyTipView.setVisibility(View.GONE);
            if (mBridgePullListUiManager != null) {
                if (mAdapter == null || mAdapter.getCount() == 0) {
                    mBridgePullListUiManager.showEmptyView();
                } else {
                    mBridgePullListUiManager.showDataView();
                }
            }
        }

        // The page-start stat and isPageStarted are set on every resume, and the exception view is
        // rebound so that setting changes made elsewhere appear.
        StatUtil.onPageStart(NewBridgeApplication.context, "native_custom_4_7_leaveMessage");
        isPageStarted = true;
        checkMsgException();
    }

    /**
     * Tracks whether a page-start stat is open, so that onHiddenChanged pairs each start with one
     * end.
     */
    private boolean isPageStarted = false;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Example: hiding the page while a start is open ends it and clears the flag; showing it
        // again while no start is open begins a new one.
        if (hidden && isPageStarted) {
            StatUtil.onPageEnd(NewBridgeApplication.context,
                    "native_custom_4_7_leaveMessage");
            isPageStarted = false;
        } else if (!hidden && !isPageStarted) {
            StatUtil.onPageStart(NewBridgeApplication.context,
                    "native_custom_4_7_leaveMessage");
            isPageStarted = true;
        }
    }

    @Override
    public String getPageId(Integer id) {
        return "native_custom_4_7_leaveMessage";
    }

    /**
     * Does nothing while connected; otherwise it broadcasts code -16777205 through UIEvent.
     */
    public void refreshNetHint() {
        if (NetworkUtil.isConnected()) {
            return;
        }

        UIEvent.getInstance().notifications(-16777205);
    }

    @Override
    protected void initEvent() {
        // The item click listener opens the detail page for the row that was tapped.
        mListView.setHeaderViewFactory(mHeaderViewFactory);
        mListView.setOnItemClickListener(this);
    }

    @Override
    protected void init() {
        // The popup is created only once. Its refresh callback shows the loading view, and the
        // fields that later code reads from it are the paging index and the dispose.
        if (msgSelectPopWindow == null) {
            msgSelectPopWindow = (MsgSelectPopWindow) PopWindowFactory.createPopWindow(context, BasePopWindow.PopWindowStytle.MSG_SELECT_POP);
            msgSelectPopWindow.setRefreshListener(()->showLoadingOnRefresh());
        }
        try {
            // Reports the page name to APM; failures are only printed.
            ApmManager.getInstance().startPage(this, "/aifanfan/leaveMsgList");//页名上报
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showLoadingOnRefresh() {
        if (mBridgePullListUiManager != null) {
            mBridgePullListUiManager.showLoadingView();
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters from EventBus, clears CommentLogic's singleton state and cancels the APM
        // page; the UIEvent handler was already removed in onDestroyView.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        CommentLogic.getInstance().clear();
        try {
            ApmManager.getInstance().cancelPage(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @brief 刷新列表
     */
    public void refreshList() {
        // Resets paging to 0, shows the loading view and sends an untagged request for the popup's
        // current dispose.
        msgSelectPopWindow.setIndex(0);
        if (mBridgePullListUiManager != null) {
            mBridgePullListUiManager.showLoadingView();
        }
        CommentLogic.getInstance().requestCommnetList(msgSelectPopWindow.getDispose(), 0, true);
    }

    public void clearAllLeaveMsg() {
        // Shows an interruptible dialog. On success the tab and page index are reset and loadData
        // reloads the whole list, and the dialog is dismissed when that list event arrives. On
        // failure the dialog is dismissed and the server message is shown.
        showDialog(true);
        CommentLogic.getInstance().requestClearAllLeaveMsg(new CommentLogic.ClearLeaveMsgListener() {
            @Override
            public void onSuccess() {
                if (mCommonTabLayout != null) {
                    mCommonTabLayout.setCurrentTab(0);
                }
                if (msgSelectPopWindow != null) {
                    msgSelectPopWindow.setIndex(0);
                }
                loadData(true, -1);
            }

            @Override
            public void onFailure(String errorMsg) {
                dismissDialog();
                ToastUtil.showToast(errorMsg);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The ItemList carries the raw ListView position, the popup's dispose and the adapter's
        // rows; when the detail page reports back, onEventMainThread(ItemList) subtracts one from
        // that position to find the adapter row.
        final Intent intent = new Intent(context, MsgDetailsActivity.class);
        ItemList itemList = new ItemList(position, msgSelectPopWindow.getDispose(),mAdapter.items);
        Bundle bundle = new Bundle();
        bundle.putSerializable("msglistitem", itemList);
        intent.putExtras(bundle);
        startActivityForResult(intent, 3);
        // Sends an analytics event for opening the detail page; a JSON error is only printed, and
        // the event is still tracked.
        JSONObject properties = new JSONObject();
        try {
            properties.put("button_name", "留言详情");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsDataAPI.sharedInstance().track("app_message_list", properties);
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventMainThread(MsgEvent.ItemListEvent event) {
        // Every event first completes both pull directions, dismisses the dialog and ends the
        // first-load timing span once, by clearing trackUtils, before the status is examined.
        try {
            if (mBridgePullListUiManager != null) {
                mBridgePullListUiManager.onPullDataHeaderComplate();
                mBridgePullListUiManager.onPullDataFooterComplate();
            }
            dismissDialog();
            if (trackUtils != null) {
                trackTimeConsumingEnd(trackUtils, null);
                trackUtils = null;
            }
            if (event != null && event.isSuccess()) {
                if (event.getStatus() == 0) {
                    if (event.getItems() != null) {
                        // A missing flag means an untagged request such as a pull or refreshList,
                        // so it always updates the list. Example: with requestCount 6, a response
                        // flagged 6 is used and one flagged 5 is dropped.
                        if (event.getRequestFlag() == null || event.getRequestFlag() == requestCount) {
                            updateListView(event);
                        }
                    } else {
                        // A success with no item list changes no rows; it only switches between
                        // the empty view and the data view according to the current adapter.
                        emptyTipView.setVisibility(View.GONE);
                        if (mBridgePullListUiManager != null) {
                            if (mAdapter == null || mAdapter.getCount() == 0) {
                                mBridgePullListUiManager.showEmptyView();
                            } else {
                                mBridgePullListUiManager.showDataView();
                            }
                        }
                    }
                }
                else if (event.getStatus() == 101) {
                    // Status 101 hides the list, shows the tip view, disables the filter control,
                    // clears the rows and calls back into the hosting MainTabActivity; any
                    // exception raised here, such as one from the cast, is caught by the
                    // surrounding try.
                    if (mBridgePullListUiManager != null) {
                        mBridgePullListUiManager.setHideView();
                    }
                    emptyTipView.setVisibility(View.VISIBLE);
                    titleLayout.getLinearRight().setEnabled(false);
                    titleLayout.getLinearRight().setFocusableInTouchMode(false);
                    titleLayout.addRightTitle("");
                    titleLayout.addRightImageTag(0);
                    mAdapter.items.clear();
                    ((MainTabActivity) context).fragmentManagerCallBack(null);
                }
            } else {
                // Example: with an empty adapter, the text is the fetch-failed message and the
                // empty view is set; with rows present, it is the update-failed message; a network
                // error replaces either with the connection message. Cached rows for the current
                // dispose are then reposted.
                String txt = "获取访客留言失败";
                if (mBridgePullListUiManager != null) {
                    if (mAdapter == null || mAdapter.getCount() == 0) {
                        mBridgePullListUiManager.setEmptyView();
                        emptyTipView.setVisibility(View.GONE);
                    } else {
                        txt = "更新访客留言失败";
                    }
                }

                if (event != null && event.isNetError()) {
                    txt = "当前网络不可用，请检查您的网络设置";
                }

                postLocalData(msgSelectPopWindow.getDispose());
                Toast.makeText(getActivity(), txt, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventMainThread(Configuration newConfig) {
        try {
            // Rebuilds the popup after a configuration change. The old dismiss listener is removed
            // before dismissing so that this dismissal does not play the arrow animation, and this
            // code carries over only the tag.
            if (msgSelectPopWindow == null) {
                return;
            }
            boolean isPopWindowSHowing = msgSelectPopWindow.isShowing();
            View tag = msgSelectPopWindow != null ? msgSelectPopWindow.getTag() : null;
            if (isPopWindowSHowing) {
                msgSelectPopWindow.setOnDismissListener(null);
                msgSelectPopWindow.dismiss();
            }
            msgSelectPopWindow = new MsgSelectPopWindow(context);
            msgSelectPopWindow.setRefreshListener(()->showLoadingOnPopupChange());
            msgSelectPopWindow.setTag(tag);
            if (isPopWindowSHowing) {
                // The new popup is shown again only if the old one was visible, and it gets a
                // dismiss listener that rotates the arrow back.
                msgSelectPopWindow.showPopupWindow(titleLayout);
                msgSelectPopWindow.setOnDismissListener(() -> resetRightImgRotate());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Refresh callback of the rebuilt popup; like showLoadingOnRefresh, it shows the loading view
     * when the manager exists.
     */
    private void showLoadingOnPopupChange() {
        if (mBridgePullListUiManager != null) {
            mBridgePullListUiManager.showLoadingView();
        }
    }

    private void resetRightImgRotate() {
        // Same arrow-down animation as startRightImgRotate, used by popups rebuilt after a
        // configuration change.
        animationRotateBack = AnimationUtils.loadAnimation(getActivity(), R.anim.bridge_arrow_dowm_start);
        animationRotateBack.setFillAfter(true);
        titleLayout.getMsgTitleRightImg().startAnimation(animationRotateBack);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventMainThread(ItemList itemList) {
        try {
            dismissDialog();

            if (mBridgePullListUiManager != null) {
                mBridgePullListUiManager.onPullDataHeaderComplate();
                mBridgePullListUiManager.onPullDataFooterComplate();
            }

            if (itemList.isIsdeleted()) {
                mAdapter.items.remove(itemList.getPosition() - 1);
            } else {
                if (itemList.getDispose() != -1) {
                    mAdapter.items.remove(itemList.getPosition() - 1);
                } else {
                    MsgListItemEntity first = (MsgListItemEntity) mAdapter.items.get(itemList.getPosition() - 1);
                    MsgListItemEntity second = (MsgListItemEntity) itemList.getList().get(itemList.getPosition() - 1);
                    first.setDispose(second.getDispose());
                    //更新是否成为潜客
                    first.setBePotCust(second.hasBePotCust());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventMainThread(Authority authority) {
        if (mBridgePullListUiManager != null) {
            mBridgePullListUiManager.onPullDataHeaderComplate();
        }
        refreshList();
    }

    private void updateListView(MsgEvent.ItemListEvent event) {
        // At index 0, a new adapter is built from the event's rows and set on the list. At a later
        // index, the existing adapter's rows are replaced by the event's rows and then redrawn.
        if (msgSelectPopWindow.getIndex() == 0) {
            if(mAdapter!=null && !mAdapter.items.isEmpty()){
                mAdapter.items.clear();
            }
            mAdapter = AdapterFactory.createAdapter(context, event.getItems(), AbstractAdapter.AdapterStytle.MSG_LIST_ADAPTER);
            mListView.setAdapter(mAdapter);
            mPtrListViewBridge.setEnabled(false);
        } else {
            if (mAdapter != null) {
                mAdapter.items.clear();
                mAdapter.items.addAll(event.getItems());
                mAdapter.notifyDataSetChanged();
            }
        }

        // Example: a network response with no more rows allows only pull-from-start; a local
        // response, or one with more rows, allows pulling from both ends.
        if (!event.isMore() && !event.isLocal()) { //没有更多,也不是本地数据
            mPtrListViewBridge.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            mPtrListViewBridge.setMode(PullToRefreshBase.Mode.BOTH);
        }

        if (mBridgePullListUiManager != null) {
            if (mAdapter == null || mAdapter.getCount() == 0) {
                mBridgePullListUiManager.showEmptyView();
            } else {
                mBridgePullListUiManager.showDataView();
            }
        }

        emptyTipView.setVisibility(View.GONE);
    }

    @Override
    public void onNetworkChanged(int type) {
        super.onNetworkChanged(type);

        // Type 0 shows the network-error tip without a retry button. Any other type hides the
        // banner, rechecks its status and retries login when BridgeApplication.appStatus equals
        // 131080.
        if (type == 0) {
            if (blinkLayout != null && blinkRetryView != null && blinkTipView != null) {
                blinkLayout.setVisibility(View.VISIBLE);
                blinkTipView.setVisibility(View.VISIBLE);
                blinkTipView.setText(ResourcesManager.getString("network_error_tip"));
                blinkRetryView.setVisibility(View.GONE);
            }
        } else {
            if (blinkLayout != null) {
                blinkLayout.setVisibility(View.GONE);
            }
            checkBlinkStatus();
            if (BridgeApplication.appStatus == 131080) {
                LoginLogic.getInstance().retryLogin();
            }
        }

    }

    /**
     * Creates a tracker bound to this fragment and starts it; the caller keeps the returned
     * tracker and passes it to trackTimeConsumingEnd to close the span.
     */
    public CommunicationTrackUtils trackTimeConsumingStart(Integer reponseId) {
        CommunicationTrackUtils commTrack = new CommunicationTrackUtils(this, reponseId);
        commTrack.trackStart();
        return commTrack;
    }

    public void trackTimeConsumingEnd(CommunicationTrackUtils commTrack, Integer reponseId) {
        // A null tracker is ignored, so callers may pass one that was never started.
        if (commTrack != null) {
            commTrack.trackEnd();
        }
    }
}
