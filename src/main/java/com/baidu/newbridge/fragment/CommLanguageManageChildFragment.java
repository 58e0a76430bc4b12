/*
 * Shows one tab of the common-phrase manager as a swipe-menu tree list of groups and phrases,
 * personal or team depending on the "TAB_TYPE" argument. prepareContentView starts a load through
 * CommLanguageLogic, and the result arrives as a CommListEvent on the main thread. That event
 * copies the logic's team or person nodes into nodeList, and bindListView rebuilds the adapter
 * from them. Swipe menus open editor activities or confirm deletes, which call
 * ManageCommonWordsTeamRequest and then remove the node from the adapter locally. A Handler
 * registered with UIEvent from onViewCreated to onDestroyView reloads the list or passes a chosen
 * phrase to the parent CommLanguageFragment.
 */
package com.baidu.newbridge.fragment;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.commonkit.util.ToastUtil;
import com.baidu.newbridge.R;
import com.baidu.newbridge.activity.BaseFragActivity;
import com.baidu.newbridge.activity.EditCommonWordsActivity;
import com.baidu.newbridge.activity.EditCommonWordsTeamActivity;
import com.baidu.newbridge.adapter.CommLanguaeAdapter;
import com.baidu.newbridge.client.engine.EventBus;
import com.baidu.newbridge.client.event.CommLanguageEvent;
import com.baidu.newbridge.entity.CommLanguageNodeEnty;
import com.baidu.newbridge.logic.CommLanguageLogic;
import com.baidu.newbridge.msg.ipc.UIEvent;
import com.baidu.newbridge.requests.ManageCommonWordsTeamRequest;
import com.baidu.newbridge.utils.DensityUtil;
import com.baidu.newbridge.utils.LogUtil;
import com.baidu.newbridge.utils.StatUtil;
import com.baidu.newbridge.view.CustomAlertDialog;
import com.baidu.newbridge.view.LongClickDialog;
import com.baidu.newbridge.view.swipemenulistview.SwipeMenu;
import com.baidu.newbridge.view.swipemenulistview.SwipeMenuItem;
import com.baidu.newbridge.view.swipemenulistview.SwipeMenuListView;
import com.common.volley.http.BaseResponse;
import com.common.volley.http.IResponseListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 常用语管理列表。
 */
public class CommLanguageManageChildFragment extends BaseFragment
        implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, CommLanguageEvent.CommLanguageEventEngine {

    /**
     * Assigned only in bindListView, so the click, long-click and swipe-menu code that reads it
     * expects a list to have been bound first; each successful non-empty load replaces it with a
     * new adapter.
     */
    private CommLanguaeAdapter adapter;

    private SwipeMenuListView swipeListView;

    private LinearLayout loadingView;

    private LinearLayout emptyView;

    /**
     * Flat node list for the current tab, cleared and refilled on every list event before
     * buildTree turns it into a tree.
     */
    private List<CommLanguageNodeEnty> nodeList;

    private TextView addWordButton;
    private TextView addGroupButton;
    /**
     * Filter key for the tab: "team" (any case) selects team nodes and anything else selects
     * personal nodes. Editor intents set typeTabPerson by an exact "person" match, while deletes
     * compare "person" ignoring case.
     */
    private String tabType;

    @Override
    protected void initEvent() {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Pairs with the removal in onDestroyView, so UIEvent messages reach the handler only
        // while this fragment has a view.
        UIEvent.getInstance().register(getActivity().getApplicationContext(), handler);
        tabType=getArguments().getString("TAB_TYPE");
    }

    /**
     * A no-argument Handler binds to the Looper of the thread that constructs the fragment.
     * UIEvent messages select an action by their what code, and codes not listed are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 20753: {
                    // 重新加载列表
                    showLoadingView();
                    // The reloaded list comes back later as a CommListEvent; onEventMainThread
                    // hides the loading view again.
                    CommLanguageLogic.getInstance().requestList(true);
                    break;
                }
                case 20754: {
                    // 把选中的常用语填入输入框
                    CommLanguageFragment fragment = (CommLanguageFragment) getParentFragment();
                    fragment.setInputText(msg.obj.toString());
                    break;
                }

            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        UIEvent.getInstance().remove(handler);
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
    public void prepareHeaderView() {
        // Created before the EventBus registration so the first event finds a list, although the
        // event handler also recreates it if it is null.
        nodeList = new ArrayList<CommLanguageNodeEnty>();
        // 接收EventBus事件
        EventBus.getDefault().register(this);
        swipeListView = (SwipeMenuListView) mLayoutMain.findViewById(R.id.comm_list);
        swipeListView.setOnItemClickListener(this);
    }

    @Override
    public void prepareContentView() {
        // relativeCheckNet is an inherited field; it is only made visible by setLoading(true).
        relativeCheckNet = (RelativeLayout) mLayoutMain.findViewById(R.id.check_net_container);
        loadingView = (LinearLayout) mLayoutMain.findViewById(R.id.loading_view);
        emptyView = (LinearLayout) mLayoutMain.findViewById(R.id.empty_view);
        addWordButton = (TextView) mLayoutMain.findViewById(R.id.left_button);
        addGroupButton = (TextView) mLayoutMain.findViewById(R.id.right_button);
        // Only the right button gets its label in code; the left button keeps the text from the
        // layout.
        addGroupButton.setText("新建分组");
        addWordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 添加常用语
                openAddWordPage();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        addGroupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 添加常用语分组
                openAddGroupPage();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // Starts the first load. It must run after loadingView and emptyView are found, because
        // setLoading and showLoadingView use them.
        setLoading(false);
    }

    @Override
    public void prepareFooterView() {
    }

    /**
     * With true, shows the network-check container and the empty view and requests nothing. With
     * false, loads the cached list, shows the loading view, then starts a fresh request. Any
     * exception is printed and swallowed, which leaves the views as they were.
     */
    public void setLoading(boolean isCheckNet) {
        try {
            CommLanguageLogic logic = CommLanguageLogic.getInstance();
            if (isCheckNet) {
                relativeCheckNet.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.VISIBLE);
            } else {
                logic.loadCachedList();
                showLoadingView();
                logic.requestList(true);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    protected void init() {
        // Runs the keyboard hide as part of the base class's init step.
        hideKeyboard();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the adapter's visible nodes, which line up with the list rows once
        // bindListView has removed the root.
        adapter.toggleExpanded(position);
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }


    // 隐藏Keyboard
    public void hideKeyboard() {
        // 隐藏软键盘
        View view = context.getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventMainThread(CommLanguageEvent.CommListEvent event) {
        // The list is emptied before the null check, so a null event still clears nodeList but
        // leaves every view untouched.
        if (nodeList != null) {
            nodeList.clear();
        } else {
            nodeList = new ArrayList<CommLanguageNodeEnty>();
        }
        if (event == null) {
            return;
        }
        // 关闭加载中的视图
        hideLoadingView();
        // Re-read on each event so the team/person choice below follows the fragment's current
        // arguments.
        tabType=getArguments().getString("TAB_TYPE");
        if (event.isSuccess()) {
            // 拼接并显示
            if ("team".equalsIgnoreCase(tabType)){
                // Copies the node references out of the logic singleton's lists, so clearing
                // nodeList later does not touch those source lists.
                nodeList.addAll(CommLanguageLogic.getInstance().teamNodes);
            }else {
                nodeList.addAll(CommLanguageLogic.getInstance().personNodes);
            }
            // A successful load with no nodes hides the list and never calls bindListView, so the
            // previous adapter stays attached but hidden.
            if (nodeList.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                swipeListView.setVisibility(View.GONE);
            } else {
                bindListView();
            }
        } else {
            // On failure, only the empty view is shown; the list view's visibility is not changed
            // here.
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏加载view
     */
    private void hideLoadingView() {
        // Changes visibility only from VISIBLE to GONE; an INVISIBLE loading view is left as it
        // is.
        if (loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
            loadingView.setVisibility(View.GONE);
        }

    }

    /**
     * 显示加载view
     */
    private void showLoadingView() {
        // Changes visibility only from GONE, so a loading view that is INVISIBLE stays hidden.
        if (loadingView != null && loadingView.getVisibility() == View.GONE) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 绑定适配器
     */
    private void bindListView() {
        // buildTree returns a single root node that holds the flat list as a tree, and the adapter
        // is built over that root.
        CommLanguageNodeEnty enty = CommLanguageLogic.getInstance().buildTree(nodeList);
        adapter = new CommLanguaeAdapter(context, enty);
        // These visibility settings are provisional; the check after the root is removed decides
        // the final state.
        if (adapter.getCount() > 0) {
            swipeListView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            swipeListView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
        adapter.setIconResources(2131231432, 2131231430);
        // Expansion is applied before the root is removed, while level numbering still counts from
        // the root.
        adapter.expandToLevel(1);
        swipeListView.setAdapter(adapter);
        swipeListView.setOnMenuItemClickListener(mOnMenuItemClickListener);
        swipeListView.setMenuCreator(mSwipeMenuCreator);
        // 去掉根节点
        adapter.visibleNodes.remove(0);
        adapter.allNodes.remove(0);
        adapter.showCount = false;
        adapter.notifyDataSetChanged();

        // Final visibility decision, based on the adapter after the root has been removed.
        if (adapter.isEmpty()) {
            swipeListView.setVisibility(View.GONE);
            // 显示空页面
            emptyView.setVisibility(View.VISIBLE);
        } else {
            swipeListView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Open the page for adding a common word.
     */
    private void openAddWordPage() {

        // A new phrase starts empty with id "", under parent "0" titled as ungrouped. isChat is
        // true here, while the swipe-menu edit path passes false.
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
        // Reports the button name to analytics after the editor is launched; see trackButtonClick.
        trackButtonClick("新建常用语");
    }

    /**
     * Create a common words group.
     */
    private void openAddGroupPage() {
        StatUtil.onEvent("common_click_build_group");
        Intent intent = new Intent();
        intent.setClass(getActivity(), EditCommonWordsTeamActivity.class);
        intent.putExtra("content", "");
        intent.putExtra("id", "");
        // "0" is the parent id used for the root level, matching the id the swipe-menu creator
        // treats as non-editable.
        intent.putExtra("teamId", "0");  // parent team id.
        intent.putExtra("teamTitle", "根目录");
        // isSet false marks creation; the group edit path passes true along with the existing id.
        intent.putExtra("isSet", false);
        intent.putExtra("typeTabPerson","person".equals(tabType));
        // Request code 0 is used for every editor this fragment starts for a result.
        startActivityForResult(intent, 0);
        trackButtonClick("新建分组");

    }
    
    int selectedIndex = 0;
    boolean hasSelection = false;

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        CommLanguageNodeEnty listNode = null;
        // The row's node decides the action: only phrase nodes open the long-click dialog, and
        // group nodes do nothing. Returning true consumes the long press either way.
        listNode = (CommLanguageNodeEnty) adapter.getItem(position);
        if (!listNode.isTeam()) {
            com.baidu.newbridge.entity.Message message = new com.baidu.newbridge.entity.Message();
            // The message content carries the phrase id, not its text.
            message.setContent(listNode.getCommLanguageEntity().getId());
            LongClickDialog longClickDialog = new LongClickDialog(context, message, 5, false);
            longClickDialog.show();
        }
        return true;
    }

    private SwipeMenuListView.OnMenuItemClickListener mOnMenuItemClickListener = new SwipeMenuListView.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
            // position indexes visibleNodes, and index is the menu item's order from
            // mSwipeMenuCreator. For both phrases and groups, 0 is edit and 1 is delete, so the
            // two must stay in step.
            if (!adapter.visibleNodes.get(position).isTeam()) {
                switch (index) {
                    case 0: // 编辑
                        try {
                            CommLanguageNodeEnty listNode = null;
                            listNode = (CommLanguageNodeEnty) adapter.getItem(position);
                            // A phrase whose rich content is empty opens no editor.
                            if (TextUtils.isEmpty(listNode.getCommLanguageEntity().getPoorContent())) {
                                return false;
                            }
                            String content = listNode.getCommLanguageEntity().getPoorContent();
                            String title = listNode.getCommLanguageEntity().getTitle();
                            String id = listNode.getCommLanguageEntity().getId();
                            // Starts from the root values. It switches to the phrase's own parent
                            // id and its parent node's title only if the id is not "0" and the
                            // parent node has an entity. For example, parentId "12" under a group
                            // titled "Sales" sends teamId "12" and teamTitle "Sales", while
                            // parentId "0" sends "0" with the root title.
                            String parentId = "0";
                            String parentTitle = "根目录";
                            // A null parent id or parent node throws here, and the catch below
                            // prints it and opens nothing.
                            if (!listNode.getCommLanguageEntity().getParentId().equals(parentId)) {
                                if (listNode.getParent().getCommLanguageEntity() != null) {
                                    parentId = listNode.getCommLanguageEntity().getParentId();
                                    parentTitle = listNode.getParent().getCommLanguageEntity().getTitle();
                                }
                            }

                            Intent intent = new Intent(getActivity().getApplicationContext(), EditCommonWordsActivity.class);
                            intent.putExtra("content", content);
                            intent.putExtra("title", title);
                            intent.putExtra("teamId", parentId);
                            intent.putExtra("teamTitle", parentTitle);
                            intent.putExtra("id", id);
                            // Unlike the add-phrase intent, this one sends no typeTabPerson extra.
                            intent.putExtra("isChat", false);
                            startActivityForResult(intent, 0);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 1:  // 删除
                        try {
                            CommLanguageNodeEnty listNode = null;
                            listNode = (CommLanguageNodeEnty) adapter.getItem(position);
                            // An empty id skips the delete, so no confirmation dialog appears.
                            if (!TextUtils.isEmpty(listNode.getCommLanguageEntity().getId())) {
                                // 删除常用语
                                deleteCommonWords(listNode.getCommLanguageEntity().getId());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            } else {
                switch (index) {
                    case 0: // 编辑组
                        try {
                            CommLanguageNodeEnty listNode = null;
                            listNode = (CommLanguageNodeEnty) adapter.getItem(position);
                            Intent intent = new Intent();
                            intent.setClass(getActivity().getApplicationContext(), EditCommonWordsTeamActivity.class);
                            String title = listNode.getCommLanguageEntity().getTitle();
                            String id = listNode.getCommLanguageEntity().getId();
                            // Reads the parentId field directly, and takes the title from the
                            // parent node, which must exist with an entity or the catch swallows
                            // the error.
                            String parentID = listNode.getCommLanguageEntity().parentId;
                            String parentTitle = listNode.getParent().getCommLanguageEntity().getTitle();
                            intent.putExtra("content", title);
                            intent.putExtra("id", id);
                            intent.putExtra("teamId", parentID);
                            intent.putExtra("teamTitle", parentTitle);
                            intent.putExtra("isSet", true);
                            startActivityForResult(intent, 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 1:  // 删除组
                        try {
                            CommLanguageNodeEnty listNode = null;
                            listNode = (CommLanguageNodeEnty) adapter.getItem(position);
                            if (!TextUtils.isEmpty(listNode.getCommLanguageEntity().getId())) {
                                // Deleting a group goes through a confirmation dialog before any
                                // request is sent.
                                showDeleteGroupDialog(listNode.getCommLanguageEntity().getId());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
            return false;
        }
    };

    int pendingCount = 0;
    int retryCount = 0;

    /**
     * 删除组操作
     */
    private void showDeleteGroupDialog(final String id) {
        // setCancelable(false) below means only the two buttons can close the dialog.
        Dialog alertDialog = null;
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(context);
        alertDialog = builder.setMessage("删除分组会将组内的常用语和子分组同时删除，确认删除该分组吗？").setPositiveButton("確定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The progress dialog is attached to the top activity and dismissed first thing in
                // the callback, whatever the response.
                final ProgressDialog pd = ProgressDialog.show(BaseFragActivity.getTopActivity(), "", "正在处理...");
                ManageCommonWordsTeamRequest mManageCommonWordsTeamRequest = new ManageCommonWordsTeamRequest();
                // The same request class and deleteAction call are used for deleting both groups
                // and single phrases, with the person flag matched ignoring case.
                mManageCommonWordsTeamRequest.deleteAction(id, "person".equalsIgnoreCase(tabType));
                mManageCommonWordsTeamRequest.startRequest(new IResponseListener() {
                    @Override
                    public void onRequestComplete(BaseResponse response) {
                        if (pd != null) pd.dismiss();
                        if (response instanceof ManageCommonWordsTeamRequest.ManageCommonWordsTeamResponse) {
                            ManageCommonWordsTeamRequest.ManageCommonWordsTeamResponse p = (ManageCommonWordsTeamRequest.ManageCommonWordsTeamResponse) response;
                            if (p.isSuccess()) {
                                // 删除常用语组成功
                                LogUtil.i("CommLanguageManageChildFragment", "删除常用语组成功");
                                ToastUtil.showToast("删除常用语组成功");
                                // On success, the node is removed from the adapter locally and the
                                // list is not requested again; visibility is then recomputed from
                                // what remains.
                                adapter.removeNodeById(id);
                                if (adapter.isEmpty()) {
                                    swipeListView.setVisibility(View.GONE);
                                    // 显示空页面
                                    emptyView.setVisibility(View.VISIBLE);
                                } else {
                                    swipeListView.setVisibility(View.VISIBLE);
                                    emptyView.setVisibility(View.GONE);
                                }

                            } else {
                                // Prefers the server's status text and falls back to a generic
                                // failure message; any response of another type also gets the
                                // generic message.
                                if (!TextUtils.isEmpty(response.getStatusInfo())) {
                                    ToastUtil.showToast(response.getStatusInfo());
                                } else {
                                    ToastUtil.showToast("删除组失败");
                                }
                            }
                        } else {
                            ToastUtil.showToast("删除组失败");
                        }
                    }
                });
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        }).setCancelable(false)
                .create();
        // Showing the dialog is wrapped so an exception during show is printed instead of
        // propagating.
        try {
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除常用语操作
     */
    private void deleteCommonWords(final String id) {
        Dialog alertDialog = null;
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(context);
        alertDialog = builder.setMessage("确定要删除该常用语吗？").setPositiveButton("確定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                final ProgressDialog pd = ProgressDialog.show(BaseFragActivity.getTopActivity(), "", "正在处理...");
                ManageCommonWordsTeamRequest mManageCommonWordsTeamRequest = new ManageCommonWordsTeamRequest();
                mManageCommonWordsTeamRequest.deleteAction(id, "person".equalsIgnoreCase(tabType));
                mManageCommonWordsTeamRequest.startRequest(new IResponseListener() {
                    @Override
                    public void onRequestComplete(BaseResponse response) {

                        if (pd != null) pd.dismiss();
                        if (response instanceof ManageCommonWordsTeamRequest.ManageCommonWordsTeamResponse) {
                            ManageCommonWordsTeamRequest.ManageCommonWordsTeamResponse p = (ManageCommonWordsTeamRequest.ManageCommonWordsTeamResponse) response;
                            if (p.isSuccess()) {
                                // 删除常用语成功
                                LogUtil.i("CommLanguageManageChildFragment", "删除常用语成功");
                                ToastUtil.showToast("删除常用语成功");
                                adapter.removeNodeById(id);
                                if (adapter.isEmpty()) {
                                    swipeListView.setVisibility(View.GONE);
                                    // 显示空页面
                                    emptyView.setVisibility(View.VISIBLE);
                                } else {
                                    swipeListView.setVisibility(View.VISIBLE);
                                    emptyView.setVisibility(View.GONE);
                                }
                            } else {
                                if (!TextUtils.isEmpty(response.getStatusInfo())) {
                                    // Unlike the group delete, "<br>" in the server status is
                                    // turned into newlines before it is shown.
                                    ToastUtil.showToast(response.getStatusInfo().replaceAll("<br>", "\n"));
                                } else {
                                    ToastUtil.showToast("删除常用语失败");
                                }
                            }
                        } else {
                            ToastUtil.showToast("删除常用语失败");
                        }
                    }
                });
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        }).setCancelable(false)
                .create();
        try {
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private SwipeMenuListView.SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuListView.SwipeMenuCreator() {
        @Override
        public void create(SwipeMenu menu, int position) {
            // Items are cleared first so a reused menu object does not pile up entries. A phrase
            // row gets edit then delete, and that order must match the index switch in
            // mOnMenuItemClickListener.
            menu.getMenuItems().clear();
            if (!adapter.visibleNodes.get(position).isTeam()) {
                SwipeMenuItem viewItem = new SwipeMenuItem(getActivity().getApplicationContext());
                // Each item is 64 dp wide, converted to pixels by DensityUtil.
                viewItem.setWidth(DensityUtil.dip2px(64));
                viewItem.setTitle("编辑");
                viewItem.setBackground(2131099941);
                menu.addMenuItem(viewItem);

                SwipeMenuItem recallItem = new SwipeMenuItem(getActivity().getApplicationContext());
                recallItem.setWidth(DensityUtil.dip2px(64));
                recallItem.setTitle("删除");
                recallItem.setBackground(2131100052);
                menu.addMenuItem(recallItem);
            } else {
                // id 为 "0" 的分组不提供编辑和删除
                if (!adapter.visibleNodes.get(position).getCommLanguageEntity().getId().equals("0")) {
                    // Same widths and backgrounds as the phrase menu, with group titles; index 0
                    // and 1 map to the group branch of the click listener.
                    SwipeMenuItem viewItem = new SwipeMenuItem(getActivity().getApplicationContext());
                    viewItem.setWidth(DensityUtil.dip2px(64));
                    viewItem.setTitle("编辑组");
                    viewItem.setBackground(2131099941);
                    menu.addMenuItem(viewItem);

                    SwipeMenuItem recallItem = new SwipeMenuItem(getActivity().getApplicationContext());
                    recallItem.setWidth(DensityUtil.dip2px(64));
                    recallItem.setTitle("删除组");
                    recallItem.setBackground(2131100052);
                    menu.addMenuItem(recallItem);
                }

            }
        }
    };

    /**
     * Sends one analytics event, "app_communication_window", whose button_name property holds the
     * given name. An empty name sends nothing. If the put fails, the event is still sent with
     * empty properties.
     */
    private void trackButtonClick(String name) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        JSONObject properties = new JSONObject();
        try {
            properties.put("button_name", name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsDataAPI.sharedInstance().track("app_communication_window", properties);
    }
}
