/*
 * Shows one tab of saved phrases in the chat screen, either personal or team as picked by the
 * "TAB_TYPE" argument, as an expandable list with swipe menus and pinned phrases as header rows.
 * prepareContentView starts loading through setLoadingState(false). onEventMainThread receives
 * each CommListEvent, copies the tab's nodes into nodeList, and setupAdapter turns them into a
 * tree adapter. Tapping a row fills the chat input, sends rich content at once, or opens the
 * editor. Swiping toggles a phrase's pinned state in CommLanguageLogic, after which the header
 * rows are rebuilt. headerView, headerViewMap, hasHeaderView and headerCount are shared by
 * refreshHeaderViews, addHeaderItem, removeHeaderViews and both swipe listeners.
 */
package com.baidu.newbridge.fragment;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.newbridge.R;
import com.baidu.newbridge.activity.ChatActivity;
import com.baidu.newbridge.activity.EditCommonWordsActivity;
import com.baidu.newbridge.activity.SelectCommonWordsActivity;
import com.baidu.newbridge.adapter.CommLanguaeAdapter;
import com.baidu.newbridge.application.ResourcesManager;
import com.baidu.newbridge.client.engine.EventBus;
import com.baidu.newbridge.client.event.CommLanguageEvent;
import com.baidu.newbridge.entity.CommLanguageNodeEnty;
import com.baidu.newbridge.logic.CommLanguageLogic;
import com.baidu.newbridge.msg.ipc.UIEvent;
import com.baidu.newbridge.utils.ContentParser;
import com.baidu.newbridge.utils.KeyboardHelper;
import com.baidu.newbridge.utils.SmileyParser;
import com.baidu.newbridge.utils.StatUtil;
import com.baidu.newbridge.view.swipemenulistview.SwipeMenu;
import com.baidu.newbridge.view.swipemenulistview.SwipeMenuGroupLayout;
import com.baidu.newbridge.view.swipemenulistview.SwipeMenuItem;
import com.baidu.newbridge.view.swipemenulistview.SwipeMenuListView;
import com.baidu.newbridge.view.swipemenulistview.SwipeMenuView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CommLanguageChlidFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        CommLanguageEvent.CommLanguageEventEngine {

    private SwipeMenuListView listView;
    private CommLanguaeAdapter adapter;
    /**
     * Flat list of this tab's nodes. It is emptied and refilled on every list event and handed to
     * buildTree in setupAdapter.
     */
    private List<CommLanguageNodeEnty> nodeList;
    private LinearLayout tipLayout;
    private LinearLayout emptyLayout;
    private TextView tvAddWords;
    private TextView tvSelectWords;
    /**
     * Any value other than "team" selects personal nodes, and any value other than "person"
     * selects the team sticky list; goAddCommonWords compares with case-sensitive equals.
     */
    private String tabType;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The handler is registered here and removed in onDestroyView, so UI messages only reach
        // it while the view exists. getArguments must carry "TAB_TYPE" or tabType stays null.
        UIEvent.getInstance().register(getActivity().getApplicationContext(), handler);
        tabType = getArguments().getString("TAB_TYPE");
    }

    @Override
    public int getLayoutId() {
        return 2131493295;
    }

    @Override
    public Object getUiScreen() {
        return this;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        UIEvent.getInstance().remove(handler);
    }

    @Override
    public void prepareHeaderView() {
        // EventBus registration here is paired with unregister in onDestroy, not onDestroyView.
        nodeList = new ArrayList<CommLanguageNodeEnty>();
        nodeList.clear();
        EventBus.getDefault().register(this);
        listView = (SwipeMenuListView) mLayoutMain.findViewById(R.id.m_listView);
        // Click positions include header rows; onItemClick subtracts getHeaderViewsCount to reach
        // adapter indexes.
        listView.setOnItemClickListener(this);
    }

    @Override
    public void prepareFooterView() {

    }

    @Override
    public void prepareContentView() {
        relativeCheckNet = (RelativeLayout) mLayoutMain.findViewById(R.id.rl_net_error);
        tipLayout = (LinearLayout) mLayoutMain.findViewById(R.id.m_comm_word_ll_tip);
        emptyLayout = (LinearLayout) mLayoutMain.findViewById(R.id.mll_empty);
        tvAddWords = (TextView) mLayoutMain.findViewById(R.id.tv_add_words);
        tvSelectWords = (TextView) mLayoutMain.findViewById(R.id.tv_select_words);

        tvAddWords.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goAddCommonWords();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tvSelectWords.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goSelectCommonWords();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Runs after relativeCheckNet and emptyLayout are found, because setLoadingState(true)
        // later shows them.
        setLoadingState(false);
    }

    /**
     * 设置加载状态
     */
    private void setLoadingState(boolean loading) {
        // With true, the network-error and empty layouts are shown (used after a failed request).
        // With false, the cached list is read and then a fresh list is requested; the list is only
        // filled from CommListEvent in onEventMainThread.
        try {
            CommLanguageLogic commLanguageLogic = CommLanguageLogic.getInstance();
            if (loading) {
                relativeCheckNet.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.VISIBLE);
            } else {
                commLanguageLogic.loadCachedList();
                commLanguageLogic.requestList(true);
            }
        } catch (Exception e) {
            // Any failure from the logic singleton or a null view is only logged.
            e.printStackTrace();
        }
    }

    @Override
    protected void init() {
        // Delegates to hideKeyboard, which does nothing until the window's decor view exists.
        hideKeyboard();
    }

    @Override
    protected void initEvent() {
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        try {
            // With headers present, position 0 is the container view added first in
            // refreshHeaderViews; it is only tracked and ignored.
            if (position == 0 && listView.getHeaderViewsCount() != 0) {
                SensorsDataAutoTrackHelper.trackListView(adapterView, view, position);
                return;
            }
            // Positions 1 up to the header count minus one are pinned rows, e.g. with two pinned
            // phrases the header count is 3 and positions 1 and 2 are pinned. The tag set in
            // addHeaderItem holds the phrase text, which is put into the chat input, and the panel
            // closes before the keyboard is shown again.
            if (position < listView.getHeaderViewsCount()) {
                StatUtil.onEvent("common_click_to_top");
                ChatActivity activity = ((ChatActivity) getActivity());
                String textString = view.getTag().toString();
                activity.getInputView().getmChatInputET().setText(textString);
                KeyboardHelper.hideKeyboardForActivity(getActivity());
                activity.hideInputPanel();
                activity.closeCommonLanguage(0);
                activity.showKeyboardDelayed();
                SensorsDataAutoTrackHelper.trackListView(adapterView, view, position);
                return;
            }
            // One past the last adapter row, e.g. 3 headers and 5 rows give position 8; clicking
            // there opens the editor for a new ungrouped phrase.
            if (position == adapter.getCount() + listView.getHeaderViewsCount()) {
                StatUtil.onEvent("common_click_build");
                Intent intent = new Intent(getContext(), EditCommonWordsActivity.class);
                intent.putExtra("content", "");
                intent.putExtra("title", "");
                intent.putExtra("teamId", "0");
                intent.putExtra("teamTitle", "未分组");
                intent.putExtra("id", "");
                intent.putExtra("isChat", true);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.screens_enter, R.anim.screens_exit);
            } else {
                // Adapter index is position minus headers, e.g. position 4 with 3 headers toggles
                // index 1, and the same index is read back below.
                adapter.toggleExpanded(position - listView.getHeaderViewsCount());
                adapter.notifyDataSetChanged();
                CommLanguageNodeEnty node = (CommLanguageNodeEnty) adapter.getItem(position - listView.getHeaderViewsCount());
                // Content with no image URL and no "href" is treated as plain text: its poor
                // content goes into the input for editing instead of being sent. If the poor
                // content is empty, the click only toggles the node.
                if (TextUtils.isEmpty(ContentParser.extractImgUrl(node.getCommLanguageEntity().getRichContent()))
                        && !node.getCommLanguageEntity().getRichContent().contains("href")) {
                    if (!TextUtils.isEmpty(node.getCommLanguageEntity().getPoorContent())) {
                        StatUtil.onEvent("common_click_from_list");
                        ChatActivity activity = ((ChatActivity) getActivity());

                        String format = node.getCommLanguageEntity().getPoorContent();
                        activity.getInputView().getmChatInputET().setText(format);
                        KeyboardHelper.hideKeyboardForActivity(getActivity());
                        activity.hideInputPanel();
                        activity.closeCommonLanguage(0);
                        activity.showKeyboardDelayed();

                        // The phrase analytics event is sent only on this plain-text path.
                        trackButtonClick("常用语");
                    }
                    // Each early return tracks the click itself, since the call at the end of the
                    // method would be skipped.
                    SensorsDataAutoTrackHelper.trackListView(adapterView, view, position);
                    return;
                }

                // Rich content with images or links is formatted and stripped of HTML for the text
                // part, then sent at once together with the raw rich content.
                String format = ContentParser.formatContent(node.getCommLanguageEntity().getRichContent());

                String noHtmlText = ContentParser.removeHtmlTags(format);

                ChatActivity activity = (ChatActivity) getActivity();
                activity.sendMessage(noHtmlText, node.getCommLanguageEntity().getRichContent());
                KeyboardHelper.hideKeyboardForActivity(getActivity());
                activity.hideInputPanel();
                activity.closeCommonLanguage(0);
                activity.showKeyboardDelayed();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Also reached after an exception, so a failed click is still tracked once.
        SensorsDataAutoTrackHelper.trackListView(adapterView, view, position);
    }

    /**
     * 常用语点击
     * app_communication_window
     */
    private void trackButtonClick(String button_name) {
        // An empty name sends nothing.
        if (TextUtils.isEmpty(button_name)) {
            return;
        }
        JSONObject properties = new JSONObject();
        try {
            // A failed put is only logged; the event is still sent with the properties that were
            // set.
            properties.put("button_name", button_name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsDataAPI.sharedInstance().track("app_communication_window", properties);
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        // peekDecorView returns null before the window's decor is created, in which case no
        // keyboard is hidden.
        View view = context.getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventMainThread(CommLanguageEvent.CommListEvent event) {
        // The list is emptied before the null check, so even a null event leaves nodeList empty,
        // while the adapter keeps its own tree.
        if (nodeList != null) {
            nodeList.clear();
        } else {
            nodeList = new ArrayList<CommLanguageNodeEnty>();
        }
        if (event == null) {
            return;
        }

        // The tip shown by the handler's refresh message is hidden by any non-null list event.
        hideTipLayout();

        if (event.isSuccess()) {
            relativeCheckNet.setVisibility(View.GONE);
            if (!"team".equalsIgnoreCase(tabType)) {// 个人
                nodeList.addAll(CommLanguageLogic.getInstance().personNodes);
            } else {
                nodeList.addAll(CommLanguageLogic.getInstance().teamNodes);
            }
            // With no nodes the empty layout is shown and setupAdapter is skipped, so the list with
            // any earlier adapter and headers is hidden.
            if (nodeList.size() == 0) {
                listView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            } else {
                setupAdapter();
            }
        } else {
            // A failed request only shows the error layouts when nothing is listed; an existing
            // list stays on screen.
            if (adapter == null || adapter.getCount() == 0) {
                setLoadingState(true);
            }
        }
    }

    private void hideTipLayout() {
        // Both helpers only switch visibility when the layout exists and is in the opposite state.
        if (tipLayout != null && tipLayout.getVisibility() == View.VISIBLE) {
            tipLayout.setVisibility(View.GONE);
        }
    }

    private void showTipLayout() {
        if (tipLayout != null && tipLayout.getVisibility() == View.GONE) {
            tipLayout.setVisibility(View.VISIBLE);
        }
    }

    private void setupAdapter() {
        CommLanguageLogic commLanguageLogic = CommLanguageLogic.getInstance();
        // A new tree and adapter are built on every successful event; the previous adapter is
        // dropped.
        CommLanguageNodeEnty rootNode = commLanguageLogic.buildTree(nodeList);

        adapter = new CommLanguaeAdapter(context, rootNode);
        adapter.setIconResources(2131231432, 2131231430);
        // Opens the tree one level deep on each reload.
        adapter.expandToLevel(1);
        // Headers are rebuilt when the map is empty, i.e. on first setup or when nothing is
        // pinned; otherwise the existing pinned rows are kept across reloads.
        if (headerViewMap.isEmpty()) {
            refreshHeaderViews();
        }
        // Headers are added before setAdapter so the list wraps the adapter together with them.
        listView.setAdapter(adapter);
        listView.setOnMenuItemClickListener(mOnMenuItemClickListener);
        listView.setMenuCreator(mSwipeMenuCreator);
        // The first entry of both node lists is dropped, so the adapter count is one less than the
        // tree built above.
        adapter.visibleNodes.remove(0);
        adapter.allNodes.remove(0);// 去掉第一个
        adapter.notifyDataSetChanged();

        // Checked after that removal, so a tree whose only row was dropped shows the empty layout.
        if (adapter.isEmpty()) {
            listView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
        // Records the first child's top when scrolling stops and the first visible position on
        // every scroll; the swipe handlers copy both into locals.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    ViewGroup childView = (ViewGroup) listView.getChildAt(0);
                    if (childView != null) {
                        firstItemTop = childView.getTop();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                CommLanguageChlidFragment.this.firstVisibleItem = firstVisibleItem;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in prepareHeaderView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that builds
     * the fragment.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                // Shows the tip and requests a fresh list; the next list event hides the tip
                // again.
                case 20753:
                    showTipLayout();
                    CommLanguageLogic.getInstance().requestList(true);
                    break;
                // Requires the parent fragment to be a CommLanguageFragment and msg.obj to be
                // non-null; nothing here catches a failure.
                case 20754:
                    ((CommLanguageFragment) getParentFragment()).setInputText(msg.obj.toString());
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Builds the swipe menu for each adapter row. Team group nodes get no item and so no swipe
     * action; other rows get one item labelled pin or unpin, chosen by isSticky on the poor
     * content.
     */
    private SwipeMenuListView.SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuListView.SwipeMenuCreator() {
        @Override
        public void create(SwipeMenu menu, int position) {
            // create "open" item
            menu.getMenuItems().clear();
            boolean isPerson = "person".equalsIgnoreCase(tabType);
            // position here is an adapter index into visibleNodes, without headers.
            if (!adapter.visibleNodes.get(position).isTeam()) {
                boolean isSticky = CommLanguageLogic.getInstance().isSticky(adapter.visibleNodes.get(position).getCommLanguageEntity().poorContent, isPerson);
                String openKey = "置顶";
                if (isSticky) {
                    openKey = "取消置顶";
                }
                SwipeMenuItem openItem = new SwipeMenuItem(getActivity().getApplicationContext());
                openItem.setWidth(SWIPE_MENU_ITEM_WIDTH);
                openItem.setTitle(openKey);
                openItem.setBackground(2131099941);
                menu.addMenuItem(openItem);
            }
        }
    };

    /**
     * Index 0 is the only menu item; it toggles the row's pinned state by its poor content.
     */
    private SwipeMenuListView.OnMenuItemClickListener mOnMenuItemClickListener = new SwipeMenuListView.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
            if (index == 0) {
                try {
                    boolean isPerson = "person".equalsIgnoreCase(tabType);
                    try {
                        CommLanguageLogic logic = CommLanguageLogic.getInstance();
                        String poorConent = adapter.visibleNodes.get(position).getCommLanguageEntity().poorContent;
                        if (!logic.isSticky(poorConent, isPerson)) {
                            int firstItem = firstItemTop;
                            int firstVisiblePos = firstVisibleItem;
                            // After pinning, all header rows are taken off and rebuilt from the
                            // sticky list.
                            logic.addStickyItem(context, poorConent, isPerson);
                            removeHeaderViews();
                            refreshHeaderViews();
                        } else {
                            int firstItem = firstItemTop;
                            int firstVisiblePos = firstVisibleItem;
                            // refreshHeaderViews only overwrites the keys it re-adds, so the
                            // unpinned phrase's old map entry is removed explicitly. Once the map
                            // is empty, the container header comes off and hasHeaderView is reset,
                            // which lets the next refresh inflate it again.
                            logic.removeStickyItem(context, poorConent, isPerson);
                            removeHeaderViews();
                            refreshHeaderViews();
                            headerViewMap.remove(poorConent);
                            if (headerViewMap.isEmpty() && headerView != null) {
                                listView.removeHeaderView(headerView);
                                hasHeaderView = false;
                            }
                            headerCount--;
                        }
                        // Setting the adapter again makes the list wrap it with the changed header
                        // set.
                        listView.setAdapter(adapter);
                    } catch (Exception e) {
                        // On any failure the phrase panel is closed, then reopened on a 1 ms
                        // delayed post.
                        e.printStackTrace();
                        final ChatActivity chatActivity = (ChatActivity) getActivity();
                        chatActivity.hideInputPanel();
                        chatActivity.closeCommonLanguage(0);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                chatActivity.openCommonLanguage(0);
                            }
                        }, 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return false;
        }
    };


    /**
     * Container header added before the pinned rows; it is position 0 in onItemClick.
     */
    View headerView;
    /**
     * After a refresh it counts the container plus each pinned row, e.g. 2 pinned phrases give 3.
     * onItemClick relies on getHeaderViewsCount instead.
     */
    int headerCount = 0;
    int firstItemTop = 0;//第一item的top
    int firstVisibleItem = 0;//第一个可见item
    boolean hasHeaderView = false;//是否已经add了headerView
    /**
     * Pinned-row views keyed by phrase text; a duplicate text replaces the earlier view in the
     * map.
     */
    HashMap<String, View> headerViewMap = new HashMap<String, View>();

    /**
     * 添加置顶的item
     */
    private void refreshHeaderViews() {
        // The counter restarts on each rebuild and is then raised once for the container and once
        // per pinned row.
        headerCount = 0;
        // The container is inflated only once until the last pinned row is removed and this flag
        // is reset.
        if (!hasHeaderView) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            headerView = inflater.inflate(2131493624, null);
            listView.addHeaderView(headerView);
            hasHeaderView = true;
        }
        headerCount++;

        if ("person".equalsIgnoreCase(tabType)) {// 个人
            for (String content : CommLanguageLogic.getInstance().personStickyList) {
                addHeaderItem(content);
            }
        } else {
            for (String content : CommLanguageLogic.getInstance().teamStickyList) {
                addHeaderItem(content);
            }
        }
    }

    private void addHeaderItem(final String content) {
        final boolean isPerson = "person".equalsIgnoreCase(tabType);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Each pinned row is inflated anew on every rebuild; old rows are taken off by
        // removeHeaderViews first.
        View stickyView = inflater.inflate(2131493148, null);

        ImageView mIvGroupExpanded;
        TextView mTvGroupTitle;
        ImageView mIvGroupIcon;
        mIvGroupIcon = (ImageView) stickyView.findViewById(R.id.m_ivIcon);
        mTvGroupTitle = (TextView) stickyView.findViewById(R.id.m_tvTitle);
        mIvGroupExpanded = (ImageView) stickyView.findViewById(R.id.m_ivIndicator);
        // Emoji codes in the text are parsed for display.
        mTvGroupTitle.setText(SmileyParser.getInstance().parseEmoji(content));
        mIvGroupExpanded.setVisibility(View.GONE);
        mIvGroupIcon.setImageResource(2131231428);
        mTvGroupTitle.setTextColor(ResourcesManager.getColor(2131099927));
        stickyView.setBackgroundColor(Color.parseColor("#F5F5F6"));

        // Header rows do not go through mSwipeMenuCreator, so each builds its own menu with a
        // single unpin item.
        SwipeMenu swipeMenu = new SwipeMenu();
        SwipeMenuItem openItem = new SwipeMenuItem(getActivity().getApplicationContext());
        openItem.setWidth(SWIPE_MENU_ITEM_WIDTH);
        openItem.setTitle("取消置顶");
        openItem.setBackground(2131099941);
        swipeMenu.addMenuItem(openItem);
        SwipeMenuView swipeMenuView = new SwipeMenuView(context, swipeMenu);
        swipeMenuView.setOnSwipeItemClickListener(new SwipeMenuView.OnSwipeItemClickListener() {
            @Override
            public void onItemClick(SwipeMenuView view, SwipeMenu menu, int index) {
                // The pin is removed before the try block, so the phrase stays unpinned in the
                // logic even if the rebuild below fails.
                CommLanguageLogic.getInstance().removeStickyItem(context, content, isPerson);
                try {
                    int firstItem = firstItemTop;
                    int firstVisiblePos = firstVisibleItem;
                    removeHeaderViews();
                    refreshHeaderViews();
                    headerViewMap.remove(content);
                    if (headerViewMap.isEmpty() && headerView != null) {
                        listView.removeHeaderView(headerView);
                        hasHeaderView = false;
                    }
                    // Closes the swipe menu of the row last touched in the list, if one is open.
                    if (listView.mTouchView != null) {
                        listView.mTouchView.smoothCloseMenu();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    final ChatActivity chatActivity = (ChatActivity) getActivity();
                    chatActivity.hideInputPanel();
                    chatActivity.closeCommonLanguage(0);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            chatActivity.openCommonLanguage(0);
                        }
                    }, 1);
                }
            }
        });
        // Wraps the row and its menu so the row can swipe inside the list's header area.
        SwipeMenuGroupLayout swipeMenuGroupLayout = new SwipeMenuGroupLayout(stickyView, swipeMenuView, listView);
        headerViewMap.put(content, swipeMenuGroupLayout);
        // The tag carries the phrase text that onItemClick puts into the chat input.
        swipeMenuGroupLayout.setTag(content);
        listView.addHeaderView(swipeMenuGroupLayout);
        headerCount++;
    }

    public void removeHeaderViews() {
        // Removes every mapped view from the list but keeps the map entries; refreshHeaderViews
        // overwrites them, and unpin handlers drop the removed key.
        for (Map.Entry<String, View> entry : headerViewMap.entrySet()) {
            listView.removeHeaderView(entry.getValue());
        }
    }

    private void goAddCommonWords() {
        // Opens the editor with empty fields, team id "0" and the ungrouped title. Unlike the
        // click path in onItemClick, it also passes whether this is the person tab.
        Intent intent = new Intent(getContext(), EditCommonWordsActivity.class);
        intent.putExtra("content", "");
        intent.putExtra("title", "");
        intent.putExtra("teamId", "0");
        intent.putExtra("teamTitle", "未分组");
        intent.putExtra("id", "");
        intent.putExtra("isChat", true);
        intent.putExtra("typeTabPerson", "person".equals(tabType));
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.screens_enter, R.anim.screens_exit);
    }

    private void goSelectCommonWords() {
        // Opens the phrase selection screen with no extras, using the same transition animations.
        Intent intent = new Intent(getContext(), SelectCommonWordsActivity.class);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.screens_enter, R.anim.screens_exit);
    }

}
