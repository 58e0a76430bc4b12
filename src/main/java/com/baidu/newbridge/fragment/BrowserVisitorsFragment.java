/*
 * Shows the visitors currently browsing, read from the shared BrowseVisitorLogic visitors list, as
 * a pull-to-refresh list whose rows can be tapped for details or swiped to invite or chat. init
 * builds the swipe-menu creator and menu click listener, and prepareContentView builds the UI
 * manager, adapter and list and picks loading, empty or data state. initEvent attaches listeners
 * to mListView, which prepareContentView assigns. Later changes arrive as main-thread event-bus
 * events. A BrowseVisitorUpdate of type 1 refills the adapter from the same shared list and
 * rewrites the visitor count shown on the main tab activity.
 */
package com.baidu.newbridge.fragment;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.blink.model.LaikeMessage;
import com.baidu.blink.msg.protocol.BLinkCmdType;
import com.baidu.crm.apm.ApmManager;
import com.baidu.newbridge.R;
import com.baidu.newbridge.activity.ChatActivity;
import com.baidu.newbridge.activity.MainTabActivity;
import com.baidu.newbridge.activity.VisitorDetailActivity;
import com.baidu.newbridge.adapter.BrowserVisitorAdatper;
import com.baidu.newbridge.application.BridgeApplication;
import com.baidu.newbridge.application.NewBridgeApplication;
import com.baidu.newbridge.client.engine.EventBus;
import com.baidu.newbridge.entity.Conversation;
import com.baidu.newbridge.entity.Visitor;
import com.baidu.newbridge.home.model.WXMessageHome;
import com.baidu.newbridge.logic.BrowseVisitorLogic;
import com.baidu.newbridge.logic.ConversationLogic;
import com.baidu.newbridge.logic.LoginLogic;
import com.baidu.newbridge.logic.VisitorLogic;
import com.baidu.newbridge.logic.WebMessageLogic;
import com.baidu.newbridge.msg.ipc.UIEvent;
import com.baidu.newbridge.utils.JudgmentUtil;
import com.baidu.newbridge.utils.LogUtil;
import com.baidu.newbridge.utils.NetworkUtil;
import com.baidu.newbridge.utils.StatUtil;
import com.baidu.newbridge.view.component.BridgePullListUiManager;
import com.baidu.newbridge.view.component.OnLineVisitorItemView;
import com.baidu.newbridge.view.component.PtrListView;
import com.baidu.newbridge.view.pulltorefresh.PullToRefreshBase;
import com.baidu.newbridge.view.swipemenulistview.SwipeMenu;
import com.baidu.newbridge.view.swipemenulistview.SwipeMenuItem;
import com.baidu.newbridge.view.swipemenulistview.SwipeMenuListView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邀请访客
 */
public class BrowserVisitorsFragment extends CommunBaseFragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView> {

    /**
     * Created lazily by ensureUiManager, so both prepareContentView and update events can obtain
     * it in either order.
     */
    private BridgePullListUiManager mBridgePullListUiManager;
    private PtrListView mPtrListViewBridge;
    private LinearLayout backToTopLayout;

    private TextView hintView;
    MainTabActivity mainTabActivity;
    /**
     * Created lazily by ensureAdapter; its row callbacks lead to startChat and openVisitorDetail,
     * the same paths as the swipe menu and list taps.
     */
    private BrowserVisitorAdatper adapter = null;
    /**
     * Cleared by onRefreshFinished when the UI-event handler receives its refresh-finished
     * message.
     */
    private boolean refreshing = false;
    private SwipeMenuListView.SwipeMenuCreator mSwipeMenuCreator;
    private SwipeMenuListView.OnMenuItemClickListener mOnMenuItemClickListener;


    /**
     * Registered with UIEvent in prepareContentView and removed in onDestroy, so messages stop
     * reaching this fragment once it is destroyed.
     */
    private Handler uiEventHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only this one message code is handled; every other code is ignored.
            if (msg.what == -16777215) {
                onRefreshFinished();
            }
        }
    };
    private TextView accountHintView;
    /**
     * Tracks whether a page-start statistic is open, so onResume and onHiddenChanged never send
     * two starts or two ends in a row.
     */
    private boolean isPageStarted = false;

    @Override
    public void onNetworkChanged(int type) {
        super.onNetworkChanged(type);
    }

    @Override
    public void prepareHeaderView() {

    }

    @Override
    public void prepareFooterView() {

    }



    /**
     * Steps are ordered: the UI manager must exist before its list is read, and the adapter must
     * exist before it is filled and attached. APM calls are each wrapped so a monitoring failure
     * cannot stop the page from being built.
     */
    @Override
    public void prepareContentView() {
        try {
            ApmManager.getInstance().startPage(this, "/aifanfan/visitorList");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The cast fails when the host is not a MainTabActivity. The exception is swallowed,
            // leaving mainTabActivity null, and the count-label code below checks for that.
            mainTabActivity = (MainTabActivity) context;
        } catch (Exception e) {
            e.printStackTrace();
        }
        EventBus.getDefault().register(this);

        UIEvent.getInstance().register(getActivity().getApplicationContext(), uiEventHandler);

        backToTopLayout = (LinearLayout) mLayoutMain.findViewById(R.id.backToTopLayout);
        backToTopLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListView.setSelection(0);
                trackButtonClick("正在访问-回到顶部");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // setupViews inflates the pull list into mLayoutMain, which is why getPtrList can be read
        // on the next line.
        ensureUiManager();
        mPtrListViewBridge = mBridgePullListUiManager.getPtrList();
        mPtrListViewBridge.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        // The refreshable view is cast to SwipeMenuListView, which initEvent relies on to attach
        // the swipe-menu listener.
        mListView = (SwipeMenuListView) mPtrListViewBridge.getRefreshableView();

        hintView = (TextView) mLayoutMain.findViewById(R.id.hintTv);
        ensureAdapter();
        try {
            ApmManager.getInstance().beginRender(this);
        } catch (Exception e) {

            e.printStackTrace();
        }

        try {
            // Seeds the adapter from data already loaded by BrowseVisitorLogic, so a reopened page
            // shows visitors before the next update event arrives.
            if (BrowseVisitorLogic.getInstance().visitors != null && adapter != null) {
                adapter.setVisitors(BrowseVisitorLogic.getInstance().visitors);
                LogUtil.e(getClass().getSimpleName(), "init-list-size = " + BrowseVisitorLogic.getInstance().visitors.size());
            } else if (mBridgePullListUiManager != null) {
                mBridgePullListUiManager.showEmptyView();
                LogUtil.e(getClass().getSimpleName(), "init-list-size = empty");
            }
            // This state choice overrides the one above. A non-empty adapter shows data. Otherwise
            // VisitorLogic's loaded flag separates a truly empty list, which shows the empty view,
            // from one still being fetched, which shows the loading view.
            if (adapter != null && adapter.getCount() > 0) {
                mBridgePullListUiManager.showDataView();
                LogUtil.e(getClass().getSimpleName(), "init-list-showdata");
            } else {
                if (VisitorLogic.getInstance().getVisitorListLoaded()) {
                    mBridgePullListUiManager.showEmptyView();
                    LogUtil.e(getClass().getSimpleName(), "数据准备完成, 为空");
                } else {
                    mBridgePullListUiManager.showLoadingView();
                    LogUtil.e(getClass().getSimpleName(), "数据请求中");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(getClass().getSimpleName(), "prepareContentView() - get browse visitor failed...");
        }

        try {
            // The count label lives in the host activity. Any missing link in the chain skips the
            // update and logs instead of throwing.
            if (mainTabActivity != null &&
                    mainTabActivity.onlineOrOfflineChoose != null
                    && mainTabActivity.onlineOrOfflineChoose.onlinetv != null) {
                if (adapter != null) {
                    mainTabActivity.onlineOrOfflineChoose.onlinetv.setText(
                            "正在访问 (" + adapter.getCount() + ")");
                }

            } else {
                LogUtil.e(getClass().getSimpleName(), "onlinetv 找不到");
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(getClass().getSimpleName(), "prepareContentView() - get browse visitor failed...");
        }

        mPtrListViewBridge.setAdapter(this.adapter);
        mPtrListViewBridge.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The back-to-top button appears once the last visible row reaches index 20. For
                // example, 5 + 10 = 15 hides it, while 12 + 10 = 22 shows it. Visibility is
                // changed only when it differs, to avoid redundant view updates.
                if (firstVisibleItem + visibleItemCount < 20) {
                    if (backToTopLayout.getVisibility() != View.GONE) {
                        backToTopLayout.setVisibility(View.GONE);
                    }
                } else {
                    if (backToTopLayout.getVisibility() != View.VISIBLE) {
                        backToTopLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });


        accountHintView = (TextView) mLayoutMain.findViewById(R.id.account_hint);

        try {
            ApmManager.getInstance().finishPage(this);
        } catch (Exception e) {

            e.printStackTrace();
        }

        checkBlinkStatus();
    }

    /**
     * Needs mListView and mOnMenuItemClickListener to be set already, by prepareContentView and
     * init respectively.
     */
    @Override
    protected void initEvent() {
        mListView.setOnMenuItemClickListener(mOnMenuItemClickListener);

        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-registers on resume only when not already registered, since prepareContentView has
        // usually registered the fragment already.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        StatUtil.onPageStart(NewBridgeApplication.context, "native_custom_4_7_visitorsVisiting");
        isPageStarted = true;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Pairs the page-end and page-start statistics with hide and show. The isPageStarted flag
        // makes a repeated hide or show do nothing.
        if (hidden && isPageStarted) {
            StatUtil.onPageEnd(NewBridgeApplication.context, "native_custom_4_7_visitorsVisiting");
            isPageStarted = false;
        } else if (!hidden && !isPageStarted) {
            StatUtil.onPageStart(NewBridgeApplication.context, "native_custom_4_7_visitorsVisiting");
            isPageStarted = true;
        }
    }

    @Override
    public Object getUiScreen() {
        return this;
    }


    @Override
    public int getLayoutId() {
        return R.layout.bridge_fragment_browser_visitor_list;
    }

    @Override
    protected void init() {
        // Builds the menu per row. The items are cleared first so a recycled menu never keeps
        // entries from a previous position.
        mSwipeMenuCreator = new SwipeMenuListView.SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu ,int position) {
                // Both flags come from BrowseVisitorLogic for the row position and only change
                // item colors. Each row always gets both items, in the same order.
                boolean canInvite = BrowseVisitorLogic.getInstance()
                        .canInviteAt(position);
                boolean canChat = BrowseVisitorLogic.getInstance().canChatAt(
                        position);

                menu.getMenuItems().clear();
                // "invite" item
                SwipeMenuItem openItem = new SwipeMenuItem(getActivity().getApplicationContext());
                // Item 0 is Invite; its index must match case 0 in onMenuItemClick.
                openItem.setWidth(SWIPE_MENU_ITEM_WIDTH);
                openItem.setTitle("邀请");
                openItem.setBackground(canInvite ? R.color.bridge_blue
                        : R.color.bridge_ea_line);
                menu.addMenuItem(openItem);

                // "chat" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity().getApplicationContext());
                // Item 1 is Chat, handled by case 1 in onMenuItemClick.
                deleteItem.setWidth(SWIPE_MENU_ITEM_WIDTH);
                deleteItem.setTitle("沟通");
                deleteItem.setBackground(canChat ? R.color.bridge_green
                        : 2131099977);
                menu.addMenuItem(deleteItem);

            }
        };
        mOnMenuItemClickListener = new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                try {
                    boolean canInvite = BrowseVisitorLogic.getInstance()
                            .canInviteAt(position);

                    // The index is the menu item's order as added in the creator: 0 for invite, 1
                    // for chat.
                    switch (index) {
                        // Invite
                        case 0:
                            // A disabled invite does nothing, not even tracking. When the network
                            // is down, a toast is shown instead of an invite, but the click is
                            // still tracked.
                            if (canInvite) {
                                if (BridgeApplication.isOnline()) {
                                    BrowseVisitorLogic.getInstance()
                                            .pickUpOrInviteAt(position, false);
                                } else {
                                    Toast.makeText(context,
                                            "网络错误，邀请失败", Toast.LENGTH_SHORT)
                                            .show();
                                }
                                trackButtonClick("邀请");
                            }
                            break;
                        // Chat
                        case 1:
                            startChat(position);
                            break;
                    }
                } catch (Exception e) {
                    // Any exception from the shared logic is printed and swallowed, so a bad
                    // position cannot crash the menu handler.
                    e.printStackTrace();
                }

                // The handler returns false on every path, including after an exception.
                return false;
            }
        };
    }


    /**
     * Requires canChatAt(position) to be true. Because the position indexes
     * BrowseVisitorLogic.visitors directly, it must be a list index, not a raw ListView position.
     */
    private void startChat(int position) {
        boolean canChat = BrowseVisitorLogic.getInstance().canChatAt(position);
        if (!canChat) {
            return;
        }
        Visitor firstChooseVisitor = BrowseVisitorLogic.getInstance().visitors.get(position);
        boolean pending = BrowseVisitorLogic.getInstance().isPendingInvite(firstChooseVisitor.getFromId());
        // A visitor whose status is not 4 is first picked up through pickUpOrInviteAt(position,
        // true), unless an invite for the same fromId is already pending. When offline, the method
        // stops here with a toast and never opens the chat.
        if (firstChooseVisitor.getStatus() != 4) {
            if (BridgeApplication.isOnline()) {
                if (!pending)
                    BrowseVisitorLogic.getInstance().pickUpOrInviteAt(position, true);
            } else {
                Toast.makeText(context, "网络错误，沟通失败", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // Looks the visitor up again by fromId after the pick-up call. If it is no longer found,
        // the chat is not opened.
        Visitor visitor = BrowseVisitorLogic.getInstance().getVisitorByFromId(firstChooseVisitor.getFromId());

        if (visitor == null) {
            return;
        }

        long siteId = visitor.getSiteId();
        String fromId = visitor.getFromId();
        String sessionId = visitor.getSessionId();
        Conversation conversation = ConversationLogic.getInstance().getOldConversationByFromId(fromId);
        // With no earlier conversation the unread count passed to the chat screen is 0.
        int unreadCount = conversation == null ? 0 : conversation.unread;
        Intent startIntent = new Intent(context, ChatActivity.class);
        startIntent.putExtra("siteId", siteId);
        startIntent.putExtra("fromId", fromId);
        startIntent.putExtra("region", visitor.getRegion());
        startIntent.putExtra("keywords", visitor.getKeyWords());
        startIntent.putExtra("refer", visitor.getFromUrl());
        startIntent.putExtra("sessionId", sessionId);
        startIntent.putExtra("unread_msg_count", unreadCount);
        startIntent.putExtra("visitor", visitor);
        startIntent.putExtra("is_get_conversation", false);
        startActivity(startIntent);
        getActivity().overridePendingTransition(R.anim.bridge_slide_in_right,
                R.anim.bridge_slide_out_left);
        // 置0
        ConversationLogic.getInstance().updateUnreadCount(fromId, 0);
        // Notifies other UI-event listeners with the chosen visitor as payload.
        UIEvent.getInstance().notifications(16387, visitor);
        trackButtonClick("沟通");
    }

    /**
     * Sends an app_visiting event whose button_name property is the given label; empty or null
     * labels are ignored.
     */
    private void trackButtonClick(String name) {
        if (TextUtils.isEmpty(name))
            return;
        JSONObject optJson = new JSONObject();
        try {
            optJson.put("button_name", name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsDataAPI.sharedInstance().track("app_visiting", optJson);
    }

    /**
     * Pausing updates while the user pulls keeps the shared list from changing under the gesture.
     * The completion events later call onPullDataHeaderComplate to end the pull.
     */
    @Override
    public void onPullStartToRefresh(PullToRefreshBase<ListView> refreshView) {
        BrowseVisitorLogic.getInstance().pauseUpdates();
    }

    @Override
    public void onPullEndToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        openVisitorDetail(position);
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }

    /**
     * Shifts the position down by one before indexing visitors, e.g. 3 becomes visitors[2].
     * Out-of-range results, including 0 becoming -1, are silently ignored. The adapter's
     * onItemClick also passes through this shift.
     */
    private void openVisitorDetail(int position) {
        position = position - 1;
        if (position >= 0 && position < BrowseVisitorLogic.getInstance().visitors.size()) {
            Intent i = new Intent(context, VisitorDetailActivity.class);
            Visitor vi = BrowseVisitorLogic.getInstance().visitors.get(position);
            String address ;
            // The detail screen's address extra falls back to the visitor's region when the name
            // is empty.
            if (TextUtils.isEmpty(vi.getName())){
                address = vi.getRegion();
            }else {
                address = vi.getName();
            }
            i.putExtra("bid", vi.getFromId());
            i.putExtra("siteid", vi.getSiteId());
            i.putExtra("address", address);
            // Device type 1 is passed as the isMobel flag; every other value gives false.
            i.putExtra("isMobel", vi.getDeviceType() == 1);
            i.putExtra("isWx", vi.isWx());
            i.putExtra("status", vi.getStatus());
            startActivity(i);
            getActivity().overridePendingTransition(R.anim.bridge_slide_in_right,
                    R.anim.bridge_slide_out_left);
            trackButtonClick("访客详情");
        }
    }

    /**
     * Reacts to BrowseVisitorLogic changes on the main thread. The outer try keeps any failure
     * from escaping to the event bus.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventMainThread(BrowseVisitorLogic.BrowseVisitorUpdate update) {
        try {
            switch (update.updateType) {
                case 1:

                    try {
                        // The UI manager and adapter are ensured again here because an update may
                        // arrive before prepareContentView has built them.
                        ensureUiManager();
                        ensureAdapter();
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtil.e(getClass().getSimpleName(), "update-init adapter uimanager异常");
                    }

                    try {



                        // Ends any pull-to-refresh in progress before the new data is shown.
                        mBridgePullListUiManager.onPullDataHeaderComplate();

                        if (adapter != null) {
                            // The adapter is handed the shared visitors list, then its count
                            // decides between the data view and the empty view.
                            adapter.setVisitors(BrowseVisitorLogic.getInstance().visitors);
                            if (adapter.getCount() > 0) {
                                mBridgePullListUiManager.showDataView();
                                LogUtil.e(getClass().getSimpleName(), "update- size = " + adapter.getCount());
                            } else {
                                mBridgePullListUiManager.showEmptyView();
                                LogUtil.e(getClass().getSimpleName(), "update-empty");
                            }
                        } else {
                            mBridgePullListUiManager.showEmptyView();
                        }
                    } catch (Exception e) {
                        LogUtil.e(getClass().getSimpleName(), "update-设置数据异常");
                        e.printStackTrace();
                    }


                    try {
                        if (adapter != null) {
                            // No null checks here; a missing activity or label throws and is
                            // caught by the surrounding try, leaving the old count shown.
                            mainTabActivity.onlineOrOfflineChoose.onlinetv.setText("正在访问 (" + adapter.getCount() + ")");
                        }
                    } catch (Exception e) {
                        LogUtil.e(getClass().getSimpleName(), "update-设置onlinetv异常");
                        e.printStackTrace();
                    }
                    break;
                // Type 2 only ends the pull animation, leaving the list unchanged.
                case 2:
                    mBridgePullListUiManager.onPullDataHeaderComplate();
                    break;
                // Type 3 reports a failed invite with a toast.
                case 3:
                    Toast.makeText(getActivity(), "邀请失败，请重试", Toast.LENGTH_SHORT)
                            .show();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventMainThread(WebMessageLogic.EventDepositUserAccount account) {
        // A non-null account means this account is delegated to another, so the hint names it. A
        // null account hides the hint and re-syncs user settings.
        if (account.userAccount != null) {
            hintView.setText("您的账号已授权给" + account.userAccount + "账号，\n" +
                    "并且由该账号客服进行接待。");
            hintView.setVisibility(View.VISIBLE);
        } else {
            hintView.setVisibility(View.GONE);
            LoginLogic.getInstance().syncUserSettings();
        }
    }

    /**
     * Ends the pull animation when the company state arrives; an exception is printed and
     * swallowed.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventMainThread(VisitorLogic.GetComStateArrived arrived) {
        try {
            mBridgePullListUiManager.onPullDataHeaderComplate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * For each content message, the sender's bid is matched against the browsing visitors'
     * fromIds. Every match that looks like a WeChat visitor re-posts the message as a
     * WXMessageHome event.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventMainThread(LaikeMessage event) {
        if (event != null) {
            if (event.cmdType == BLinkCmdType.CMD_CONTENT) {
                // Decodes the bid bytes with the platform default charset so it can be compared
                // with the String fromId.
                String bid = new String(event.bid);
                for (Visitor visitor : BrowseVisitorLogic.getInstance().visitors) {
                    if (visitor == null)
                        continue;

                    if (visitor.getFromId().equals(bid)) {
                        // A visitor with a non-empty from-URL counts only when the URL is exactly
                        // the literal used for WeChat. With an empty URL, the third-party type
                        // decides, and only types 40 and 41 count.
                        if (JudgmentUtil.isNotEmpty(visitor.getFromUrl())) {
                            if (visitor.getFromUrl().equals("微信")) {
                                EventBus.getDefault().post(new WXMessageHome(event.bid, event.msg,visitor ));
                            }
                        } else {
                            if (visitor.getThirdParty() != null) {
                                if (visitor.getThirdParty().getType() == 40
                                        || visitor.getThirdParty().getType() == 41) {
                                    EventBus.getDefault().post(new WXMessageHome(event.bid, event.msg,visitor ));
                                }
                            }
                        }

                    }

                }

            }
        }
    }



    /**
     * Unregisters from both the event bus and UIEvent so neither delivers to a destroyed fragment.
     * The APM page is then cancelled, with any failure swallowed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        UIEvent.getInstance().remove(uiEventHandler);
        try {
            ApmManager.getInstance().cancelPage(this);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }


    /**
     * Creates the adapter only once. Its chat callback also tracks a direct-chat click, while its
     * item callback goes through openVisitorDetail and its position shift.
     */
    private BrowserVisitorAdatper ensureAdapter() {
        if (adapter == null) {
            adapter = null;
            adapter = new BrowserVisitorAdatper(context);
            adapter.setOnItemElementClickListener(new OnLineVisitorItemView.OnItemElementClickListener() {
                @Override
                public void onChatClick(int index) {
                    startChat(index);
                    trackButtonClick("正在访问-直接沟通");
                }

                @Override
                public void onItemClick(int index) {
                    openVisitorDetail(index);
                }
            });
        }

        return adapter;
    }

    /**
     * The fragment is registered as the refresh listener before setupViews, and setupViews needs
     * mLayoutMain to already be inflated.
     */
    private BridgePullListUiManager ensureUiManager() {
        if (mBridgePullListUiManager == null) {
            mBridgePullListUiManager = new BridgePullListUiManager(getActivity());
            mBridgePullListUiManager.setOnRefreshListener(this);
            mBridgePullListUiManager.setupViews(mLayoutMain);
        }
        return mBridgePullListUiManager;
    }

    public void onRefreshFinished() {
        this.refreshing = false;
    }

    /**
     * Posts one of two UI-event notifications depending on whether the network is connected, so
     * listeners can update a network hint.
     */
    public void refreshNetHint() {
        if (!NetworkUtil.isConnected()) {
            UIEvent.getInstance().notifications(
                    -16777205);
        } else {
            UIEvent.getInstance().notifications(
                    -16777200);
        }
    }
}
