/*
 * Shows blocked visitors and blocked IPs as two tabbed lists and lets the user open a sliding
 * panel for a tapped row. Each list is filled by its own network request every time the screen
 * resumes. The overridden hooks set things up: prepareHeaderView binds the views and adapters,
 * init builds the animations, and initEvent attaches the listeners. One detail panel serves the
 * row details of both lists and the unblock confirmation, and each show method rebinds the panel's
 * button listeners to the row it was opened for. A successful unblock reloads both lists, and each
 * response handler reads the selected tab from the indicators' visibility.
 */
package com.baidu.newbridge.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.newbridge.R;

import com.baidu.newbridge.adapter.BlockIdAdapter;
import com.baidu.newbridge.adapter.BlockIpAdapter;
import com.baidu.newbridge.application.ResourcesManager;
import com.baidu.newbridge.requests.GetBlockedIdListRequest;
import com.baidu.newbridge.requests.GetBlockedIdListRequest.GetBlockedIdListResponse;
import com.baidu.newbridge.requests.GetBlockedIpListRequest;
import com.baidu.newbridge.requests.GetBlockedIpListRequest.GetBlockedIpListResponse;
import com.baidu.newbridge.requests.UnblockVisitorIpRequest;
import com.baidu.newbridge.requests.UnblockVisitorRequest;
import com.baidu.newbridge.utils.StatUtil;
import com.baidu.newbridge.view.component.BridgePullListUiManager;
import com.baidu.newbridge.view.component.TitleLayoutCrm;
import com.common.volley.http.BaseResponse;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 屏蔽访客 管理
 */
public class BlockManagerActivity extends BaseFragActivity {
    View headerView;
    View idTabView;
    View ipTabView;
    /**
     * Whichever indicator is VISIBLE marks the selected tab. The two response handlers test it to
     * decide whether to change list visibility, so it is the only record of which tab is active.
     */
    View idTabIndicator;
    View ipTabIndicator;
    TextView idTabText;
    TextView ipTabText;
    ListView idListView;
    ListView ipListView;
    BlockIdAdapter idAdapter;
    BlockIpAdapter ipAdapter;
    /**
     * Overlay shared by the visitor detail, IP detail and unblock confirmation views. Its three
     * buttons are shown, hidden and given new listeners by each show method, so their state always
     * belongs to the last method that ran.
     */
    View detailPanel;
    View detailCloseView;
    View blockDetailButton;
    View visitorDetailButton;
    View unblockButton;
    View detailBackView;
    /**
     * The part of the detail panel that is animated: it slides up into place when the panel opens
     * and back down when it closes.
     */
    View slidePanel;
    TranslateAnimation slideInAnim;
    TranslateAnimation slideOutAnim;
    AlphaAnimation fadeInAnim;
    AlphaAnimation fadeOutAnim;
    /**
     * Replaces the lists with loading, empty or error views. It stays null until prepareHeaderView
     * creates it, which is why every use is null-checked.
     */
    private BridgePullListUiManager mBridgePullListUiManager;
    private RelativeLayout mRelativeLayoutNetTip;
    /**
     * Heading of the detail panel. Depending on which show method ran last, it holds a visitor
     * bid, an IP, or a confirmation message.
     */
    TextView title;

    @Override
    protected void initEvent() {
        // Reports the same event key that showIdTab reports, once when the listeners are attached.
        StatUtil.reportClickEvent("block_check_vst_block");

        idTabView.setOnClickListener((v) -> {
            showIdTab(v);
        });
        ipTabView.setOnClickListener((v) -> {
            showIpTab(v);
        });
        detailBackView.setOnClickListener((v) -> {
            closeDetailPanel(v);
        });
        detailCloseView.setOnClickListener((v) -> {
            dismissDetailPanel(v);
        });
        // List positions go straight to the adapter lookup in onIdItemClick and onIpItemClick.
        idListView.setOnItemClickListener((parent, view, position, id) -> {
            onIdItemClick(parent, view, position, id);
        });
        ipListView.setOnItemClickListener((parent, view, position, id) -> {
            onIpItemClick(parent, view, position, id);
        });
    }

    /**
     * Selects the visitor tab by highlighting its indicator and text and hiding the IP list. It
     * does not fetch anything: it shows the visitor list only if the adapter already holds rows
     * from the last refresh, and otherwise shows the empty view.
     */
    private void showIdTab(View v) {
        StatUtil.reportClickEvent("block_check_vst_block");

        idTabIndicator.setVisibility(View.VISIBLE);
        idTabText.setTextColor(ResourcesManager.getColor(R.color.color_3375e1));
        ipTabIndicator.setVisibility(View.GONE);
        ipTabText.setTextColor(Color.parseColor("#666666"));
        ipListView.setVisibility(View.GONE);
        if (idAdapter != null && idAdapter.getCount() > 0) {
            idListView.setVisibility(View.VISIBLE);
            if (null != mBridgePullListUiManager) {
                mBridgePullListUiManager.setHideView();
            }
        } else {
            if (null != mBridgePullListUiManager) {
                mBridgePullListUiManager.showEmptyView();
            }
        }

        trackButtonClick("已屏蔽访客");
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Mirror of showIdTab for the IP tab, using the IP adapter's stored rows and a different stat
     * event key.
     */
    private void showIpTab(View v) {
        StatUtil.reportClickEvent("block_check_ip_block");

        idTabIndicator.setVisibility(View.GONE);
        idTabText.setTextColor(Color.parseColor("#666666"));
        ipTabIndicator.setVisibility(View.VISIBLE);
        ipTabText.setTextColor(ResourcesManager.getColor(R.color.color_3375e1));
        idListView.setVisibility(View.GONE);

        if (ipAdapter != null && ipAdapter.getCount() > 0) {
            ipListView.setVisibility(View.VISIBLE);
            if (null != mBridgePullListUiManager) {
                mBridgePullListUiManager.setHideView();
            }
        } else {
            if (null != mBridgePullListUiManager) {
                mBridgePullListUiManager.showEmptyView();
            }
        }

        trackButtonClick("已屏蔽IP");
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The back view and the close view dismiss the panel in the same way: start the slide-out and
     * hide the panel.
     */
    private void closeDetailPanel(View v) {
        slidePanel.startAnimation(slideOutAnim);
        detailPanel.setVisibility(View.GONE);

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void dismissDetailPanel(View v) {
        slidePanel.startAnimation(slideOutAnim);
        detailPanel.setVisibility(View.GONE);

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Fetches the tapped row's record from the adapter and opens its detail panel. The tracking
     * call runs both on the early return and on the normal path.
     */
    private void onIdItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (idAdapter == null) {
            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            return;
        }

        GetBlockedIdListResponse.GetBlockedIdList.BlockedId blockedId = idAdapter.getBlockedId(position);
        showIdDetail(blockedId);

        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }

    /**
     * Same flow as onIdItemClick, using the IP adapter and the IP detail panel.
     */
    private void onIpItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (ipAdapter == null) {
            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            return;
        }

        GetBlockedIpListResponse.GetBlockedIpList.BlockedIp blockedIp = ipAdapter.getBlockedIp(position);
        showIpDetail(blockedIp);

        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }

    /**
     * Y values relative to self: slide-in moves the panel from one full own height below (1f) to
     * its place (0f), and slide-out does the reverse. For a panel 600 px tall, slide-in starts 600
     * px down and ends at 0 over 200 ms.
     */
    @Override
    protected void init() {
        slideInAnim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 1f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f);
        slideOutAnim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 1f);
        fadeInAnim = new AlphaAnimation(0f, 1f);
        fadeOutAnim = new AlphaAnimation(1f, 0f);

        slideInAnim.setDuration(200);
        slideOutAnim.setDuration(200);
        fadeInAnim.setDuration(200);
        fadeOutAnim.setDuration(200);
    }

    /**
     * Binds every view field and creates both adapters. Listeners, refreshBlockLists and the panel
     * methods all dereference these fields, so this must have run before any of them.
     */
    @Override
    public void prepareHeaderView() {
        headerView = findViewById(R.id.block_manager_header);
        idTabView = findViewById(R.id.block_list_id);
        ipTabView = findViewById(R.id.block_list_ip);
        idTabIndicator = findViewById(R.id.block_list_id_indicator);
        ipTabIndicator = findViewById(R.id.block_list_ip_indicator);

        ipTabText = (TextView) findViewById(R.id.block_list_ip_text);
        idTabText = (TextView) findViewById(R.id.block_list_id_text);
        idListView = (ListView) findViewById(R.id.block_list_id_list);
        ipListView = (ListView) findViewById(R.id.block_list_ip_list);
        slidePanel = findViewById(R.id.block_manager_slide_panel);
        idAdapter = new BlockIdAdapter(this);
        ipAdapter = new BlockIpAdapter(this);
        idListView.setAdapter(idAdapter);
        ipListView.setAdapter(ipAdapter);
        detailPanel = findViewById(R.id.block_manager_detail);
        detailCloseView = findViewById(R.id.block_detail_close_view);
        title = (TextView) findViewById(R.id.title);
        blockDetailButton = findViewById(R.id.block_detail_block_detail);
        visitorDetailButton = findViewById(R.id.block_detail_visitor_detail);
        unblockButton = findViewById(R.id.block_detail_unblock);
        detailBackView = findViewById(R.id.block_detail_back_view);

        mRelativeLayoutNetTip = (RelativeLayout) findViewById(R.id.layout_net_tip);
        mBridgePullListUiManager = new BridgePullListUiManager(this);
        mBridgePullListUiManager.setupViews(mainView);
        mBridgePullListUiManager.setEmptyNoPull();
        // Retrying from the error view runs refreshBlockLists, which sends both list requests
        // again.
        mBridgePullListUiManager.setOnRetryListener(this::refreshBlockLists);
    }

    @Override
    public void prepareContentView() {
        // The title bar's left image acts as a back button that finishes this activity.
        TitleLayoutCrm titleLayoutLeadList = (TitleLayoutCrm) findViewById(R.id.blocked_list_title);
        titleLayoutLeadList.init(TitleLayoutCrm.HeaderStyle.MESSAGE_LIST);
        titleLayoutLeadList.getMsgTitleLeftImg().setVisibility(View.VISIBLE);
        titleLayoutLeadList.addLeftImageTag(R.drawable.ic_title_bar_back_bai);
        titleLayoutLeadList.setLeftLayoutListener(v -> {
            onBackClick(v);
        });
    }

    @Override
    public void prepareFooterView() {

    }

    private void onBackClick(View v) {
        finish();

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Reloads both lists each time the screen comes to the foreground, including when returning
     * from VisitorDetailActivity or BlockDetailActivity, so the lists show the server state at
     * that moment.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshBlockLists();
    }

    /**
     * Shows the loading view, then sends the visitor request and the IP request one after the
     * other without waiting. Each response is handled on its own by its handler, and that handler
     * changes visibility only when its own tab is selected.
     */
    public void refreshBlockLists() {
        if (null != mBridgePullListUiManager) {
            mBridgePullListUiManager.showLoadingView();
        }
        new GetBlockedIdListRequest().startRequest(response -> onBlockedIdListResponse(response));
        new GetBlockedIpListRequest().startRequest(response -> onBlockedIpListResponse(response));
    }

    /**
     * If this request fails, both lists are hidden and the error view is shown, whichever tab is
     * selected. If the response has no data or no list, the method returns and leaves the adapter
     * and the views as they were.
     */
    private void onBlockedIdListResponse(BaseResponse baseResponse) {
        if (!(baseResponse instanceof GetBlockedIdListResponse)) {
            return;
        }
        try {
            GetBlockedIdListResponse response = (GetBlockedIdListResponse) baseResponse;
            if (!response.isSuccess()) {
                ipListView.setVisibility(View.GONE);
                idListView.setVisibility(View.GONE);
                if (null != mBridgePullListUiManager) {
                    mBridgePullListUiManager.showErrorView();
                }
                return;
            }
            if (response.data == null || response.data.dataList == null) {
                return;
            }
            // The adapter is updated even when the IP tab is selected, so a later showIdTab can
            // show these rows without a new request.
            idAdapter.setBlockedIds(response.data.dataList);

            // Only the selected tab's list is changed. For example, with the IP tab selected, the
            // visitor rows are stored but no visibility changes here.
            if (null != idTabIndicator && idTabIndicator.getVisibility() == View.VISIBLE) {
                if ((null != mBridgePullListUiManager) && (response.data.dataList.length > 0)) {
                    idListView.setVisibility(View.VISIBLE);
                    ipListView.setVisibility(View.GONE);
                    if (null != mBridgePullListUiManager) {
                        mBridgePullListUiManager.setHideView();
                    }
                } else {
                    if (null != mBridgePullListUiManager) {
                        idListView.setVisibility(View.GONE);
                        mBridgePullListUiManager.showEmptyView();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirror of onBlockedIdListResponse for the IP list. A failure here also hides the visitor
     * list and shows the shared error view.
     */
    private void onBlockedIpListResponse(BaseResponse baseResponse) {
        if (!(baseResponse instanceof GetBlockedIpListResponse)) {
            return;
        }

        try {
            GetBlockedIpListResponse response = (GetBlockedIpListResponse) baseResponse;
            if (!response.isSuccess()) {
                ipListView.setVisibility(View.GONE);
                idListView.setVisibility(View.GONE);
                if (null != mBridgePullListUiManager) {
                    mBridgePullListUiManager.showErrorView();
                }
                return;
            }
            if (response.data == null || response.data.dataList == null) {
                return;
            }
            ipAdapter.setBlockedIps(response.data.dataList);

            if (null != ipTabIndicator && ipTabIndicator.getVisibility() == View.VISIBLE) {
                if ((null != mBridgePullListUiManager) && (response.data.dataList.length > 0)) {
                    ipListView.setVisibility(View.VISIBLE);
                    idListView.setVisibility(View.GONE);
                    if (null != mBridgePullListUiManager) {
                        mBridgePullListUiManager.setHideView();
                    }
                } else {
                    if (null != mBridgePullListUiManager) {
                        ipListView.setVisibility(View.GONE);
                        mBridgePullListUiManager.showEmptyView();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the panel with all three buttons visible and binds each listener to this row,
     * replacing listeners set for an earlier row. The unblock button does not unblock here: it
     * switches the panel to the confirmation state.
     */
    public void showIdDetail(GetBlockedIdListResponse.GetBlockedIdList.BlockedId blockedId) {
        slidePanel.startAnimation(slideInAnim);
        detailPanel.setVisibility(View.VISIBLE);
        blockDetailButton.setVisibility(View.VISIBLE);
        visitorDetailButton.setVisibility(View.VISIBLE);
        unblockButton.setVisibility(View.VISIBLE);
        unblockButton.setOnClickListener((v) -> {
            onIdDetailClick(blockedId, v);
        });

        title.setText(blockedId.bid);

        visitorDetailButton.setOnClickListener((v) -> {
            onVisitorDetailClick(blockedId, v);
        });
        blockDetailButton.setOnClickListener((v) -> {
            onBlockDetailClick(blockedId, v);

        });
    }

    private void onIdDetailClick(GetBlockedIdListResponse.GetBlockedIdList.BlockedId blockedId, View v) {
        showUnblockIdPanel(blockedId);

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Passes the bid, the site id cast to long under "siteid", and isBlocked true. Because of the
     * cast, the site id is stored as a long extra and has to be read as a long.
     */
    private void onVisitorDetailClick(GetBlockedIdListResponse.GetBlockedIdList.BlockedId blockedId, View v) {
        StatUtil.reportClickEvent("block_check_vst_detail");

        Intent intent = new Intent(context, VisitorDetailActivity.class);
        intent.putExtra("bid", blockedId.bid);
        intent.putExtra("siteid", (long) blockedId.siteId);
        intent.putExtra("isBlocked", true);
        context.startActivity(intent);
        // Hides the panel directly, without the slide-out animation that onIpBlockDetailClick
        // starts.
        detailPanel.setVisibility(View.GONE);

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Type 1 marks a visitor record and type 2, in onIpBlockDetailClick, marks an IP record. The
     * record itself goes into the "object" extra, which putExtra only accepts for Serializable or
     * Parcelable values.
     */
    private void onBlockDetailClick(GetBlockedIdListResponse.GetBlockedIdList.BlockedId blockedId, View v) {
        StatUtil.reportClickEvent("block_check_detail_in_vst");

        Intent intent = new Intent(context, BlockDetailActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("object", blockedId);
        context.startActivity(intent);
        detailPanel.setVisibility(View.GONE);

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /**
     * Same panel as showIdDetail, but the visitor detail button is hidden and the heading shows
     * the IP.
     */
    public void showIpDetail(GetBlockedIpListResponse.GetBlockedIpList.BlockedIp blockedIp) {
        slidePanel.startAnimation(slideInAnim);
        detailPanel.setVisibility(View.VISIBLE);
        blockDetailButton.setVisibility(View.VISIBLE);
        visitorDetailButton.setVisibility(View.GONE);
        unblockButton.setVisibility(View.VISIBLE);
        unblockButton.setOnClickListener((v) -> {
            onUnblockIpPanelClick(blockedIp, v);
        });

        blockDetailButton.setOnClickListener((v) -> {
            onIpBlockDetailClick(blockedIp, v);
        });
        title.setText(blockedIp.ip);
    }

    private void onUnblockIpPanelClick(GetBlockedIpListResponse.GetBlockedIpList.BlockedIp blockedIp, View v) {
        showUnblockIpPanel(blockedIp);

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onIpBlockDetailClick(GetBlockedIpListResponse.GetBlockedIpList.BlockedIp blockedIp, View v) {
        StatUtil.reportClickEvent("block_check_detail_in_ip");

        Intent intent = new Intent(context, BlockDetailActivity.class);
        intent.putExtra("type", 2);
        intent.putExtra("object", blockedIp);
        context.startActivity(intent);
        slidePanel.startAnimation(slideOutAnim);
        detailPanel.setVisibility(View.GONE);

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Turns the panel into a confirmation: only the unblock button stays, now bound to the real
     * request, and the heading becomes the warning text. It is reached from the detail panel's
     * unblock button, so the first tap opens this confirmation and the second tap sends the
     * request.
     */
    public void showUnblockIdPanel(GetBlockedIdListResponse.GetBlockedIdList.BlockedId blockedId) {
        slidePanel.startAnimation(slideInAnim);
        detailPanel.setVisibility(View.VISIBLE);
        blockDetailButton.setVisibility(View.GONE);
        visitorDetailButton.setVisibility(View.GONE);
        unblockButton.setVisibility(View.VISIBLE);
        unblockButton.setOnClickListener((v) -> {
            onUnblockIdClick(blockedId, v);
        });
        title.setText("解除屏蔽后，访客将正常访问和沟通");
    }

    /**
     * Sends the request and closes the panel at once, before the server answers. The result
     * appears later as a toast from onUnblockVisitorResponse.
     */
    private void onUnblockIdClick(GetBlockedIdListResponse.GetBlockedIdList.BlockedId blockedId, View v) {
        StatUtil.reportClickEvent("block_cancle_in_vst_block");

        unblockVisitor(blockedId);
        slidePanel.startAnimation(slideOutAnim);
        detailPanel.setVisibility(View.GONE);

        trackButtonClick("解除屏蔽");

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * IP counterpart of showUnblockIdPanel: the unblock button is rebound to onUnblockIpClick and
     * the heading shows the IP warning text.
     */
    public void showUnblockIpPanel(GetBlockedIpListResponse.GetBlockedIpList.BlockedIp blockedIp) {
        slidePanel.startAnimation(slideInAnim);
        detailPanel.setVisibility(View.VISIBLE);
        blockDetailButton.setVisibility(View.GONE);
        visitorDetailButton.setVisibility(View.GONE);
        unblockButton.setVisibility(View.VISIBLE);
        unblockButton.setOnClickListener((v) -> {
            onUnblockIpClick(blockedIp, v);
        });
        title.setText("解除屏蔽后，该IP将正常访问和沟通");
    }

    /**
     * Sends the IP unblock and closes the panel without waiting. The result is reported by
     * onUnblockVisitorIpResponse.
     */
    private void onUnblockIpClick(GetBlockedIpListResponse.GetBlockedIpList.BlockedIp blockedIp, View v) {
        StatUtil.reportClickEvent("block_cancle_in_ip_block");

        unblockVisitorIp(blockedIp);
        slidePanel.startAnimation(slideOutAnim);
        detailPanel.setVisibility(View.GONE);

        trackButtonClick("解除屏蔽");

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The record id is turned into a String by concatenation and passed as the request argument.
     */
    public void unblockVisitor(GetBlockedIdListResponse.GetBlockedIdList.BlockedId blockedId) {
        new UnblockVisitorRequest("" + blockedId.id).startRequest(response -> onUnblockVisitorResponse(response));
    }

    /**
     * On success, shows a toast and reloads both lists so the unblocked row drops out. On failure,
     * shows the server's status text as a long toast if it has any, and otherwise a short generic
     * failure toast. A response of any other type also gets the generic failure toast.
     */
    private void onUnblockVisitorResponse(BaseResponse baseResponse) {
        if (baseResponse instanceof UnblockVisitorRequest.UnblockVisitorResponse) {
            UnblockVisitorRequest.UnblockVisitorResponse response = (UnblockVisitorRequest.UnblockVisitorResponse) baseResponse;
            if (response.isSuccess()) {
                Toast.makeText(this, "解除屏蔽成功", Toast.LENGTH_SHORT).show();
                refreshBlockLists();
            } else {
                if (!TextUtils.isEmpty(response.getStatusInfo())) {
                    Toast.makeText(this, response.getStatusInfo().replaceAll("<\br>", "\n"), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(this, "解除屏蔽失败", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            Toast.makeText(this, "解除屏蔽失败", Toast.LENGTH_SHORT).show();
        }
    }

    public void unblockVisitorIp(GetBlockedIpListResponse.GetBlockedIpList.BlockedIp blockedIp) {
        new UnblockVisitorIpRequest("" + blockedIp.id).startRequest(response -> onUnblockVisitorIpResponse(response));
    }

    /**
     * Same handling as onUnblockVisitorResponse, but it checks for the response type nested in
     * UnblockVisitorIpRequest.
     */
    private void onUnblockVisitorIpResponse(BaseResponse baseResponse) {
        if (baseResponse instanceof UnblockVisitorIpRequest.UnblockVisitorResponse) {
            UnblockVisitorIpRequest.UnblockVisitorResponse response = (UnblockVisitorIpRequest.UnblockVisitorResponse) baseResponse;
            if (response.isSuccess()) {
                Toast.makeText(this, "解除屏蔽成功", Toast.LENGTH_SHORT).show();
                refreshBlockLists();
            } else {
                if (!TextUtils.isEmpty(response.getStatusInfo())) {
                    Toast.makeText(this, response.getStatusInfo().replaceAll("<\br>", "\n"), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(this, "解除屏蔽失败", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            Toast.makeText(this, "解除屏蔽失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Layout that holds every view looked up in prepareHeaderView and prepareContentView.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_blocked_visitors;
    }

    @Override
    public Object getUiScreen() {
        return null;
    }

    /**
     * Any nonzero type hides the network banner. The null check covers calls that arrive before
     * prepareHeaderView binds the banner.
     */
    @Override
    public void onNetworkChanged(int netWorkType) {
        super.onNetworkChanged(netWorkType);
        // 0 means no network connection
        if (netWorkType == 0) {
            if (mRelativeLayoutNetTip != null) {
                mRelativeLayoutNetTip.setVisibility(View.VISIBLE);
            }
        } else {
            if (mRelativeLayoutNetTip != null) {
                mRelativeLayoutNetTip.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sends one analytics event under a fixed event name, with the label as button_name. A null or
     * empty label sends nothing. If put throws, the error is printed and the event is still sent
     * with an empty property object.
     */
    private void trackButtonClick(String buttonName) {
        if (TextUtils.isEmpty(buttonName)) {
            return;
        }

        JSONObject trackObject = new JSONObject();
        try {
            trackObject.put("button_name", buttonName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        SensorsDataAPI.sharedInstance().track("app_shielding_management", trackObject);
    }
}
