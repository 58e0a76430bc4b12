/*
 * Shows one team member's quick phrases as an expandable tree inside a pager page. On first lazy
 * init it reads its page index and member id, binds its views, subscribes to the default EventBus
 * and requests the phrases. The response listener flattens the groups into nodes and posts a
 * CommListEvent tagged with the index. onEventMainThread accepts only events with its own index,
 * fills nodes and calls buildTree, which links them under a hidden top node for
 * CommLanguaeAdapter. Tapping a row toggles it and copies any plain text into the chat input, and
 * the subscription is dropped in onDestroy.
 */
package com.baidu.newbridge.fragment;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.baidu.newbridge.activity.ChatActivity;
import com.baidu.newbridge.adapter.CommLanguaeAdapter;
import com.baidu.newbridge.client.engine.EventBus;
import com.baidu.newbridge.client.event.CommLanguageEvent;
import com.baidu.newbridge.entity.CommLanguageAllDataEnty;
import com.baidu.newbridge.entity.CommLanguageEntity;
import com.baidu.newbridge.entity.CommLanguageNodeEnty;
import com.baidu.newbridge.msg.ipc.UIEvent;
import com.baidu.newbridge.requests.GetCommLanguageAllRequest;
import com.baidu.newbridge.utils.KeyboardHelper;
import com.baidu.newbridge.view.swipemenulistview.SwipeMenuListView;
import com.common.volley.http.BaseResponse;
import com.common.volley.http.IResponseListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CommLanguageTeamItemFragment extends LazyFragment implements AdapterView.OnItemClickListener, CommLanguageEvent.CommLanguageEventEngine {

    private SwipeMenuListView listView;
    /**
     * Flat list of received nodes; buildTree links them into a tree and removes the first- and
     * second-level rows from it.
     */
    private List<CommLanguageNodeEnty> nodes;
    private CommLanguaeAdapter adapter;
    private LinearLayout emptyView;
    private LinearLayout loadingView;
    /**
     * Position of this page in the pager. It tags outgoing events and filters incoming ones, since
     * every page receives every CommListEvent on the shared bus.
     */
    private int index;

    @Override
    protected void onLazyInit(Bundle savedInstanceState) {
        super.onLazyInit(savedInstanceState);
        setContentView(2131493297);
        Bundle bundle = getArguments();
        // Arguments must be present with both keys, as set by the team adapter's
        // getFragmentForPage; a missing bundle throws here.
        index = bundle.getInt("intent_int_index");
        String id = bundle.getString("intent_string_id");
        loadingView = (LinearLayout) findViewById(2131296639);
        emptyView = (LinearLayout) findViewById(2131296641);
        listView = (SwipeMenuListView) findViewById(2131297256);
        listView.setOnItemClickListener(this);
        nodes = new ArrayList<>();
        nodes.clear();
        // Subscribes before the request starts, so the page is already listening when the answer
        // is posted.
        EventBus.getDefault().register(this);
        try {
            // A failed request is printed and not rethrown, so the page keeps whatever state its
            // layout shows. The page asks for its member's own words (category 0) by the member's
            // id, and the answer is posted tagged with this page's index.
            new GetCommLanguageAllRequest(id).startRequest(new IResponseListener() {
                @Override
                public void onRequestComplete(BaseResponse response) {
                    List<CommLanguageNodeEnty> items = new ArrayList<>();
                    // A null or unsuccessful response leaves items empty and posts the event with
                    // success false.
                    boolean success = response != null && response.isSuccess();
                    if (success && ((GetCommLanguageAllRequest.GetCommLangListAllResponse) response).data != null) {
                        for (CommLanguageAllDataEnty dataEnty : ((GetCommLanguageAllRequest.GetCommLangListAllResponse) response).data) {
                            if (dataEnty.category == 0 && dataEnty.dataList != null) {
                                for (CommLanguageEntity entity : dataEnty.dataList) {
                                    items.add(new CommLanguageNodeEnty(entity));
                                }
                            }
                        }
                    }
                    CommLanguageEvent.CommListEvent event = new CommLanguageEvent.CommListEvent(items);
                    event.setSuccess(success);
                    event.setFromNative(index);
                    EventBus.getDefault().post(event);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLazyDestroyView() {
        super.onLazyDestroyView();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventMainThread(CommLanguageEvent.CommListEvent event) {
        // nodes is null until onLazyInit, so earlier events are ignored. The list is cleared
        // before the index check, so an event for another page also empties it, while the tree
        // already built lives in the adapter.
        if (nodes != null) {
            nodes.clear();
            if (event == null || event.getFromNative() != index) {
                return;
            }
            if (event.isSuccess()) {
                // The loading view is hidden only on success; a failed request leaves it as it is
                // and shows the empty layout.
                hideLoading();
                // Status 0 with items either shows the empty layout (no items) or builds the tree.
                // A null item list or a non-zero status shows the empty layout, plus a toast of
                // the status text when there is one.
                if (event.getStatus() == 0) {
                    if (event.getItems() != null) {
                        for (CommLanguageNodeEnty node : (List<CommLanguageNodeEnty>) event.getItems()) {
                            nodes.add(node);
                        }
                        if (nodes.size() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            buildTree();
                        }
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(event.getStatusInfo())) {
                            Toast.makeText(getContext(), event.getStatusInfo(), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(event.getStatusInfo())) {
                        Toast.makeText(getContext(), event.getStatusInfo(), Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row is toggled and redrawn before it is read back, and the same position is used for
        // both steps.
        adapter.toggleExpanded(position);
        adapter.notifyDataSetChanged();
        CommLanguageNodeEnty nodeEnty = (CommLanguageNodeEnty) adapter.getItem(position);
        // Only rows with plain content act on the chat. The cast requires the host activity to be
        // a ChatActivity, otherwise a ClassCastException follows.
        if (!TextUtils.isEmpty(nodeEnty.getCommLanguageEntity().getPoorContent())) {
            ChatActivity chatActivity = (ChatActivity) getActivity();
            String content = nodeEnty.getCommLanguageEntity().getPoorContent();
            chatActivity.getInputView().getmChatInputET().setText(content);
            KeyboardHelper.hideKeyboardForActivity(getActivity());
            UIEvent.getInstance().notifications(20754, content);
        }
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }

    /**
     * 确认加载成功，关闭加载页
     */
    private void hideLoading() {
        if (loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * 组装树结构，转换二维表结构成树结构
     */
    private void buildTree() {
        // nullNodeEnty is the invisible top of the tree, with the id "0" the adapter needs. Rows
        // whose parentId is "0" become its children. The top and its children are marked
        // isVarRoot, so the adapter keeps them shown when it rebuilds the visible rows (the top
        // is removed from its lists below).
        CommLanguageNodeEnty nullNodeEnty = new CommLanguageNodeEnty(new CommLanguageEntity("0", "0", "0", "2", "", "1", "-1", "0", "", ""));
        nullNodeEnty.isVarRoot = true;
        List<CommLanguageNodeEnty> roots = new ArrayList<>();
        ArrayList<Integer> root_number = new ArrayList<>();
        List<CommLanguageNodeEnty> nodes_1 = new ArrayList<>();
        // First pass: each row whose parentId is "0" is copied into a new node under the top, and
        // its flat-list index is kept so the row can be removed.
        for (int i = 0; i < nodes.size(); i++) {
            CommLanguageEntity entity = nodes.get(i).getCommLanguageEntity();
            if (entity.getParentId().equals("0")) {
                CommLanguageEntity rootEntity = new CommLanguageEntity(entity.getId(), entity.getUserId(), entity.getSubUserId(), entity.getType(),
                        entity.getTitle(), entity.getApped(), entity.getSortNumber(), entity.getParentId(), entity.getPoorContent(), entity.getRichContent());
                CommLanguageNodeEnty rootNode = new CommLanguageNodeEnty(rootEntity);
                root_number.add(i);
                rootNode.setParent(nullNodeEnty);
                rootNode.isVarRoot = true;
                roots.add(rootNode);
                nullNodeEnty.add(rootNode);
                // A root starts open (isfirst) if it has type "2" and is either the first row or
                // follows a row of type "1"; for example, types 1, 2, 2 give false, true, false.
                if (i == 0) {
                    rootNode.setIsfirst(rootNode.getCommLanguageEntity().getType().equals("2"));
                } else {
                    boolean isfirst = nodes.get(i - 1).getCommLanguageEntity().getType().equals("1") && entity.getParentId().equals("0");
                    if (isfirst && rootNode.getCommLanguageEntity().getType().equals("2")) {
                        rootNode.setIsfirst(true);
                    } else {
                        rootNode.setIsfirst(false);
                    }
                }
            }
        }
        // Indices were collected in ascending order, which removeByIndexes needs.
        removeByIndexes(root_number);
        root_number.clear();
        // Second pass: each remaining row whose parentId matches a root's id becomes that root's
        // child and is collected in nodes_1. Indices are gathered root by root, so they are sorted
        // before removal.
        for (int j = 0; j < roots.size(); j++) {
            for (int m = 0; m < nodes.size(); m++) {
                CommLanguageNodeEnty node = nodes.get(m);
                CommLanguageNodeEnty roots_node = roots.get(j);
                if (node.getCommLanguageEntity().getParentId().equals(roots_node.getCommLanguageEntity().getId())) {
                    node.setParent(roots_node);
                    roots_node.add(node);
                    root_number.add(m);
                    nodes_1.add(node);
                }
            }
        }
        Collections.sort(root_number);
        removeByIndexes(root_number);
        // Third pass: rows whose parent is a second-level node are attached to it, and these rows
        // stay in nodes.
        for (int j = 0; j < nodes_1.size(); j++) {
            for (int m = 0; m < nodes.size(); m++) {
                CommLanguageNodeEnty node = nodes.get(m);
                CommLanguageNodeEnty roots_nodes1 = nodes_1.get(j);
                if (node.getCommLanguageEntity().getParentId().equals(roots_nodes1.getCommLanguageEntity().getId())) {
                    node.setParent(roots_nodes1);
                    roots_nodes1.add(node);
                }
            }
        }
        adapter = new CommLanguaeAdapter(getContext(), nullNodeEnty);
        adapter.setIconResources(2131231430, 2131231432);
        adapter.expandToLevel(1);
        listView.setAdapter(adapter);
        // Opens each root marked isfirst; the +1 skips the top node, which is still row 0 of the
        // adapter's lists at this point.
        for (int i = 0; i < nullNodeEnty.getChildren().size(); i++) {
            CommLanguageNodeEnty node = nullNodeEnty.getChildren().get(i);
            if (node.isIsfirst()) {
                adapter.toggleExpanded(i + 1);
            }
        }
        // Must run after the toggles above, since their positions count the top node at row 0.
        adapter.visibleNodes.remove(0);
        adapter.allNodes.remove(0);
        adapter.notifyDataSetChanged();
    }

    /**
     * 从大到小的 移除
     */
    private void removeByIndexes(ArrayList<Integer> list) {
        // Walks from the last index down, so each removal leaves the lower indices in place; for
        // example, removing [0, 2] from a, b, c takes c, then a. The (int) cast selects remove by
        // position, because an Integer argument would call remove(Object) instead.
        for (int i = list.size() - 1; i >= 0; i--) {
            nodes.remove((int) list.get(i));
        }
    }

}
