/*
 * Shows the conversations whose lastReceiptType is 0, filtered from ConversationLogic's shared
 * conversationList into humanConversations, in a pull-to-refresh swipe-menu list backed by a
 * ConversationAdaptor. init must run before initEvent: it builds the swipe delete menu and its
 * click listener, and prepareContentView sets up the pull list and mListView that initEvent then
 * wires before calling initData. Conversation updates from the EventBus rebuild the filtered list
 * and switch between empty and data views, while pull-to-refresh and retry reload through
 * ConversationLogic. Tapping a row opens ChatActivity, and a UIEvent handler and
 * notifyManualMessageRead clear unread counts.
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

import com.baidu.commonkit.util.ToastUtil;
import com.baidu.crm.apm.ApmManager;
import com.baidu.newbridge.R;
import com.baidu.newbridge.activity.ChatActivity;
import com.baidu.newbridge.adapter.ConversationAdaptor;
import com.baidu.newbridge.application.BridgeApplication;
import com.baidu.newbridge.application.NewBridgeApplication;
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
import com.baidu.newbridge.utils.StatUtil;
import com.baidu.newbridge.view.component.BridgePullListUiManager;
import com.baidu.newbridge.view.component.PtrListView;
import com.baidu.newbridge.view.dropview.CoverManager;
import com.baidu.newbridge.view.dropview.DropCover;
import com.baidu.newbridge.view.dropview.WaterDrop;
import com.baidu.newbridge.view.pulltorefresh.PullToRefreshBase;
import com.baidu.newbridge.view.swipemenulistview.SwipeMenuItem;
import com.baidu.newbridge.view.swipemenulistview.SwipeMenuListView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ManualCommunFragment extends CommunBaseFragment implements AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener {

    private static final String TAG = "ManualCommunFragment";
    private ConversationAdaptor communMsgAdapter;
    /**
     * Cleared and refilled in place by initHumanConversationList and handed to the adapter, so
     * onItemClick and menuClick look rows up here by index and rely on it matching the adapter's
     * order.
     */
    private final List<Conversation> humanConversations = new ArrayList<>();
    /**
     * Created in init and attached to mListView in initEvent; a tap on a swipe menu item is routed
     * to menuClick with the row position.
     */
    private SwipeMenuListView.OnMenuItemClickListener mOnMenuItemClickListener;
    private SwipeMenuListView.SwipeMenuCreator mSwipeMenuCreator;
    private BridgePullListUiManager mBridgePullListUiManager;
    private PtrListView mPtrListViewBridge;
    private View subStatusTitleLayout;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_communicate;
    }

    @Override
    public Object getUiScreen() {
        return this;
    }

    @Override
    public void onNetworkChanged(int type) {
        super.onNetworkChanged(type);
        // Type 0 returns early; any other type re-checks the blink status and, when appStatus
        // equals the code 131080, asks LoginLogic to retry login.
        if (type == 0) {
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
        // prepareContentView also registers this fragment, so the check keeps it registered once
        // and registers it again only if it was unregistered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        StatUtil.onPageStart(NewBridgeApplication.context, "native_custom_4_7_communList");
    }


    /**
     * Posts one of two UIEvent notification codes depending on whether NetworkUtil reports a
     * connection.
     */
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
        // The handler receives UIEvent notifications while the view exists; onDestroyView removes
        // it so messages stop reaching a destroyed view.
        UIEvent.getInstance().register(getActivity().getApplicationContext(), handler);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        UIEvent.getInstance().remove(handler);
        // Ends the APM page tracking that init started with startPage.
        ApmManager.getInstance().cancelPage(ManualCommunFragment.this);
    }

    @Override
    public void prepareContentView() {
        EventBus.getDefault().register(this);
        mBridgePullListUiManager = new BridgePullListUiManager(getActivity());
        mBridgePullListUiManager.setOnRefreshListener(this);
        mBridgePullListUiManager.setupViews(mLayoutMain);
        mBridgePullListUiManager.setOnRetryListener(new BridgePullListUiManager.OnRetryClickListener() {
            @Override
            public void onRetry() {
                ManualCommunFragment.this.retry();
            }
        });
        mPtrListViewBridge = mBridgePullListUiManager.getPtrList();
        mPtrListViewBridge.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // mListView is the field initEvent and initData use, so this cast must succeed before
        // those run.
        mListView = (SwipeMenuListView) mPtrListViewBridge.getRefreshableView();
        mListView.setDividerHeight(0);
        subStatusTitleLayout = mLayoutMain.findViewById(R.id.sub_status_title_layout);
        subStatusTitleLayout.setVisibility(View.GONE);
        checkBlinkStatus();
    }


    /**
     * 失败之后重试
     */
    private void retry() {
        // Shows the loading view and reloads conversations; success only refilters
        // humanConversations, and failure shows the error view only when the adapter exists and
        // has no rows, so already shown rows stay visible.
        mBridgePullListUiManager.showLoadingView();
        ConversationLogic.getInstance().loadConversations(new ConversationLogic.OnChatResultComplateListener() {
            @Override
            public void onSuccess() {
                initHumanConversationList();
            }

            @Override
            public void onFail() {
                if (mBridgePullListUiManager == null || communMsgAdapter == null ||
                        communMsgAdapter.getCount() != 0) {
                    return;
                }
                mBridgePullListUiManager.showErrorView();
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 0, 1 and 2 match the volume, system notification and chat sound checks;
        // each shows a toast and notifies CheckMsgExceptionViewHandler only if the setting is now
        // in the wanted state.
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


    public void showDialog(boolean isShow) {
        super.showDialog("", isShow);
    }

    /**
     * 刷新出现的没有处理的消息
     */
    public void refreshUnReadUI() {
        // Any exception while counting unread conversations is printed and swallowed, so no
        // notification is posted in that case.
        try {
            int unReadCount = ConversationLogic.getInstance().getUnReadCount();
            UIEvent.getInstance().notifications(84, unReadCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Every return path calls trackListView, so the analytics hook records the click even when
        // nothing opens.
        if (null == communMsgAdapter) {
            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            return;
        }
        // Position 0 is taken by the header from mHeaderViewCommunFactory, so position 1 maps to
        // index 0; a tap on position 3, for example, reads humanConversations index 2.
        int actualPosition = position - 1;
        if (actualPosition < 0 ||
                actualPosition >= communMsgAdapter.getCount()) {
            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            return;
        }
        // The adapter count and humanConversations are checked separately, so an index valid for
        // one but not the other also returns early.
        if (actualPosition >= humanConversations.size()) {
            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            return;
        }
        Conversation conversation = humanConversations.get(actualPosition);
        Visitor visitor = VisitorLogic.getInstance().getVisitorById(conversation.conversationId);
        if (conversation == null) {
            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            return;
        }
        long siteId = conversation.getSiteId();
        String fromId = conversation.conversationId;
        String sessionId = conversation.getSessionId();
        // The unread count is read from ConversationLogic's own record for fromId rather than from
        // the filtered entry, and is passed to ChatActivity as unread_msg_count.
        Conversation conversation1 = ConversationLogic.getInstance().getConversation(fromId);
        int unreadNum = conversation1.unread;
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("siteId", siteId);
        intent.putExtra("fromId", fromId);
        intent.putExtra("region", conversation.getRegion());

        // keywords and refer are put as null when no visitor is known for this conversation id.
        intent.putExtra("keywords", visitor != null ? visitor.getKeyWords() : null);
        intent.putExtra("refer", visitor != null ? visitor.getFromUrl() : null);
        intent.putExtra("sessionId", sessionId);
        intent.putExtra("unread_msg_count", unreadNum);
        if (visitor != null) {
            intent.putExtra("visitor", visitor);
        }
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.page_scale_out, R.anim.slide_right_plus);
        // After ChatActivity starts, the conversation's unread count is set to 0 and notification
        // 16387 is posted with the conversation.
        ConversationLogic.getInstance().setUnreadCount(fromId, 0);
        UIEvent.getInstance().notifications(16387, conversation);

        // A JSONException from put is printed and the event is still tracked with whatever the
        // object holds.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("button_name", "沟通窗口");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsDataAPI.sharedInstance().track("app_communication_list", jsonObject);
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }

    @Override
    protected void initEvent() {
        // Listeners and the header factory set in init and in the field initializer are attached
        // here, then initData builds the adapter.
        mListView.setOnMenuItemClickListener(mOnMenuItemClickListener);
        mListView.setHeaderViewFactory(mHeaderViewCommunFactory);
        mListView.setOnItemClickListener(this);
        initData();
        try {
            // Pairs with startPage and beginRender in init; APM failures are printed so they never
            // stop the list from showing.
            ApmManager.getInstance().finishPage(ManualCommunFragment.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void init() {
        try {
            ApmManager.getInstance().startPage(ManualCommunFragment.this, "/aff/communicateList");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            ApmManager.getInstance().beginRender(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //初始化左滑菜单
        mSwipeMenuCreator = (menu, index) -> {
            // Each row gets one delete item; the index argument is not used, so every row has the
            // same menu.
            SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity().getApplicationContext());
            deleteItem.setWidth(SWIPE_MENU_ITEM_WIDTH);
            deleteItem.setTitle("删除");
            menu.addMenuItem(deleteItem);
        };

        // The listener's result is whatever menuClick returns for the row position.
        mOnMenuItemClickListener = (position, menu, index) -> menuClick(position);
    }

    /**
     * Returns true only after a delete; an index out of range throws inside the try, which prints
     * the exception and returns false.
     */
    private boolean menuClick(int position) {
        try {
            if (communMsgAdapter == null) {
                return false;
            }
            Conversation conversation = humanConversations.get(position);
            if (conversation == null) {
                return false;
            }

            // After deleting through ConversationLogic, the list is redrawn, the unread total is
            // posted again and the view switches to empty when no rows remain.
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


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registrations in prepareContentView and onResume.
        EventBus.getDefault().unregister(this);
    }

    private void initHumanConversationList() {
        // Clearing first stops a refill from duplicating rows; if conversationList is null the
        // list stays empty. For example, entries A (type 0), null, B (type 1) and C (type 0) leave
        // A and C.
        humanConversations.clear();
        if (ConversationLogic.getInstance().conversationList == null) {
            return;
        }
        for (Conversation conversation : ConversationLogic.getInstance().conversationList) {
            if (conversation == null) {
                continue;
            }
            if (conversation.lastReceiptType == 0) {
                humanConversations.add(conversation);
            }

        }
    }


    /**
     * Builds the adapter over the filtered list with the argument 1, sets the swipe menu creator,
     * and shows the empty view when the filter kept no conversations.
     */
    private void initData() {
        initHumanConversationList();
        communMsgAdapter = new ConversationAdaptor(context, 1, humanConversations);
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


    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventMainThread(ConversationLogic.ConversationUpdate dBOperation) {
        //人工会话
        if (communMsgAdapter == null) {
            return;
        }
        try {
            initHumanConversationList();
            communMsgAdapter.updateConversations(humanConversations);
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
    public void onEventMainThread(final CommonEvent.CommMsgRemoveEvent event) {
        // Collects the unread badges that are visible on rows currently on screen; rows scrolled
        // out of view are not children and are not included.
        List<WaterDrop> waterDrops = new ArrayList<WaterDrop>();
        int count = mListView.getChildCount();
        CoverManager manager = CoverManager.getInstance();
        View view;
        for (int i = 0; i < count; i++) {
            view = mListView.getChildAt(i);
            if (view != null) {
                WaterDrop waterDrop = (WaterDrop) view.findViewById(R.id.unread_msg_view);
                if (waterDrop != null && waterDrop.getVisibility() == View.VISIBLE) {
                    waterDrops.add(waterDrop);
                }
            }
        }
        if (waterDrops.size() == 0) {
            return;
        }
        // Pull-to-refresh and list touches stay disabled while the badges explode, and
        // onExplodeEnd restores both.
        mPtrListViewBridge.setMode(PullToRefreshBase.Mode.DISABLED);
        mListView.setEnabled(false);
        manager.detonate(waterDrops, new DropCover.OnExplodeListener() {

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
     * 通知客服页面消息该读
     */
    public void notifyManualMessageRead() {
        // The filtered list is rebuilt on the calling thread, then a background thread reads
        // unread messages from the database and marks them read through MessageLogic.
        initHumanConversationList();
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (humanConversations.size() == 0) {
                    return;
                }
                List<Conversation> readCons = new ArrayList<>();
                for (Conversation conversation : humanConversations) {
                    if (conversation == null || conversation.unread == 0) {
                        continue;
                    }
                    readCons.add(conversation);
                }
                List<com.baidu.newbridge.entity.Message> messages = null;
                for (Conversation conversation : readCons) {
                    if (conversation == null) {
                        continue;
                    }
                    messages = MessageDBUtil.getCurrentUserInstance().findUnreadMessages(conversation.conversationId);
                    if (null == messages || messages.size() == 0) {
                        continue;
                    }
                    for (com.baidu.newbridge.entity.Message message : messages) {
                        if (message == null) {
                            continue;
                        }
                        // Messages whose getUnread() equals 1 are skipped; only the others are
                        // passed to markRead.
                        if (message.getUnread() == 1) {
                            continue;
                        }
                        MessageLogic.getInstance().markRead(message);
                    }
                }
                // messages holds the result of the last conversation queried, so setManualAllRead
                // is posted to the UI thread only when that result is null or empty; an exception,
                // such as from a detached fragment, is swallowed.
                if (messages == null || messages.size() == 0) {
                    try {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setManualAllRead();
                            }
                        });
                    } catch (Exception e) {

                    }
                }
            }
        }).start();
    }


    /**
     * Created with the default Handler constructor, so it runs on the looper of the thread that
     * built the fragment; only message code 16390 is acted on.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 16390) {
                setManualAllRead();
            }

        }
    };


    /**
     * Sets unread to 0 on the first getCount entries of humanConversations and redraws the list.
     */
    private void setManualAllRead() {
        if (communMsgAdapter == null) {
            return;
        }
        int count = communMsgAdapter.getCount();
        for (int i = 0; i < count; i++) {
            humanConversations.get(i).unread = 0;
        }
        communMsgAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPullStartToRefresh(PullToRefreshBase refreshView) {
        ConversationLogic.getInstance().loadConversations(new ConversationLogic.OnChatResultComplateListener() {
            @Override
            public void onSuccess() {
                if (mBridgePullListUiManager == null) {
                    return;
                }
                mBridgePullListUiManager.onPullDataHeaderComplate();
            }

            @Override
            public void onFail() {
                if (mBridgePullListUiManager == null) {
                    return;
                }
                mBridgePullListUiManager.onPullDataHeaderComplate();
                if (communMsgAdapter == null || communMsgAdapter.getCount() != 0) {
                    return;
                }
                mBridgePullListUiManager.showErrorView();
            }
        });
    }

    @Override
    public void onPullEndToRefresh(PullToRefreshBase refreshView) {

    }

    /**
     * 更改占位的headerview样式
     */
    SwipeMenuListView.HeaderViewFactory mHeaderViewCommunFactory = new SwipeMenuListView.HeaderViewFactory() {
        @Override
        public View createHeaderView(Context context) {
            // Inflated without a parent; this header row is the one onItemClick subtracts from the
            // tapped position.
            return View.inflate(context, R.layout.native_layout_header_view, null);
        }
    };


    @Override
    public void prepareHeaderView() {

    }

    @Override
    public void prepareFooterView() {

    }


}
