/*
 * Shows the home conversation list: a pull-to-refresh list with swipe-to-delete rows, backed
 * directly by the shared conversation list that ConversationLogic holds, plus a banner for network
 * and connection problems. Setup runs across three hooks: init builds the swipe menu and its click
 * listener, prepareContentView builds the list views and banner, and initEvent wires both into the
 * list and fills the adapter, so initEvent needs the other two to have run first. Updates reach
 * the screen two ways: integer codes sent through UIEvent to the handler, and EventBus events
 * handled by the onEventMainThread subscribers. Page-view statistics and APM page timing are
 * started and ended around the fragment's lifecycle.
 */
package com.baidu.newbridge.fragment;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.baidu.commonkit.util.ToastUtil;
import com.baidu.crm.apm.ApmManager;
import com.baidu.newbridge.activity.ChatActivity;
import com.baidu.newbridge.adapter.ConversationAdaptor;
import com.baidu.newbridge.application.BridgeApplication;
import com.baidu.newbridge.application.NewBridgeApplication;
import com.baidu.newbridge.application.NotificationBox;
import com.baidu.newbridge.application.ResourcesManager;
import com.baidu.newbridge.client.engine.EventBus;
import com.baidu.newbridge.client.event.CommonEvent;
import com.baidu.newbridge.db.AccountUtil;
import com.baidu.newbridge.db.ConversationDBUtil;
import com.baidu.newbridge.entity.Conversation;
import com.baidu.newbridge.entity.Visitor;
import com.baidu.newbridge.logic.ConversationLogic;
import com.baidu.newbridge.logic.LoginLogic;
import com.baidu.newbridge.logic.VisitorLogic;
import com.baidu.newbridge.msg.ipc.UIEvent;
import com.baidu.newbridge.scrumdomain.communicate.handler.CheckMsgExceptionUtils;
import com.baidu.newbridge.scrumdomain.communicate.handler.CheckMsgExceptionViewHandler;
import com.baidu.newbridge.utils.LogUtil;
import com.baidu.newbridge.utils.NetworkUtil;
import com.baidu.newbridge.utils.StatUtil;
import com.baidu.newbridge.view.component.BridgePullListUiManager;
import com.baidu.newbridge.view.component.PtrListView;
import com.baidu.newbridge.view.dialog.BottomDialog;
import com.baidu.newbridge.view.dropview.CoverManager;
import com.baidu.newbridge.view.dropview.DropCover;
import com.baidu.newbridge.view.dropview.WaterDrop;
import com.baidu.newbridge.view.pulltorefresh.PullToRefreshBase;
import com.baidu.newbridge.view.swipemenulistview.SwipeMenu;
import com.baidu.newbridge.view.swipemenulistview.SwipeMenuItem;
import com.baidu.newbridge.view.swipemenulistview.SwipeMenuListView;
import com.baidu.newbridge2019.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主页沟通列表
 */
public class CommunFragment extends CommunBaseFragment implements
        AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener {

    private static final String TAG = "CommunFragment";
    /**
     * Wraps ConversationLogic.conversationList itself, so changes made through ConversationLogic
     * show up after notifyDataSetChanged or updateConversations; it stays null until initData
     * runs, which is why most callbacks check it first.
     */
    private ConversationAdaptor communMsgAdapter;
    private SwipeMenuListView.OnMenuItemClickListener mOnMenuItemClickListener;
    private SwipeMenuListView.SwipeMenuCreator mSwipeMenuCreator;
    private BottomDialog mBottomDialog;
    private RelativeLayout mRelativeLayoutBlinkFailTip;
    private TextView mTextViewRetry, mTextViewTip;
    /**
     * Set by onNetworkChanged: true while the no-network tip is being shown.
     */
    private boolean isNetWorkErrorHint = false;
    private View subStatusTitleLayout;
    private BridgePullListUiManager mBridgePullListUiManager;
    private PtrListView mPtrListViewBridge;

    /**
     * With status 0 the banner shows only the tip text and hides the retry label; any other status
     * hides the banner, rechecks the connection through checkBlinkStatus and may retry login.
     */
    @Override
    public void onNetworkChanged(int status) {
        super.onNetworkChanged(status);
        if (status == 0) {// 没网络
            // The banner views are found only in prepareContentView, so a network callback that
            // arrives earlier just records the flag.
            if (mRelativeLayoutBlinkFailTip != null && mTextViewRetry != null && mTextViewTip != null) {
                mRelativeLayoutBlinkFailTip.setVisibility(View.VISIBLE);
                mTextViewTip.setVisibility(View.VISIBLE);
                mTextViewTip.setText(ResourcesManager.getString("network_error_tip"));
                mTextViewRetry.setVisibility(View.GONE);
            }
            isNetWorkErrorHint = true;
        } else {
            if (mRelativeLayoutBlinkFailTip != null) {
                mRelativeLayoutBlinkFailTip.setVisibility(View.GONE);
            }
            isNetWorkErrorHint = false;
            checkBlinkStatus();
            // Login is retried only when BridgeApplication.appStatus holds exactly this value.
            if (BridgeApplication.appStatus == 131080) {
                LoginLogic.getInstance().retryLogin();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        NotificationBox.getInstance().cancelNewVisitorNotification();
        // prepareContentView registers unconditionally, so this check keeps a resume from
        // registering the same subscriber a second time.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Starts page statistics and sets PAGE_MTJ_START so that onHiddenChanged can pair each
        // start with exactly one end.
        StatUtil.onPageStart(NewBridgeApplication.context, "native_custom_4_7_communList");
        PAGE_MTJ_START = true;
        // Rebinds the message-reminder warning on every resume, so it reflects settings the user
        // may have changed while away.
        checkMsgRemindException();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The flag keeps start and end calls paired: hiding twice in a row sends one onPageEnd,
        // and showing again sends one onPageStart.
        if (hidden && PAGE_MTJ_START) {
            StatUtil.onPageEnd(NewBridgeApplication.context, "native_custom_4_7_communList");
            PAGE_MTJ_START = false;
        } else if (!hidden && !PAGE_MTJ_START) {
            StatUtil.onPageStart(NewBridgeApplication.context, "native_custom_4_7_communList");
            PAGE_MTJ_START = true;
        }
    }

    /**
     * 主动设置有无网络显示
     */
    public void refreshNetHint() {
        // 有无数据和联网状态
        if (!NetworkUtil.isConnected()) {
            // 无网
            UIEvent.getInstance().notifications(-16777205);
        } else {
            // 有网
            UIEvent.getInstance().notifications(-16777200);
        }
    }

    /**
     * True between a reported page start and its matching page end.
     */
    private boolean PAGE_MTJ_START = false;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration is undone in onDestroyView, so handler receives UIEvent codes only while
        // this fragment's view exists.
        UIEvent.getInstance().register(getActivity().getApplicationContext(), handler);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        UIEvent.getInstance().remove(handler);
        ApmManager.getInstance().cancelPage(CommunFragment.this);
    }

    /**
     * Receives UIEvent notification codes; each case changes the banner or the list. It is created
     * without an explicit looper, so it runs on the looper of the thread that constructs the
     * fragment.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Hides the banner, with a null check because the banner views may not be found
                // yet.
                case -16777201:
                    if (mRelativeLayoutBlinkFailTip != null) {
                        mRelativeLayoutBlinkFailTip.setVisibility(View.GONE);
                    }
                    break;
                // Both codes hide the banner.
                case -16777215:
                case -16777193:
                    mRelativeLayoutBlinkFailTip.setVisibility(View.GONE);
                    break;
                // Marks every listed conversation as read.
                case 16390:
                    setAllRead();
                    break;
                case -16777192:
                    // 应用离线提示
                    if (mRelativeLayoutBlinkFailTip != null) {
                        mRelativeLayoutBlinkFailTip.setVisibility(View.VISIBLE);
                        mTextViewTip.setVisibility(View.VISIBLE);
                        mTextViewRetry.setVisibility(View.GONE);
                        mTextViewTip.setText(ResourcesManager.getString("network_blink_app_offline"));
                    }
                    break;
                // For this code msg.obj is expected to be an entity Message, whose content becomes
                // the conversation's last message.
                case 20486:
                    com.baidu.newbridge.entity.Message message = (com.baidu.newbridge.entity.Message) msg.obj;
                    updateLastMessage(message);
                    break;
                case -16777194: // 连接失败，显示重连提示
                    // Unlike the offline case, this shows the retry label too, with its own text
                    // and colour.
                    mRelativeLayoutBlinkFailTip.setVisibility(View.VISIBLE);
                    mTextViewTip.setVisibility(View.VISIBLE);
                    mTextViewRetry.setVisibility(View.VISIBLE);
                    mTextViewTip.setText(ResourcesManager.getString("network_error_blink_fail_tip"));
                    mTextViewRetry.setText(ResourcesManager.getString("network_error_blink_fail_retry"));
                    mTextViewRetry.setTextColor(ResourcesManager.getColorByName("blink_connect_fail_retry_btn_color"));
                    break;
                // Rebinds the message-reminder warning view.
                case 21024:
                    checkMsgRemindException();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 创建列表头部视图
     */
    SwipeMenuListView.HeaderViewFactory mHeaderViewCommunFactory = new SwipeMenuListView.HeaderViewFactory() {

        @Override
        public View createHeaderView(Context context) {
            return View.inflate(context, R.layout.list_item_commum_msg_header_new, null);
        }
    };

    /**
     * Left empty; the list header comes from mHeaderViewCommunFactory instead.
     */
    @Override
    public void prepareHeaderView() {
    }

    @Override
    public void prepareFooterView() {
    }

    @Override
    public void prepareContentView() {
        // Registers on EventBus so the onEventMainThread subscribers below receive events;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
        mBridgePullListUiManager = new BridgePullListUiManager(getActivity());
        mBridgePullListUiManager.setOnRefreshListener(this);
        mBridgePullListUiManager.setupViews(mLayoutMain);
        mBridgePullListUiManager.setOnRetryListener(new BridgePullListUiManager.OnRetryClickListener() {
            @Override
            public void onRetry() {
                // A retry shows the loading view and reloads. onSuccess is empty here; the adapter
                // is refreshed only by the ConversationUpdate subscriber.
                mBridgePullListUiManager.showLoadingView();
                ConversationLogic.getInstance().loadConversations(new ConversationLogic.OnChatResultComplateListener() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onFail() {
                        // The error view replaces the list only when there are no rows, so rows
                        // that were already loaded stay visible after a failed reload.
                        if (mBridgePullListUiManager != null && communMsgAdapter != null
                                && communMsgAdapter.getCount() == 0) {
                            mBridgePullListUiManager.showErrorView();
                        }
                    }
                });
            }
        });
        mPtrListViewBridge = mBridgePullListUiManager.getPtrList();
        // Only pull-down refreshing is enabled, which is why onPullEndToRefresh is empty.
        mPtrListViewBridge.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // The refreshable view must be a SwipeMenuListView, or this cast fails.
        mListView = (com.baidu.newbridge.view.swipemenulistview.SwipeMenuListView) mPtrListViewBridge.getRefreshableView();
        mListView.setDividerHeight(0);
        subStatusTitleLayout = mLayoutMain.findViewById(R.id.layout_subtitle_status_hint);
        subStatusTitleLayout.setVisibility(View.GONE);
        // In the banner, label1 holds the tip text and label2 the tappable retry text.
        mRelativeLayoutBlinkFailTip = (RelativeLayout) mLayoutMain
                .findViewById(R.id.networkTipLayout);
        mTextViewRetry = (TextView) mRelativeLayoutBlinkFailTip
                .findViewById(R.id.label2);
        mTextViewTip = (TextView) mRelativeLayoutBlinkFailTip
                .findViewById(R.id.label1);
        mTextViewRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                ToastUtil.showToast((CharSequence) "正在重连, 请稍候...");
                // Shows the toast first, then retries login; the tracking call runs last.
                LoginLogic.getInstance().retryLogin();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Sets the banner to match the current connection state as soon as the views exist.
        checkBlinkStatus();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode,
                                 @Nullable final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each request code re-runs one check: 0 the phone volume, 1 system notifications, 2 the
        // chat voice setting. If the problem is gone, a toast confirms it and the warning view is
        // told to refresh; otherwise nothing happens.
        if (requestCode == 0) {
            if (!CheckMsgExceptionUtils.isVolumeLow(getActivity())) {
                ToastUtil.showToast((CharSequence) "手机音量调整成功");
                CheckMsgExceptionViewHandler.notifyExceptionChanged();
            }
        } else if (requestCode == 1) {
            if (CheckMsgExceptionUtils.areSystemNoticeEnabled(getActivity())) {
                ToastUtil.showToast((CharSequence) "系统消息通知开启成功");
                CheckMsgExceptionViewHandler.notifyExceptionChanged();
            }
        } else if (requestCode == 2) {
            if (!CheckMsgExceptionUtils.isChatVoiceSettingIncomplete()) {
                ToastUtil.showToast((CharSequence) "沟通提示音开启成功");
                CheckMsgExceptionViewHandler.notifyExceptionChanged();
            }
        }
    }

    /**
     * 检查消息提醒异常并展示提示
     */
    private void checkMsgRemindException() {
        // Binds the warning view into mLayoutMain. Its callbacks show a non-system progress dialog
        // before an action and close it afterwards.
        CheckMsgExceptionViewHandler.bind(getActivity(), mLayoutMain, new CheckMsgExceptionViewHandler.DialogListener() {
            @Override
            public void onPrepareAction() {
                showDialog(false);
            }

            @Override
            public void dismissDialog() {
                CommunFragment.this.dismissDialog();
            }
        });
    }

    public void showDialog(boolean isSystem) {
        // Passes an empty message, so the dialog has no text.
        super.showDialog("", isSystem);
    }

    @Override
    public void dismissDialog() {
        super.dismissDialog();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public void refreshUnReadUI() {
        try {
            // update all red hint
            int unReadCount = ConversationLogic.getInstance().getUnReadCount();
            // Broadcasts the total unread count with code 84 so unread badges can redraw. Any
            // exception is printed and swallowed, so callers go on even if the badge update fails.
            UIEvent.getInstance().notifications(84, unReadCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // Every exit path still calls trackListView, so the analytics helper sees each click,
        // including clicks that do nothing.
        if (communMsgAdapter == null) {
            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            return;
        }
        // 列表头占一个位置
        int index = position - 1;
        if (index < 0 || index >= communMsgAdapter.getCount()) {
            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            return;
        }
        // Checks the index a second time against the live list, because the adapter count and
        // ConversationLogic's list are read separately. Example: a click at position 3 gives index
        // 2, the third conversation.
        if (index < ConversationLogic.getInstance().conversationList.size()) {
            Conversation conversation = ConversationLogic.getInstance().conversationList.get(index);
            Visitor visitor = VisitorLogic.getInstance().getVisitorById(conversation.conversationId);
            if (conversation != null) {
                long siteId = conversation.getSiteId();
                String visitorId = conversation.conversationId;
                String sessionId = conversation.getSessionId();
                Conversation taiConver = ConversationLogic.getInstance().getConversation(visitorId);
                // The unread count is read before updateUnreadCount resets it to 0 below; reading
                // it afterwards would always pass 0 to ChatActivity.
                int unreadCount = taiConver.unread;
                Intent intent = new Intent(context, ChatActivity.class);
                intent.putExtra("siteId", siteId);
                intent.putExtra("fromId", visitorId);
                intent.putExtra("region", conversation.getRegion());
                intent.putExtra("keywords", visitor.getKeyWords());
                intent.putExtra("refer", visitor.getFromUrl());
                intent.putExtra("sessionId", sessionId);
                intent.putExtra("unread_msg_count", unreadCount);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                // After the chat opens, the row's unread count is set to 0 and code 16387 is
                // broadcast with the conversation, so listeners can update.
                ConversationLogic.getInstance().updateUnreadCount(index, 0);
                UIEvent.getInstance().notifications(16387, conversation);
                JSONObject properties = new JSONObject();
                try {
                    properties.put("button_name", "沟通窗口");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Records the tap as a Sensors Data event whose button_name property names the
                // chat window.
                SensorsDataAPI.sharedInstance().track("app_communication_list", properties);
            }
        }
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }

    @Override
    public int getLayoutId() {
        return R.layout.maintabcommon;
    }

    @Override
    public Object getUiScreen() {
        return this;
    }

    @Override
    protected void initEvent() {
        // Uses mOnMenuItemClickListener from init and mListView from prepareContentView, so both
        // hooks must have run before this one.
        mListView.setOnMenuItemClickListener(mOnMenuItemClickListener);
        mListView.setHeaderViewFactory(mHeaderViewCommunFactory);
        mListView.setOnItemClickListener(this);
        // Fills the list before finishPage, so APM timing covers the first data binding.
        initData();
        try {
            ApmManager.getInstance().finishPage(CommunFragment.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void init() {
        try {
            // The start and render calls are wrapped separately, so a failure in one does not skip
            // the other, and neither failure stops the menu setup below.
            ApmManager.getInstance().startPage(CommunFragment.this, "/aff/communicateList");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            ApmManager.getInstance().beginRender(CommunFragment.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 初始化滑动菜单
        mSwipeMenuCreator = new SwipeMenuListView.SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu, int pos) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity().getApplicationContext());
                deleteItem.setWidth(SWIPE_MENU_ITEM_WIDTH);
                deleteItem.setTitle("删除");
                menu.addMenuItem(deleteItem);
            }
        };
        mOnMenuItemClickListener = new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu,
                                           int index) {
                // Removes the conversation at the given position from ConversationLogic, redraws
                // the list, updates the unread badge and switches between the empty and data
                // views. It returns true only when a conversation was removed; a null entry or any
                // exception returns false.
                try {
                    if (communMsgAdapter != null) {
                        Conversation conversation = ConversationLogic.getInstance().conversationList.get(position);
                        if (conversation != null) {
                            ConversationLogic.getInstance().removeConversation(conversation);
                            communMsgAdapter.notifyDataSetChanged();
                            // 已读红点更新
                            refreshUnReadUI();
                            if (communMsgAdapter != null && mBridgePullListUiManager
                                    != null) {
                                if (communMsgAdapter.getCount() == 0) {
                                    mBridgePullListUiManager.showEmptyView();
                                } else {
                                    mBridgePullListUiManager.showDataView();
                                }
                            }
                            return true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the EventBus registration made in prepareContentView or onResume.
        EventBus.getDefault().unregister(this);
    }

    private void initData() {
        AccountUtil.getAccountInstance().getCurrentUser();
        // The adapter is given ConversationLogic's list itself, not a copy made here, so later
        // changes to that list show up in the rows.
        communMsgAdapter = new ConversationAdaptor(context, 0, ConversationLogic.getInstance().conversationList);
        mListView.setAdapter(communMsgAdapter);
        mListView.setMenuCreator(mSwipeMenuCreator);
        if (communMsgAdapter != null && mBridgePullListUiManager != null) {
            // An empty list shows the empty view instead of an empty list.
            if (communMsgAdapter.getCount() == 0) {
                mBridgePullListUiManager.showEmptyView();
            } else {
                mBridgePullListUiManager.showDataView();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventMainThread(CommonEvent.CommMsgRemoveEvent event) {
        // Looks only at the rows currently on screen (getChildCount), and collects the unread
        // badges (WaterDrop views) that are visible.
        List<WaterDrop> mDrops = new ArrayList<WaterDrop>();
        int mPos = mListView.getChildCount();
        CoverManager mWaterDropManager = CoverManager.getInstance();
        for (int i = 0; i < mPos; i++) {
            View mCurrent = mListView.getChildAt(i);
            if (mCurrent != null) {
                WaterDrop drop = (WaterDrop) mCurrent.findViewById(R.id.drop);
                if (drop != null
                        && drop.getVisibility() == View.VISIBLE) {
                    mDrops.add(drop);
                }
            }
        }
        // If no badge is visible, the method returns at once and the list stays enabled.
        if (mDrops.size() == 0) {
            return;
        }
        // Pull-to-refresh and list clicks are turned off while the badges explode, and turned back
        // on in onExplodeEnd.
        mPtrListViewBridge.setMode(PullToRefreshBase.Mode.DISABLED);
        mListView.setEnabled(false);
        mWaterDropManager.detonate(mDrops, new DropCover.OnExplodeListener() {
            @Override
            public void onExplodeStart() {
            }

            @Override
            public void onExplodeEnd() {
                mPtrListViewBridge.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                mListView.setEnabled(true);
            }
        });
    }

    public void setAllRead() {
        if (communMsgAdapter != null) {
            int count = communMsgAdapter.getCount();
            // Resets each row's unread count through ConversationLogic, then redraws once at the
            // end.
            for (int i = 0; i < count; i++) {
                ConversationLogic.getInstance().updateUnreadCount(i, 0);
            }
            communMsgAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 更新消息
     */
    @Deprecated
    private void updateLastMessage(com.baidu.newbridge.entity.Message msgBean) {
        if (msgBean != null && communMsgAdapter != null) {
            String visitorId = msgBean.getConversationId();
            if (visitorId != null) {
                // Looks up the stored conversation by the message's conversation id; messages with
                // no id or no stored conversation are ignored.
                Conversation beanConversation = ConversationDBUtil
                        .getConversationDbInstance().findByFromId(visitorId);
                if (beanConversation != null) {
                    int msgType = msgBean.getMessageType();
                    String msgContent = msgBean.getContent();
                    long time = msgBean.getTimestamp();
                    // 语音消息
                    if (msgType == 6) {
                        msgContent = "[语音]";
                    }
                    beanConversation.setLastContent(msgContent);
                    beanConversation.setLastContentType(msgType);
                    // 更新数据库
                    ConversationDBUtil.getConversationDbInstance().updateLastContent(msgContent,
                            time, msgType, visitorId, 0);
                    ConversationLogic.getInstance().getConversation(visitorId).lastContent = msgContent;
                    communMsgAdapter.updateConversations(ConversationLogic.getInstance().conversationList);
                    LogUtil.i("CommunFragment", "voice [语音]");
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventMainThread(ConversationLogic.ConversationUpdate conversationUpdate) {
        try {
            if (communMsgAdapter != null) {
                communMsgAdapter.updateConversations(ConversationLogic.getInstance().conversationList);
                if (communMsgAdapter != null && mBridgePullListUiManager != null) {
                    if (communMsgAdapter.getCount() == 0) {
                        mBridgePullListUiManager.showEmptyView();
                    } else {
                        mBridgePullListUiManager.showDataView();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onPullStartToRefresh(PullToRefreshBase refreshView) {
        // Both outcomes end the pull-header animation. A failure also shows the error view, but
        // only when the list has no rows.
        ConversationLogic.getInstance().loadConversations(new ConversationLogic.OnChatResultComplateListener() {
            @Override
            public void onSuccess() {
                if (mBridgePullListUiManager != null)
                    mBridgePullListUiManager.onPullDataHeaderComplate();
            }

            @Override
            public void onFail() {
                if (mBridgePullListUiManager != null) {
                    mBridgePullListUiManager.onPullDataHeaderComplate();
                    if (communMsgAdapter != null && communMsgAdapter.getCount() == 0) {
                        mBridgePullListUiManager.showErrorView();
                    }
                }
            }
        });
    }

    /**
     * Left empty because the list only allows pulling from the start.
     */
    @Override
    public void onPullEndToRefresh(PullToRefreshBase refreshView) {

    }
}
