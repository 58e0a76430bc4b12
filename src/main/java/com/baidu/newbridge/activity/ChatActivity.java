/*
 * Runs one chat window between the signed-in agent and a single visitor or colleague, identified
 * by the fromId extra, which is also used as the conversation id. The lifecycle hooks read the
 * intent, find the views and build a MessageListAdapter from the newest stored messages; older
 * pages are prepended when the list reaches its top. Outgoing text, voice, image, file and
 * position messages are built here, handed to MessageLogic and appended to the adapter. Incoming
 * messages and status changes arrive as numbered codes on the Handler registered with UIEvent and
 * as EventBus events. refreshVisitorStatus and updateStatusView use the conversation and visitor
 * status to choose which tip, mask and invite controls cover the input area, while the callbacks
 * keep rewriting the shared siteId, sessionId and device fields that later sends read.
 */
package com.baidu.newbridge.activity;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;
import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.baidu.blink.BlinkControler;
import com.baidu.blink.entity.BlkMessage;
import com.baidu.blink.entity.BlkVisitorContactInfo;
import com.baidu.blink.logic.FriendLogic;
import com.baidu.blink.model.LaikeMessage;
import com.baidu.blink.msg.protocol.BLinkCmdType;
import com.baidu.blink.utils.BlkLogUtil;
import com.baidu.blink.utils.JudgementUtil;
import com.baidu.commonkit.app.ResourcesManager;
import com.baidu.commonkit.util.ToastUtil;
import com.baidu.crm.apm.ApmManager;
import com.baidu.hybrid.Pages;
import com.baidu.newbridge.R;
import com.baidu.newbridge.adapter.MessageListAdapter;
import com.baidu.newbridge.application.BridgeApplication;
import com.baidu.newbridge.application.NewBridgeApplication;
import com.baidu.newbridge.application.NotificationBox;
import com.baidu.newbridge.application.SensorProximity;
import com.baidu.newbridge.application.SysProvider;
import com.baidu.newbridge.client.bean.Body;
import com.baidu.newbridge.client.engine.EventBus;
import com.baidu.newbridge.db.AccountUtil;
import com.baidu.newbridge.db.MessageDBUtil;
import com.baidu.newbridge.entity.ContactWay;
import com.baidu.newbridge.entity.Conversation;
import com.baidu.newbridge.entity.CsrEntity;
import com.baidu.newbridge.entity.Message;
import com.baidu.newbridge.entity.PotCustCache;
import com.baidu.newbridge.entity.User;
import com.baidu.newbridge.entity.Visitor;
import com.baidu.newbridge.fragment.CommLanguageFragment;
import com.baidu.newbridge.fragment.VoiceFragment;
import com.baidu.newbridge.fragment.callback.FragmentManagerCallBack;
import com.baidu.newbridge.logic.BrowseVisitorLogic;
import com.baidu.newbridge.logic.ChatFromSourceLogic;
import com.baidu.newbridge.logic.ConversationLogic;
import com.baidu.newbridge.logic.HistoryMessageLogic;
import com.baidu.newbridge.logic.MessageLogic;
import com.baidu.newbridge.logic.MultiChatLogic;
import com.baidu.newbridge.logic.TeamCommunicationLogic;
import com.baidu.newbridge.logic.TransforVisitorLogic;
import com.baidu.newbridge.logic.ViolationLogic;
import com.baidu.newbridge.logic.VisitorLogic;
import com.baidu.newbridge.logic.WebMessageLogic;
import com.baidu.newbridge.msg.ipc.UIEvent;
import com.baidu.newbridge.receiver.HeadsetPlugReceiver;
import com.baidu.newbridge.requests.CheckViolationContentRequest;
import com.baidu.newbridge.requests.GetBlockedIdListRequest;
import com.baidu.newbridge.scrumdomain.communicate.handler.TransClueHandler;
import com.baidu.newbridge.scrumdomain.communicate.model.CommunEditClueRepository;
import com.baidu.newbridge.scrumdomain.communicate.model.CommunEditClueSource;
import com.baidu.newbridge.scrumdomain.communicate.view.CommunEditClueInfoActivity;
import com.baidu.newbridge.scrumdomain.communicate.view.CommunGuidePopHandler;
import com.baidu.newbridge.scrumdomain.communicate.view.CommunTransformCluePopWindow;
import com.baidu.newbridge.tracking.businessapitrack.TrackUtil;
import com.baidu.newbridge.tracking.communicationtrackutils.CommunicationTrackUtils;
import com.baidu.newbridge.tracking.communicationtrackutils.TimeConsumingListener;
import com.baidu.newbridge.utils.AccountUtils;
import com.baidu.newbridge.utils.AcsAuthHelper;
import com.baidu.newbridge.utils.AppUtils;
import com.baidu.newbridge.utils.BNJSUtil;
import com.baidu.newbridge.utils.BitmapUtils;
import com.baidu.newbridge.utils.DensityUtil;
import com.baidu.newbridge.utils.FileUtil;
import com.baidu.newbridge.utils.JudgmentUtil;
import com.baidu.newbridge.utils.KeyboardHelper;
import com.baidu.newbridge.utils.LogUtil;
import com.baidu.newbridge.utils.NetworkUtil;
import com.baidu.newbridge.utils.SmileyParser;
import com.baidu.newbridge.utils.StatUtil;
import com.baidu.newbridge.utils.Tools;
import com.baidu.newbridge.utils.ViewUtils;
import com.baidu.newbridge.utils.VoicePlayHelper;
import com.baidu.newbridge.utils.autolink.LinkClickListener;
import com.baidu.newbridge.utils.permission.PermissionControler;
import com.baidu.newbridge.utils.permission.PermissionListener;
import com.baidu.newbridge.view.CustomAlertDialog;
import com.baidu.newbridge.view.ImageWebSpan;
import com.baidu.newbridge.view.charts.Utils;
import com.baidu.newbridge.view.component.EmojiPanel;
import com.baidu.newbridge.view.component.InputExtPanel;
import com.baidu.newbridge.view.component.InputView;
import com.baidu.newbridge.view.imageloader.ImageLoader;
import com.baidu.newbridge.view.popwindow.BasePopWindow;
import com.baidu.newbridge.view.popwindow.UserInfoPopWindow;
import com.baidu.newbridge.view.popwindow.VisitorEndTalkPopWindow;
import com.common.volley.http.BaseResponse;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the speaker, scroll-down, unread-tip and common language
 * controls, and as the FragmentManagerCallBack that fragments report their clicks to; most other
 * listeners are anonymous fields or lambdas further down.
 */
public class ChatActivity extends BaseFragActivity implements View.OnClickListener, FragmentManagerCallBack, TimeConsumingListener {
    /**
     * Created lazily the first time onSensorModeChanged receives status 0, started there, and
     * stopped on status 4 or in onPause; the same instance is reused for later playbacks.
     */
    private SensorProximity sensorProximity;
    /**
     * Speaker route remembered by onPlayStatusChanged when it gets a status other than 1, and read
     * back when status 1 arrives so the speaker route can be restored.
     */
    private boolean speakerMode;

    /**
     * Non-null only while registered; both unregister paths, onPause and onSensorModeChanged with
     * status 4, set it back to null so that neither tries to unregister it a second time.
     */
    private HeadsetPlugReceiver headsetReceiver;

    @Override
    public int getLayoutId() {
        // Layout the base activity inflates; every findViewById in prepareContentView and
        // updateHeaderView expects its ids to be present.
        return R.layout.activity_chat;
    }


    // basical properties
    public String visitorId = "";
    /**
     * Site of the peer: taken from the intent (0 when the extra is missing), possibly replaced by
     * the cached visitor's site in init, and overwritten later by visitor and message events on
     * the handler.
     */
    private long siteId;
    /**
     * Visitor passed in the intent; onInviteClick and updateStatusView fall back to it when
     * BrowseVisitorLogic has no record for visitorId.
     */
    public Visitor visitorInfo = null;
    /**
     * Read from the intent with default true; loadMessages requests monitorMultTalk only when it
     * is still true.
     */
    public boolean isGetConversation = true;
    /**
     * Set to empty whenever refreshVisitorStatus finds no talking conversation and on handler code
     * -16777208; every outgoing message carries whatever value it holds at send time.
     */
    public String sessionId = "";
    /**
     * Title and detail-page fallback: the intent value, else the cached visitor's region, a
     * colleague's name or the default online string, chosen in init.
     */
    public  String region = "";

    /**
     * Delayed updateStatusView posted by the not-talking branch of refreshVisitorStatus; the
     * talking branches remove it so a stale update cannot overwrite the talking layout after 500
     * ms.
     */
    Runnable runnable =null;


    /**
     * Always equal to visitorId once init has run; handler cases compare incoming conversation ids
     * against it.
     */
    private String conversationId = "";
    /**
     * Device type of the peer, -1 until known; updateTitleIcon shows a badge only when it is 1.
     */
    private int device = -1;
    private String keywords = "";
    private String refer = "";
    /**
     * Count handed over by the caller; loadMessages marks unread ids and shows the unread tip only
     * when it is above 0.
     */
    private int unreadMsgCount = 0;
    private final int emptyValue = -1;
    /**
     * True from the start of showUnreadTip until hideUnreadTip begins sliding out; hideUnreadTip
     * reads it to choose between animating and simply hiding the layout.
     */
    private boolean unreadTipShowing = false;
    private boolean isRecording = false;
    /**
     * Set by refreshVisitorStatus from lastReceiptType == 1; it chooses between the receipt tip
     * and the talking mask, greys out the more-menu items and gates monitorMultTalk.
     */
    private boolean hasReceipt;
    /**
     * Name shown in the title and passed to the clue editor; updateHeaderView and the Visitor
     * event keep it current.
     */
    private String visitorName = "";

    // views
    private LinearLayout preInputLayout, headerLayout, unreadTipLayout, scrollDownLayout;
    private RelativeLayout receiptTipLayout, mRelativeLayoutNetTip, commonLanguageLayout;
    private FrameLayout extPanelContainer, voiceContainer, fragmentContainer ;
    private TextView preInputText, titleText, unreadTipText, newMsgCountText, statusTipText;
    private ImageView speakerButton, maskView,closeButton;
    private ProgressBar loadingProgress;
    /**
     * Public so the voice and common language code paths and getInputView can reach the edit text
     * and record button.
     */
    public InputView inputView;
    private FrameLayout talkingLayout;
    private EmojiPanel emojiPanel;
    private InputExtPanel inputExtPanel;
    private ListView mListView;
    private MessageListAdapter messageAdapter;
    private VoiceFragment voiceFragment;
    /**
     * Begun once in onCreate; initVoiceFragment places the voice fragment through it and
     * hideVoiceFragment hides the fragment through the same object.
     */
    private FragmentTransaction fragmentTransaction;
    /**
     * Recreated when a type 10 message arrives for this chat while it is showing, so it displays
     * the updated visitor.
     */
    private BasePopWindow useInfoPopWindow;
    /**
     * More-menu popup, inflated on the first showMorePopup and reused on later calls, with only
     * its enabled states reset each time.
     */
    private PopupWindow popupWindow;

    /**
     * Screen-bright lock created in onCreate; acquired while the record button is pressed and
     * released on finger up or cancel, or in onDestroy.
     */
    private PowerManager.WakeLock wakeLock;

    public long lastActiveTime;
    // orientation requested before recording locked it
    private int originalOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    private  LinearLayout inviteLayout;

    /**
     * Delegates to updateHeaderView, which reads conversationId and region, so it gives the right
     * title only after init has read the intent.
     */
    @Override
    public void prepareHeaderView() {
        this.updateHeaderView();
    }

    @Override
    public void prepareContentView() {
        // basical properties and views

        // unread message tip and list
        unreadTipLayout = (LinearLayout) findViewById(R.id.unread_msg_tip);
        unreadTipText = (TextView) findViewById(R.id.unread_msg_tip_text);
        mListView = (ListView) findViewById(R.id.listview_chat);
        scrollDownLayout = (LinearLayout) findViewById(R.id.unread_msg_scroll_down);
        newMsgCountText = (TextView) findViewById(R.id.new_msg_count);
        speakerButton = (ImageView) findViewById(R.id.message_speaker_button);
        maskView = (ImageView) findViewById(R.id.status_invite_mask);

        inputView = (InputView) findViewById(R.id.chat_layout_two);
        voiceContainer = (FrameLayout) findViewById(R.id.voice_fragment_container);
        commonLanguageLayout = (RelativeLayout) findViewById(R.id.commonLanguage_fragment_container);

        // close button of the common language panel
        closeButton = (ImageView)findViewById( R.id.close_img);
        //Containers
        fragmentContainer = (FrameLayout)findViewById( R.id.activity_fragment_container);

        statusTipText = (TextView) findViewById(R.id.chat_status_tip_text);
        inviteLayout = (LinearLayout) findViewById(R.id.select_status_layout);
        receiptTipLayout = (RelativeLayout) findViewById(R.id.receipt_tip_layout);
        talkingLayout = (FrameLayout) findViewById(R.id.mask_view_talking);
        preInputLayout = (LinearLayout) findViewById(R.id.view_switch);
        preInputText = (TextView) findViewById(R.id.pre_input_content_tv);
        // The panel starts hidden; the back and more-menu listeners check its visibility to decide
        // whether to ignore a click.
        commonLanguageLayout.setVisibility(View.GONE);
        inputView.setVoiceFragment(voiceContainer);
        inputView.setOnAttachClickListener(attachClickListener);
        inputView.setOnEmojiClickListener(emojiClickListener);
        inputView.setOnInputModeChangedListener(mOnInputModeChangedListener);
        inputView.setOnCheckSystemWritePermissionListener(mOnCheckSystemWritePermissionListener);
        inputView.setEditTextOnClickChangeListener(hidePanelClickListener);

        // extension panel init
        extPanelContainer = (FrameLayout) findViewById(R.id.extension_panel_container);
        // Both panels are children of extPanelContainer; the attach and emoji listeners choose
        // which child is visible and resize the container to 170 or 200 dp.
        inputExtPanel = new InputExtPanel(this);
        inputExtPanel.setOnClickPhotoListener(photoClickListener);
        inputExtPanel.setOnClickCameraListener(cameraClickListener);
        inputExtPanel.setOnClickLocationListener(locationClickListener);
        inputExtPanel.setOnClickFileListener(fileClickListener);
        emojiPanel = new EmojiPanel(this);
        emojiPanel.setVisibility(View.GONE);
        extPanelContainer.addView(inputExtPanel);
        extPanelContainer.addView(emojiPanel);
        // list header with the loading progress
        View footerView = LayoutInflater.from(this).inflate(R.layout.progressbar_channellist, null);
        loadingProgress = (ProgressBar) footerView.findViewById(R.id.browse_progressBar);
        mListView.addHeaderView(footerView);
        // Called last because addListener dereferences the views, panels and buttons found above.
        addListener();

        // network tip
        mRelativeLayoutNetTip = (RelativeLayout) findViewById(R.id.csr_chat_net_disconnect);
    }

    @Override
    public void prepareFooterView() {
    }

    @Override
    protected void initEvent() {
        // Needs the views from prepareContentView and the ids read in init; the adapter created
        // here is used by onResume and by every handler case.
        loadMessages();
    }

    @Override
    public String getPageId(Integer position) {
        // Same page id that onResume and onPause pass to the tracking and stat calls.
        return "app_100911";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android accepts window features only before a content view exists, so the request comes
        // before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Both registrations are undone in onDestroy; without the UIEvent registration the handler
        // below would receive no message or status codes.
        EventBus.getDefault().register(this);
        UIEvent.getInstance().register(getApplicationContext(), handler);
        super.onCreate(savedInstanceState);
        // The one transaction that initVoiceFragment later commits for the voice fragment.
        fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
        PowerManager pm = (PowerManager) getSystemService( Context.POWER_SERVICE);
        // ON_AFTER_RELEASE keeps the screen on briefly after release; the lock is only acquired
        // during a record press.
        wakeLock =pm.newWakeLock( PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "chat");
    }


  @Override
    protected void init() {
      try {
          // Page timing starts here, loadMessages marks render begin and finish, and onDestroy
          // cancels it; failures are only printed.
          ApmManager.getInstance().startPage(ChatActivity.this,"/aifanfan/communicateDetail");
      } catch (Exception e) {
          e.printStackTrace();
      }
      Intent i = this.getIntent();
      visitorId = i.getStringExtra("fromId");
      // Defaults to 0 when the caller passes no site.
      siteId = i.getLongExtra("siteId",0);
      sessionId = i.getStringExtra("sessionId");
      region = i.getStringExtra("region");
      keywords = i.getStringExtra("keywords");
      refer = i.getStringExtra("refer");
      unreadMsgCount = i.getIntExtra("unread_msg_count", 0);
      i.getStringExtra("ip");
      visitorInfo = (Visitor) i.getSerializableExtra("visitor");
      isGetConversation = i.getBooleanExtra("is_get_conversation", true);
      // the visitor id is the conversation id
      conversationId = visitorId;
      // Fallback order when no region was passed: a cached visitor with a region (whose siteId is
      // also taken), then a colleague's name, then the default online string.
      if (TextUtils.isEmpty(region)) {
          Visitor visitor = VisitorLogic.getInstance().getVisitorById(conversationId);
          CsrEntity csr = TeamCommunicationLogic.getInstance().getCsrById(conversationId);
          if (visitor != null && !TextUtils.isEmpty(visitor.getRegion()) ) {
              region = visitor.getRegion();
              siteId = visitor.getSiteId();
          } else if (csr != null) {
              region = csr.name;
          } else {
              region = NewBridgeApplication.getInstance().getString(R.string.default_online);
          }
      }
      // Falls back to the browsing-visitor record; if that has none either, sessionId stays empty
      // or null until a visitor or message event supplies it.
      if (TextUtils.isEmpty(sessionId)) {
          Visitor v = BrowseVisitorLogic.getInstance().getVisitorByFromId(visitorId);
          if (null != v) {
              sessionId = v.getSessionId();
          }
      }
      JSONObject pvJson = new JSONObject();
      try {
          pvJson.put("location_module", "沟通窗口"); // Communication window (chat)
        } catch (JSONException e1) {
          e1.printStackTrace();
      }
      SensorsDataAPI.sharedInstance().track( "app_pv", pvJson); //sensors analytics

  }



    @Override
    protected void onResume() {
        super.onResume();
        // Keyed by visitorId, so only this chat's notification is cancelled.
        NotificationBox.getInstance().cancleNotification(visitorId);
        // 切换到当前页面时要去掉刚才生成的notification
        messageAdapter.refreshTransferringItems();
        // Runs on every resume; the response either shows the blocked tip or hands over to
        // refreshVisitorStatus.
        fetchBlockedList();
        TrackUtil.trackEvent("app_100911", "pv");
        StatUtil.onPageStart(this, "app_100911");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatUtil.onPageEnd(this, "app_100911");
        // All three steps share one try, so if unregistering the receiver throws, the proximity
        // sensor is not stopped on this pause.
        try {
            if (VoicePlayHelper.getInstance().isPlaying()) {
                VoicePlayHelper.getInstance().stopPlayback();
            }
            if (headsetReceiver != null) {
                this.unregisterReceiver(headsetReceiver);
                headsetReceiver = null;
            }
            if (sensorProximity != null) {
                sensorProximity.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        try {
            // Re-reads the newest messages only to acknowledge the last one as read; the displayed
            // list is not rebuilt here.
            List<Message> list = MessageDBUtil.getCurrentUserInstance().getRecentMessages(visitorId, siteId);
            handleLastMessage(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts on phone links only; other link types are ignored. Example: "tel:12345" becomes "12345"
     * after dropping the 4-character prefix, which then goes into the clue parameters, the page
     * URL and the call.
     */
    private void onLinkClick(LinkClickListener.LinkType type, String linkString) {
        if (type == LinkClickListener.LinkType.PHONE) {
            if (!TextUtils.isEmpty(linkString) && linkString.contains("tel:")) {
                // strip the "tel:" prefix
                linkString = linkString.substring(4);
                String params = TransClueHandler.getTransClueParams(getVisitorId(), sessionId, siteId, "", linkString);
                try {
                    // params is URL-encoded because it is put into a query string, and toB is "1"
                    // when AccountUtils.isAppTypeZero() is true, otherwise "0".
                    String url = BNJSUtil.buildComponentUrlWithSuffix(
                            "fe-sales", "addHangUpOpt", "&transClueParams="
                                    + URLEncoder.encode(params, "UTF-8") + "&phone="
                                    + linkString + "&toB=" + (AccountUtils.isAppTypeZero() ? "1" : "0"));
                    // The page opens before the call starts; if encoding or building the URL
                    // throws, neither happens and the error is only printed.
                    Pages.open(context, url);
                    callPhone(linkString);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void loadMessages() {
        // Start and end bracket only the list build; trackTimeConsumingEnd runs before status
        // refresh and conversation work.
        CommunicationTrackUtils communicationTrackUtils = trackTimeConsumingStart(null);
        try {
            ApmManager.getInstance().beginRender( ChatActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        final List<Message> list = MessageDBUtil.getCurrentUserInstance().getRecentMessages(visitorId, siteId);
        // messages still sending after 25 seconds are marked as failed
        for(int i=0;i<list.size();i++) {
            // The types checked are the ones this class sends: 1 text, 3 image, 5 file, 7 voice,
            // 12 position. Example: timestamp 1,000,000 ms and now 1,030,000 ms gives 1,025,000 <
            // 1,030,000, so status 0 becomes 2, the value handler codes 20483 and 20738 also set.
            if((list.get(i).getMessageType() == 3
                    || list.get(i).getMessageType() == 5
                    || list.get(i).getMessageType() == 12
                    || list.get(i).getMessageType() == 1
                    || list.get(i).getMessageType() == 7)
                    && list.get(i).getStatus() == 0
                    && list.get(i).getTimestamp() + 25000 < System.currentTimeMillis()) {
                list.get(i).setStatus(2);
            }
        }
        messageAdapter = new MessageListAdapter(this, list, mListView);
        mListView.setAdapter(messageAdapter);
        // Selecting position getCount() lands on the last message because the header takes
        // position 0.
        mListView.setSelection(messageAdapter.getCount());
        messageAdapter.setAutoLinkClickListener((type, content) -> onLinkClick(type, content));
        // A full page of 10 keeps the progress header visible so reaching the top loads more; any
        // other size hides it.
        if (list.size() == 10) {
            loadingProgress.setVisibility(View.VISIBLE);
        } else {
            loadingProgress.setVisibility(View.GONE);
        }
        trackTimeConsumingEnd(communicationTrackUtils,null);
        // Must stay before the conversation block below, because it sets hasReceipt, which the
        // monitoring check reads.
        refreshVisitorStatus();
        LogUtil.i("ChatActivity", "unreadMsgCount = " + unreadMsgCount);
        // Unread ids are marked in the adapter, and the tip is posted 200 ms later because
        // showUnreadTip reads the visible positions of the laid-out list.
        if (unreadMsgCount > 0) {
            List<Long> unreadMsgIds = MessageDBUtil.getCurrentUserInstance().findUnreadMessageIds(visitorId);
            LogUtil.i("ChatActivity", "db unreadMsgCount = " + unreadMsgCount);
            messageAdapter.setSelectedMsgIds(unreadMsgIds);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showUnreadTip();
                }
            },200);
        }
        try {
            ApmManager.getInstance().finishPage(ChatActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Without a conversation only the local list shows: no title icon, read acknowledgement,
        // history request or monitoring.
        Conversation con = ConversationLogic.getInstance().getConversation(visitorId);
        if (null != con) {
            LogUtil.i("target","fromId = "+ conversationId);
           device = con.deviceType;
           updateTitleIcon();
           handleLastMessage(list);

            // The server history request is made only when isFristLoadHistory returns true for
            // this conversation.
            if (con.isFristLoadHistory()) {
                HistoryMessageLogic.getInstance().requestHistory(conversationId);
            }
            // Monitoring is requested only for conversation status 4 with a receipt, and only when
            // the intent allowed fetching the conversation.
            if (con.getStatus() == 4&&hasReceipt) {
                if(isGetConversation){
                    BlinkControler.getInstance().monitorMultTalk(visitorId,con.sessionId,"","");
                }
            }
        }
    }

    /*
     Calls the number, asking for the CALL_PHONE permission first if needed
     */
    private void callPhone(final String phoneNumber) {
        try {
            // Without the permission the call is placed only from onGranted; a denial does
            // nothing.
            if (!PermissionControler.hasPermission( ChatActivity.this, Manifest.permission.CALL_PHONE)){
                PermissionListener listener = new PermissionListener(){
                    @Override
                    public void onGranted() {
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
                        startActivity(intent);
                    }

                    @Override
                    public void onDenied(ArrayList<String> denyList) {

                    }
                };
                new PermissionControler( ChatActivity.this)
                        .setListener(listener)
                        .setPermissions(Manifest.permission.CALL_PHONE)
                        .request();
            } else {
                startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the newest message is acknowledged; null and empty lists and a null last entry send
     * nothing.
     */
    private void handleLastMessage(List<Message> messages) {
        if (messages != null && messages.size() > 0) {
            final Message message = messages.get(messages.size() - 1);
            if (null == message) {
                return;
            }
            MessageLogic.getInstance().sendReadAck(message);
        }
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        UIEvent.getInstance().remove(handler);
        // Releases the recording lock in case the activity ends while the record button is still
        // held down.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        ImageWebSpan.clear();
        // Pairs with startPage in init so an unfinished page timing is dropped.
        ApmManager.getInstance().cancelPage(ChatActivity.this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request codes are the ones this class starts: 6 map picker, 3 file selector, 11 clue
        // editor; 1 and 2 (album and camera) and any other code go to handleActivityResult.
        if(requestCode== 6){
            if (resultCode == Activity.RESULT_OK) {
                sendPosition(intent.getExtras().getDouble("longitude"),
                        intent.getExtras().getDouble("latitude"),
                        intent.getExtras().getString("positionName"),
                        intent.getExtras().getString("positionDetail"));
            }
        }else if(requestCode==3){
            if(resultCode==Activity.RESULT_OK){

                String filePath =intent.getStringExtra("TRANS_FILE_PATH");
                if(JudgementUtil.isNotEmpty(filePath)){
                    LogUtil.i("ChatActivity", " select file:"+filePath);
                    sendFile(filePath);
                }
            }
        } else if (requestCode == 11) {
            // A saved clue closes the transform popup if it is still showing; a cancelled editor
            // leaves it open.
            if (resultCode == Activity.RESULT_OK && transPopWindow != null && transPopWindow.isShowing()) {
                transPopWindow.dismiss();
            }
        }
        else{
            handleActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * Title text is the cached visitor's name when it has one, otherwise region; multi chats and
     * visitors get the dropdown menu, while colleagues get no menu button.
     */
    private void updateHeaderView() {
        headerLayout = (LinearLayout) this.findViewById(R.id.chat_window_header);
        ImageView backImageView = (ImageView) headerLayout.findViewById(R.id.left_action);
        ImageView moreImageView = (ImageView) headerLayout.findViewById(R.id.more_action);
        titleText = (TextView) headerLayout.findViewById(R.id.title);
        backImageView.setOnClickListener(backClickListener);

        Visitor visitor = VisitorLogic.getInstance().getVisitorById(conversationId);
        String visitorName = region;
        if (visitor != null && !TextUtils.isEmpty(visitor.getName())) {
            visitorName = visitor.getName();
        }
        // Stored for setStatusText and the clue editor extras.
        this.visitorName = visitorName;
        if (MultiChatLogic.getInstance().isMultiChat(conversationId)) {
            moreImageView.setImageResource(R.drawable.arrow_down_icon);
            titleText.setText(visitorName);
            this.visitorName = visitorName;
            moreImageView.setOnClickListener(moreMenuClickListener);
            moreImageView.setVisibility(View.VISIBLE);
        } else {
            if (TeamCommunicationLogic.getInstance().isCsr(conversationId)) {
                // a colleague has no conversation menu
                titleText.setText(visitorName);
                moreImageView.setVisibility(View.GONE);
            } else {
                moreImageView.setImageResource(R.drawable.arrow_down_icon);
                moreImageView.setOnClickListener(moreMenuClickListener);
                titleText.setText(visitorName);
                moreImageView.setVisibility(View.VISIBLE);
            }
        }
        // Posted so the guide pop is anchored after the button has been laid out.
        moreImageView.post(new Runnable() {
            @Override
            public void run() {
                showGuidePop(moreImageView);
            }
        });
    }

    /**
     * Only device type 1 gets an icon: the source badge when ChatFromSourceLogic recognises the
     * visitor's fromUrl and third party, else the mobile icon; any other type clears it.
     */
    private void updateTitleIcon() {
        if (device == 1) {
            Visitor visitor = getVisitor();
            boolean isFromSource = false;
            if (visitor != null) {
                isFromSource = ChatFromSourceLogic.isChatFromSource(
                        visitor.getFromUrl(),
                        visitor.getThirdParty());
            }
            if (isFromSource) {
                setTitleIcon("icon_badge_weixin_chatview");
            } else {
                setTitleIcon("rigel_icon_mobile_chatview");

            }
        } else {
            setTitleIcon(null);
        }
    }

    private void setTitleIcon(String icon) {
        // setCompoundDrawables draws nothing without bounds, hence the explicit setBounds from the
        // drawable's minimum size; a failure while loading is caught and leaves the title as it
        // was.
        try {
            if (!TextUtils.isEmpty(icon)) {
                Drawable drawable = ResourcesManager.getDrawable(icon);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                titleText.setCompoundDrawables(null, null, drawable, null);
            } else {
                titleText.setCompoundDrawables(null, null, null, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showGuidePop(ImageView imageView) {
        CommunGuidePopHandler.showGuide(this, imageView);
    }

    /**
     * While the common language panel is open the click is only tracked; closing that panel is
     * left to its own close control.
     */
    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // ignored while the common language panel is open
            if(commonLanguageLayout.getVisibility()==View.VISIBLE){
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // finish() only schedules the close, so the read-marking below still runs: selected
            // ids are cleared, type 0 messages are marked read in the store and the unread count
            // drops to 0.
            finish();
            messageAdapter.clearSelectedMsgIds();
            MessageDBUtil.getCurrentUserInstance().markConversationReadByType(visitorId, 0);
            ConversationLogic.getInstance().setUnreadCount(visitorId, 0);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);

        }
    };

    private View.OnClickListener hidePanelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Tapping the edit text collapses the extension panel so the keyboard has the space.
            extPanelContainer.setVisibility(View.GONE);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };


    private View.OnClickListener moreMenuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // ignored while the common language panel is open
            if(commonLanguageLayout.getVisibility()==View.VISIBLE){
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            showMorePopup();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

// Slides the unread message tip in from the right

    private void showUnreadTip() {
        // Set before the checks below, so it is true even when the method returns without showing
        // anything.
        unreadTipShowing = true;
        int firstVisiblePosition = mListView.getFirstVisiblePosition();
        int lastVisiblePosition = mListView.getLastVisiblePosition();
        View firstView = mListView.getChildAt(Math.max(firstVisiblePosition, 0));
        // A first row that is cut off is not counted as seen, as long as another row is visible.
        if (!ViewUtils.isViewFullyVisible(mListView, firstView) && (firstVisiblePosition + 1) <= lastVisiblePosition) {
           firstVisiblePosition++;
        }
        // show the tip only when some unread messages are off screen
        if (firstVisiblePosition <= 0 || (lastVisiblePosition - firstVisiblePosition + 1) >= unreadMsgCount) {
            return;
        }
        unreadTipText.setText(unreadMsgCount + "条新消息");
        this.unreadTipLayout.setVisibility(View.VISIBLE);
        LogUtil.i("ChatActivity", "unreadMsgCount = " + unreadMsgCount +", appearUnreadMsgTip");
        // The tip starts 102 dp to the right, its own width, and slides in to 0 over 500 ms.
        int screenWidth = DensityUtil.dip2px(this, 102);
        ViewHelper.setTranslationX(unreadTipLayout, screenWidth);
        ObjectAnimator animator = ObjectAnimator.ofFloat(unreadTipLayout, "translationX", screenWidth, 0.0f);
        animator.setDuration(500);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.start();
    }

    public void hideUnreadTip() {
        LogUtil.i("ChatActivity", "disappearUnreadMsgTip unreadMsgCount = " + unreadMsgCount);
        // When no slide-in is recorded, a visible layout is simply hidden without animation.
        if (!unreadTipShowing) {
            if (unreadTipLayout.isShown()) {
                unreadTipLayout.setVisibility(View.GONE);
            }
            return;
        }
        // Cleared before animating, and again on end or cancel, so a second call during the
        // slide-out only hides without starting another animation.
        unreadTipShowing = false;
        int unreadLayoutWidth = DensityUtil.dip2px(this, 102);
        ObjectAnimator animator = ObjectAnimator.ofFloat(unreadTipLayout, "translationX", 0.0f, unreadLayoutWidth);
        animator.setDuration(500);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                unreadTipLayout.setVisibility(View.GONE);
                unreadTipShowing = false;
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                unreadTipLayout.setVisibility(View.GONE);
                unreadTipShowing = false;
            }
        });
        animator.start();
    }

// Shows or hides the new message counter at the bottom right
    public void updateScrollDownButton(int pendingCount) {
        // The badge is hidden when the last visible list position equals pendingCount - 1.
        boolean scrolledLast = (mListView.getLastVisiblePosition() == pendingCount - 1);
        if (scrolledLast) {
            if (scrollDownLayout.isShown()) {
                scrollDownLayout.setVisibility(View.GONE);
            }
        } else {
            // A count of 0 also clears the adapter's pending list before the badge scales out.
            if (pendingCount == 0) {
                messageAdapter.clearPendingMessages();
            }
            if (pendingCount > 0) {
                // The scale-in plays only when the badge was gone; while visible just its number
                // changes.
                if (scrollDownLayout.getVisibility() == View.GONE) {
                    scrollDownLayout.setVisibility(View.VISIBLE);
                    scaleIn(scrollDownLayout);
                }
                newMsgCountText.setText(String.valueOf(pendingCount));
            } else {
                scaleOut(scrollDownLayout);
            }
        }
    }

    /**
     * The pivot is the horizontal centre and bottom edge of a 29 x 35 dp box, so the badge grows
     * upward from its base from 0.1 to full size over 500 ms.
     */
    private void scaleIn(final View view) {
        float x = DensityUtil.dip2px(this, 29);
        float y = DensityUtil.dip2px(this, 35);
        ObjectAnimator sx = ObjectAnimator.ofFloat(view, "scaleX", 0.1f, 1.0f);
        ObjectAnimator sy = ObjectAnimator.ofFloat(view, "scaleY", 0.1f, 1.0f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(sx, sy);
        ViewHelper.setPivotX(view, x / 2);
        ViewHelper.setPivotY(view, y);
        set.setDuration(500);
        set.setInterpolator(new DecelerateInterpolator());
        set.start();
    }

    /**
     * Shrinks around the same pivot as scaleIn and sets GONE only when the animation ends, so the
     * badge stays visible while shrinking.
     */
    private void scaleOut(final View view) {
        float x = DensityUtil.dip2px(this, 29);
        float y = DensityUtil.dip2px(this, 35);
        ObjectAnimator sx = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 0.1f);
        ObjectAnimator sy = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 0.1f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(sx, sy);
        ViewHelper.setPivotX(view, x / 2);
        ViewHelper.setPivotY(view, y);
        set.setDuration(500);
        set.setInterpolator(new AccelerateInterpolator());
        set.start();
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                view.setVisibility(View.GONE);
            }
        });
    }

    //Unified click processing Open common language, close common language
    @Override
    public void onClick(View v) {
        // The unread tip prepends the history up to the first unread message and then slides the
        // tip away.
        if (v.getId() == R.id.unread_msg_tip) {
            loadUnreadMessages();
            hideUnreadTip();
        } else if (v.getId() == R.id.message_speaker_button) {
            toggleSpeaker();
            // The button stays disabled until something calls enableSpeakerButton, so repeated
            // taps cannot toggle mid-switch.
            speakerButton.setEnabled(false);
        } else if (v.getId() == R.id.unread_msg_scroll_down) {
            updateScrollDownButton(0);
            // getCount() is the last list position because of the header row.
            mListView.smoothScrollToPosition(messageAdapter.getCount());
        }else if(v.getId() == R.id.close_img || v.getId()== R.id.commonLanguage_fragment_container ){
            // Both the close image and a tap on the panel's backdrop close the panel with a 300 ms
            // slide.
            hideInputPanel();
            closeCommonLanguage(300);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    public void enableSpeakerButton() {
        speakerButton.setEnabled(true);
    }


    /**
     * Callback from SensorProximity. Status 1 puts playback back on the speaker if the cached mode
     * was speaker; any other status caches the current mode and, if it is speaker, routes playback
     * to the earpiece.
     */
    public void onPlayStatusChanged(int status) {
        LogUtil.i("ChatActivity", "onPlayStatusChnage onSensorPlayModeChanged > " + status);
        if (status == 1) {
            if (speakerMode) {
                speakerButton.setImageResource(R.drawable.sound_speaker);
                VoicePlayHelper.getInstance().onSensorModeChanged(speakerMode);
                LogUtil.i("ChatActivity", "onPlayStatusChnage onSensorPlayModeChanged getVoicePlayHelper > " + speakerMode);
            }
        } else {
            speakerMode = VoicePlayHelper.getInstance().isSpeakerMode();
            if (speakerMode) {
                speakerButton.setImageResource(R.drawable.sound_earphone);
                VoicePlayHelper.getInstance().onSensorModeChanged(!speakerMode);
                LogUtil.i("ChatActivity", "onPlayStatusChnage onSensorPlayModeChanged getVoicePlayHelper > ----" + speakerMode);
            }
        }
    }

    /**
     * Status 0 registers the headset receiver and starts the proximity sensor; status 4 undoes
     * both; other values do nothing.
     */
    public void onSensorModeChanged(int status) {
        if (status == 0) {
            registerHeadsetReceiver();
            if (sensorProximity == null) {
                // Method references give SensorProximity its play-status callback and a logging
                // callback for the near flag.
                sensorProximity = new SensorProximity(this, this::onPlayStatusChanged, ChatActivity::logPlayStatus);
            }
            sensorProximity.start();
        } else if (status == 4) {
            if (headsetReceiver != null) {
                this.unregisterReceiver(headsetReceiver);
                headsetReceiver = null;
            }
            if (sensorProximity != null) {
                sensorProximity.stop();
            }
            LogUtil.i("ChatActivity", "onPlayStatusChnage VoicePlayHelper.STATUS_END ");
        }
    }

    private static void logPlayStatus(boolean isNear) {
        LogUtil.i("ChatActivity", "onPlayStatusChnage " + isNear);
    }

    public void updateSpeakerButton(boolean isPlaying) {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // With a wired headset plugged in the button is left as it is, since the sound goes to the
        // headset either way.
        boolean hasHeadset = audioManager.isWiredHeadsetOn();
        if (hasHeadset) return;
        if (isPlaying) {
            // The icon shows the route currently in use: speaker icon in speaker mode, earphone
            // icon otherwise.
            if (VoicePlayHelper.getInstance().isSpeakerMode()) {
                speakerButton.setImageResource(R.drawable.sound_speaker);
            } else {
                speakerButton.setImageResource(R.drawable.sound_earphone);
            }
            speakerButton.setVisibility(View.VISIBLE);
        } else {
            speakerButton.setVisibility(View.GONE);
        }
    }

    public void toggleSpeaker() {
        // Reads the current mode, shows the icon for the mode it switches to, then flips the mode.
        boolean speaker = VoicePlayHelper.getInstance().isSpeakerMode();
        if (speaker) {
            speakerButton.setImageResource(R.drawable.sound_earphone);
        } else {
            speakerButton.setImageResource(R.drawable.sound_speaker);
        }
        VoicePlayHelper.getInstance().onSensorModeChanged(!speaker);
    }

    private void registerHeadsetReceiver() {
        // Replaces the field without checking it; onSensorModeChanged calls this on each status 0.
        headsetReceiver = new HeadsetPlugReceiver(this::onHeadsetPlug);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        this.registerReceiver(headsetReceiver, intentFilter);
    }

    private void onHeadsetPlug(int state) {
        // State 1 hides the speaker button; any other state brings it back only if playback is
        // still running.
        if (state == 1) {
            speakerButton.setVisibility(View.GONE);
        } else {
            if (VoicePlayHelper.getInstance().isPlaying()) {
                updateSpeakerButton(true);
            }
        }
    }

//Registered listener
    private void addListener() {
        // Take-over and invite buttons sit in the status area that refreshVisitorStatus and
        // updateStatusView show or hide.
        findViewById(R.id.take_over_talking_button).setOnClickListener(view -> onTakeOverClick(view));
        findViewById(R.id.invite_csr_button).setOnClickListener(view -> onInviteClick(view));
        closeButton.setOnClickListener(this);
        commonLanguageLayout.setOnClickListener(this);
        scrollDownLayout.setOnClickListener(this);
        speakerButton.setOnClickListener(this);
        inputView.setOnSendMessageListener(body -> checkAndSendBody(body));
        emojiPanel.setOnEmojiSelectedListener(object -> insertEmoji(object));
        emojiPanel.setOnClickDeleteEmojiListener(object -> deleteEmoji(object));
        // When scrolling stops with position 0, the header row, on screen, the previous page is
        // loaded.
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(final AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (mListView.getFirstVisiblePosition() == 0) {
                        loadPreviousMessages();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        // Returns false so the list still scrolls after the touch is handled.
        mListView.setOnTouchListener((view, motionEvent) -> onChatTouch(view, motionEvent));
        unreadTipLayout.setOnClickListener(this);
        setRecordTouchListener();
    }


    private void onTakeOverClick(View v) { // takes the conversation over from the AI
        BlinkControler.getInstance().takeOverTalkFromAI(visitorId);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The browsing-visitor record is preferred, the intent visitor is the fallback; offline, or
     * with neither, it shows the error toast and stops.
     */
    private void onInviteClick(View v) { // invites the visitor to a conversation
        Visitor targetV =BrowseVisitorLogic.getInstance().getVisitorByFromId(visitorId);
        boolean isVisitInfo = true;
        if(targetV == null && visitorInfo == null){
            isVisitInfo =false;
        }
        if (!BridgeApplication.isOnline() || !isVisitInfo) {
            LogUtil.d("ChatActivity","网络错误，沟通失败");
            Toast.makeText(this,"网络错误，沟通失败",Toast.LENGTH_LONG).show();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (targetV != null) {
            // When the visitor cannot be invited the invite row is swapped for the status tip so
            // it is not offered again.
            if (!canInviteVisitor(targetV)) {
                Toast.makeText(this,"暂不支持主动邀请或沟通",Toast.LENGTH_LONG).show();
                inviteLayout.setVisibility(View.GONE);
                statusTipText.setVisibility(View.VISIBLE);
                if (extPanelContainer != null && extPanelContainer.getVisibility() == View.VISIBLE) {
                    hideInputPanel();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            } else {
                BrowseVisitorLogic.getInstance().pickUpOrInviteById(visitorId, true);
            }
        } else {
            if (!canInviteVisitor(visitorInfo)) {
                Toast.makeText(this,"暂不支持主动邀请或沟通",Toast.LENGTH_LONG).show();
                if (extPanelContainer != null && extPanelContainer.getVisibility() == View.VISIBLE) {
                    hideInputPanel();
                }
                inviteLayout.setVisibility(View.GONE);
                statusTipText.setVisibility(View.VISIBLE);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            } else {
                // The intent visitor is first added to BrowseVisitorLogic so the invite can find
                // it there.
                if (visitorInfo != null) {
                    BrowseVisitorLogic.getInstance().addVisitor(visitorInfo);
                    BrowseVisitorLogic.getInstance().pickUpOrInviteVisitor(visitorInfo, true);
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Only text bodies are handled and empty text shows a toast. Text is checked by ViolationLogic
     * first: a yes or doubt text verdict keeps it local as a violation message, ad-filter and all
     * other verdicts send it, and a failed check sends it too.
     */
    private void checkAndSendBody(Body body) {
        if (body instanceof Body.TextBody) {
            Body.TextBody textBody = (Body.TextBody) body;
            if ("".equals(textBody.getContent())) {
                try {
                    ToastUtil.showToast(R.string.input_content_null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            ViolationLogic.getInstance().checkContent(sessionId, textBody.getContent(), conversationId, new ViolationLogic.CheckViolationResultListener() {

                @Override
                public void onResult(ViolationLogic.ViolationResult result, CheckViolationContentRequest.CheckViolationContentResponse.RiskInfo riskInfo) {
                    if (result == ViolationLogic.ViolationResult.VIOLATION_YES_TEXT || result == ViolationLogic.ViolationResult.VIOLATION_DOUBT_TEXT) {
                        sendViolationMessage(textBody.getContent(), riskInfo);
                    } else if (result == ViolationLogic.ViolationResult.VIOLATION_YES_AD_FILTER || result == ViolationLogic.ViolationResult.VIOLATION_DOUBT_AD_FILTER) {
                        sendMessage(textBody.getContent());
                    } else {
                        sendMessage(textBody.getContent());
                    }
                }

                @Override
                public void onCheckFailed() {
                    sendMessage(textBody.getContent());
                }
            });
        }
    }

    private void insertEmoji(SmileyParser.EmojiObject emoji) {
        SmileyParser.getInstance().insertEmoji(inputView.getEditText(), emoji);
    }

    private void deleteEmoji(SmileyParser.EmojiObject emoji) {
        // Deletes by dispatching a DEL key press, which the focused edit text handles like the
        // keyboard's delete key.
        dispatchKeyEvent( new KeyEvent(KeyEvent. ACTION_DOWN, KeyEvent. KEYCODE_DEL));
    }

    /**
     * Y of the current record press; -1 when no press is tracked. A finger more than 100 px above
     * it means release without sending.
     */
    private float lastY = -1;

    private boolean onChatTouch(View view, MotionEvent motionEvent) {
        // Any touch on the list collapses the input panel and keyboard.
        hideInputPanel();
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE: // swiping hides the unread tip and marks the conversation read
                // A move with positive Y while the unread tip is visible clears the marks, marks
                // type 0 messages read and hides the tip.
                if (motionEvent.getY() > 0) {
                    LogUtil.i("ChatActivity", "onTouch 向下滑动");
                    if (unreadTipLayout != null && unreadTipLayout.getVisibility() == View.VISIBLE) {
                        messageAdapter.clearSelectedMsgIds();
                        MessageDBUtil.getCurrentUserInstance().markConversationReadByType(visitorId, 0);
                        hideUnreadTip();
                    }
                }
                break;
            default:break;
        }
        return false;
    }

    /**
     * Prepends stored messages for timestamp and keeps the view in place. Example: no selection
     * (-1, raised to 0) and 20 new rows gives position 0 + 20 + 1 for the header = 21, drawn 23 dp
     * from the top.
     */
    private void loadHistory(long timestamp) {
        List<Message> messageList = MessageDBUtil.getCurrentUserInstance().findHistoryMessages(visitorId, siteId, timestamp);
        LogUtil.i("ChatActivity", "loadHistory " + messageList);
        if (messageList.size() > 0) {
            int selectionPosition = mListView.getSelectedItemPosition();
            if (selectionPosition < 0) {
                selectionPosition = 0;
            }
            // A full page of 20 keeps the progress header for the next load; a shorter page hides
            // it after a second, and an empty result hides it at once.
            if (messageList.size() == 20) {
                loadingProgress.setVisibility(View.VISIBLE);
            } else {
                hideLoadingDelayed();
            }
            int newItemsCount = messageAdapter.prependMessages(messageList);
            int offset = DensityUtil.dip2px(this, 23);
            mListView.setSelectionFromTop(selectionPosition + newItemsCount + 1, offset);
        } else {
            loadingProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the timestamp of the first message that is neither null nor type 8 or 20; if none
     * qualifies, the current time is used.
     */
    private void loadPreviousMessages() {
        long timestamp = System.currentTimeMillis();
        int messageCount = messageAdapter.getMessageList().size();
        if (messageCount > 0) {
            for (int i = 0; i < messageCount; i++) {
                Message msg = messageAdapter.getMessageAt(i);
                if (msg == null) {
                    continue;
                }
                if (msg.getMessageType() == 8 || msg.getMessageType() == 20) {
                    continue;
                }
                timestamp = msg.getTimestamp();
                break;
            }
        }
        loadHistory(timestamp);
    }

    private void hideLoading() {
        loadingProgress.setVisibility(View.GONE);
    }

// Hides the loading progress after a second
    private void hideLoadingDelayed() {
        handler.postDelayed(() -> hideLoading(), 1000);
    }

    private void loadUnreadMessages() {
        // Anchors on the first message, or the second when the first is type 8, and prepends the
        // chat history found for that message id.
        Message firstMessage = messageAdapter.getMessageAt(0);
        Message unreadMessage = firstMessage;
        if (firstMessage.getMessageType() == 8) {
            unreadMessage = messageAdapter.getMessageAt(1);
        }
        long messageId = unreadMessage.getId();
        List<Message> messageList = MessageDBUtil.getCurrentUserInstance().findChatHistory(visitorId, siteId, messageId);
        LogUtil.i("ChatActivity", "clickUnreadLoadHistory " + messageList.size() + messageList);
        messageAdapter.prependMessages(messageList);
        int newSelection = 0;
        // With nothing prepended it scrolls to the first unread index, using 0 when that is -1;
        // otherwise it scrolls to the top, where the new rows are.
        if (messageList == null || messageList.size() == 0) {
            newSelection = messageAdapter.findFirstUnreadIndex();
        }
        mListView.smoothScrollToPosition(newSelection == -1 ? 0 : newSelection);
        messageAdapter.clearSelectedMsgIds();
        MessageDBUtil.getCurrentUserInstance().markConversationReadByType(visitorId, 0);
    }

    public void sendMessage(String content) {
        sendMessage(content, "");
    }

    /**
     * Builds an outgoing text message: type 1, in/out 1, status 0, target type 0 for colleagues
     * and 1 for visitors. Null or empty content shows a toast instead.
     */
    public void sendMessage(String content, String originContent) {
        if (content != null && !"".equals(content)) {
            LogUtil.d("userAction", "\u3010send message \uff1a " + content + "\u3011");
            Message msg = new Message();
            User currentUser = AccountUtil.getAccountInstance().getCurrentUser();
            if (currentUser != null) {
                msg.setFromId(currentUser.getUid());
                msg.setEid(currentUser.getEid());
            }
            msg.setFromType(0);
            msg.setToId(visitorId);
            if (!TeamCommunicationLogic.getInstance().isCsr(visitorId)) {
                msg.setToType(1);
            } else {
                msg.setToType(0);
            }
            msg.setMessageType(1);
            msg.setInOrOut(1);
            msg.setSiteId(siteId);
            msg.setContent(content);
            msg.setOriginContent(originContent);
            msg.setSessionId(sessionId);
            msg.setTimestamp(System.currentTimeMillis());
            msg.setStatus(0);
            // The id MessageLogic returns is stored as both msgId and msgIdSystem; later status
            // codes on the handler carry such ids.
            long msgId = MessageLogic.getInstance().sendMessage(msg);
            msg.setMsgId(msgId);
            msg.setMsgIdSystem(msgId);
            messageAdapter.appendMessage(msg);
            mListView.setSelection(messageAdapter.getCount() - 1);
            updateScrollDownButton(0);
            return;
        }
        try {
            ToastUtil.showToast(R.string.input_content_null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // shows a text message that failed the content check, without sending it
    private void sendViolationMessage(String content, CheckViolationContentRequest.CheckViolationContentResponse.RiskInfo riskInfo) {
        // Builds a type 14 message with status 5 that is only appended locally; it is never passed
        // to MessageLogic.
        if (content != null && !"".equals(content)) {
            Message msg = new Message();
            User currentUser = AccountUtil.getAccountInstance().getCurrentUser();
            msg.setFromId(currentUser.getUid());
            msg.setFromType(0);
            msg.setToId(visitorId);
            if (!TeamCommunicationLogic.getInstance().isCsr(visitorId)) {
                msg.setToType(1);
            } else {
                msg.setToType(0);
            }
            msg.setMessageType(14);
            msg.setInOrOut(1);
            msg.setEid(currentUser.getEid());
            msg.setSiteId(siteId);
            msg.setContent(content);
            msg.setSessionId(sessionId);
            msg.setTimestamp(System.currentTimeMillis());
            msg.setStatus(5);
            // Without riskInfo no violation info is attached and the appeal action below does
            // nothing.
            if (riskInfo != null) {
                Message.ViolationInfo violationInfo = new Message.ViolationInfo();
                violationInfo.setRiskResult(riskInfo.getRiskResult());
                violationInfo.setRiskType(riskInfo.getRiskType());
                msg.setViolationInfo(violationInfo);
            }
            // Edit puts the text back into the input and shows the keyboard; feedback sends an
            // appeal with the session, site and risk fields.
            messageAdapter.setViolationClickListener(new MessageListAdapter.ViolationClickListener() {
                @Override
                public void onEditViolation(String text) {
                    getInputView().getEditText().setText(text);
                    KeyboardHelper.showKeyboard(ChatActivity.this, getInputView().getEditText());
                }

                @Override
                public void onFeedbackViolation(String text) {
                    if (riskInfo != null) {
                        ViolationLogic.getInstance().appeal(ChatActivity.this, sessionId, text, conversationId,
                                String.valueOf(siteId), riskInfo.getRiskType(), riskInfo.getRiskResult());
                    }
                }
            });
            messageAdapter.appendMessage(msg);
            mListView.setSelection(messageAdapter.getCount() - 1);
            updateScrollDownButton(0);
            return;
        }
        try {
            ToastUtil.showToast(R.string.input_content_null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Type 12; the content is the localized position string while the coordinates and place names
     * go in their own fields. Returns the id from MessageLogic.
     */
    private long sendPosition(double longitude, double latitude, String positionName, String positionDetail) {
        LogUtil.d("userAction", "\u3010sendPosition\u3011");
        Message msg = new Message();
        User currentUser = AccountUtil.getAccountInstance().getCurrentUser();
        msg.setFromId(currentUser.getUid());
        msg.setFromType(0);
        msg.setToId(visitorId);
        if (!TeamCommunicationLogic.getInstance().isCsr(visitorId)) {
            msg.setToType(1);
        } else {
            msg.setToType(0);
        }
        msg.setMessageType(12);
        msg.setInOrOut(1);
        msg.setEid(currentUser.getEid());
        msg.setSiteId(siteId);
        msg.setContent(getString(R.string.message_position));
        msg.setSessionId(sessionId);
        msg.setTimestamp(System.currentTimeMillis());
        msg.setStatus(0);
        msg.setPositionDetail(positionDetail);
        msg.setPositionName(positionName);
        msg.setLat(latitude);
        msg.setLon(longitude);
        long msgId = MessageLogic.getInstance().sendPositionMessage(msg);
        msg.setMsgId(msgId);
        msg.setMsgIdSystem(msgId);
        messageAdapter.appendMessage(msg);
        mListView.setSelection(messageAdapter.getCount() - 1);
        updateScrollDownButton(0);
        return msgId;
    }

    /**
     * Type 3; relies on imageBcsName set by takePhoto or handleActivityResult, under which
     * zoomAndSend has just saved the bitmap in the disk cache.
     */
    private void sendPhoto() {
        LogUtil.d("userAction", "\u3010sendPhoto\u3011");
        Message msg = new Message();
        User currentUser = AccountUtil.getAccountInstance().getCurrentUser();
        msg.setFromId("" + currentUser.getUid());
        msg.setFromType(0);
        msg.setToId(visitorId);
        if (!TeamCommunicationLogic.getInstance().isCsr(visitorId)) {
            msg.setToType(1);
        } else {
            msg.setToType(0);
        }
        msg.setMessageType(3);
        msg.setInOrOut(1);
        msg.setEid(currentUser.getEid());
        msg.setSiteId(siteId);
        msg.setSessionId(sessionId);
        msg.setTimestamp(System.currentTimeMillis());
        msg.setBcsName(imageBcsName);
        msg.setStatus(0);
        long msgId = MessageLogic.getInstance().sendImageMessage(msg);
        msg.setMsgId(msgId);
        msg.setMsgIdSystem(msgId);
        messageAdapter.appendMessage(msg);
        hideInputPanel();
        mListView.setSelection(messageAdapter.getCount() - 1);
        updateScrollDownButton(0);
    }

    /**
     * Type 5 with a fresh uuid as bcs name. Unlike the other senders it inserts the row first and
     * keeps the store id, then tracks progress from finished size 0 with status send-in-progress.
     */
    private void sendFile(String filePath) {
        LogUtil.d("userAction", "\u3010sendFile\u3011");
        Message msg = new Message();
        User currentUser = AccountUtil.getAccountInstance().getCurrentUser();
        msg.setFromId("" + currentUser.getUid());
        msg.setFromType(0);
        msg.setToId(visitorId);
        if (!TeamCommunicationLogic.getInstance().isCsr(visitorId)) {
            msg.setToType(1);
        } else {
            msg.setToType(0);
        }
        msg.setMessageType(5);
        msg.setInOrOut(1);
        msg.setEid(currentUser.getEid());
        msg.setSiteId(siteId);
        msg.setSessionId(sessionId);
        msg.setTimestamp(System.currentTimeMillis());
        msg.setBcsName(Tools.randomUuid());
        File file = new File(filePath);
        msg.setFileName(file.getName());
        msg.setContent(file.getName());
        try {
            // If reading the size throws, the total size is left unset and the file is still sent.
            msg.setTotalSize(FileUtil.getFileSize(filePath));
        } catch (IOException e) {
            e.printStackTrace();
        }
        msg.setFinishedSize(0L);
        msg.setFilePath(filePath);
        msg.setFileStatus(Message.FileStatus.STATUS_SEND_ING);
        msg.setStatus(0);
        msg.setId(MessageDBUtil.getCurrentUserInstance().insertMessage(msg));
        MessageLogic.getInstance().sendFileMessage(msg);
        messageAdapter.appendMessage(msg);
        hideInputPanel();
        mListView.setSelection(messageAdapter.getCount() - 1);
        updateScrollDownButton(0);
    }

    // results of the album (1) and camera (2) requests
    private void handleActivityResult(int requestCode, int resultCode, Intent intent) {
        // Album result: the content URI is resolved to a file path, and a null path stops here. A
        // new uuid names the cached copy that zoomAndSend will write.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                String path = SysProvider.getPath(intent.getData());
                if (path == null) {
                    return;
                }
                imageBcsName = Tools.randomUuid();
                imagePath = ImageLoader.getInstance().getDiskCacheDir() + "/" + imageBcsName + ".0";
                LogUtil.i("ChatActivity", "zoomAndSend " + imagePath);
                zoomAndSend(path, new File(path));
            }
        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK && imagePath != null) {
            File file = new File(imagePath);
            zoomAndSend(imagePath, file);
        }
    }

    // scales the image down (harder on slow networks), caches it and sends it
    private void zoomAndSend(String path, File file) {
        // A missing file, a null bitmap or a cache write error sends nothing.
        if (file.exists()) {
            try {
                Bitmap bitmap;
                // Slow network: decode within 480 x 480 and compress with the 40 limit of
                // BitmapUtils; otherwise decode within 1280 x 1280.
                if (!NetworkUtil.fastNetworkType(this)) {
                    bitmap = BitmapUtils.compressToMaxSize(BitmapUtils.getBitmapByPath(path, 480, 480), 40);
                    LogUtil.i("ChatActivity", "dirtyFile slow network:" + (bitmap == null ? 0 : bitmap.getRowBytes() * bitmap.getHeight()));
                } else {
                    bitmap = BitmapUtils.getBitmapByPath(path, 1280, 1280);
                }
                if (bitmap != null) {
                    LogUtil.i("ChatActivity",
                            "zoomAndSend " + ImageLoader.getInstance().getDiskCache().save(imageBcsName, bitmap) + " "
                            + bitmap.getRowBytes() * bitmap.getHeight() + " " + path);
                    sendPhoto();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Dispatches UIEvent codes on the main thread. Several cases compare the carried id with this
     * chat so events for other chats are ignored; the status codes 20483, 20736, 20738 and 20737
     * act on message ids alone.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // Visitor update: for this peer, takes its session, site and device, then
                // refreshes the title icon and status area.
                case 16385: {
                    if (msg.obj == null) {
                        return;
                    }
                    Visitor visitor = (Visitor) msg.obj;
                    if (visitor == null) {
                        return;
                    }

                    String fromId = visitor.getFromId();
                    long siteId = visitor.getSiteId();
                    if(visitorId.equals(fromId)){
                        sessionId = visitor.getSessionId();
                        ChatActivity.this.siteId = visitor.getSiteId();
                        device = visitor.getDeviceType();
                        updateTitleIcon();
                        refreshVisitorStatus();
                    }
                    break;
                }
                case 16395: {
                    Message message = (Message) msg.obj;
                    // Syncs a message's state into the adapter only when it belongs to this
                    // conversation.
                    if (conversationId.equals(message.getConversationId())) {
                        messageAdapter.syncMessageState(message);
                    }
                }
                break;
                // New message for this chat: adopts a non-zero site and a non-empty session,
                // appends it and then either follows the bottom or updates the badge.
                case 20481: {
                    Message message = (Message) msg.obj;
                    String toId = message.getConversationId();
                    if (toId.equals(conversationId)) {
                        siteId = message.getSiteId() == 0 ? siteId : message.getSiteId();
                        // Read before appending. Example: 10 messages occupy positions 0-10; last
                        // visible 10, and after the append the count is 11, so 10 == 11 - 1 and
                        // the list follows to the bottom.
                        int lastItemPosition = mListView.getLastVisiblePosition();
                        messageAdapter.appendMessage(message);
                        if (!TextUtils.isEmpty(message.getSessionId())) {
                            sessionId = message.getSessionId();
                        }
                        if (lastItemPosition == (messageAdapter.getCount() - 1)) {
                            mListView.setSelection(messageAdapter.getCount());
                        } else {
                            int pendingCount = messageAdapter.getPendingCount();
                            updateScrollDownButton(pendingCount);
                        }
                        // Type 10 triggers a fresh header, a reopened user info popup if it was
                        // showing, and a status refresh.
                        if (message.getMessageType() == 10) {
                            updateHeaderView();
                            if (null != useInfoPopWindow && useInfoPopWindow.isShowing()) {
                                useInfoPopWindow.dismiss();
                                View parentView = findViewById(R.id.chat_window_header);
                                useInfoPopWindow = new UserInfoPopWindow(ChatActivity.this, getVisitor());
                                useInfoPopWindow.showAsDropDown(parentView);
                            }
                            refreshVisitorStatus();
                        }
                        boolean isInBackground = Utils.isApplicationBroughtToBackground(NewBridgeApplication.context);
                        // only acknowledge when this chat is the visible top activity
                        boolean isTopActivity = Utils.isTopActivity(ChatActivity.this, NewBridgeApplication.context);
                        if (!isInBackground && isTopActivity) {
                            MessageLogic.getInstance().sendReadAck(message);
                        }

                    }
                }
                break;
                case 20483: {
                    // Status 2 for that id, plus a send statistic by message type when the message
                    // is found.
                    long msgId = (Long) msg.obj;
                    Message m = messageAdapter.updateMessageStatus(msgId, 2);
                    if (null != m) {
                        StatUtil.statSendMessage(m.getMessageType());
                    }
                }
                break;
                case 20736: {
                    long msgId = (Long) msg.obj;
                    // Puts the message back to status 0.
                    messageAdapter.updateMessageStatus(msgId, 0);
                }
                break;
                case 20738: {
                    long msgId = (Long) msg.obj;
                    // Sets status 2 without recording a statistic.
                    messageAdapter.updateMessageStatus(msgId, 2);
                    LogUtil.i("ChatActivity", "updateMessageStatus msgId ChatActivity:" + msgId);
                }
                break;
                case 20512: {
                    String targetId = (String) msg.obj;
                    if (conversationId.equals(targetId)) {
                        // Marks an incoming unread flag when the target id is this conversation.
                        messageAdapter.updateIncomingUnread(1);
                    }
                }
                break;
                case 20482: {
                    Message message = (Message) msg.obj;
                    if (conversationId.equals(message.getConversationId())) {
                        messageAdapter.refreshStatusFrom(message);
                    }
                }
                break;
                case 20737: {
                    Message m = (Message) msg.obj;
                    // Looks the row up by both msgId and store id and sets status 1.
                    messageAdapter.updateStatusByKey(m.getMsgId(), m.getId(), 1);
                }
                break;
                case 20496: {
                    Message message = (Message) msg.obj;
                    if (conversationId.equals(message.getConversationId())) {
                        // Marks the message with msgId as unread when it belongs to this
                        // conversation.
                        messageAdapter.updateUnread(message.getMsgId(), 1);
                    }
                }
                break;
                case 20498: {
                    // The payload is [Conversation, timestamp]. Messages at or before the
                    // timestamp are removed; if any were removed or the list is empty, history
                    // reloads from timestamp + 1, otherwise the list is topped up when fewer than
                    // 20 remain. Example: timestamp 5000 with messages at 4000 and 6000 removes
                    // the 4000 one and calls loadHistory(5001).
                    Object[] array = (Object[]) msg.obj;
                    if (null != array && array.length == 2) {
                        Conversation conv = (Conversation) array[0];
                        long timestamp = (Long) array[1];
                        if (conv.conversationId.equals(conversationId)) {
                            List<Message> list = messageAdapter.getMessageList();
                            long newTimestamp = 0;
                            Iterator<Message> iterator = list.iterator();
                            while (iterator.hasNext()) {
                                Message message = iterator.next();
                                if (message != null && message.getTimestamp() <= timestamp) {
                                    newTimestamp = timestamp + 1;
                                    iterator.remove();
                                }
                            }
                            if (list.size() == 0) {
                                newTimestamp = timestamp + 1;
                            }
                            if (newTimestamp > 0) {
                                loadHistory(newTimestamp);
                            } else {
                                if (messageAdapter.getMessageList().size() < 20) {
                                    loadPreviousMessages();
                                }
                            }
                        }
                    }
                }
                break;
                case -16777193: {
                    // Rebuilds the whole list with a new adapter, as on first load.
                    loadMessages();
                }
                break;
                case 20741: {
                    // Matched on toId and site rather than conversation id, and appended without
                    // touching the badge.
                    Message message = (Message) msg.obj;
                    String toId = message.getToId();
                    long messageSiteId = message.getSiteId();
                    if (visitorId.equals(toId) && siteId == messageSiteId) {
                        messageAdapter.appendMessage(message);
                        mListView.setSelection(messageAdapter.getCount() - 1);
                    }
                }
                break;
                case 20742: {
                    if (null != messageAdapter) {
                        messageAdapter.notifyDataSetChanged();
                    }
                }
                break;
                case 86:
                    // Pre-input text is shown only with the im_preinput_of_visitor permission and
                    // non-empty text; everything else hides the bar.
                    String contentText = (String) msg.obj;
                    if (AcsAuthHelper.hasAuth("im_preinput_of_visitor")) {
                        if (!TextUtils.isEmpty(contentText)) {
                            preInputLayout.setVisibility(View.VISIBLE);
                            preInputText.setText(contentText);
                        } else {
                            preInputLayout.setVisibility(View.GONE);
                        }
                    } else {
                        preInputLayout.setVisibility(View.GONE);
                    }
                    break;
                case 16388: {
                    if (msg.obj == null) {
                        return;
                    }
                    Visitor vs = (Visitor) msg.obj;
                    if (vs == null) {
                        return;
                    }
                    // Status 7 closes the clue popup before the id check, so it applies whichever
                    // visitor the event is about.
                    if (vs.getStatus() == 7 && null != transPopWindow) {
                        transPopWindow.dismiss();
                    }
                    String fromId = vs.getFromId();
                    if (fromId != null && fromId.equals(visitorId)) {
                        LogUtil.i("ChatActivity", "VISITOR_STATUS_CHANGE ");
                        sessionId = vs.getSessionId();
                        siteId = vs.getSiteId();
                        device = vs.getDeviceType();
                        updateTitleIcon();
                        refreshVisitorStatus();
                    }
                    break;
                }
                case -16777208: {
                    // Clears the session so the status refresh treats the chat as not talking.
                    LogUtil.i("ChatActivity", "LOGIN_KICKOUT ");
                    sessionId = "";
                    refreshVisitorStatus();
                    break;
                }
                default:
                    break;

            }
        }
    };

    private View.OnClickListener attachClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks are ignored while the voice container shows.
            if (voiceContainer.getVisibility() == View.VISIBLE) {// If the voice input box is showing, the click additional is invalid
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (extPanelContainer.getVisibility() == View.VISIBLE) {
                hideInputPanel();
            } else {
                showInputPanel();
            }
            // The height is set even when the click hides the panel, and the emoji panel is hidden
            // so only the extension panel shows next time.
            setExtPanelHeight(170);
            emojiPanel.setVisibility(View.GONE);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }


    };
    private View.OnClickListener emojiClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (extPanelContainer.getVisibility() == View.VISIBLE) {
                hideInputPanel();
            } else {
                showInputPanel();
            }
            inputExtPanel.setVisibility(View.GONE);
            emojiPanel.setVisibility(View.VISIBLE);
            // 200 dp instead of 170 dp; setTextMode(true) switches the input back to text so emoji
            // can be typed.
            setExtPanelHeight(200);
            inputView.setTextMode(true);

            trackButtonClick("表情");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    private View.OnClickListener photoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The picker uses request code 1; onActivityResult passes that result to
            // handleActivityResult. The click is tracked whether or not permission is granted.
            if (!PermissionControler.hasPermission(ChatActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                new PermissionControler(ChatActivity.this)
                        .setListener(photoPermissionListener)
                        .setTitleRes(R.string.permission_tip_read_external_storage_denied)
                        .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
                        .request();
            } else {
                AppUtils.openImagePicker(ChatActivity.this, 1);
            }
            trackButtonClick("图片");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };
    private View.OnClickListener cameraClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // takePhoto uses request code 2, read back in handleActivityResult.
            if (!PermissionControler.hasPermission(ChatActivity.this, Manifest.permission.CAMERA)) {
                new PermissionControler(ChatActivity.this)
                        .setListener(cameraPermissionListener)
                        .setTitleRes(R.string.permission_tip_read_title)
                        .setMessageRes(R.string.permission_tip_read_content)
                        .setPositiveRes(R.string.goto_open)
                        .setPermissions(Manifest.permission.CAMERA)
                        .request();
            } else {
                takePhoto();
            }
            trackButtonClick("拍照");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };
    private View.OnClickListener fileClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The file selector uses request code 3, handled directly in onActivityResult.
            if (!PermissionControler.hasPermission(ChatActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                new PermissionControler(ChatActivity.this)
                        .setListener(filePermissionListener)
                        .setTitleRes(R.string.permission_tip_read_external_storage_denied)
                        .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
                        .request();
            } else {
                startSelectFile();
            }
            trackButtonClick("文件");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    private View.OnClickListener locationClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The map picker uses request code 6; requestPermission sets the dialog texts for this
            // request as well.
            if (!PermissionControler.hasPermission(ChatActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                requestPermission(locationPermissionListener,
                        Manifest.permission.ACCESS_COARSE_LOCATION);
            } else {
                openLocationPicker();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    PermissionListener photoPermissionListener = new PermissionListener() {
        @Override
        public void onGranted() {
            AppUtils.openImagePicker(ChatActivity.this, 1);
        }

        @Override
        public void onDenied(ArrayList<String> denyPermission) {
        }
    };
    PermissionListener filePermissionListener = new PermissionListener() {
        @Override
        public void onGranted() {
            startSelectFile();
        }

        @Override
        public void onDenied(ArrayList<String> denyPermission) {
        }
    };
    PermissionListener cameraPermissionListener = new PermissionListener() {
        @Override
        public void onGranted() {
            takePhoto();
        }

        @Override
        public void onDenied(ArrayList<String> denyPermission) {

        }
    };
    PermissionListener locationPermissionListener = new PermissionListener() {
        @Override
        public void onGranted() {
            openLocationPicker();
        }

        @Override
        public void onDenied(ArrayList<String> denyPermission) {
        }
    };
    /**
     * Both callbacks are empty, so granting or denying the audio permissions changes nothing here;
     * InputView asks again on the next attempt.
     */
    PermissionListener audioPermissionListener = new PermissionListener() {
        @Override
        public void onGranted() {
        }

        @Override
        public void onDenied(ArrayList<String> denyPermission) {
        }
    };

    private void trackButtonClick(String bottomButtonName) {
        // Empty names are not tracked.
        if (TextUtils.isEmpty(bottomButtonName)) {
            return;
        }
        JSONObject chatWindowJson = new JSONObject();
        try {
            chatWindowJson.put("button_name", bottomButtonName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsDataAPI.sharedInstance().track("app_communication_window", chatWindowJson);
    }

    private void startSelectFile() {
        Intent intent = new Intent(this, SelectUploadFileActivity.class);
        startActivityForResult(intent, 3);
    }

// path and bcs name of the image being sent
    private String imagePath, imageBcsName;

    private void takePhoto() {
        // A fresh uuid per shot names the file the camera writes to, which handleActivityResult
        // reads for request code 2.
        imageBcsName = Tools.randomUuid();
        imagePath = ImageLoader.getInstance().getDiskCacheDir() + "/" + imageBcsName + ".0";
        AppUtils.openCamera(ChatActivity.this, imagePath, 2);
    }
    private void openLocationPicker() {
        Intent intent = new Intent( this, MapActivity.class);
        startActivityForResult(intent, 6);
    }

    private final InputView.OnInputModeChangedListener mOnInputModeChangedListener = status -> onInputModeChanged(status);

    /**
     * InputView asks either for the system-level permission through the settings dialog or for the
     * phone-state and record-audio runtime permissions.
     */
    private final InputView.OnCheckSystemWritePermissionListener mOnCheckSystemWritePermissionListener = new InputView.OnCheckSystemWritePermissionListener() {

        @Override
        public void requestSystemPermission() {
            showSystemPermissionDialog();
        }

        @Override
        public void requestDangerousPermission() {
            requestPermission(
                    audioPermissionListener,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.RECORD_AUDIO);
        }
    };


    private void onInputModeChanged(boolean isText) {
        // Switching to voice hides the panel and creates the voice fragment, which onRecordTouch
        // and startVoiceRecord use.
        if (!isText) {
            hideInputPanel();
            initVoiceFragment();
        }
    }

    public InputView getInputView() {
        return inputView;
    }

    @Override
    public void onBackPressed() {
        // Back closes the topmost layer first: voice UI, then extension panel, then common
        // language panel; only then does it mark the chat read and leave.
        if (voiceContainer != null && voiceContainer.isShown()) {
            hideVoiceFragment();
        } else if (extPanelContainer != null && extPanelContainer.isShown()) {
            hideInputPanel();
        }else if(commonLanguageLayout != null && commonLanguageLayout.getVisibility() == View.VISIBLE ){
            closeCommonLanguage(300);
        }else {
            messageAdapter.clearSelectedMsgIds();
            MessageDBUtil.getCurrentUserInstance().markConversationReadByType(visitorId, 0);
            ConversationLogic.getInstance().setUnreadCount(visitorId,0);
            super.onBackPressed();
        }

    }


    /**
     Dismisses the guide pop and stops voice playback when the page stops
     */
    @Override
    protected void onStop() {
        super.onStop();
        CommunGuidePopHandler.dismissGuide();
        // Playback stops whenever the page is no longer visible.
        VoicePlayHelper.getInstance().stopPlayback();
    }


    /**
     * Pending 300 ms recording start; non-null while waiting so a second press does not post
     * another, and removed on up or cancel so a short tap never starts recording.
     */
    private Runnable voiceStartRunnable = null;
    /**
     * Three outcomes by conversation status: 13 hides every tip, 4 shows the receipt tip or
     * talking mask and sets the title label, and anything else, including no conversation, clears
     * sessionId and posts updateStatusView after 500 ms.
     */
    private void refreshVisitorStatus() {
        int status = -1;
        Conversation conv = ConversationLogic.getInstance().getConversation(visitorId);

        if (conv != null) {
            // Read first because both talking branches and showMorePopup use it.
            hasReceipt = (conv.lastReceiptType == 1);
            status = conv.status;
            BlkLogUtil.d("ChatActivity","browserStatus - "+status);
        }


        if (null != conv && status == 13) {
            BlkLogUtil.d("ChatActivity","ifMaskLayer - STATUS_TALKING_WITH_AI");
            // Removing the pending update keeps it from replacing this layout half a second later.
            if(runnable!=null){
                handler.removeCallbacks(runnable);
            }
            // conversation is talking with ai
            maskView.setVisibility(View.GONE);
            statusTipText.setVisibility(View.GONE);
            inviteLayout.setVisibility(View.GONE);
            receiptTipLayout.setVisibility(View.GONE);

        } else if (null != conv && status == 4) {

            if (conv != null) {
                BlkLogUtil.d("ChatActivity","conversation status2 - "+conv.getStatus());
            }
            if(runnable!=null){
                handler.removeCallbacks(runnable);
            }
            maskView.setVisibility(View.GONE);
            if (hasReceipt) {
                receiptTipLayout.setVisibility(View.VISIBLE);
                statusTipText.setVisibility(View.GONE);
                inviteLayout.setVisibility(View.GONE);
                talkingLayout.setVisibility(View.GONE);
            } else {
                statusTipText.setVisibility(View.GONE);
                inviteLayout.setVisibility(View.GONE);
                receiptTipLayout.setVisibility(View.GONE);
                talkingLayout.setVisibility(View.VISIBLE);
            }
            if (conv != null) {
                // The label is "已离开" only when the visitor's realStatus is 5; without a visitor
                // record it stays "访问中".
                String status2 = "访问中";
                if (conv.getStatus() == 4) {
                    Visitor visitor = null;
                    if (conv.getVisitor() != null) {
                        visitor = conv.getVisitor();
                    } else {
                        visitor = BrowseVisitorLogic.getInstance().getVisitorByFromId(visitorId);
                    }
                    if (visitor != null) {
                        if (visitor.realStatus == 5) {
                            status2 = "已离开";
                        }
                        setStatusText(titleText, visitorName, status2);
                    } else {
                        setStatusText(titleText, visitorName, "访问中");
                    }
                } else {
                    setStatusText(titleText, visitorName, "已离开");
                }
            } else {
                setStatusText(titleText, visitorName, "访问中");
            }
            LogUtil.i("ChatActivity", "ifMaskLayer " + sessionId);
        } else {
            BlkLogUtil.d("ChatActivity","ifMaskLayer - no-talking");
            maskView.setVisibility(View.GONE);
            talkingLayout.setVisibility(View.GONE);
            // The keyboard is hidden because the input is covered by the status views in this
            // state.
            hideSoftKeyboard();
            this.sessionId = "";
            runnable= () -> updateStatusView();
            handler.postDelayed(runnable,500);
          }
    }



//Update state
    private void updateStatusView() {
        // The mask is sized to the input view's current height so it covers exactly the input
        // area.
        maskView.setLayoutParams( new FrameLayout.LayoutParams( FrameLayout.LayoutParams.MATCH_PARENT, inputView.getHeight()));

        Visitor visitor = BrowseVisitorLogic.getInstance().getVisitorByFromId(visitorId);
        BlkLogUtil.d("ChatActivity","visitor = null -- "+(visitor == null));
        statusTipText.setVisibility(View.VISIBLE);
        inviteLayout.setVisibility(View.GONE);
        receiptTipLayout.setVisibility(View.GONE);
        if (visitor != null) {
            BlkLogUtil.d("ChatActivity","visitor status -- "+visitor.getStatus());

            // The title label is "访问中" only for realStatus 0; every other value shows "已离开".
            String strStatus = visitor.realStatus == 0 ?  "访问中" : "已离开";
            setStatusText(titleText, visitorName, strStatus);

            int status = visitor.getStatus();
            // Statuses 10, 3 and 2 each set a fixed tip text over the input; 5, 0 and unknown
            // statuses offer the invite row when canInviteVisitor allows it, otherwise the tip.
            if (status == 10) {
                statusTipText.setText("\u8bbf\u5ba2\u4ed6\u4eba\u63a5\u5f85\u4e2d, \u4e0d\u80fd\u53d1\u9001\u6d88\u606f");
                talkingLayout.setVisibility(View.GONE);
            } else if (status == 3) {
                statusTipText.setText("\u8bbf\u5ba2\u9080\u8bf7\u4e2d, \u4e0d\u80fd\u53d1\u9001\u6d88\u606f");
            } else if (status == 5 || status == 0) {
                if (null != extPanelContainer && extPanelContainer.getVisibility() == View.VISIBLE) {
                    hideInputPanel();
                }
                receiptTipLayout.setVisibility(View.GONE);
                if (!canInviteVisitor(visitor)) {
                    inviteLayout.setVisibility(View.GONE);
                    statusTipText.setVisibility(View.VISIBLE);
                } else {
                    inviteLayout.setVisibility(View.VISIBLE);
                    statusTipText.setVisibility(View.GONE);
                }
            } else if (status == 2) {
                statusTipText.setText("\u8bbf\u5ba2\u6392\u961f\u4e2d, \u4e0d\u80fd\u53d1\u9001\u6d88\u606f");
            } else if (status == 13) {
                receiptTipLayout.setVisibility(View.VISIBLE);
                inviteLayout.setVisibility(View.GONE);
                statusTipText.setVisibility(View.GONE);
            } else if (status == 4) {
                if (hasReceipt) {
                    receiptTipLayout.setVisibility(View.VISIBLE);
                    talkingLayout.setVisibility(View.GONE);
                } else {
                    receiptTipLayout.setVisibility(View.GONE);
                    talkingLayout.setVisibility(View.VISIBLE);
                }
                statusTipText.setVisibility(View.GONE);
                inviteLayout.setVisibility(View.GONE);

                // update visitor status, not sync with db
                Conversation c = ConversationLogic.getInstance().getConversation(conversationId);
                if (c != null) {
                    c.setStatus(4);
                }
                UIEvent.getInstance().notifications(16388, visitor);
                // update conversation in memory table
                ConversationLogic.getInstance().refreshConversationList(false);

            } else {
                if (null != extPanelContainer && extPanelContainer.getVisibility() == View.VISIBLE) {
                    hideInputPanel();
                }
                receiptTipLayout.setVisibility(View.GONE);
                if (!canInviteVisitor(visitor)) {
                    inviteLayout.setVisibility(View.GONE);
                    statusTipText.setVisibility(View.VISIBLE);
                } else {
                    inviteLayout.setVisibility(View.VISIBLE);
                    statusTipText.setVisibility(View.GONE);
                }
            }
        } else {
            setStatusText(titleText, visitorName, "已离开");
            if (null != extPanelContainer && extPanelContainer.getVisibility() == View.VISIBLE) {
                hideInputPanel();
            }
            receiptTipLayout.setVisibility(View.GONE);
            // With no browsing record the intent visitor decides; a null one yields false, so the
            // status tip shows.
            if (!canInviteVisitor(visitorInfo)) {
                inviteLayout.setVisibility(View.GONE);
                statusTipText.setVisibility(View.VISIBLE);
            } else {
                inviteLayout.setVisibility(View.VISIBLE);
                statusTipText.setVisibility(View.GONE);
            }
        }

    }

    /**
     Check if a visitor supports invitations Support true not supported false
     */
    private boolean canInviteVisitor(Visitor v) {
        // A null visitor, a third-party source that forbids inviting or chatting, or a BCP source
        // all return false.
        if (v == null) return false;
        if (!v.canInviteThirdPartySource()) {
            return false;
        }
        if (!v.canChatThirdPartySource()) {
            return false;
        }
        if (v.getThirdParty() != null && v.getThirdParty().isBcpSource()) {
            return false;
        }
        return true;
    }


    /**
     * Draws the name, four spaces and the label, coloring from two characters after the name to
     * the end. Example: "Tom" and "X" make "Tom    X  " (10 characters), colored from index 5 to
     * 10. Empty names leave the view untouched; an empty label shows the name alone.
     */
    private void setStatusText(TextView tv, String leftText, String rightText) {
        if (null == tv) {
            return;
        }
        if (TextUtils.isEmpty(leftText)) {
            return;
        }
        if (TextUtils.isEmpty(rightText)) {
            tv.setText(leftText);
            return;
        }
        String finalTX = leftText + "    " + rightText + "  ";
        SpannableString statusSp = new SpannableString(finalTX);
        statusSp.setSpan(new ForegroundColorSpan(Color.parseColor("#467fff")), leftText.length() + 2, finalTX.length(), 0);
        statusSp.setSpan(new BackgroundColorSpan(Color.parseColor("#e5e5e5")), leftText.length() + 2, finalTX.length(), 0);
        tv.setText(statusSp);
    }

    public void hideInputPanel() {
        // The soft keyboard is hidden too, so neither takes the bottom space.
        inputView.hideInputMethod();
        extPanelContainer.setVisibility(View.GONE);
    }

    private void showInputPanel() {
        inputView.hideInputMethod();
        // Also makes the extension panel the visible child; the emoji listener hides it again when
        // emoji are wanted.
        inputExtPanel.setVisibility(View.VISIBLE);
        extPanelContainer.setVisibility(View.VISIBLE);
    }

    private void setExtPanelHeight(int dip) {
        // A null container or negative height is ignored; dip is converted to pixels by
        // Tools.getPixelByDip.
        if (extPanelContainer == null || dip < 0) {
            return;
        }
        ViewGroup.LayoutParams lp = extPanelContainer.getLayoutParams();
        lp.height = Tools.getPixelByDip(this, dip);
        extPanelContainer.setLayoutParams(lp);
    }



    /**
     * Slides the fragment container down by the screen height minus the status bar and a 4 dp
     * margin. Example: 2340 px screen, 72 px status bar and 12 px margin give 2256 px over
     * animSpeed ms.
     */
    public void closeCommonLanguage(int animSpeed){
        inputView.setCommonLanguageEnable(false);
        commonLanguageLayout.setVisibility(View.GONE);
        int screenHeight;
        int statusBarHeight = (int) (getResources().getDimension(R.dimen.common_4dp) + Tools.getStatusBarHeight(context));
        WindowManager wm = this.getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int height = outMetrics.heightPixels;
        screenHeight = height-statusBarHeight;
        ObjectAnimator animator = ObjectAnimator.ofFloat(fragmentContainer, "TranslationY", screenHeight).setDuration(animSpeed);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // After the slide it hides the container and pops every back stack entry, removing
                // the CommLanguageFragment that openCommonLanguage added.
                super.onAnimationEnd(animation);
                fragmentContainer.setVisibility(View.GONE);
                inputView.hideInputMethod();
                try{
                    FragmentManager fm = getSupportFragmentManager();
                    for(int i = 0;i < fm.getBackStackEntryCount();i ++){
                        fm.popBackStack();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        animator.start();
    }

    /**
     * 执行FragmentManager的 回调方法
     * @param v           根据ID来分类
     *
     */
    @Override
    public void fragmentManagerCallBack(View v) {
        //打开和关闭用语库
        if(v.getId()==R.id.chatting_qrs_layout){
            // Opens only when not already open, so repeated taps do not stack fragments.
            if(commonLanguageLayout.getVisibility()!=View.VISIBLE){
                openCommonLanguage(300);
            }
        }
        // 其他区域的点击收起面板并关闭用语库
        else if(v.getId()==R.id.icon_common_language||v.getId()==R.id.chat_window_footer||v.getId()==R.id.receptor_sign_layout
                || v.getId()==R.id.list_code || v.getId()==R.id.item_language){
            // Taps elsewhere collapse the input panel and close the phrase panel; list_code also
            // drops focus.
            hideInputPanel();
            closeCommonLanguage(300);
            if(v.getId()== R.id.list_code){
                v.clearFocus();
            }
        }
        else if(v.getId()== R.id.common_words_replay){
            //acquire the content
            String content = inputView.getmChatInputET().getText().toString();
            // sendMessage shows its own toast for empty content, and the early return then leaves
            // the panel open.
            sendMessage(content);
            if(TextUtils.isEmpty(content)){
                return;
            }
            inputView.getmChatInputET().setText("");
            hideInputPanel();
            closeCommonLanguage(300);
        }
    }





    /**
     * Places the container one screen below, shows it and slides it up to 0 over animMillis ms,
     * then adds a new CommLanguageFragment on the back stack with state loss allowed, stops
     * playback and hides the other panels.
     */
    public void openCommonLanguage(int animMillis) {
        int screenHeight;
        int statusBarHeight = (int) (getResources().getDimension(R.dimen.common_4dp) + Tools.getStatusBarHeight(context));
        WindowManager wm = this.getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int height = outMetrics.heightPixels;
        int widthMeasureSpec=View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec=View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        inputView.measure(widthMeasureSpec, heightMeasureSpec);
        screenHeight = height-statusBarHeight;
        fragmentContainer.setTranslationY(screenHeight);
        fragmentContainer.setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(fragmentContainer, "TranslationY",0.0f).setDuration(animMillis);
        animator.start();
        FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction().addToBackStack(null);
        CommLanguageFragment languageFragment = new CommLanguageFragment();
        ft.add( R.id.activity_fragment_container, languageFragment);
        ft.commitAllowingStateLoss();
        VoicePlayHelper.getInstance().stopPlayback();
        inputView.hideInputMethod();
        commonLanguageLayout.setVisibility(View.VISIBLE);
        inputView.setTextMode(true);
        // Turned off again by closeCommonLanguage.
        inputView.setCommonLanguageEnable(true);
        inputExtPanel.setVisibility(View.GONE);
        emojiPanel.setVisibility(View.GONE);
        extPanelContainer.setVisibility(View.GONE);
    }


    /**
     * 隐藏软键盘
     */
    public void hideSoftKeyboard() {
        // peekDecorView returns null before the window has a decor view, in which case nothing is
        // hidden.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }



    private void setRecordTouchListener() {
        inputView.getmRecordButton().setOnTouchListener((View view, MotionEvent motionEvent) -> onRecordTouch(view,motionEvent));
    }

    /**
     * Handles the record button only and always returns false so the button's own handling
     * continues. Down locks orientation, holds the wake lock and schedules recording after 300 ms;
     * up or cancel undoes all of that and finishes.
     */
    private boolean onRecordTouch(View view, MotionEvent motionEvent) {
        if (view.getId() == R.id.button_voice_record) {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                if (wakeLock != null && wakeLock.isHeld()) {
                    wakeLock.release();
                }
                handler.removeCallbacks(voiceStartRunnable);
                voiceStartRunnable = null;
                // Example: pressed at y 500 and released at y 350 gives 150 > 100, so valid is
                // false and the recording is not sent.
                boolean valid = !(lastY - motionEvent.getY() > 100);
                voiceFragment.setReleaseSending(valid);
                voiceFragment.finishSpeaking();
                isRecording = false;
                lockOrientation(false);
                final TextView mButton = (TextView) inputView.getmRecordButton();
                mButton.setText(R.string.btn_voice_record);
                mButton.setBackgroundResource(R.drawable.button_record_normal);
            } else if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                // A press while the voice UI is already showing is ignored.
                if (voiceContainer.getVisibility() == View.VISIBLE) return false;
                final TextView mButton = (TextView) inputView.getmRecordButton();
                mButton.setClickable(false);
                isRecording = true;
                lockOrientation(true);
                mButton.setBackgroundResource(R.drawable.button_record_pressed);
                if (wakeLock != null && !wakeLock.isHeld()) {
                    wakeLock.acquire();
                }
                lastY = motionEvent.getY();
                // Any running recognition is stopped before a new one is scheduled.
                if (voiceFragment.getVoiceClient() != null) {
                    voiceFragment.getVoiceClient().stopVoiceRecognition();
                }
                if (voiceStartRunnable == null) {
                    voiceStartRunnable = () -> startVoiceRecord();
                    handler.postDelayed(voiceStartRunnable, 300);
                }
            } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                // Only during recording does a drag switch between the release-to-drop and
                // release-to-send layouts, using the same 100 px threshold as release.
                if (voiceFragment.getRecordStatus() != VoiceFragment.RecordStatus.RECORDING) return false;
                if (lastY - motionEvent.getY() > 100) {
                    voiceFragment.setLayoutType(VoiceFragment.LayoutType.RELEASE_DROP);
                } else {
                    voiceFragment.setLayoutType(VoiceFragment.LayoutType.RELEASE_SEND);
                }
            }
        }
        return false;
    }

    private void startVoiceRecord() {
        // Cleared first so a later press can schedule a new start.
        voiceStartRunnable = null;
        final TextView mButton = (TextView) inputView.getmRecordButton();
        mButton.setText(R.string.btn_voice_recording);
        VoicePlayHelper.getInstance().stopPlayback();
        int initCode = voiceFragment.startRecognition();
        Log.i("ChatActivity", "inti void code:" + initCode);
        voiceContainer.setVisibility(View.VISIBLE);
        // A non-zero init code shows the init-error layout and hides the voice UI after one
        // second.
        if (initCode != 0) {
            lastY = -1;
            voiceFragment.setLayoutType(VoiceFragment.LayoutType.ERROR_INIT);
            handler.postDelayed(this::hideVoiceFragment, 1000);
        } else {
            voiceFragment.setLayoutType(VoiceFragment.LayoutType.RELEASE_SEND);
        }
    }

    protected void initVoiceFragment() {
        // Created once per activity; later calls leave the existing fragment and listener in
        // place.
        if (voiceFragment == null) {
            voiceFragment = VoiceFragment.getInstance();
            voiceFragment.setSpeakFinishListener(new VoiceFragment.SpeakFinishListener() {
                @Override
                public void onSpeakFinish(String transcription, String bcsName, int duration) {
                    // A positive duration sends the voice message; otherwise the not-recognized
                    // layout shows for one second before hiding.
                    if (duration > 0) {
                        sendVoiceMessage(transcription, bcsName, duration);
                        hideVoiceFragment();
                    } else {
                        voiceFragment.setLayoutType(VoiceFragment.LayoutType.UNRECONGNIZING);
                        handler.postDelayed(() -> dismissVoiceFragment(), 1000);
                    }
                }

                private void dismissVoiceFragment() {
                    hideVoiceFragment();
                }

                @Override
                public void onFinish() {
                    hideVoiceFragment();
                }
            });
            fragmentTransaction.replace(R.id.voice_fragment_container, voiceFragment);
            fragmentTransaction.commit();
        }
    }

    /**
     * Resets every piece of recording state: press position, fragment status, orientation lock,
     * button text and background, and clickability.
     */
    protected void hideVoiceFragment() {
        lastY = -1;
        if (null != voiceFragment) {
            fragmentTransaction.hide(voiceFragment);
        }
        isRecording = false;
        lockOrientation(false);
        final TextView mButton = (TextView) inputView.getmRecordButton();
        mButton.setText(R.string.btn_voice_record);
        mButton.setBackgroundResource(R.drawable.button_record_normal);
        if (null != voiceFragment) {
            voiceFragment.setRecordStatus(VoiceFragment.RecordStatus.DONE);
        }
        voiceContainer.setVisibility(View.GONE);
        inputView.getmRecordButton().setClickable(true);
    }

    private void sendVoiceMessage(String transcription, String bcsname, int voiceDuration) {
        LogUtil.i("ChatActivity", "chatContent::" + transcription + " bcsname:" + bcsname);
        // Nothing is sent when isNull1 rejects the bcs name.
        if (JudgmentUtil.isNull1(bcsname)) {
            return;
        }
        Message msg = new Message();
        User currentUser = AccountUtil.getAccountInstance().getCurrentUser();
        msg.setFromId(currentUser.getUid());
        msg.setFromType(0);
        msg.setToId(visitorId);
        if (!(TeamCommunicationLogic.getInstance().isCsr(visitorId))) {
            msg.setToType(1);
        } else {
            msg.setToType(0);
        }
        // Type 7 carries the transcription as content plus the bcs name and duration.
        msg.setMessageType(7);
        msg.setInOrOut(1);
        msg.setEid(currentUser.getEid());
        msg.setSiteId(siteId);
        msg.setContent(transcription);
        msg.setBcsName(bcsname);
        msg.setVoiceDuration(voiceDuration);
        msg.setSessionId(sessionId);
        msg.setTimestamp(System.currentTimeMillis());
        msg.setStatus(0);
        long msgId =MessageLogic.getInstance().sendMessage(msg);
        msg.setMsgId(msgId);
        msg.setMsgIdSystem(msgId);
        messageAdapter.appendMessage(msg);
        mListView.setSelection(messageAdapter.getCount() - 1);
        updateScrollDownButton(0);
    }

    /**
     * Maps the current rotation and aspect to a fixed orientation. Example: ROTATION_90 on a
     * screen wider than tall returns SCREEN_ORIENTATION_LANDSCAPE; a rotation outside the four
     * gives -1.
     */
    private int getScreenOrientation() {
        Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
        final boolean isPortrait = display.getWidth() < display.getHeight();
        final int rotation = display.getRotation();
        switch (rotation) {
            case Surface.ROTATION_0:
                return isPortrait ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            case Surface.ROTATION_90:
                return isPortrait ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            case Surface.ROTATION_180:
                return isPortrait ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
            case Surface.ROTATION_270:
                return isPortrait ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
            default:
                return -1;
        }
    }

    /**
     * The first lock saves the requested orientation and repeat locks keep it; unlock restores it
     * and writes back -1. When the saved value was UNSPECIFIED the marker and the value coincide,
     * so restoring still gives UNSPECIFIED.
     */
    private void lockOrientation(boolean lock) {
        if (lock) {
            if (originalOrientation == -1) {
                originalOrientation = getRequestedOrientation();
            }
            setRequestedOrientation(getScreenOrientation());
        } else {
            setRequestedOrientation(originalOrientation);
            originalOrientation = -1;
        }
    }

    public Visitor getVisitor() {
        return VisitorLogic.getInstance().getVisitorById(conversationId);
    }

    public boolean isNotThirdParty() {
        Visitor visitor = VisitorLogic.getInstance().getVisitorById(conversationId);
        // True when there is no cached visitor or the visitor has no third-party info.
        return (visitor == null || visitor.getThirdParty() == null);
    }

    public CommunicationTrackUtils trackTimeConsumingStart(Integer exceptionCode) {
        // Returns the tracker so the caller can pass it back to trackTimeConsumingEnd.
        CommunicationTrackUtils trackUtils = new CommunicationTrackUtils(this, exceptionCode);
        trackUtils.trackStart();
        return trackUtils;
    }

    public void trackTimeConsumingEnd(CommunicationTrackUtils trackUtils, Integer exceptionCode) {
        // A null tracker is skipped.
        if (trackUtils != null) {
            trackUtils.trackEnd();
        }
    }

// Asks the user to grant the record permission in the system settings
    private void showSystemPermissionDialog() {
        // Not cancelable, so the user must pick settings or cancel; a failing show is caught and
        // printed.
        Dialog dialog = new CustomAlertDialog.Builder(context)
                .setTitle(R.string.permission_tip_record_title)
                .setMessage(R.string.permission_record_go_to_access)
                .setPositiveButton(R.string.common_go_to_setting, (dialog1, which) -> onPermissionDialogConfirm(dialog1, which))
                .setNegativeButton(R.string.common_cancel, (dialog12, which) -> onPermissionDialogCancel(dialog12, which))
                .setCancelable(false)
                .create();
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onPermissionDialogConfirm(DialogInterface dialog, int which) {
        // open the permission settings
        PermissionControler.openSettings(this);
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }

    private static void onPermissionDialogCancel(DialogInterface dialog, int which) {
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }

    /**
     * Every request made through this helper uses the record-permission message and negative
     * texts.
     */
    private void requestPermission(PermissionListener listener, String... permissionId) {
        new PermissionControler(this)
                .setListener(listener)
                .setMessageRes(R.string.permission_record_go_to_access)
                .setNegativeRes(R.string.permission_tip_record_cotent)
                .setPermissions(permissionId)
                .request();
    }

    public void showKeyboardDelayed() {
        // Delayed 100 ms so the request runs after the current input handling has finished.
        new Handler().postDelayed(() -> focusInputAndShowKeyboard(),100);
    }

    private void focusInputAndShowKeyboard() {
        inputView.getmChatInputET().requestFocus();
        InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput opens the keyboard when it is hidden; the cursor is then moved to the
        // end of the text.
        im.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        inputView.getmChatInputET().setSelection(inputView.getmChatInputET().getText().length());
    }
    public void showMorePopup() {
        if (popupWindow == null) {
            View menuRoot = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popupview_more, null);
            menuRoot.findViewById( R.id.gotocsr_layout).setOnClickListener( view -> onTransferClick(view));
            menuRoot.findViewById( R.id.visitor_detail_layout).setOnClickListener( view -> onVisitorDetailClick(view));
            menuRoot.findViewById( R.id.clue_layout ).setOnClickListener( view -> onClueClick(view));
            menuRoot.findViewById( R.id.end_layout).setOnClickListener( view -> onEndTalkClick(view));
            popupWindow = new PopupWindow(menuRoot, Tools.getPixelByDip(context, 120), Tools.getPixelByDip(context, 190));
        }
        // When the status tip, a receipt or the invite row shows, all three actions are covered
        // and made unclickable; a pending transfer covers only the transfer action; otherwise all
        // are enabled.
        if (statusTipText.getVisibility() == View.VISIBLE || hasReceipt || inviteLayout.getVisibility() == View.VISIBLE) {
            popupWindow.getContentView().findViewById(R.id.gotocsr_complete_layout).setVisibility(View.VISIBLE);
            popupWindow.getContentView().findViewById(R.id.gotocsr_layout).setClickable(false);
            popupWindow.getContentView().findViewById(R.id.clue_complete_layout).setVisibility(View.VISIBLE);
            popupWindow.getContentView().findViewById(R.id.clue_layout).setClickable(false);
            popupWindow.getContentView().findViewById(R.id.end_complete_layout).setVisibility(View.VISIBLE);
            popupWindow.getContentView().findViewById(R.id.end_layout).setClickable(false);
        } else if (TransforVisitorLogic.getInstance()
                .isRequestPending(conversationId)) {
            popupWindow.getContentView().findViewById(R.id.gotocsr_complete_layout).setVisibility(View.VISIBLE);
            popupWindow.getContentView().findViewById(R.id.gotocsr_layout).setClickable(false);
        } else {
            popupWindow.getContentView().findViewById(R.id.gotocsr_complete_layout).setVisibility(View.GONE);
            popupWindow.getContentView().findViewById(R.id.gotocsr_layout).setClickable(true);
            popupWindow.getContentView().findViewById(R.id.clue_complete_layout).setVisibility(View.GONE);
            popupWindow.getContentView().findViewById(R.id.clue_layout).setClickable(true);
            popupWindow.getContentView().findViewById(R.id.end_complete_layout).setVisibility(View.GONE);
            popupWindow.getContentView().findViewById(R.id.end_layout).setClickable(true);
        }
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // Setting a background lets outside touches dismiss the popup on older Android versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Aligns the popup's right edge 30 px from the screen edge. Example: 1080 px width and a
        // 360 px popup (120 dp at density 3) give 690.
        int xPos = manager.getDefaultDisplay().getWidth() - popupWindow.getWidth() - 30;
        popupWindow.showAsDropDown(headerLayout, xPos, 0);
    }

    //转座位
    private void onTransferClick(View v) {
        StatUtil.onEvent("visitor_transfer_click");
        Intent i4Chat = new Intent();
        i4Chat.setClass(this, TransForCsrListActivity.class);
        // Visitor and site id are passed as strings for this screen.
        i4Chat.putExtra("visitor", "" + conversationId);
        i4Chat.putExtra("siteid", "" + siteId);
        startActivity(i4Chat);
        popupWindow.dismiss();
        trackButtonClick("转移访客");
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    //访客详情
    private void onVisitorDetailClick(View v) {
        Intent i4Detail = new Intent( context, VisitorDetailActivity.class);
        Visitor targetV =VisitorLogic.getInstance().getVisitorById(conversationId);
        i4Detail.putExtra("bid", conversationId);
        i4Detail.putExtra("siteid", siteId);
        i4Detail.putExtra("address", region);
        if (targetV != null) {
            i4Detail.putExtra("isMobel", (targetV.getDeviceType() == 1));
            i4Detail.putExtra("status", (targetV.getStatus()));
        }
        i4Detail.putExtra("ischat", true);
        // A visible mask tells the detail screen the visitor has left.
        if(maskView.getVisibility() == View.VISIBLE){
            i4Detail.putExtra("isLeave", true);
        }
        startActivity(i4Detail);
        popupWindow.dismiss();
        trackButtonClick("访客详情");
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    //线索
    private void onClueClick(View v) {
        openEditClueActivity();
        popupWindow.dismiss();
        trackButtonClick("访客线索");
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    //结束沟通
    private void onEndTalkClick(View v) {
        showEndTalkPopup();
        popupWindow.dismiss();
        trackButtonClick("结束沟通");
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    //是否结束
    public void showEndTalkPopup() {
        // Confirming sends bye for this visitor; cancel does nothing.
        VisitorEndTalkPopWindow endTalkPopup = new VisitorEndTalkPopWindow( this,mainView);
        endTalkPopup.setDelegate(new VisitorEndTalkPopWindow.PopupWindowDelegate() {
            @Override
            public void onYesClick() {
                FriendLogic.getInstance().sendByeByBid(visitorId);
            }

            @Override
            public void onCancelClick() {
            }
        });

        endTalkPopup.show();
    }

    public String getVisitorId() {
        return this.visitorId;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventMainThread(BrowseVisitorLogic.BrowseVisitorUpdate event) {
        try {
            // Only update type 1 refreshes the status area.
            if (event.updateType == 1) {
                BlkLogUtil.d("ChatActivity","onEventMainThread - notifyUpdateUI");
                refreshVisitorStatus();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventMainThread(WebMessageLogic.EventDeleteMsgIdSystem event) {
        try {
            // Removes by system id, which the senders above set equal to msgId.
            if (event != null && !TextUtils.isEmpty(event.msgId) && messageAdapter !=null) {
                messageAdapter.removeMessageBySystemId(event.msgId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventMainThread(Visitor visitor) {
        if (visitor != null) {
            // Takes the new name for the status text and refreshes it.
            if (visitor.getFromId().equals(visitorId)) {
                visitorName = visitor.getName();
                refreshVisitorStatus();
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventMainThread(LaikeMessage laikeMessage) {
        try {
            // Only contact-info replies are handled; the first message in the list holds the JSON.
            if (laikeMessage != null && laikeMessage.cmdType == BLinkCmdType.CMD_GET_VST_CTCT_INFO) {
                String bid = new String(laikeMessage.bid);
                String info = laikeMessage.msg.getMessageList().get(0).getContent();
                // In a multi chat that another agent leads, any open popup is closed and nothing
                // else happens.
                if (MultiChatLogic.getInstance().getMultiChat(bid) != null
                        && !MultiChatLogic.getInstance().getMultiChat(bid).leaderByMe) {
                    // only the leader of a multi chat handles the contact info
                    if (null != transPopWindow) {
                        transPopWindow.dismiss();
                    }
                    return;
                }
                if (!bid.equals(getVisitorId())) {
                    return;
                }
                BlkVisitorContactInfo contactInfo = JSON.parseObject(info, BlkVisitorContactInfo.class);
                if (contactInfo == null) {
                    return;
                }
                // isEmpty == 1 and the case where all five contact channels are empty both end
                // without a new popup; the latter also closes any open one.
                if (contactInfo.isEmpty == 1) {
                    return;
                }
                if (contactInfo.phone.isEmpty() && contactInfo.qq.isEmpty()
                        && contactInfo.email.isEmpty() && contactInfo.landline.isEmpty()
                        && contactInfo.wechat.isEmpty()) {
                    if (transPopWindow != null) {
                        transPopWindow.dismiss();
                    }
                    return;
                }

                // dismiss pop if exist when receive message
                if (transPopWindow != null) {
                    transPopWindow.dismiss();
                }

                // Anchored to the header and filled from the pot-cust cache entry for this bid;
                // primary opens the clue editor, secondary commits without editing.
                transPopWindow = new CommunTransformCluePopWindow( this,headerLayout);
                transPopWindow.showContacts(PotCustCache.getInstance().getPotCustMap().get(bid));
                transPopWindow.setDelegate(new CommunTransformCluePopWindow.PopupWindowDelegate() {
                    @Override
                    public void onPrimaryClick(PotCustCache.Cache cache) {
                        openEditClueActivity();
                    }

                    @Override
                    public void onSecondaryClick(PotCustCache.Cache cache) {
                        commitClue();
                    }
                });

                transPopWindow.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(getClass().getSimpleName(), "error in PotCust LaikeMessage...");
        }
    }

    /**
     * At most one popup at a time: each new contact message dismisses the previous one before
     * showing another.
     */
    private CommunTransformCluePopWindow transPopWindow;

    private void openEditClueActivity() {
        Intent i = new Intent( this, CommunEditClueInfoActivity.class);
        i.putExtra("BID", visitorId);
        i.putExtra("SESSION_ID", sessionId);
        i.putExtra("SITE_ID", siteId);
        i.putExtra("VISITOR_NAME", visitorName);
        // Request code 11; a RESULT_OK closes the transform popup in onActivityResult.
        startActivityForResult(i, 11);
    }

//Pass the clue directly without editing in the editing page
    private void commitClue() {
        // With no contact ways nothing is sent and no dialog appears.
        List<ContactWay> contactWayList = TransClueHandler.getContactWays(getVisitorId());
        if (contactWayList.isEmpty()) {
            return;
        }
        // The progress dialog is dismissed on both success and failure; success also closes the
        // popup.
        showDialog("", false);
        CommunEditClueRepository.getInstance().transferClue(
                getVisitorId(),
                sessionId,
                siteId,
                "",
                contactWayList,
                new CommunEditClueSource.CommitCallBack() {
                    @Override
                    public void onDataFinish(String message) {
                        dismissDialog();
                        if (transPopWindow != null && transPopWindow.isShowing()) {
                            transPopWindow.dismiss();
                        }
                        ToastUtil.showToast(message);
                    }

                    @Override
                    public void onDataNotAvailable(String message) {
                        dismissDialog();
                        ToastUtil.showToast(message);
                    }
                });

    }


    @Override
    public Object getUiScreen() {
        return null;
    }

    @Override
    public void onNetworkChanged(int networkType) {

        super.onNetworkChanged(networkType);
        // Type 0 shows the disconnected tip; any other type hides it.
        if(networkType==0 && mRelativeLayoutNetTip!=null){
            mRelativeLayoutNetTip.setVisibility(View.VISIBLE);
        }else{
            if(mRelativeLayoutNetTip!=null)
            {
                mRelativeLayoutNetTip.setVisibility(View.GONE);
            }
        }
    }


    public void fetchBlockedList() {
        GetBlockedIdListRequest getblockedIdListRequest = new GetBlockedIdListRequest();
        // The response handler either shows the blocked tip or refreshes the status area.
        getblockedIdListRequest.startRequest(response -> onBlockedListResponse(response));
    }

    private void onBlockedListResponse(BaseResponse response) {
        try{
            // Wrong response types, failures and missing data leave the status area unchanged.
            if (!(response instanceof GetBlockedIdListRequest.GetBlockedIdListResponse)) {
                return;
            }
            GetBlockedIdListRequest.GetBlockedIdListResponse getBlockedIdListResponse = (GetBlockedIdListRequest.GetBlockedIdListResponse) response;
            if (!getBlockedIdListResponse.isSuccess()) {
                return;
            }
            if (getBlockedIdListResponse.data == null || getBlockedIdListResponse.data.dataList == null) {
                return;
            }
            if (isVisitorBlocked(getBlockedIdListResponse.data.dataList)) {
                // A blocked visitor gets a fixed tip and no invite, receipt or talking layouts.
                statusTipText.setText("\u60a8\u5df2\u5c4f\u853d\u8be5\u8bbf\u5ba2, \u4e0d\u80fd\u53d1\u9001\u6d88\u606f");
                statusTipText.setVisibility(View.VISIBLE);
                inviteLayout.setVisibility(View.GONE);
                receiptTipLayout.setVisibility(View.GONE);
                talkingLayout.setVisibility(View.GONE);
            } else {
                refreshVisitorStatus();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Case-insensitive match of each non-empty bid against visitorId; a null or empty array means
     * not blocked.
     */
    private boolean isVisitorBlocked(GetBlockedIdListRequest.GetBlockedIdListResponse.GetBlockedIdList.BlockedId[] blockedIds) {
        if (blockedIds == null || blockedIds.length == 0) {
            return false;
        }
        for (GetBlockedIdListRequest.GetBlockedIdListResponse.GetBlockedIdList.BlockedId blockedId : blockedIds) {
            if (blockedId != null && !TextUtils.isEmpty(blockedId.bid) && blockedId.bid.equalsIgnoreCase(visitorId)) {
                return true;
            }
        }
        return false;
    }




}
