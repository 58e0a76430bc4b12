package com.baidu.newbridge.fragment;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.baidu.newbridge.db.ConversationDBUtil;
import com.baidu.newbridge.entity.Conversation;
import com.baidu.newbridge.entity.Visitor;
import com.baidu.newbridge.logic.ConversationLogic;
import com.baidu.newbridge.logic.LoginLogic;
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

public class AllCommunFragment extends CommunBaseFragment implements
        AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener {

    private static final String TAG = "AllCommunFragment";

    // 联系人列表
    private ConversationAdaptor communMsgAdapter;
    private SwipeMenuListView.SwipeMenuCreator mSwipeMenuCreator;
    private SwipeMenuListView.OnMenuItemClickListener mOnMenuItemClickListener;
    private BridgePullListUiManager mBridgePullListUiManager;
    private PtrListView mPtrListViewBridge;
    private View subStatusTitleLayout;

    SwipeMenuListView.HeaderViewFactory mHeaderViewCommunFactory = parent -> View.inflate(parent, R.layout.commun_content_listview_header_layout, null);

    /**
     * Bound to the looper of the thread that builds the fragment. It receives messages only
     * between register in onViewCreated and remove in onDestroyView.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 20486:
                    com.baidu.newbridge.entity.Message msgForCommun = (com.baidu.newbridge.entity.Message) msg.obj;
                    updateLastMessage(msgForCommun);
                    break;
                case 16390:
                    setAllRead();
                    break;
                default:
                    break;
            }
        }
    };

    private void getRecentChatFromWeb() {
        ConversationLogic.getInstance().fetchRecentChats(new ConversationLogic.OnChatResultComplateListener() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFail() {
                // The error view replaces the list only when nothing is shown, so a failed fetch
                // keeps existing conversations visible.
                if (mBridgePullListUiManager != null && communMsgAdapter != null) {
                    if (communMsgAdapter.getCount() == 0) {
                        mBridgePullListUiManager.showErrorView();
                    }
                }

            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // prepareContentView already registers, and onDestroy unregisters. The check keeps a
        // resume from registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        UIEvent.getInstance().register(getActivity().getApplicationContext(), handler);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching the handler stops UIEvent from calling into this fragment after its views are
        // gone.
        UIEvent.getInstance().remove(handler);
        ApmManager.getInstance().cancelPage(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each request code re-checks the setting it sent the user to fix: 0 volume, 1 system
        // notifications, 2 chat sound. The toast and refresh only happen if the problem is now
        // resolved.
        if(requestCode == 0){
            if(CheckMsgExceptionUtils.isVolumeLow(getActivity()) == false){
                ToastUtil.showToast("手机音量调整成功");
                CheckMsgExceptionViewHandler.notifyExceptionChanged();
            }
        }else if(requestCode == 1){
            if(CheckMsgExceptionUtils.areSystemNoticeEnabled(getActivity()) == true){
                ToastUtil.showToast("系统消息通知开启成功");
                CheckMsgExceptionViewHandler.notifyExceptionChanged();
            }
        }else if(requestCode == 2){
            if(CheckMsgExceptionUtils.isChatVoiceSettingIncomplete() == false){
                ToastUtil.showToast("沟通提示音开启成功");
                CheckMsgExceptionViewHandler.notifyExceptionChanged();
            }
        }
    }

    @Override
    public void onNetworkChanged(int status) {
        super.onNetworkChanged(status);
        // A status of 0 skips both the blink check and the login retry.
        if(status == 0){
            return;
        }

        checkBlinkStatus();

        // A reconnect triggers a login retry only while appStatus is 131080.
        if (BridgeApplication.appStatus == 131080) {
            //网络连接返回，进行重连
            LoginLogic.getInstance().retryLogin();
        }
    }

    public void refreshNetHint() {

        if (!NetworkUtil.isConnected()) {
            UIEvent.getInstance().notifications(-16777205);
        } else {
            UIEvent.getInstance().notifications(-16777200);
        }
    }

    /**
     * 刷新sidebar的显示
     */
    public void refreshUnReadUI() {
        try {
            int count = ConversationLogic.getInstance().getUnReadCount();
            UIEvent.getInstance().notifications(84,
                    count);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int listPosition, long id) {
        // The tracking call still runs on every exit path, including this early return.
        if (communMsgAdapter == null) {
            SensorsDataAutoTrackHelper.trackListView(parent, view, listPosition);
            return;
        }
        // Row 0 is the list header, so the clicked row maps to conversation index listPosition - 1.
        int position = listPosition - 1;// 减去HeaderView的距离position，所有的点击事件都需要减一
        // Bounds are checked against both the adapter and conversationList, because the adapter
        // may hold an older copy of the list.
        if (position >= 0 && position < communMsgAdapter.getCount()
                && position < ConversationLogic.getInstance().conversationList.size()) {// 判断position数值不可以小于0
            Conversation chat = ConversationLogic.getInstance().conversationList.get(position);
            if (chat != null) {
                Visitor visitor = VisitorLogic.getInstance().getVisitorById(chat.conversationId);
                long siteId = chat.getSiteId();

                int systemMsgCnt = 0;

                String fromId = chat.conversationId;
                String sessionId = chat.getSessionId();
                systemMsgCnt = ConversationLogic.getInstance().getConversation(fromId).unread;

                Intent chat_intent = new Intent(context,
                        ChatActivity.class);
                chat_intent.putExtra("siteId", siteId);
                chat_intent.putExtra("fromId", fromId);
                chat_intent.putExtra("region", chat.getRegion());
                if (visitor != null) {
                    chat_intent.putExtra("keywords", visitor.getKeyWords());
                    chat_intent.putExtra("refer", visitor.getFromUrl());
                }
                chat_intent.putExtra("sessionId", sessionId);
                chat_intent.putExtra("unread_msg_count", systemMsgCnt);

                if (visitor != null) {
                    chat_intent.putExtra("visitor", visitor);
                }

                startActivity(chat_intent);
                getActivity().overridePendingTransition(R.anim.push_up_in,
                        R.anim.push_up_out);

                // 标记为已读
                PreferencesUtil.putString(fromId
                        + "_conversation", "1");
                ConversationLogic.getInstance().updateUnreadCount(position, 0);
                UIEvent.getInstance().notifications(
                        16387, chat);

                JSONObject params = new JSONObject();
                try {
                    params.put("button_name", "沟通窗口");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                SensorsDataAPI.sharedInstance()
                        .track("app_communication_list", params);
            }
        }

        SensorsDataAutoTrackHelper.trackListView(parent, view, listPosition);
    }

    @Override
    protected void initEvent() {
        // Listeners and the header factory are set before initData attaches the adapter.
        // finishPage closes the APM page opened in init().
        mListView.setOnMenuItemClickListener(mOnMenuItemClickListener);
        mListView.setHeaderViewFactory(mHeaderViewCommunFactory);
        mListView.setOnItemClickListener(this);
        initData();
        //记录初始渲染
        try {
            ApmManager.getInstance().finishPage(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void init() {
        //apm记录
        try {
            // Each APM call is wrapped separately so a failure in one does not skip the next or
            // the menu setup.
            ApmManager.getInstance().startPage(this, "/aff/communicateList");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            ApmManager.getInstance().beginRender(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Every row gets a single "删除" item; its click goes to menuClick with the row position.
        mSwipeMenuCreator = new SwipeMenuListView.SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu, int view_type) {
                SwipeMenuItem item1 = new SwipeMenuItem(getActivity()
                        .getApplicationContext());
                item1.setWidth(SWIPE_MENU_ITEM_WIDTH);
                item1.setTitle("删除");
                menu.addMenuItem(item1);
            }
        };

        mOnMenuItemClickListener = (position, menu, item) -> menuClick(position);
    }

    private boolean menuClick(int position) {
        try {
            if (communMsgAdapter == null) {
                return false;
            }
            // 删除
            Conversation chat = ConversationLogic.getInstance().conversationList
                    .get(position);

            if (chat == null) {
                return false;
            }
            ConversationLogic.getInstance().removeConversation(chat);
            communMsgAdapter.notifyDataSetChanged();
            refreshUnReadUI();

            if (communMsgAdapter != null && mBridgePullListUiManager != null) {
                if (communMsgAdapter.getCount() == 0) {
                    mBridgePullListUiManager.showEmptyView();
                } else {
                    mBridgePullListUiManager.showDataView();
                }
            }
            return true;

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 初始化消息，且显示初始消息列表
     */
    private void initData() {
        // The adapter is built over the shared conversationList, so removing a conversation and
        // calling notifyDataSetChanged updates it directly.
        communMsgAdapter = new ConversationAdaptor(context,
                0, ConversationLogic.getInstance().conversationList);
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
     * Re-syncs the adapter after the conversation list changes, and switches between the empty and
     * data views.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventMainThread(ConversationLogic.ConversationUpdate conversationUpdate) {
        if (communMsgAdapter == null) {
            return;
        }
        try {
            communMsgAdapter.updateConversations(ConversationLogic.getInstance().conversationList);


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

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventMainThread(CommonEvent.CommMsgRemoveEvent removeEvent) {
        List<WaterDrop> waterDrops = new ArrayList<WaterDrop>();
        // Only rows currently on screen are scanned; the badges that are visible are exploded
        // together.
        int childCount = mListView.getChildCount();
        CoverManager coverManager = CoverManager.getInstance();
        View child;
        WaterDrop waterDrop;
        for (int i = 0; i < childCount; i++) {
            child = mListView.getChildAt(i);
            if (child == null) {
                continue;
            }
            waterDrop = (WaterDrop) child
                    .findViewById(R.id.communication_content_list_item_cover);
            if (waterDrop != null && waterDrop.getVisibility() == View.VISIBLE) {
                waterDrops.add(waterDrop);
            }
        }
        if (waterDrops.size() == 0) {
            return;
        }
        // Pull-to-refresh and list touches are disabled before the animation starts.
        mPtrListViewBridge.setMode(PullToRefreshBase.Mode.DISABLED);
        mListView.setEnabled(false);
        coverManager.detonate(waterDrops, new DropCover.OnExplodeListener() {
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
     * 将最后回执类型不为0的会话记为已读
     */
    public void setRobotRead() {
        // Only the preference flag is set. Unread counts and the adapter are not touched, so the
        // list does not redraw from this call.
        for (Conversation conversation : ConversationLogic.getInstance().conversationList) {
            if (conversation == null) {
                continue;
            }
            int type = conversation.lastReceiptType;
            if (type != 0) {
                PreferencesUtil.putString(conversation.conversationId + "_conversation",
                        "1");
            }
        }
    }

    public void setAllRead() {
        if (communMsgAdapter == null) {
            return;
        }
        // Assumes adapter positions match conversationList indices, because updateUnreadCount
        // takes an index, not an id.
        int count = communMsgAdapter.getCount();
        for (int i = 0; i < count; i++) {
            ConversationLogic.getInstance().updateUnreadCount(i, 0);
        }
        communMsgAdapter.notifyDataSetChanged();
    }

    @Deprecated
    private void updateLastMessage(com.baidu.newbridge.entity.Message msg) {
        if (msg == null || communMsgAdapter == null) {
            return;
        }

        String conversationId = msg.getConversationId();
        if (conversationId == null) {
            return;
        }

        Conversation chat = ConversationDBUtil.getConversationDbInstance().findByFromId(conversationId);
        if (chat == null) {
            return;
        }

        int type = msg.getMessageType();
        String content = msg.getContent();
        long timestamp = msg.getTimestamp();

        // 语音消息
        if (type == 6) {
            content = "[语音]";
        }
        // 更新缓存中的最后一条
        chat.setLastContent(content);
        chat.setLastContentType(type);
        // The same content is written to the database row and to the in-memory conversation, so
        // both agree after a reload.
        ConversationDBUtil.getConversationDbInstance().updateLastContent(content, timestamp, type, conversationId, 0);

        // 更新全局的最后一条消息
        ConversationLogic.getInstance().getConversation(conversationId).lastContent = content;
        communMsgAdapter.updateConversations(ConversationLogic.getInstance().conversationList);
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_all_communication;
    }

    @Override
    public void prepareHeaderView() {

    }

    @Override
    public void prepareFooterView() {

    }

    @Override
    public void prepareContentView() {
        // This registration is matched by the unregister in onDestroy; onResume only registers
        // again if it is missing.
        EventBus.getDefault().register(this);
        mBridgePullListUiManager = new BridgePullListUiManager(getActivity());
        mBridgePullListUiManager.setOnRefreshListener(this);
        // setupViews must run before getPtrList, and mListView is assigned here. initEvent and
        // initData rely on both being done first.
        mBridgePullListUiManager.setupViews(mLayoutMain);
        mBridgePullListUiManager.setOnRetryListener(new BridgePullListUiManager.OnRetryClickListener() {
            @Override
            public void onRetry() {
                mBridgePullListUiManager.showLoadingView();
                getRecentChatFromWeb();
            }
        });
        mPtrListViewBridge = mBridgePullListUiManager.getPtrList();
        // Only pull-down from the top is enabled. onPullEndToRefresh is left empty.
        mPtrListViewBridge.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        this.mListView = (SwipeMenuListView) mPtrListViewBridge.getRefreshableView();
        this.mListView.setDividerHeight(0);
        subStatusTitleLayout = mLayoutMain.findViewById(R.id.chat_status_title_sub_container);
        subStatusTitleLayout.setVisibility(View.GONE);

        checkBlinkStatus();

    }

    public void showDialog(boolean cancelable) {
        super.showDialog("", cancelable);
    }

    @Override
    public void dismissDialog() {
        super.dismissDialog();
    }

    @Override
    public void onPullStartToRefresh(PullToRefreshBase refreshView) {
        // The header is completed on both paths so the refresh spinner always stops. The error
        // view appears only if the list is still empty.
        ConversationLogic.getInstance().fetchRecentChats(new ConversationLogic.OnChatResultComplateListener() {
            @Override
            public void onSuccess() {
                if (mBridgePullListUiManager != null) {
                    mBridgePullListUiManager.onPullDataHeaderComplate();
                }
            }

            @Override
            public void onFail() {
                if (mBridgePullListUiManager == null) {
                    return;
                }
                mBridgePullListUiManager.onPullDataHeaderComplate();
                if (communMsgAdapter != null) {
                    if (communMsgAdapter.getCount() == 0) {
                        mBridgePullListUiManager.showErrorView();
                    }
                }

            }
        });

    }

    @Override
    public void onPullEndToRefresh(PullToRefreshBase refreshView) {

    }

    @Override
    public Object getUiScreen() {
        return this;
    }
}
