/*
 * Lets the user pick a group of saved common phrases and hands the chosen group back to the
 * calling screen. init reads two intent flags and registers a UIEvent handler and an EventBus
 * subscriber, both removed in onDestroy. prepareContentView calls loadData, which asks
 * CommLanguageLogic for the cached list and then a fresh one. The reply arrives as a CommListEvent
 * on the main thread, which copies personal or team nodes into nodes and rebuilds the adapter
 * through setupAdapter. Row taps and the root option mark a selection in the adapter, and a title
 * bar click returns adapter.selectedId and selectedTitle.
 */
package com.baidu.newbridge.activity;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.baidu.newbridge.R;
import com.baidu.newbridge.adapter.CommLanguaeAdapter;
import com.baidu.newbridge.client.engine.EventBus;
import com.baidu.newbridge.client.event.CommLanguageEvent;
import com.baidu.newbridge.entity.CommLanguageNodeEnty;
import com.baidu.newbridge.logic.CommLanguageLogic;
import com.baidu.newbridge.msg.ipc.UIEvent;
import com.baidu.newbridge.requests.ManageCommonWordsTeamRequest;
import com.baidu.newbridge.utils.LogUtil;
import com.baidu.newbridge.utils.StatUtil;
import com.baidu.newbridge.view.LongClickDialog;
import com.baidu.newbridge.view.component.TitleLayout;
import com.baidu.newbridge.view.swipemenulistview.SwipeMenuListView;
import com.common.volley.http.BaseResponse;
import com.common.volley.http.IResponseListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe 常用语分组选择页面
 */
public class SelectCommonWordsTeamActivity extends BaseFragActivity
        implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, CommLanguageEvent.CommLanguageEventEngine {

    /**
     * loadingView is shown while a list request is pending. emptyView is shown when a list event
     * fails or brings no nodes.
     */
    private LinearLayout loadingView, emptyView;
    private SwipeMenuListView listView;
    private CommLanguaeAdapter adapter;
    /**
     * Flat node list copied from CommLanguageLogic on each list event. setupAdapter turns it into
     * a tree with buildTree.
     */
    private List<CommLanguageNodeEnty> nodes;
    /**
     * Only one of these is usable at a time: createTeamButton stays visible outside team-choose
     * mode, and rootTeamButton only inside it.
     */
    private View createTeamButton, rootTeamButton;
    // 是否已选中根目录标识
    private View rootCheckMark;
    // 是否是从团队选择页面过来
    private boolean isTeamChoose = false;
    // 是否是从个人Tab过来
    private boolean isPersonTab = true;

    private TitleLayout titleBar;
    private RelativeLayout mRelativeLayoutNetTip;

    @Override
    public Object getUiScreen() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_common_words_team;
    }

    @Override
    protected void init() {
        nodes = new ArrayList<>();
        nodes.clear();
        // When the intent has no extras, isTeamChoose falls back to false and isPersonTab to true.
        UIEvent.getInstance().register(getApplicationContext(), handler);
        EventBus.getDefault().register(this);
        isTeamChoose = getIntent().getBooleanExtra("isTeamChoose",false);
        isPersonTab = getIntent().getBooleanExtra("typeTabPerson",true);
    }

    @Override
    protected void initEvent() {
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UIEvent.getInstance().remove(handler);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void prepareHeaderView() {
        titleBar = (TitleLayout) findViewById(R.id.searchTitle);
        mRelativeLayoutNetTip = (RelativeLayout) findViewById(R.id.relativeLayoutNetTip);
        titleBar.init(TitleLayout.HeaderStyle.MESSAGE_DETAILS);
        titleBar.getMsgTitleLeftImg().setVisibility(View.GONE);
        titleBar.addLeftTitle("取消");
        titleBar.setLeftTitleSize(14.0F);
        titleBar.setLeftLayoutListener(cancelListener);
        titleBar.addRightTitle("保存");
        // The listener is attached to the title bar view itself. If no list has loaded yet,
        // adapter is null and the result intent carries no extras. Result code 0 is returned
        // either way.
        titleBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                if(adapter != null){
                    intent.putExtra("teamId",adapter.selectedId);
                    intent.putExtra("teamTitle",adapter.selectedTitle);
                }
                setResult(0, intent);
                StatUtil.onEvent("common_choose_group");
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void prepareFooterView() {

    }

    // 取消点击
    private View.OnClickListener cancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    @Override
    public void prepareContentView() {
        listView = (SwipeMenuListView) findViewById(R.id.list);
        loadingView = (LinearLayout) findViewById(R.id.loading);
        // Only turns loading on if it is currently GONE. loadData at the end of this method hides
        // it again before the request is sent.
        showLoading();
        emptyView = (LinearLayout) findViewById(R.id.empty_image1);
        createTeamButton = findViewById(R.id.createTeamBtn);
        rootTeamButton = findViewById(R.id.rootTeamLl);
        rootCheckMark = findViewById(R.id.rootTeamCheckIv);
        if (isTeamChoose) {
            // 如果是从团队选择页面过来的 把创建团队按钮隐藏
            createTeamButton.setVisibility(View.GONE);
        } else {
            rootTeamButton.setVisibility(View.GONE);
        }
        createTeamButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatUtil.onEvent("common_click_build_group");
                Intent intent = new Intent();
                intent.setClass(SelectCommonWordsTeamActivity.this,EditCommonWordsTeamActivity.class);
                // Opens the editor for a new group with empty content and id, placed under parent
                // "0" titled 根目录. Request code 0 is the one onActivityResult checks.
                intent.putExtra("content","");
                intent.putExtra("id","");
                intent.putExtra("teamId","0");
                intent.putExtra("teamTitle","根目录");
                intent.putExtra("isSet",false);
                intent.putExtra("typeTabPerson",isPersonTab);
                startActivityForResult(intent,0);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        rootTeamButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing the root shows its check mark and passes -1 to selectNode to leave no
                // row selected. onItemClick does the reverse.
                rootCheckMark.setVisibility(View.VISIBLE);
                if(adapter != null){
                    adapter.selectNode(-1);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        loadData(false);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any return from request 0 triggers a new list request, whatever the resultCode is. The
        // answer comes back as a CommListEvent and rebuilds the adapter.
        if(requestCode==0){
            CommLanguageLogic.getInstance().requestList(false);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        adapter.selectNode(position);
        rootCheckMark.setVisibility(View.INVISIBLE);
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }

    /**
     * With error true, only the empty view is shown. Otherwise the cached list is loaded before
     * the network request is sent. An exception from either call is printed and the loading view
     * stays hidden. Every call in this class passes false.
     */
    private void loadData(boolean error) {
        CommLanguageLogic logic = CommLanguageLogic.getInstance();
        hideLoading();
        if (error) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            try {
                logic.loadCachedList();
                logic.requestList(false);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void hideLoading() {
        // The visibility guard lets repeated calls do nothing.
        if (loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
            loadingView.setVisibility(View.GONE);
        }
    }

    private void showLoading() {
        if (loadingView != null && loadingView.getVisibility() == View.GONE) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    private void setupAdapter() {
        CommLanguageLogic logic = CommLanguageLogic.getInstance();
        // In team-choose mode, child 0 of the built root is removed before the adapter sees the
        // tree.
        CommLanguageNodeEnty root = logic.buildTree(nodes);
        if(isTeamChoose){
            // 如果这个页面是选择团队的  去掉根目录
            root.remove(0);
        }
        adapter = new CommLanguaeAdapter(this.context, root);
        // The count is checked before expandToLevel runs and before the first node is removed
        // below.
        if (adapter.getCount() > 0) {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
        // Mode 2 is used when choosing a team and mode 1 otherwise.
        adapter.setMode(isTeamChoose ? 2 : 1);
        adapter.setIconResources(R.drawable.ic_folder, R.drawable.ic_arrow_down);
        adapter.expandToLevel(1);
        listView.setAdapter(adapter);
        // After expansion, the first entry is dropped from both visibleNodes and allNodes.
        // notifyDataSetChanged then redraws the list without it and with counts turned off.
        adapter.visibleNodes.remove(0);
        adapter.allNodes.remove(0);
        adapter.showCount = false;
        adapter.notifyDataSetChanged();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventMainThread(CommLanguageEvent.CommListEvent event) {
        // The list is cleared rather than appended to, so each event fully replaces the previous
        // data.
        if (nodes != null) {
            nodes.clear();
        } else {
            nodes = new ArrayList<>();
        }
        hideLoading();
        if (event.isSuccess()) {
            // isPersonTab, true by default, picks personNodes. Otherwise teamNodes is used.
            if(isPersonTab){
                nodes.addAll(CommLanguageLogic.getInstance().personNodes);
            }else{
                nodes.addAll(CommLanguageLogic.getInstance().teamNodes);
            }
            // On an empty success, the empty view is shown but setupAdapter is skipped, so
            // whatever adapter was set before stays on the list.
            if (nodes.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
                setupAdapter();
            }
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            // 常用语数据变更后重新加载
            if (what == 20753) {
                // The same code is sent by DeleteCommonWordsListener. The loading view stays
                // visible until the resulting CommListEvent hides it.
                showLoading();
                CommLanguageLogic.getInstance().requestList(false);
            }
        }
    };

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The dialog opens only for phrase nodes. The entity id is passed as the message content
        // with type 5. Returning true consumes the long press, so onItemClick does not also fire.
        CommLanguageNodeEnty node = (CommLanguageNodeEnty) adapter.getItem(position);
        if (!node.isTeam()) {
            com.baidu.newbridge.entity.Message message = new com.baidu.newbridge.entity.Message();
            message.setContent(node.getCommLanguageEntity().getId());
            new LongClickDialog(context, message, 5, false).show();
        }
        return true;
    }

    @Override
    public void onNetworkChanged(int netStatus) {
        super.onNetworkChanged(netStatus);
        // A status of 0 shows the network tip and any other value hides it. The null checks cover
        // calls made before prepareHeaderView has found the view.
        if (netStatus == 0 && mRelativeLayoutNetTip != null) {
            mRelativeLayoutNetTip.setVisibility(View.VISIBLE);
        } else if (mRelativeLayoutNetTip != null) {
            mRelativeLayoutNetTip.setVisibility(View.GONE);
        }
    }

    /**
     * Static, so it keeps no reference to an activity. On a successful
     * ManageCommonWordsTeamResponse, it broadcasts 20753 through UIEvent, which the handler above
     * receives while registered.
     */
    static class DeleteCommonWordsListener implements IResponseListener {

        @Override
        public void onRequestComplete(BaseResponse baseResponse) {
            if ((baseResponse instanceof ManageCommonWordsTeamRequest.ManageCommonWordsTeamResponse)
                    && ((ManageCommonWordsTeamRequest.ManageCommonWordsTeamResponse) baseResponse).isSuccess()) {
                LogUtil.i("SelectCommonWordsTeamActivity", "删除常用语成功");
                UIEvent.getInstance().notifications(20753);
            }
        }
    }
}
