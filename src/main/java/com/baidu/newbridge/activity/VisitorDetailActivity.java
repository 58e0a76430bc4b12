/*
 * Shows the detail card of one website visitor, keyed by the bid extra, and lets the user edit the
 * visitor card, invite or chat with the visitor, or block the visitor's id or IP.
 * prepareContentView binds the views, registers on the event bus and calls initData. initData
 * reads the intent extras, fills the fields from the locally cached visitor lists, starts a server
 * request and renders once. The request callback, incoming Visitor events and the return from the
 * card editor each refill the shared fields and call updateUI again. updateUI rebuilds the whole
 * screen from fields such as status, visitorName, phone and pages, so any change only needs a
 * field update followed by updateUI. Blocking runs from the title-bar menu through a selection
 * sheet to submitBlock.
 */
package com.baidu.newbridge.activity;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.blink.logic.FriendLogic;
import com.baidu.commonkit.app.ResourcesManager;
import com.baidu.commonkit.util.ToastUtil;
import com.baidu.crm.apm.ApmManager;
import com.baidu.hybrid.R;
import com.baidu.newbridge.adapter.BrowseVisitorDetailListAdapter;
import com.baidu.newbridge.application.BridgeApplication;
import com.baidu.newbridge.client.bean.BaseMsgDetailListItemBean;
import com.baidu.newbridge.client.bean.MsgDetailListBottomBean;
import com.baidu.newbridge.client.engine.EventBus;
import com.baidu.newbridge.entity.Conversation;
import com.baidu.newbridge.entity.NormalKeyValueModel;
import com.baidu.newbridge.entity.Visitor;
import com.baidu.newbridge.entity.VisitorInfo;
import com.baidu.newbridge.logic.BrowseLeaveVisitorLogic;
import com.baidu.newbridge.logic.BrowseVisitorLogic;
import com.baidu.newbridge.logic.ConversationLogic;
import com.baidu.newbridge.logic.LoginLogic;
import com.baidu.newbridge.msg.ipc.UIEvent;
import com.baidu.newbridge.requests.BlockVisitorRequest;
import com.baidu.newbridge.requests.GetVisitorInfoRequest;
import com.baidu.newbridge.scrumdomain.marketing.miningfeature.view.CustomGoUpPopupWindow;
import com.baidu.newbridge.tracking.communicationtrackutils.CommunicationTrackUtils;
import com.baidu.newbridge.tracking.communicationtrackutils.TimeConsumingListener;
import com.baidu.newbridge.utils.LogUtil;
import com.baidu.newbridge.utils.StatUtil;
import com.baidu.newbridge.utils.Tools;
import com.baidu.newbridge.view.CustomAlertDialog;
import com.baidu.newbridge.view.VisitorBlockView;
import com.baidu.newbridge.view.component.TitleLayoutCrm;
import com.baidu.newbridge.view.imageloader.DisplayImageOptions;
import com.baidu.newbridge.view.imageloader.GrayDisplayer;
import com.baidu.newbridge.view.imageloader.ImageLoader;
import com.baidu.newbridge.view.popwindow.BcpSourceTipPopWindow;
import com.common.volley.http.BaseResponse;
import com.common.volley.http.IResponseListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 访客详情
 */
public class VisitorDetailActivity extends BaseFragActivity implements
        TimeConsumingListener {
    TitleLayoutCrm titleLayout;
    public TextView nameText;
    public TextView bidText;
    public TextView ipText;
    public TextView phoneText;
    public TextView commentText;
    public TextView statusText;
    /**
     * 接待顾问所在行
     */
    public View csrRow;
    /**
     * 接待顾问
     */
    public TextView csrText;
    public View phoneRow;
    public View commentRow;
    public View cardEditView;
    public ImageView headImage;
    public ImageView channelIcon;
    TextView inviteButton;
    TextView chatButton;

    BrowseVisitorDetailListAdapter adapter;
    ArrayList<BaseMsgDetailListItemBean> detailList;

    /**
     * Visitor id. It is the key for every lookup in the browse lists, for filtering bus events,
     * and for the info, card and block requests. readIntentExtras overwrites it from the "bid"
     * extra, so it is null when that extra is absent.
     */
    public String bid = "";
    /**
     * Stays -1 until readIntentExtras runs. It is passed as text to the card editor and the block
     * request, and as a long to the info request.
     */
    public long siteid = -1;
    /**
     * Region text, shown as the visitor name when no name is known.
     */
    public String addr = "";
    public String ip;
    public String from;
    public String keyword;
    public String searchWords;
    public String fromInfo;
    // 访问时间
    public String visitTime;
    // 离开时间
    public String leaveTime;
    // 访问页数
    public int pages;
    // 沟通次数
    public int chatCount;
    public String headUrl;
    public String visitorName;
    public String phone;
    public String comment;

    /**
     * Copied from each Visitor in fillFromVisitor. When true, updateUI replaces an empty or
     * literal "null" keyword or search word with a fixed notice text.
     */
    private boolean isBaiduPromotion = false;

    /**
     * Channel flag from the intent. Together with isWx it decides whether the channel icon is
     * shown and which image it uses.
     */
    boolean isMobile = false;
    /**
     * 是否是微信访客
     */
    boolean isWx = false;

    // 是否来自离开列表
    boolean fromLeave;

    // 访客状态
    int status = 0;

    // 是否从沟通页面进入
    boolean fromChat = false;

    // 离开列表点击的位置
    int leaveItemIndex = -1;

    /**
     * Title-bar menu. It is created on the first showBlockMenu call and reused on later calls.
     */
    private PopupWindow popupWindow;
    /**
     * Set as the listener of the title bar's right image in prepareContentView, so tapping that
     * image opens the block menu.
     */
    private final View.OnClickListener popupClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            showBlockMenu();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };
    /**
     * Scopes chosen in the block sheet. Both are reset to false each time the sheet opens, then
     * set in onClickOk from the checked items before submitBlock reads them.
     */
    boolean blockBid = false;
    boolean blockIp = false;
    /**
     * Runs when the menu's block entry is tapped. It logs an event that depends on fromLeave,
     * clears earlier selections, closes the menu and opens the selection sheet anchored on
     * content.
     */
    View.OnClickListener blockClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (fromLeave) {
                StatUtil.onEvent("visitor_block_click_from_leave");
            } else {
                StatUtil.onEvent("visitor_block_click");
            }

            blockBid = false;
            blockIp = false;
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
            showPopupWindow(content);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };
    /**
     * Bottom sheet holding the block choices. A new one replaces it on every showPopupWindow call.
     */
    private CustomGoUpPopupWindow mCustomGoUpPopupWindow;
    /**
     * Root content view, used as the anchor of the block selection sheet.
     */
    View content;
    /**
     * Offline banner, toggled by onNetworkChanged.
     */
    private RelativeLayout mRelativeLayoutNetTip;
    private LinearLayout bcpTipLayout;

    /**
     * Shows the title-bar menu below titleLayout. The "isBlocked" intent extra is read again on
     * each call. When it is true, the topview row is shown and the block entry ignores taps.
     * Nothing on this screen writes that extra, so a block made here does not change the menu.
     */
    public void showBlockMenu() {
        if (popupWindow == null) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(2131493827, null);
            view.findViewById(R.id.block).setOnClickListener(blockClickListener);
            // The menu has a fixed size of 94 by 105 dip, converted to pixels for the current
            // screen.
            popupWindow = new PopupWindow(view, Tools.getPixelByDip(context, 94),
                    Tools.getPixelByDip(context, 105));
        }

        if (!getIntent().getBooleanExtra("isBlocked", false)) {
            popupWindow.getContentView().findViewById(R.id.topview).setVisibility(View.GONE);
            popupWindow.getContentView().findViewById(R.id.block).setClickable(true);
        } else {
            popupWindow.getContentView().findViewById(R.id.topview).setVisibility(View.VISIBLE);
            popupWindow.getContentView().findViewById(R.id.block).setClickable(false);
        }

        // 使其聚集
        popupWindow.setFocusable(true);
        // 设置允许在外点击消失
        popupWindow.setOutsideTouchable(true);

        // 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // 控件 popupWindow显示的位置

        int width = manager.getDefaultDisplay().getWidth();
        // Right-aligns the menu with a 60 pixel margin. Example: on a 1080 pixel wide screen at 3x
        // density the menu is 282 px wide, so xPos is 1080 - 282 - 60 = 738.
        int xPos = width - popupWindow.getWidth() - 60;

        popupWindow.showAsDropDown(titleLayout, xPos, 0);
    }

    /**
     * The back key is consumed so that exitActivity plays the side-exit animation instead of the
     * default transition.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitActivity();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shared by the back key and the title's left button. overridePendingTransition follows finish
     * so that the side animation applies to this exit.
     */
    private void exitActivity() {
        finish();
        overridePendingTransition(R.anim.screens_enter_from_side, R.anim.screens_exit_to_side);
    }

    /**
     * Unregisters from the bus joined in prepareContentView, so no Visitor events reach a
     * destroyed screen. It also cancels the APM page started in init; failures there are printed
     * and ignored.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        try {
            ApmManager.getInstance().cancelPage(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies Visitor updates on the main thread, and only those whose from id equals bid. If the
     * visitor is no longer in the live browse list, status becomes 12, which updateUI shows as
     * left. The page count only grows while the visitor is not left: a stored 5 and an event
     * carrying 3 keep 5.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventMainThread(Visitor visitor) {
        if (visitor == null || !visitor.getFromId().equals(bid)) {
            return;
        }
        status = visitor.getStatus();
        if (BrowseVisitorLogic.getInstance().getVisitorByFromId(bid) == null)
            status = 12;
        // Unlike fillFromVisitor, this assigns the name even when it is empty. In that case
        // updateUI falls back to the region.
        visitorName = visitor.getName();
        if (status != 12) {
            pages = Math.max(visitor.pages, pages);
        }
        updateUI();

    }

    /**
     * Binds the views, wires the card editor and the title bar, then registers on the bus.
     * initData is called last so that every view exists before the first updateUI.
     */
    @Override
    public void prepareContentView() {
        content = findViewById(R.id.content);
        titleLayout = (TitleLayoutCrm) findViewById(R.id.head);
        titleLayout.addLeftImageTag(2131232055);
        nameText = (TextView) findViewById(R.id.nameText);
        statusText = (TextView) findViewById(R.id.statusText);
        bidText = (TextView) findViewById(R.id.bidText);
        ipText = (TextView) findViewById(R.id.ipText);
        phoneText = (TextView) findViewById(R.id.phoneText);
        commentText = (TextView) findViewById(R.id.commentText);
        phoneRow = findViewById(R.id.phoneRow);
        csrRow = findViewById(R.id.csrRow);
        csrText = (TextView) findViewById(R.id.csrText);
        commentRow = findViewById(R.id.commentRow);
        cardEditView = findViewById(R.id.visitorcard_edit);
        headImage = (ImageView) findViewById(R.id.headImageView);
        channelIcon = (ImageView) findViewById(R.id.channel_icon);
        inviteButton = (TextView) findViewById(R.id.invite);
        chatButton = (TextView) findViewById(R.id.chat);
        bcpTipLayout = (LinearLayout) findViewById(R.id.bcp_layout);
        // Opens the card editor with request code 0, passing the current id, site, name, phone and
        // comment. onActivityResult reloads the visitor when that code returns. The logged event
        // depends on the entry point, and fromChat is checked before fromLeave.
        cardEditView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fromChat) {
                    StatUtil.onEvent("card_from_communicate");
                } else if(fromLeave){
                    StatUtil.onEvent("card_from_leaveList");
                } else {
                    StatUtil.onEvent("card_remark_from_visitList");
                }
                Intent intent = new Intent();
                intent.setClass(VisitorDetailActivity.this,
                        VisitorCardEditActivity.class);
                intent.putExtra("id", bid);
                // The site id is sent as text, so a missing extra arrives in the editor as "-1".
                intent.putExtra("siteId", siteid + "");
                intent.putExtra("vid", "");
                intent.putExtra("name", visitorName);
                intent.putExtra("phone", phone);
                intent.putExtra("comment", comment);
                startActivityForResult(intent, 0);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Users without card-management authority cannot open the editor, because its button is
        // hidden.
        if (!LoginLogic.getInstance().authority.nameCardManage) {
            // 没有名片管理权限则隐藏编辑按钮
            cardEditView.setVisibility(View.GONE);
        }

        titleLayout.addMiddleTitle("访客详情");
        titleLayout.addRightImageTag(2131232034);
        // A single 22 by 22 dip params object with a 17 dip right margin is applied to both title
        // images.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                Tools.getPixelByDip(context, 22), Tools.getPixelByDip(context, 22));
        layoutParams.rightMargin = Tools.getPixelByDip(context, 17);// 右边左右距离

        titleLayout.getMsgTitleRightImg().setLayoutParams(layoutParams);
        titleLayout.getMsgTitleLeftImg().setLayoutParams(layoutParams);
        titleLayout.setRightLayoutListener(popupClickListener);
        titleLayout.setLeftLayoutListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitActivity();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mRelativeLayoutNetTip = findViewById(R.id.net_tip);
        onConfigurationChanged(getResources().getConfiguration());
        EventBus.getDefault().register(this);
        initData();
    }

    /**
     * Any return with request code 0 re-requests visitor info, whatever the result code. This
     * brings the edited name, phone and comment back from the server. It then logs a success event
     * for the entry point.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 0) {
            requestVisitorInfo();
            if (fromChat) {
                StatUtil.onEvent("card_from_communicate_scuess");
            }
            else if(fromLeave){
                StatUtil.onEvent("card_from_leavelist_scuess");
            }else {
                StatUtil.onEvent("card_from_visitList_scuess");
            }
        }
    }

    @Override
    protected void initEvent() {
    }

    /**
     * Reports a page-view event for the visitor-detail module and starts APM timing for this page.
     * onVisitorInfoLoaded finishes the timing and onDestroy cancels it.
     */
    @Override
    protected void init() {
        JSONObject eventValueParams = new JSONObject();
        try {
            eventValueParams.put("location_module",
                    "访客详情");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsDataAPI.sharedInstance().track(
                "app_pv", eventValueParams);
        try {
            ApmManager.getInstance().startPage(this, "/aifanfan/visitorDetail");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void prepareHeaderView() {

    }

    @Override
    public void prepareFooterView() {
    }

    @Override
    public int getLayoutId() {
        return 2131493828;
    }

    @Override
    public String getPageId(Integer integer) {
        return "native_activity.VisitorDetailActivity";
    }

    @Override
    public Object getUiScreen() {
        return null;
    }

    /**
     * The order matters. The extras set bid, status and leaveItemIndex. loadLocalVisitor uses them
     * to choose a cache and may change status. requestVisitorInfo then picks its request form from
     * that status. updateUI draws the cached data right away, before the asynchronous response
     * arrives.
     */
    public void initData() {
        readIntentExtras();
        loadLocalVisitor();
        requestVisitorInfo();

        updateUI();
    }

    /**
     * Status defaults to 12, the left state, when the caller passes none. Callers must use these
     * exact key spellings, including "isMobel", "ischat" and "LeaveItem". The card name, phone and
     * comment start from the intent and are replaced later only by non-empty values.
     */
    public void readIntentExtras() {
        Intent intent = getIntent();

        bid = intent.getStringExtra("bid");
        siteid = intent.getLongExtra("siteid", -1);
        addr = intent.getStringExtra("address");
        isMobile = intent.getBooleanExtra("isMobel", false);
        isWx = intent.getBooleanExtra("isWx", false);
        fromLeave = intent.getBooleanExtra("isLeave", false);
        fromChat = intent.getBooleanExtra("ischat", false);
        leaveItemIndex = intent.getIntExtra("LeaveItem", -1);
        status = intent.getIntExtra("status", 12);
        visitorName = getIntent().getStringExtra("cardName");
        phone = getIntent().getStringExtra("cardPhone");
        comment = getIntent().getStringExtra("cardComment");
    }

    /**
     * Fills the fields from local caches in priority order: the leave-list entry at
     * leaveItemIndex, then the live browse list by bid, then the leave list by bid. A leave-list
     * source forces status 12 and also sets leaveTime from the visitor's cTime. Only the live list
     * keeps the visitor's own status. Example: leaveItemIndex 2 with five leave entries takes
     * entry 2. With only two entries the index is ignored and the lookup falls through to bid.
     */
    public void loadLocalVisitor() {
        if (leaveItemIndex > -1 && leaveItemIndex < BrowseLeaveVisitorLogic.getInstance().leaveVisitors.size()) {
            status = 12;
            Visitor visitor = BrowseLeaveVisitorLogic.getInstance().leaveVisitors.get(leaveItemIndex);
            // A null entry at that position ends the lookup. Status stays 12 and the fields keep
            // their intent values.
            if (visitor == null)
                return;
            fillFromVisitor(visitor);
            visitTime = visitor.getVisitTime() + "";
            leaveTime = visitor.getcTime() + "";
            pages = visitor.getPages();
            return;
        }

        Visitor visitor = BrowseVisitorLogic.getInstance()
                .getVisitorByFromId(bid);
        if (visitor != null) {
            status = visitor.getStatus();
            fillFromVisitor(visitor);
            visitTime = visitor.getVisitTime() + "";
            pages = visitor.getPages();
            return;
        }

        // The visitor is not in the live list, so it is treated as left before the leave list is
        // searched.
        status = 12;
        visitor = BrowseLeaveVisitorLogic.getInstance().getVisitorByFromId(bid);
        if (visitor != null) {
            // Clearing fromChat makes the card events log as leave-list or visit-list events.
            fromChat = false;
            fillFromVisitor(visitor);
            visitTime = visitor.getVisitTime() + "";
            leaveTime = visitor.getcTime() + "";
            pages = visitor.getPages();
            return;
        }

        visitor = BrowseLeaveVisitorLogic.getInstance().getVisitorByFromId(bid);
        if (visitor != null) {
            fromChat = false;
            fillFromVisitor(visitor);
            visitTime = visitor.getVisitTime() + "";
        }
    }

    /**
     * Starts timing, then requests info for bid and siteid. A left visitor (status 12) uses the
     * three-argument form with 3; all others use the two-argument form. The callback stops timing,
     * marks the APM render start and passes only a VisitorInfoResponse on. Any other response
     * type, and any exception while handling it, is dropped without feedback, and the screen stays
     * as it was.
     */
    public void requestVisitorInfo() {
        final CommunicationTrackUtils trackUtils = trackTimeConsumingStart(null);
        GetVisitorInfoRequest request;
        if(status == 12){
            request = new GetVisitorInfoRequest(bid, siteid, 3);
        }else {
            request = new GetVisitorInfoRequest(bid, siteid);
        }
        request.startRequest(new IResponseListener() {
            @Override
            public void onRequestComplete(BaseResponse coreResponse) {
                try {
                    trackTimeConsumingEnd(trackUtils, null);
                    try {
                        ApmManager.getInstance().beginRender(this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (!(coreResponse instanceof GetVisitorInfoRequest.VisitorInfoResponse)) {
                        return;
                    }
                    GetVisitorInfoRequest.VisitorInfoResponse response = (GetVisitorInfoRequest.VisitorInfoResponse) coreResponse;
                    onVisitorInfoLoaded(response);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * A null visitor shows a load-failure toast and keeps the current fields. Otherwise
     * fillFromVisitor merges the non-empty server values. Visit time and page count come from the
     * server only when the screen was not opened from a leave-list position, so the values
     * loadLocalVisitor took from that entry are kept. Comment and phone change only for non-empty
     * values, so an empty server comment keeps the intent's comment. The screen is then redrawn
     * and the APM page finished.
     */
    private void onVisitorInfoLoaded(GetVisitorInfoRequest.VisitorInfoResponse response) {
        Visitor visitor = response.getVisitor();
        if (visitor == null) {
            ToastUtil.showToast("加载访客信息失败");
            return;
        }
        fillFromVisitor(visitor);
        if (leaveItemIndex == -1) {
            visitTime = visitor.getVisitTime() + "";
            pages = visitor.getPages();
        }
        if (!TextUtils.isEmpty(visitor.getName())) {
            visitorName = visitor.getName();
        }

        if (!TextUtils.isEmpty(visitor.visitorComment)) {
            comment = visitor.visitorComment;
        }

        if (!TextUtils.isEmpty(visitor.visitorPhone)) {
            phone = visitor.visitorPhone;
        }

        updateUI();

        try {
            ApmManager.getInstance().finishPage(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds every view from the fields and can run any number of times. Each call creates a new
     * adapter and, through updateActionButtons, new button listeners. The status picks the label
     * and tag style: 12 uses the left style, 10, 11 and 13 the waiting style, and the rest the
     * default style. A code not listed shows "访问中" with the default style.
     */
    public void updateUI() {
        String staStr = "访问中";
        switch (status) {
            case 4:
                setStatusDefault();
                staStr = "沟通中";
                break;
            case 5:
                setStatusDefault();
                staStr = "访问中";
                break;
            case 3:
                setStatusDefault();
                staStr = "邀请中";
                break;
            case 12:
                setStatusLeft();
                staStr = "已离开";
                break;
            case 2:
                setStatusDefault();
                staStr = "排队中";
                break;
            case 11:
                setStatusWaiting();
                staStr = "已拒绝";
                break;
            case 13:
                setStatusWaiting();
                staStr = "机器人接待";
                break;
            case 10:
                setStatusWaiting();
                staStr = "他人接待";
                break;
            default:
                setStatusDefault();
                break;
        }
        statusText.setText(staStr);
        // The name falls back to the region, then to the fixed "other regions" text.
        if (!TextUtils.isEmpty(visitorName))
            nameText.setText(visitorName);
        else if (!TextUtils.isEmpty(addr))
            nameText.setText(addr);
        else
            nameText.setText("其他地区");

        // Null fields become empty strings before setText. An empty phone or comment hides its
        // row.
        String _bid = "";
        String _ip = "";
        String _phone = "";
        String _comment = "";
        if (!TextUtils.isEmpty(bid)) {
            _bid = bid;
        }

        if (!TextUtils.isEmpty(ip)) {
            _ip = ip;
        }
        if (!TextUtils.isEmpty(phone)) {
            _phone = phone;
        }
        if (!TextUtils.isEmpty(comment)) {
            _comment = comment;
        }

        bidText.setText(_bid);
        ipText.setText(_ip);
        phoneText.setText(_phone);
        commentText.setText(_comment);

        if (!TextUtils.isEmpty(_phone)) {
            phoneRow.setVisibility(View.VISIBLE);
            phoneText.setText(_phone);
        } else {
            phoneRow.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(_comment)) {
            commentRow.setVisibility(View.VISIBLE);
            commentText.setText(_comment);
        } else {
            commentRow.setVisibility(View.GONE);
        }

        // The reception advisor row shows only for status 10. It also needs a live visitor with a
        // first peer that has an id, and a main reception advisor name found for that id. Every
        // other path hides the row.
        if (status == 10) {
            // 排队状态-他人接待
            Visitor visitor = BrowseVisitorLogic.getInstance().getVisitorByFromId(bid);
            if (visitor != null && visitor.getPeers() != null && visitor.getPeers().length > 0) {
                VisitorInfo.Peer peer = visitor.getPeers()[0];
                if (peer != null && !TextUtils.isEmpty(peer.id)) {
                    String csrName = FriendLogic.getInstance().getMainReceptionCsr(peer.id);
                    if (!TextUtils.isEmpty(csrName)) {
                        csrRow.setVisibility(View.VISIBLE);
                        csrText.setText(csrName);
                    } else {
                        csrRow.setVisibility(View.GONE);
                    }
                } else {
                    csrRow.setVisibility(View.GONE);
                }
            } else {
                csrRow.setVisibility(View.GONE);
            }
        } else {
            csrRow.setVisibility(View.GONE);
        }

        // 设置头像
        if (status == 12) {
            // A left visitor first gets a fixed fallback head, and any remote head is drawn with a
            // gray displayer. A mobile visitor also gets a channel icon, which is the WeChat image
            // when isWx is set.
            headImage.setImageResource(2131232381);
            if (!TextUtils.isEmpty(headUrl)) {
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .displayer(new GrayDisplayer()).build();
                ImageLoader.getInstance().displayImage(headUrl, headImage,
                        options);
            }
            if (isMobile) {
                channelIcon.setVisibility(View.VISIBLE);

                if (isWx) {
                    channelIcon
                            .setImageResource(2131231935);
                } else {
                    channelIcon
                            .setImageResource(2131232387);
                }
            } else {
                channelIcon.setVisibility(View.GONE);
            }
        } else {
            // The default head of a present visitor comes from the app style attributes at index
            // 6, with a fixed fallback resource. Remote heads use Visitor.options instead of the
            // gray displayer.
            int defaultHeadRes = BridgeApplication.styleAttributes.getResourceId(6, 2131232380);
            headImage.setImageResource(defaultHeadRes);
            if (!TextUtils.isEmpty(headUrl)) {
                ImageLoader.getInstance().displayImage(headUrl, headImage,
                        Visitor.options);
            }

            if (isMobile) {
                channelIcon.setVisibility(View.VISIBLE);
                if (isWx) {
                    channelIcon
                            .setImageResource(2131231935);
                } else {
                    channelIcon
                            .setImageResource(2131232385);
                }
            } else {
                channelIcon.setVisibility(View.GONE);
            }
        }

        // Each row is built with its value first and a key in the left-text slot. buildBottomList
        // swaps each key for its label and sorts the rows. A page count of 0 shows as 1: pages 0
        // gives "1", pages 4 gives "4".
        ArrayList<MsgDetailListBottomBean> beans = new ArrayList<>();
        beans.add(new MsgDetailListBottomBean(from, "fromurl"));
        beans.add(new MsgDetailListBottomBean(pages == 0 ? 1 + "" : pages + "",
                "lvp"));
        beans.add(new MsgDetailListBottomBean(chatCount + "", "lc"));
        beans.add(new MsgDetailListBottomBean(visitTime, "time"));
        beans.add(new MsgDetailListBottomBean(leaveTime, "leave"));
        if (isBaiduPromotion) {
            // The notice text is written into keyword and searchWords themselves. It stays there
            // for later redraws until fillFromVisitor receives a non-empty value.
            if (TextUtils.isEmpty(keyword) || "null".equalsIgnoreCase(keyword)) {
                keyword = "暂无法获取，访客使用的浏览器安全升级";
            }
            if (TextUtils.isEmpty(searchWords) || "null".equalsIgnoreCase(searchWords)) {
                searchWords = "暂无法获取，访客使用的浏览器安全升级";
            }
        }

        beans.add(new MsgDetailListBottomBean(keyword, "fword"));
        beans.add(new MsgDetailListBottomBean(searchWords, "sword"));
        beans.add(new MsgDetailListBottomBean(fromInfo, "fromInfo"));
        ArrayList<MsgDetailListBottomBean> datalist = buildBottomList(beans);
        // A fresh list and adapter are created and attached to the RecyclerView on every redraw.
        detailList = new ArrayList<BaseMsgDetailListItemBean>();
        detailList.addAll(datalist);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.bottomListView);
        adapter = new BrowseVisitorDetailListAdapter(detailList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        updateActionButtons();
    }

    /**
     * Grey "left" tag style, loaded by resource name through ResourcesManager. The two methods
     * below differ only in the names they load.
     */
    private void setStatusLeft() {
        statusText.setTextColor(ResourcesManager
                .getColorByName("customer_edit_tag_discard_select_no"));
        statusText.setBackground(ResourcesManager
                .getDrawable("tags_normal_bg_corner_no_select"));
    }

    private void setStatusWaiting() {
        statusText.setTextColor(ResourcesManager
                .getColorByName("customer_edit_tag_normal_select"));
        statusText.setBackground(ResourcesManager
                .getDrawable("tags_normal_bg_corner"));
    }

    private void setStatusDefault() {
        statusText.setTextColor(ResourcesManager
                .getColorByName("customer_edit_tag_important_select"));
        statusText.setBackground(ResourcesManager
                .getDrawable("tags_important_bg_corner"));
    }

    /**
     * A left visitor (status 12) hides the whole action bar and gets no listeners. Otherwise the
     * invite and chat enabled states come from the live visitor through canInvite and canChat.
     * With no live visitor, both buttons stay disabled.
     */
    public void updateActionButtons() {
        if (status == 12) {
            findViewById(R.id.bottom_actions).setVisibility(View.GONE);
            return;
        }

        boolean actionEnabled = false;
        boolean chatEnabled = false;
        Visitor visitor = BrowseVisitorLogic.getInstance().getVisitorByFromId(bid);
        if (visitor != null) {
            actionEnabled = BrowseVisitorLogic.getInstance().canInvite(visitor);
            chatEnabled = BrowseVisitorLogic.getInstance().canChat(visitor);
        }

        inviteButton.setEnabled(actionEnabled);
        chatButton.setEnabled(chatEnabled);

        // The tip layout stays hidden in both branches. The click listener that opens the tip
        // window is attached only for a BCP-source third-party visitor with neither action enabled
        // and a status other than 10.
        if (actionEnabled || chatEnabled || visitor == null
                || visitor.getThirdParty() == null || !visitor.getThirdParty().isBcpSource()
                || visitor.getStatus() == 10) {
            bcpTipLayout.setVisibility(View.GONE);
        } else {
            bcpTipLayout.setVisibility(View.GONE);
            bcpTipLayout.findViewById(R.id.bcp_tip_tv).setOnClickListener(v -> {
                showBcpSourceTipPopWindow(v);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }

        // The invite is sent only while the app reports online; the click is tracked in either
        // case.
        inviteButton.setOnClickListener(v -> {
            if (BridgeApplication.isOnline()){
                BrowseVisitorLogic.getInstance().pickUpOrInviteById(bid, false);
            }
            trackButtonClick("邀请");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Unless status is 4 (shown as in chat), an offline app shows a network error toast and
        // stops. When online, it picks up or invites with true, unless an invite is already
        // pending. If the visitor is still in the live list, it then opens the chat screen with
        // the site, ids, region, keywords, referrer, session and unread count, clears the unread
        // count and posts a UI notification carrying the visitor.
        chatButton.setOnClickListener(v -> {
            boolean isPendingInvite = BrowseVisitorLogic.getInstance().isPendingInvite(bid);

            if (status != 4) {
                if (!BridgeApplication.isOnline()) {
                    LogUtil.d("VisitorDetailActivity", "网络错误，沟通失败");
                    Toast.makeText(VisitorDetailActivity.this, "网络错误，沟通失败", Toast.LENGTH_LONG).show();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                } else if (!isPendingInvite) {
                    BrowseVisitorLogic.getInstance().pickUpOrInviteById(bid, true);
                }
            }

            Visitor visitor1 = BrowseVisitorLogic.getInstance().getVisitorByFromId(bid);
            if (visitor1 != null) {
                long siteId = visitor1.getSiteId();
                String fromId = visitor1.getFromId();
                String sessionId = visitor1.getSessionId();
                Conversation conversation = ConversationLogic.getInstance().getConversation(fromId);
                // The unread count is read before it is cleared below, so ChatActivity still
                // receives it. With no conversation the count is 0.
                int unreadCount = conversation == null ? 0 : conversation.unread;
                Intent intent = new Intent(context, ChatActivity.class);
                intent.putExtra("siteId", siteId);
                intent.putExtra("fromId", fromId);
                intent.putExtra("region", visitor1.getRegion());
                intent.putExtra("keywords", visitor1.getKeyWords());
                intent.putExtra("refer", visitor1.getFromUrl());
                intent.putExtra("sessionId", sessionId);
                intent.putExtra("unread_msg_count", unreadCount);
                intent.putExtra("is_get_conversation", false);
                startActivity(intent);
                overridePendingTransition(R.anim.screens_enter, R.anim.screens_exit);
                // 置空未读数
                ConversationLogic.getInstance().setUnreadCount(fromId, 0);
                UIEvent.getInstance().notifications(16387, visitor1);
            }

            trackButtonClick("沟通");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }


    /**
     * Shows the tip window over mainView. Its dismiss callback calls allAlpha on the same window.
     */
    private void showBcpSourceTipPopWindow(View v) {
        BcpSourceTipPopWindow window = new BcpSourceTipPopWindow(this, mainView);
        window.setOnDismissListener(() -> restoreBcpAlpha(window));
        window.show();
    }

    private static void restoreBcpAlpha(BcpSourceTipPopWindow window) {
        window.allAlpha();
    }

    /**
     * Maps each key in a bean's left text to its label and a fixed index from 0 to 7, and drops
     * beans whose key is unknown. It then sorts by that index, so the rows always read source,
     * pages, chat count, visit time, leave time, keyword, search word, start page, whatever the
     * input order. The beans are changed in place rather than copied.
     */
    public ArrayList<MsgDetailListBottomBean> buildBottomList(
            ArrayList<MsgDetailListBottomBean> sourcelist) {

        ArrayList<MsgDetailListBottomBean> resultlist = new ArrayList<MsgDetailListBottomBean>();
        for (int i = 0; i < sourcelist.size(); i++) {
            MsgDetailListBottomBean bean = sourcelist.get(i);
            String key = bean.getTextLeft();
            switch (key) {
                case "fromurl":
                    bean.setTextLeft("访问来源");
                    bean.setIndex(0);
                    resultlist.add(bean);
                    break;
                case "lvp":
                    bean.setTextLeft("访问页数");
                    bean.setIndex(1);
                    resultlist.add(bean);
                    break;
                case "lc":
                    bean.setTextLeft("沟通次数");
                    bean.setIndex(2);
                    resultlist.add(bean);
                    break;

                case "time":
                    bean.setTextLeft("访问时间");
                    bean.setIndex(3);
                    resultlist.add(bean);
                    break;
                case "leave":
                    bean.setTextLeft("离开时间");
                    bean.setIndex(4);
                    resultlist.add(bean);
                    break;
                case "fword":
                    bean.setTextLeft("关键词");
                    bean.setIndex(5);
                    resultlist.add(bean);
                    break;
                case "sword":
                    bean.setTextLeft("搜索词");
                    bean.setIndex(6);
                    resultlist.add(bean);
                    break;
                case "fromInfo":
                    bean.setTextLeft("沟通发起页");
                    bean.setIndex(7);
                    resultlist.add(bean);
                    break;
            }
        }

        Collections.sort(resultlist, (msgDetailListBottomBean, t1) -> compareByIndex(msgDetailListBottomBean, t1));
        return resultlist;
    }

    /**
     * Orders the beans by ascending index. Example: indexes 1 and 5 give -4, so the row with index
     * 1 comes first.
     */
    private int compareByIndex(MsgDetailListBottomBean msgDetailListBottomBean, MsgDetailListBottomBean t1) {
        if (msgDetailListBottomBean.getIndex() != t1.getIndex()) {
            return msgDetailListBottomBean.getIndex() - t1.getIndex();
        }
        return status;
    }

    /**
     * Merges a Visitor into the fields. String fields and the head URL change only for non-empty
     * values, and the chat count only for non-zero values, so a sparse update never erases known
     * data. The promotion flag is copied in every case. A null visitor is ignored.
     */
    public void fillFromVisitor(Visitor visitor) {
        if (visitor == null)
            return;
        if (!TextUtils.isEmpty(visitor.getName())) {
            visitorName = visitor.getName();
        }

        if (!TextUtils.isEmpty(visitor.getRegion())) {
            addr = visitor.getRegion();
        }

        if (!TextUtils.isEmpty(visitor.getIp())) {
            ip = visitor.getIp();
        }

        if (!TextUtils.isEmpty(visitor.getFromUrl())) {
            from = visitor.getFromUrl();
        }

        if (!TextUtils.isEmpty(visitor.getKeyWords())) {
            keyword = visitor.getKeyWords();
        }

        if (!TextUtils.isEmpty(visitor.getSearchWords())) {
            searchWords = visitor.getSearchWords();
        }
        isBaiduPromotion = visitor.isBaiduPromotion();

        if (visitor.chatTime != 0) {
            chatCount = visitor.chatTime;
        }

        if (!TextUtils.isEmpty(visitor.getHeadUrl())) {
            headUrl = visitor.getHeadUrl();
        }
        if (!TextUtils.isEmpty(visitor.getFromInfo())) {
            fromInfo = visitor.getFromInfo();
        }

    }

    /**
     * Builds a two-choice sheet, both unchecked: id 0 blocks by the visitor id bid, id 1 by IP. On
     * OK, each item's isDefault is read as its checked state. With neither checked, a toast
     * appears and the sheet stays open. Otherwise the sheet closes and submitBlock runs. A failure
     * while creating or showing the sheet is printed and ignored.
     */
    private void showPopupWindow(View view) {
        List<NormalKeyValueModel> blockList = new ArrayList<>();
        blockList.add(new NormalKeyValueModel(0, "屏蔽该访客", bid, false));
        blockList.add(new NormalKeyValueModel(1, "屏蔽该访客IP地址", ip, false));
        VisitorBlockView blockView = new VisitorBlockView(context, false, "选择屏蔽范围", blockList);
        blockView.setDelegate(new VisitorBlockView.Delegate() {
            @Override
            public void onClickCancel() {
                if (mCustomGoUpPopupWindow != null) {
                    mCustomGoUpPopupWindow.dismiss();
                }
            }

            @Override
            public void onClickOk(List<NormalKeyValueModel> blockList) {
                for (int i = 0; i < blockList.size(); i++) {
                    NormalKeyValueModel normalKeyValueModel = blockList.get(i);
                    if (normalKeyValueModel.getId() == 0) {
                        blockBid = normalKeyValueModel.isDefault();
                    }
                    if (normalKeyValueModel.getId() == 1) {
                        blockIp = normalKeyValueModel.isDefault();
                    }
                }
                if (!blockBid && !blockIp) {
                    Toast.makeText(VisitorDetailActivity.this, "请选择屏蔽类型",
                                    Toast.LENGTH_SHORT)
                            .show();
                } else {
                    if (mCustomGoUpPopupWindow != null) {
                        mCustomGoUpPopupWindow.dismiss();
                    }
                    submitBlock();
                }
            }
        });
        try {
            mCustomGoUpPopupWindow = new CustomGoUpPopupWindow(this, view);
            mCustomGoUpPopupWindow.setCustomView(blockView);
            // When the sheet is dismissed, by any route, allAlpha is called on it.
            mCustomGoUpPopupWindow.setOnDismissListener(() -> restorePopupAlpha());
            mCustomGoUpPopupWindow.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void restorePopupAlpha() {
        mCustomGoUpPopupWindow.allAlpha();
    }

    /**
     * Checks the selection again because it reads the fields directly. It logs one event per
     * chosen scope and shows a progress dialog on the top activity. The id and IP are sent only
     * for the chosen scopes, and empty strings otherwise. Example: blocking only by IP sends "",
     * ip and siteid as text.
     */
    private void submitBlock() {
        if (!blockBid && !blockIp) {
            Toast.makeText(this, "请选择屏蔽类型", Toast.LENGTH_SHORT).show();
            return;
        }

        if (blockBid) {
            if (fromLeave) {
                StatUtil.onEvent("visitor_block_bid_from_leave");
            } else {
                StatUtil.onEvent("visitor_block_bid");
            }
            trackButtonClick("屏蔽访客id");
        }

        if (blockIp) {
            if (fromLeave) {
                StatUtil.onEvent("visitor_block_ip_from_leave");
            } else {
                StatUtil.onEvent("visitor_block_ip");
            }
            trackButtonClick("屏蔽访客ip");
        }
        final ProgressDialog dialog = ProgressDialog.show(BaseFragActivity.getTopActivity(), "", "正在处理...");
        BlockVisitorRequest request = new BlockVisitorRequest(blockBid ? bid : "", blockIp ? ip : "", siteid
                + "");
        // The progress dialog is dismissed first on every outcome. A success shows a toast. A
        // failure with status info shows that text, with "</br>" turned into line breaks, in an
        // alert that cannot be cancelled. Any other failure, including an unexpected response
        // type, shows a failure toast.
        request.startRequest(response -> {
            if (dialog != null) {
                dialog.dismiss();
            }
            if (!(response instanceof BlockVisitorRequest.BlockVisitorResponse)) {
                Toast.makeText(VisitorDetailActivity.this, "屏蔽访客失败",
                        Toast.LENGTH_LONG).show();
                return;
            }
            BlockVisitorRequest.BlockVisitorResponse blockVisitorResponse = (BlockVisitorRequest.BlockVisitorResponse) response;
            if (blockVisitorResponse.isSuccess()) {
                Toast.makeText(VisitorDetailActivity.this, "访客已被屏蔽", Toast.LENGTH_LONG)
                        .show();
            } else if (!TextUtils.isEmpty(blockVisitorResponse.getStatusInfo())) {
                Dialog alertDialog = new CustomAlertDialog.Builder(context)
                        .setTitle("爱番番提示")
                        .setMessage(blockVisitorResponse.getStatusInfo().replaceAll("</br>", "\n"))
                        .setLeft(true)
                        .setPositiveButton("知道了", (dialog1, which) -> SensorsDataAutoTrackHelper.trackDialog(dialog1, which))
                        .setCancelable(false).create();
                try {
                    alertDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                Toast.makeText(this, "屏蔽访客失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Creates and starts a timing tracker for this listener. The returned object must be passed to
     * trackTimeConsumingEnd, which ignores null; the errno argument of that method is not used.
     */
    public CommunicationTrackUtils trackTimeConsumingStart(Integer errno) {
        CommunicationTrackUtils utils = new CommunicationTrackUtils(this, errno);
        utils.trackStart();
        return utils;
    }

    public void trackTimeConsumingEnd(CommunicationTrackUtils trackUtils, Integer errno) {
        if (trackUtils != null) {
            trackUtils.trackEnd();
        }
    }

    /**
     * Network status 0 shows the offline banner, and any other value hides it. Nothing happens
     * while mRelativeLayoutNetTip is still null.
     */
    @Override
    public void onNetworkChanged(int networkStatus) {
        super.onNetworkChanged(networkStatus);
        if(networkStatus == 0 && mRelativeLayoutNetTip != null){
            mRelativeLayoutNetTip.setVisibility(View.VISIBLE);
        }else if(mRelativeLayoutNetTip != null){
            mRelativeLayoutNetTip.setVisibility(View.GONE);
        }
    }

    /**
     * Sends an app_visitor_details analytics event carrying the button name. An empty name sends
     * nothing.
     */
    private void trackButtonClick(String buttonName){
        if(TextUtils.isEmpty(buttonName)){
            return;
        }
        JSONObject eventValueParams = new JSONObject();
        try {
            eventValueParams.put("button_name",
                    buttonName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsDataAPI.sharedInstance().track(
                "app_visitor_details", eventValueParams);
    }
}
