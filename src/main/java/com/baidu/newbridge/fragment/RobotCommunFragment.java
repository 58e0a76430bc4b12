package com.baidu.newbridge.fragment;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.commonkit.util.ToastUtil;
import com.baidu.crm.apm.ApmManager;
import com.baidu.newbridge.R;
import com.baidu.newbridge.activity.ChatActivity;
import com.baidu.newbridge.adapter.ConversationAdaptor;
import com.baidu.newbridge.application.BridgeApplication;
import com.baidu.newbridge.client.engine.EventBus;
import com.baidu.newbridge.client.event.CommonEvent;
import com.baidu.newbridge.db.MessageDBUtil;
import com.baidu.newbridge.entity.Conversation;
import com.baidu.newbridge.entity.Visitor;
import com.baidu.newbridge.logic.ConversationLogic;
import com.baidu.newbridge.logic.LoginLogic;
import com.baidu.newbridge.logic.MessageLogic;
import com.baidu.newbridge.logic.VisitorLogic;
import com.baidu.newbridge.msg.ipc.UIEvent;
import com.baidu.newbridge.scrumdomain.communicate.handler.CheckMsgExceptionUtils;
import com.baidu.newbridge.scrumdomain.communicate.handler.CheckMsgExceptionViewHandler;
import com.baidu.newbridge.utils.NetworkUtil;
import com.baidu.newbridge.utils.PreferencesUtil;
import com.baidu.newbridge.view.component.BridgePullListUiManager;
import com.baidu.newbridge.view.component.PtrListView;
import com.baidu.newbridge.view.dropview.CoverManager;
import com.baidu.newbridge.view.dropview.DropCover;
import com.baidu.newbridge.view.dropview.WaterDrop;
import com.baidu.newbridge.view.pulltorefresh.PullToRefreshBase;
import com.baidu.newbridge.view.swipemenulistview.SwipeMenu;
import com.baidu.newbridge.view.swipemenulistview.SwipeMenuItem;
import com.baidu.newbridge.view.swipemenulistview.SwipeMenuListView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RobotCommunFragment extends CommunBaseFragment implements AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener {

    private final static String TAG = "RobotCommunFragment";

    private ConversationAdaptor communMsgAdapter;
    private BridgePullListUiManager mBridgePullListUiManager;
    private PtrListView mPtrListViewBridge;
    private final List<Conversation> robotConversations = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.aff_fragment_commun;
    }

    @Override
    public void prepareHeaderView() {
    }

    @Override
    public void prepareFooterView() {
    }

    @Override
    public void onNetworkChanged(int network) {
        super.onNetworkChanged(network);
        // A network value of 0 stops here. Any other value re-checks blink status, and login is
        // retried only in the app status tested below.
        if (network == 0) {
            return;
        }
        checkBlinkStatus();
        if (BridgeApplication.appStatus == 131080) {
            LoginLogic.getInstance().retryLogin();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // prepareContentView already registers unconditionally and onDestroy unregisters. The
        // check keeps a resume from registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void refreshNetHint() {
        if (!NetworkUtil.isConnected()) {
            UIEvent.getInstance().notifications(-16777205);
        } else {
            UIEvent.getInstance().notifications(-16777200);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The handler is registered here and removed in onDestroyView, so it only receives UIEvent
        // messages while the view exists.
        UIEvent.getInstance().register(getActivity().getApplicationContext(), handler);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        UIEvent.getInstance().remove(handler);
        ApmManager.getInstance().cancelPage(this);
    }

    SwipeMenuListView.HeaderViewFactory mHeaderViewCommunFactory = new SwipeMenuListView.HeaderViewFactory() {
        @Override
        public View createHeaderView(Context context) {
            return View.inflate(context, R.layout.session_requester_notice_view, null);
        }
    };

    @Override
    public Object getUiScreen() {
        return this;
    }

    private View subStatusTitleLayout;

    @Override
    public void prepareContentView() {
        EventBus.getDefault().register(this);
        mBridgePullListUiManager = new BridgePullListUiManager(getActivity());
        mBridgePullListUiManager.setOnRefreshListener(this);
        mBridgePullListUiManager.setupViews(mLayoutMain);
        mBridgePullListUiManager.setOnRetryListener(() -> retry());
        mPtrListViewBridge = mBridgePullListUiManager.getPtrList();
        mPtrListViewBridge.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView = (SwipeMenuListView) mPtrListViewBridge.getRefreshableView();
        mListView.setDividerHeight(0);
        subStatusTitleLayout = mLayoutMain.findViewById(R.id.aff_cb_subscribe_status_title);
        subStatusTitleLayout.setVisibility(View.GONE);
        checkBlinkStatus();
    }

    private void retry() {
        mBridgePullListUiManager.showLoadingView();
        ConversationLogic.getInstance().loadConversationList(new ConversationLogic.OnChatResultComplateListener() {
            @Override
            public void onSuccess() {
                initRobotConversationList();
            }

            @Override
            public void onFail() {
                // On failure the error view replaces the list only when the adapter exists and is
                // empty. Rows already shown stay visible.
                if (mBridgePullListUiManager == null) {
                    return;
                }
                if (communMsgAdapter != null && communMsgAdapter.getCount() == 0) {
                    mBridgePullListUiManager.showErrorView();
                }
            }
        });
    }

    /**
     * Handles the result of the message setting screens opened from this list.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 0, 1 and 2 come back from the volume, system notification and chat sound
        // settings screens. Each branch re-checks its setting and toasts and notifies only when
        // the setting is now satisfied.
        if (requestCode == 0) {
            //调节手机音量
            if (!CheckMsgExceptionUtils.isVolumeLow(getActivity())) {
                ToastUtil.showToast("手机音量调整成功");
                //发送通知
                CheckMsgExceptionViewHandler.notifyExceptionChanged();
            }
        } else if (requestCode == 1) {
            //开启系统声音
            if (CheckMsgExceptionUtils.areSystemNoticeEnabled(getActivity())) {
                ToastUtil.showToast("系统消息通知开启成功");
                CheckMsgExceptionViewHandler.notifyExceptionChanged();
            }
        } else if (requestCode == 2) {
            //沟通提示音
            if (!CheckMsgExceptionUtils.isChatVoiceSettingIncomplete()) {
                ToastUtil.showToast("沟通提示音开启成功");
                //发送通知
                CheckMsgExceptionViewHandler.notifyExceptionChanged();
            }
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 16390) {
                setRobotAllRead();
            }
        }
    };

    public void refreshUnReadUI() {
        try {
            int totalUnReadNum = ConversationLogic.getInstance().getUnReadCount();
            UIEvent.getInstance().notifications(84, totalUnReadNum);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (communMsgAdapter == null) {
            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            return;
        }
        // Row 0 of the list is the header view from mHeaderViewCommunFactory, so the data index is
        // one less than the clicked position. A click on the header gives -1 and fails the range
        // check below.
        int index = position - 1;
        Conversation entity;
        Visitor visitor;
        long sitId;
        String conversationId;
        String sessionId;
        int unreadCount;
        // Both bounds are checked because the adapter count and robotConversations.size() are
        // tested separately. An index valid for one but not the other is ignored.
        if (index >= 0 && index < communMsgAdapter.getCount()) {
            if (index < robotConversations.size()) {
                entity = robotConversations.get(index);
                visitor = VisitorLogic.getInstance().getVisitorById(entity.conversationId);
            } else {
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                return;
            }
            if (entity == null) {
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                return;
            }
            sitId = entity.getSiteId();
            conversationId = entity.conversationId;
            sessionId = entity.getSessionId();
            // The unread count is read before updateUnreadCount resets it to 0 further down, so
            // ChatActivity receives the count the conversation had when it was opened.
            unreadCount = ConversationLogic.getInstance().getConversationById(conversationId).unread;

            Intent intent = new Intent(context, ChatActivity.class);
            intent.putExtra("siteId", sitId);
            intent.putExtra("fromId", conversationId);
            intent.putExtra("region", entity.getRegion());
            intent.putExtra("keywords", visitor != null ? visitor.getKeyWords() : null);
            intent.putExtra("refer", visitor != null ? visitor.getFromUrl() : null);
            intent.putExtra("sessionId", sessionId);
            intent.putExtra("unread_msg_count", unreadCount);
            if (visitor != null) {
                intent.putExtra("visitor", visitor);
            }
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.aff_push_right_in,
                    R.anim.aff_push_left_out);
            // Storing "1" under "<conversationId>_conversation" makes isUnreadFlagShowing return
            // false for this conversation from now on.
            PreferencesUtil.putString(conversationId + "_conversation", "1");
            ConversationLogic.getInstance().updateUnreadCount(conversationId, 0);
            UIEvent.getInstance().notifications(16387,
                    entity);

            JSONObject eventJson = new JSONObject();
            try {
                eventJson.put("button_name", "沟通窗口");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            SensorsDataAPI.sharedInstance().track("app_communication_list", eventJson);
        }
        // Every exit path ends in trackListView, so the auto-tracker records every click,
        // including ignored ones.
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }

    @Override
    protected void initEvent() {
        mListView.setOnMenuItemClickListener(mOnMenuItemClickListener);
        mListView.setHeaderViewFactory(mHeaderViewCommunFactory);
        mListView.setOnItemClickListener(this);
        initData();
        try {
            ApmManager.getInstance().finishPage(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void init() {
        // Monitoring calls are each wrapped so that a failure in ApmManager does not stop swipe
        // menu setup. The page started here is finished in initEvent after initData has filled the
        // list.
        try {
            ApmManager.getInstance().startPage(this, "/aff/communicateList");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            ApmManager.getInstance().beginRender(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Every row gets one delete item. menuClick uses only the row position, not the item
        // index.
        mSwipeMenuCreator = new SwipeMenuListView.SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu, int position) {
                SwipeMenuItem item = new SwipeMenuItem(getActivity().getApplicationContext());
                item.setWidth(SWIPE_MENU_ITEM_WIDTH);
                item.setTitle("删除");
                menu.addMenuItem(item);
            }
        };
        mOnMenuItemClickListener = new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                return menuClick(position);
            }
        };
    }

    private SwipeMenuListView.OnMenuItemClickListener mOnMenuItemClickListener;

    private boolean menuClick(int position) {
        try {
            if (communMsgAdapter == null) {
                return false;
            }
            // An out-of-range position throws here and is caught below, and the menu click then
            // reports false.
            Conversation conversation = robotConversations.get(position);
            if (conversation == null) {
                return false;
            }
            ConversationLogic.getInstance().deleteConversation(conversation);
            communMsgAdapter.notifyDataSetChanged();
            refreshUnReadUI();
            if (communMsgAdapter != null && mBridgePullListUiManager != null) {
                if (communMsgAdapter.getCount() == 0) {
                    mBridgePullListUiManager.showEmptyView();
                } else {
                    mBridgePullListUiManager.showDataView();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;

    }

    private SwipeMenuListView.SwipeMenuCreator mSwipeMenuCreator;

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Rebuilds robotConversations from ConversationLogic.conversationList, keeping only non-null
     * entries whose lastReceiptType is 1. The list is cleared first, so a null source list leaves
     * it empty rather than stale.
     */
    private void initRobotConversationList() {
        robotConversations.clear();
        if (ConversationLogic.getInstance().conversationList == null) {
            return;
        }
        for (Conversation conversation : ConversationLogic.getInstance().conversationList) {
            if (conversation == null) {
                continue;
            }
            int message_type = conversation.lastReceiptType;
            // keep only robot conversations
            if (message_type == 1) {
                robotConversations.add(conversation);
            }
        }
    }

    private void initData() {
        initRobotConversationList();
        // The adapter is handed robotConversations itself. Later rebuilds clear and refill this
        // same list object and never assign a new one.
        communMsgAdapter = new ConversationAdaptor(context, 2, robotConversations);
        mListView.setAdapter(communMsgAdapter);
        mListView.setMenuCreator(mSwipeMenuCreator);
        if (communMsgAdapter != null && mBridgePullListUiManager != null) {
            if (communMsgAdapter.getCount() == 0) {
                mBridgePullListUiManager.showEmptyView();
            } else {
                mBridgePullListUiManager.showDataView();
            }
        }
    }

    /**
     * On event main thread.
     *
     * @param conversationUpdate the conversation update
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventMainThread(ConversationLogic.ConversationUpdate conversationUpdate) {
        // ConversationUpdate events that arrive before initData has created the adapter are
        // ignored.
        if (communMsgAdapter == null) {
            return;
        }
        try {
            initRobotConversationList();
            communMsgAdapter.updateConversations(robotConversations);
            if (communMsgAdapter != null && mBridgePullListUiManager != null) {
                if (communMsgAdapter.getCount() == 0) {
                    mBridgePullListUiManager.showEmptyView();
                } else {
                    mBridgePullListUiManager.showDataView();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only rows currently attached to the ListView are scanned, so unread drops on off-screen rows
     * are not collected. The method returns before touching the list when no drop is visible.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventMainThread(CommonEvent.CommMsgRemoveEvent removeEvent) {
        List<WaterDrop> unreadDropViewList = new ArrayList<>();
        int size = mListView.getChildCount();
        CoverManager.getInstance();
        for (int i = 0; i < size; i++) {
            View child = mListView.getChildAt(i);
            if (child == null) {
                continue;
            }
            WaterDrop waterDrop = (WaterDrop) child.findViewById(R.id.drop_view);
            if (waterDrop != null) {
                if (waterDrop.getVisibility() == View.VISIBLE) {
                    unreadDropViewList.add(waterDrop);
                }
            }
        }
        if (unreadDropViewList.size() == 0) {
            return;
        }
        // Pull-to-refresh and row clicks are turned off before the drops are detonated, so the
        // list cannot move or open a chat during the explosion.
        mPtrListViewBridge.setMode(PullToRefreshBase.Mode.DISABLED);
        mListView.setEnabled(false);
        CoverManager.getInstance().detonate(unreadDropViewList, new DropCover.OnExplodeListener() {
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

    /**
     * The list is rebuilt on the calling thread, then walked on a new thread because each
     * conversation needs a database query and per-message writes. Clearing the stored flag and
     * zeroing the unread count are separate steps. A conversation with unread 0 can still have its
     * flag cleared.
     */
    public void notifyRobotMessageRead() {
        initRobotConversationList();
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (robotConversations.size() == 0) {
                    return;
                }
                List<Conversation> unreadConversationList = new ArrayList<>();
                boolean showUnreadFlag = false;
                for (Conversation conversation : robotConversations) {
                    if (conversation == null) {
                        continue;
                    }
                    if (isUnreadFlagShowing(conversation)) {
                        PreferencesUtil.putString(conversation.conversationId + "_conversation", "1");
                        showUnreadFlag = true;
                    }
                    if (conversation.unread == 0) {
                        continue;
                    }
                    unreadConversationList.add(conversation);
                }
                // The count is zeroed before the database lookup, so it ends at 0 even when no
                // unread message rows are found.
                for (Conversation conversation : unreadConversationList) {
                    if (conversation == null) {
                        continue;
                    }
                    ConversationLogic.getInstance().updateUnreadCount(conversation.conversationId, 0);
                    List<com.baidu.newbridge.entity.Message> messages =
                            MessageDBUtil.getCurrentUserInstance().findUnreadMessages(conversation.conversationId);
                    if (messages == null || messages.size() == 0) {
                        continue;
                    }
                    for (com.baidu.newbridge.entity.Message message : messages) {
                        if (message == null) {
                            continue;
                        }
                        if (message.getUnread() != 1) {
                            MessageLogic.getInstance().markMessageRead(message);
                        }
                    }
                }
                // The UI is refreshed only when at least one flag was cleared. Zeroing unread
                // counts alone does not trigger notifyUi.
                if (showUnreadFlag) {
                    notifyUi();
                }
            }
        }).start();
    }

    /**
     * The flag counts as showing while nothing, or an empty string, is stored under
     * "<conversationId>_conversation". The default read value is "".
     */
    private boolean isUnreadFlagShowing(Conversation conversation) {
        if (conversation == null) {
            return false;
        }
        String orgUnread = PreferencesUtil.getString(conversation.conversationId + "_conversation", "");
        return TextUtils.isEmpty(orgUnread);
    }

    /**
     * This runs from the worker thread, so adapter work is posted to the UI thread. If the
     * fragment is detached, getActivity() returns null and the resulting exception is swallowed
     * here.
     */
    private void notifyUi() {
        try {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (communMsgAdapter == null) {
                        return;
                    }
                    communMsgAdapter.updateConversations(robotConversations);
                    refreshUnReadUI();
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Runs when the UIEvent handler receives what == 16390. It only zeroes the in-memory unread
     * field of each row and redraws; nothing is written to preferences or the database.
     */
    private void setRobotAllRead() {
        if (communMsgAdapter == null) {
            return;
        }
        int size = communMsgAdapter.getCount();
        for (int i = 0; i < size; i++) {
            Conversation conversation = robotConversations.get(i);
            conversation.unread = 0;
        }
        communMsgAdapter.notifyDataSetChanged();
        return;
    }

    @Override
    public void onPullStartToRefresh(PullToRefreshBase refreshBase) {
        ConversationLogic.getInstance().loadConversationList(new ConversationLogic.OnChatResultComplateListener() {
            @Override
            public void onSuccess() {
                if (null != mBridgePullListUiManager) {
                    mBridgePullListUiManager.onPullDataHeaderComplate();
                }
            }

            @Override
            public void onFail() {
                if (mBridgePullListUiManager == null) {
                    return;
                }
                // The pull header is finished on both success and failure. The error view is shown
                // only when the adapter exists and has no rows.
                mBridgePullListUiManager.onPullDataHeaderComplate();
                if (communMsgAdapter != null && communMsgAdapter.getCount() == 0) {
                    mBridgePullListUiManager.showErrorView();
                }
            }
        });
    }

    @Override
    public void onPullEndToRefresh(PullToRefreshBase refreshBase) {
    }

}
