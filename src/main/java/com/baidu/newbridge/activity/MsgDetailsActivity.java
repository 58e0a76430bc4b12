/*
 * Shows one message out of a list passed in the intent and lets the user page to the previous or
 * next message by pulling the scroll view down or up. init reads the ItemList and its 1-based
 * position to pick the current MsgListItemEntity, and the prepare methods build the title, the two
 * detail lists and the footer from that entity. Each page change swaps the entity after a short
 * animation, rebuilds both list adapters and refreshes the delete button, footer visibility and
 * button labels. The footer's primary button opens the MsgBottomClick popup, and the secondary
 * button asks the server to turn the message into a lead, marking the entity and notifying
 * CommentLogic on success. Back press and the title's left button both finish with RESULT_OK only
 * when resultChanged is true.
 */
package com.baidu.newbridge.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.common.gateway.api.BaseRequester;
import com.baidu.common.gateway.api.UniApiResultGateway;
import com.baidu.crm.apm.ApmManager;
import com.baidu.newbridge.R;
import com.baidu.newbridge.adapter.MsgDetailBottomListAdapter;
import com.baidu.newbridge.adapter.MsgDetailListAdapter;
import com.baidu.newbridge.application.ResourcesManager;
import com.baidu.newbridge.client.datamanager.DataManager;
import com.baidu.newbridge.db.AccountUtil;
import com.baidu.newbridge.entity.ItemList;
import com.baidu.newbridge.entity.MsgListItemEntity;
import com.baidu.newbridge.listener.DialogClickListener;
import com.baidu.newbridge.listener.MsgBottomClick;
import com.baidu.newbridge.logic.CommentLogic;
import com.baidu.newbridge.requests.CommunicationApi;
import com.baidu.newbridge.requests.potcustfromvistor.AddNewPotCustFromVistorReponse;
import com.baidu.newbridge.requests.potcustfromvistor.AddNewPotCustFromVistorReqEntity;
import com.baidu.newbridge.view.component.PullToRefreshScrollView;
import com.baidu.newbridge.view.component.TitleLayoutCrm;
import com.baidu.newbridge.view.dialog.NiftyDialogBuilder;
import com.baidu.newbridge.view.listviewanimations.BottomScrollListView;
import com.baidu.newbridge.view.listviewanimations.ScrollListView;
import com.baidu.newbridge.view.pulltorefresh.CustomLoadingLayout;
import com.baidu.newbridge.view.pulltorefresh.PullToRefreshBase;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息详情界面
 */
public class MsgDetailsActivity extends VoiceBaseActivity {

    private TitleLayoutCrm titleLayout;
    private LinearLayout contentLayout;
    private FrameLayout scrollFrame;
    private TextView tvTime;
    private LinearLayout footerLayout;
    private ItemList itemList;
    private MsgListItemEntity msgListItemEntity;
    private ScrollView scrollView;

    private TextView disposeButton;
    private TextView convertButton;

    /**
     * 1-based index of the shown message in itemList.getList(); the entity is always read at
     * position - 1.
     */
    private int position;

    private PullToRefreshScrollView refreshLayout;
    private MsgDetailLoadingLayout loadingView;
    private ScrollListView topListView;
    private BottomScrollListView bottomListView;
    private TextView prevTip;
    private TextView nextTip;
    /**
     * Heights measured in addBottomPadding after layout; frameHeight is the scroll frame and
     * contentHeight the detail content, both in pixels.
     */
    private int frameHeight = 0;
    private int contentHeight = 0;
    /**
     * Passed to loadPreviousItem and loadNextItem, which post the delayed content swap on it.
     */
    Handler handler = new Handler();

    /**
     * Read only by finishWithResult: when true, the caller receives RESULT_OK.
     */
    public boolean resultChanged;
    /**
     * Static, so it is shared by every instance: init sets it true and onDestroy sets it false.
     */
    private static boolean isActive = true;
    /**
     * Created in initEvent; onConfigurationChanged rebuilds its popup when the screen rotates
     * while it is open.
     */
    MsgBottomClick bottomClick = null;
    /**
     * Built in init with the MSG_DETAIL_DELETED style and attached to the title's right image by
     * refreshRightTitle, so init has to run before the header is prepared or a null listener is
     * attached.
     */
    DialogClickListener dialogClickListenrer;

    public MsgListItemEntity getMsgListItemEntity() {
        return msgListItemEntity;
    }

    public LinearLayout getFooterLayout() {
        return footerLayout;
    }

    public ItemList getItemList() {
        return itemList;
    }

    /**
     * Sets up the title bar; its left button finishes through finishWithResult, the same path as
     * the back key, so the result is reported either way.
     */
    @Override
    public void prepareHeaderView() {
        titleLayout = (TitleLayoutCrm) findViewById(R.id.title_layout);
        titleLayout.init(TitleLayoutCrm.HeaderStyle.MESSAGE_DETAILS);
        titleLayout.addLeftTitle(ResourcesManager
                .getString(R.string.message_detail_title));
        titleLayout.getMsgTitleLeftImg().setVisibility(View.VISIBLE);
        titleLayout.addLeftImageTag(R.drawable.details_normal);
        titleLayout.setLeftLayoutListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Depends on msgListItemEntity, which init has already chosen.
        refreshRightTitle();
    }

    // 有删除权限时才显示删除按钮
    public void refreshRightTitle() {
        // With delete permission, a tap anywhere in the right area is forwarded to the right
        // image, which runs the delete dialog listener.
        if (CommentLogic.getInstance().hasAuthDel(msgListItemEntity)) {
            titleLayout.addRightImageTag(R.drawable.reset_delete);
            titleLayout.setRightImgListener(dialogClickListenrer);
            titleLayout.setRightLayoutListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    titleLayout.getMsgTitleRightImg().performClick();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        } else {
            // Listeners are removed as well as the icon, so after paging to a message without
            // delete permission the previous message's dialog cannot be opened.
            titleLayout.hideRightImageTag();
            titleLayout.setRightImgListener(null);
            titleLayout.setRightLayoutListener(null);
        }
    }

    // 没有处理权限时，不显示底部菜单
    public void refreshFooterVisibility() {
        // Called from initEvent and after every page change, so the footer follows the permission
        // of the message now shown.
        if (!CommentLogic.getInstance().hasAuthManage(msgListItemEntity)) {
            footerLayout.setVisibility(View.GONE);
        } else {
            footerLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void prepareContentView() {
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvTime.setText(msgListItemEntity.getTimeSave());

        refreshLayout = (PullToRefreshScrollView) findViewById(R.id.scroll_refresh);
        // The custom loading view is installed only when the pull header really is a
        // CustomLoadingLayout; otherwise the default header stays.
        if (refreshLayout != null
                && refreshLayout.getHeaderLayout() instanceof CustomLoadingLayout) {
            loadingView = new MsgDetailLoadingLayout(this);
            ((CustomLoadingLayout) refreshLayout.getHeaderLayout())
                    .setCustomView(loadingView);
        }

        if (refreshLayout != null) {
            refreshLayout.showPageTip();
            // BOTH enables pulling at each end: pulling from the start loads the previous message
            // and pulling from the end loads the next one.
            refreshLayout.setMode(PullToRefreshBase.Mode.BOTH);
            refreshLayout
                    .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<FrameLayout>() {
                        @Override
                        public void onPullStartToRefresh(
                                PullToRefreshBase<FrameLayout> refreshView) {
                            loadPreviousItem(handler);
                        }

                        @Override
                        public void onPullEndToRefresh(
                                PullToRefreshBase<FrameLayout> refreshView) {
                            loadNextItem(handler);
                        }
                    });
            refreshLayout.getRefreshableView();

        }

        scrollView = (ScrollView) findViewById(R.id.scroll_details);
        // Starts each detail view at the top of its content.
        scrollView.smoothScrollTo(0, 0);

        prevTip = (TextView) findViewById(R.id.tv_prev);
        nextTip = (TextView) findViewById(R.id.tv_next);

        topListView = (ScrollListView) findViewById(R.id.pot_cust_top_list);
        bottomListView = (BottomScrollListView) findViewById(R.id.pot_cust_bottom_list);

        setAdapters(topListView, bottomListView);

        try {
            // Pairs with startPage and beginRender in init; monitoring errors are only printed so
            // they never stop the screen from opening.
            ApmManager.getInstance().finishPage(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves position forward first and then checks the bound. Example: with 3 messages at position
     * 3, position becomes 4, which is greater than 3, so a toast is shown and position is put back
     * to 3. If itemList or its list is null the bound check is skipped.
     */
    private void loadNextItem(final Handler handler) {
        position += 1;
        if (itemList != null && itemList.getList() != null
                && position > itemList.getList().size()) {
            Toast.makeText(context, "已经是最后一条", Toast.LENGTH_SHORT).show();
            position = itemList.getList().size();
            refreshLayout.onRefreshComplete();
        } else {
            // The refresh spinner is closed at once; the content swap itself runs 500 ms later,
            // after the pull animation and the "next" tip.
            refreshLayout.onRefreshComplete();
            Animation scrollPull = AnimationUtils.loadAnimation(context,
                    R.anim.scroll_pull);
            refreshLayout.startAnimation(scrollPull);
            // The tip appears 150 ms in, partway through the pull animation, and is hidden again
            // by the 500 ms swap below.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    nextTip.setVisibility(View.VISIBLE);
                    Animation showAnmi = AnimationUtils.loadAnimation(context, R.anim.msg_next_show);
                    nextTip.startAnimation(showAnmi);
                }
            }, 150);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    nextTip.setVisibility(View.GONE);
                    scrollView.scrollTo(0, 0);
                    // Without an itemList the entity is left unchanged, so the same message is
                    // shown again.
                    if (itemList != null) {
                        msgListItemEntity = (MsgListItemEntity) itemList.getList().get(position - 1);
                    }
                    setAdapters(topListView, bottomListView);
                    if (msgListItemEntity != null) {
                        tvTime.setText(msgListItemEntity.getTimeSave());
                        // dispose is stored as text and must hold an integer, because
                        // Integer.parseInt throws on anything else.
                        setDisposeText(Integer.parseInt(msgListItemEntity.dispose));
                        setConvertText(msgListItemEntity.hasBePotCust());
                    }
                    // Permission checks run again because the new message may allow different
                    // actions.
                    refreshRightTitle();
                    refreshFooterVisibility();
                }
            }, 500);
        }
    }

    /**
     * Mirror of loadNextItem with a lower bound of 1. Example: at position 1, position becomes 0,
     * so a toast is shown and position is reset to 1; at position 3 it becomes 2 and the swap
     * shows list item 1.
     */
    private void loadPreviousItem(final Handler handler) {
        position -= 1;
        if (position <= 0) {
            Toast.makeText(context, "已经是第一条了", Toast.LENGTH_SHORT).show();
            position = 1;
            refreshLayout.onRefreshComplete();
        } else {
            refreshLayout.onRefreshComplete();
            Animation scrollPull = AnimationUtils.loadAnimation(context,
                    R.anim.scroll_push);
            refreshLayout.startAnimation(scrollPull);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    prevTip.setVisibility(View.VISIBLE);
                    Animation showAnmi = AnimationUtils.loadAnimation(context, R.anim.msg_prev_show);
                    prevTip.startAnimation(showAnmi);
                }
            }, 150);
            // Same delayed swap as in loadNextItem: after 500 ms the tip is hidden, the view
            // scrolls to top and every part of the screen is refreshed for the entity at position
            // - 1.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    prevTip.setVisibility(View.GONE);
                    scrollView.scrollTo(0, 0);
                    msgListItemEntity = (MsgListItemEntity) itemList.getList().get(position - 1);
                    setAdapters(topListView, bottomListView);
                    tvTime.setText(msgListItemEntity.getTimeSave());
                    setDisposeText(Integer.parseInt(msgListItemEntity.dispose));
                    setConvertText(msgListItemEntity.hasBePotCust());
                    refreshRightTitle();
                    refreshFooterVisibility();
                }
            }, 500);
        }
    }

    /**
     * Builds fresh adapters for the current entity: the top list gets buildDetailList(0, …) plus
     * the entity's voice data, and the bottom list gets buildDetailList(1, …).
     */
    private void setAdapters(ListView topView, ListView bottomView) {

        final MsgDetailListAdapter adapter = new MsgDetailListAdapter(this,
                DataManager.buildDetailList(0, this.msgListItemEntity),
                msgListItemEntity.voice);
        MsgDetailBottomListAdapter bottomAdapter = new MsgDetailBottomListAdapter(
                this, DataManager.buildDetailList(1, this.msgListItemEntity));

        topView.setAdapter(adapter);
        bottomView.setAdapter(bottomAdapter);
        // Each call posts another spacer pass, so every page change runs the padding logic again
        // on the new content.
        addBottomPadding();
    }

    // 布局完成后在内容底部补一个占位视图，使内容至少撑满一屏
    private void addBottomPadding() {
        final TextView spaceView = new TextView(context);

        scrollFrame = (FrameLayout) findViewById(R.id.pot_cust_top_scroll);
        contentLayout = (LinearLayout) findViewById(R.id.pot_cust_top_content);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                frameHeight = scrollFrame.getHeight();
                contentHeight = contentLayout.getHeight();
                if (contentLayout.getChildCount() > 6) {
                    // The child at index 6 is cast to TextView, so that slot is expected to hold a
                    // TextView.
                    final TextView additem = (TextView) contentLayout
                            .getChildAt(6);
                    contentLayout
                            .setLayoutParams(new FrameLayout.LayoutParams(
                                    FrameLayout.LayoutParams.MATCH_PARENT,
                                    contentHeight - additem.getHeight()));
                    contentLayout.removeView(additem);
                    contentHeight = contentHeight - additem.getHeight();
                }
                int subHeight = frameHeight - contentHeight;
                if (subHeight > 0) {
                    if (subHeight < titleLayout.getHeight()) {
                        spaceView
                                .setLayoutParams(new LinearLayout.LayoutParams(
                                        FrameLayout.LayoutParams.MATCH_PARENT,
                                        subHeight + titleLayout.getHeight()));
                    } else {
                        spaceView
                                .setLayoutParams(new LinearLayout.LayoutParams(
                                        FrameLayout.LayoutParams.MATCH_PARENT,
                                        subHeight));
                    }
                    contentLayout.addView(spaceView);
                } else {
                    spaceView.setLayoutParams(new LinearLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            titleLayout.getHeight()));
                    contentLayout.addView(spaceView);
                }
            }
        }, 500);
    }

    @Override
    public void prepareFooterView() {
        // The footer is looked up in mainView; the convert button starts hidden, although its text
        // and click listener are still set up.
        footerLayout = (LinearLayout) mainView.findViewById(R.id.footer_layout);
        disposeButton = (TextView) footerLayout
                .findViewById(R.id.primary_button);
        convertButton = (TextView) footerLayout
                .findViewById(R.id.secondary_button);
        convertButton.setVisibility(View.GONE);

        // Labels and layout params are applied on a 10 ms delayed post; the params pin the footer
        // to the bottom center of its FrameLayout parent.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                int disposeVal = Integer.parseInt(msgListItemEntity.dispose);
                setDisposeText(disposeVal);

                setConvertText(msgListItemEntity.hasBePotCust());

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.BOTTOM | Gravity.CENTER;
                footerLayout.setLayoutParams(params);
            }
        }, 10);
    }

    /**
     * Maps the numeric dispose state 0 to 5 to its label; any other value keeps the default label.
     * Example: 3 gives the "invalid" string and 7 gives the default.
     */
    public void setDisposeText(int disposeVal) {
        int disposeResId = R.string.msg_list_dispose_default;
        if (disposeVal == 0) {
            disposeResId = R.string.msg_list_dispose_unmanaged;
        } else if (disposeVal == 1) {
            disposeResId = R.string.msg_list_dispose_managed;
        } else if (disposeVal == 2) {
            disposeResId = R.string.msg_list_dispose_try;
        } else if (disposeVal == 3) {
            disposeResId = R.string.msg_list_dispose_invalid;
        } else if (disposeVal == 4) {
            disposeResId = R.string.msg_list_dispose_mark_managed;
        } else if (disposeVal == 5) {
            disposeResId = R.string.msg_list_dispose_contacted;
        }
        disposeButton.setText(ResourcesManager.getString(disposeResId));
    }

    /**
     * Label depends only on whether the message has already become a lead.
     */
    private void setConvertText(boolean beCust) {
        if (beCust) {
            convertButton.setText("已转线索");
        } else {
            convertButton.setText("转线索");
        }
    }

    @Override
    protected void initEvent() {
        // The popup handler gets the title layout, and onConfigurationChanged later uses that same
        // layout to adjust for orientation.
        bottomClick = new MsgBottomClick(context, titleLayout);
        disposeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the dispose popup first; the analytics event "app_message_details" with
                // the button name is sent after it.
                bottomClick.onClick(mainView);
                JSONObject properties = new JSONObject();
                try {
                    properties.put("button_name", "处理留言");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                SensorsDataAPI.sharedInstance().track("app_message_details", properties);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        convertButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the request for the current message; the label changes only after a
                // successful response.
                addToPotCust();
                JSONObject properties = new JSONObject();
                try {
                    properties.put("button_name", "转线索");
                } catch (JSONException e) {
                    e.printStackTrace();

                }
                SensorsDataAPI.sharedInstance().track("app_message_details", properties);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Runs after the listeners are set, so the footer is hidden from the start when the user
        // lacks manage permission.
        refreshFooterVisibility();
    }

    private void addToPotCust() {
        requestAddPotCust(msgListItemEntity.msgId, msgListItemEntity.siteId);
    }

    /**
     * Starts performance monitoring and picks the shown message from the intent before any view is
     * prepared, since the prepare methods read msgListItemEntity.
     */
    @Override
    protected void init() {
        try {
            ApmManager.getInstance().startPage(this, "/aifanfan/aff/leaveMsgDetail");
            ApmManager.getInstance().beginRender(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        itemList = (ItemList) getIntent().getSerializableExtra("msglistitem");
        isActive = true;
        if (itemList != null) {
            position = itemList.getPosition();
            // The ItemList position is 1-based, so position 2 selects list index 1.
            msgListItemEntity = (MsgListItemEntity) itemList.getList().get(position - 1);
        }
        dialogClickListenrer = new DialogClickListener(
                context, NiftyDialogBuilder.DialogStyle.MSG_DETAIL_DELETED);

        // Sends the "app_pv" page view event tagged with this screen's module name.
        JSONObject pv_properties = new JSONObject();
        try {
            pv_properties.put("location_module", "留言详情");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsDataAPI.sharedInstance().track("app_pv", pv_properties);
    }

    /**
     * Ends the monitoring started in init and marks the screen as no longer active.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        isActive = false;
        try {
            ApmManager.getInstance().cancelPage(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and sent to finishWithResult so the result is set before
        // finishing; returning true stops the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * setResult is called only when resultChanged is true; otherwise the caller gets Android's
     * default RESULT_CANCELED.
     */
    private void finishWithResult() {
        if (resultChanged) {
            setResult(Activity.RESULT_OK, new Intent());
        }
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout;
    }

    @Override
    public Object getUiScreen() {
        return this;
    }

    /**
     * Only when the dispose popup is open on rotation: the title layout is told the new
     * orientation, the old window is dismissed and cleared, and bottomClick.onClick(null) is
     * called again.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (bottomClick != null && bottomClick.popupWindow != null
                && bottomClick.popupWindow.isShowing()) {// 在弹出窗口情况下，屏幕旋转时,更新UI组件
            titleLayout
                    .onScreenOrientationChanged(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);// 横竖屏，处理弹出窗口位置等
            bottomClick.popupWindow.dismiss();
            bottomClick.popupWindow = null;
            bottomClick.onClick(null);
        }
    }

    /**
     * Shows a progress dialog and sends the current user's id with the message's msgId as guest
     * book id and its siteId. onSuccess and onFailed each close the dialog; onFailed shows no
     * message.
     */
    private void requestAddPotCust(final String guestBookId, final String siteId) {
        showDialog(null);
        AddNewPotCustFromVistorReqEntity entity = new AddNewPotCustFromVistorReqEntity();
        entity.setUserId(AccountUtil.getAccountInstance().getCurrentUser()
                .getUserId());
        AddNewPotCustFromVistorReqEntity.VistorCustInfo vistorCustInfo = new AddNewPotCustFromVistorReqEntity.VistorCustInfo();
        vistorCustInfo.setGuestBookId(guestBookId);
        vistorCustInfo.setSiteId(siteId);
        entity.setVistorCustInfo(vistorCustInfo);

        CommunicationApi.addNewPotCustFromVistor(entity,
                new BaseRequester.RequestCallback() {
                    @Override
                    public void onSuccess(Object targetClass) {
                        dismissDialog();
                        final UniApiResultGateway gateway = (UniApiResultGateway) targetClass;
                        // A null gateway closes the dialog without any toast.
                        if (gateway != null) {
                            AddNewPotCustFromVistorReponse reponse = (AddNewPotCustFromVistorReponse) gateway
                                    .getData();
                            // On success the entity is marked as a lead and the label updated
                            // right away, then the list is notified; a failure shows the server's
                            // tip when there is one and a generic message otherwise.
                            if (reponse != null && reponse.isSuccess()) {
                                Toast.makeText(
                                        context, "已转线索, 请到线索列表编辑",
                                        Toast.LENGTH_LONG).show();
                                msgListItemEntity.setBePotCust(true);
                                setConvertText(true);
                                notifyCommentChanged();
                            } else if (reponse != null
                                    && !TextUtils.isEmpty(reponse.getTip())) {
                                Toast.makeText(context, reponse.getTip(),
                                        Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(context, "转线索失败",
                                        Toast.LENGTH_LONG).show();
                            }
                        }
                    }

                    @Override
                    public void onFailed(String message) {
                        dismissDialog();
                    }
                });
    }

    // 通知列表该留言已变更
    private void notifyCommentChanged() {
        CommentLogic.getInstance().onCommentChanged(getItemList(),
                msgListItemEntity);
    }
}
