package com.baidu.newbridge.activity;

import android.Manifest;
import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.android.pushservice.PushManager;
import com.baidu.blink.BlinkControler;
import com.baidu.cid.plugin.sdk.platform.utils.GsonUtils;
import com.baidu.commonkit.util.ToastUtil;
import com.baidu.hybrid.Pages;
import com.baidu.hybrid.common.DcpsEnv;
import com.baidu.hybrid.context.CompWebFragment;
import com.baidu.hybrid.service.monitorservice.MonitorUtils;
import com.baidu.newbridge.R;
import com.baidu.newbridge.application.BridgeApplication;
import com.baidu.newbridge.application.NewBridgeApplication;
import com.baidu.newbridge.application.NotificationBox;
import com.baidu.newbridge.application.ResourcesManager;
import com.baidu.newbridge.baidupush.api.BaiduPushRequest;
import com.baidu.newbridge.baidupush.model.AnalysisPushData;
import com.baidu.newbridge.baidupush.model.PotentialPushData;
import com.baidu.newbridge.baidupush.utils.NotificationUtils;
import com.baidu.newbridge.bnjs.BNJSRootController;
import com.baidu.newbridge.callstate.CallStateReceiver;
import com.baidu.newbridge.client.engine.EventBus;
import com.baidu.newbridge.config.market.MarketDialogManger;
import com.baidu.newbridge.db.AccountUtil;
import com.baidu.newbridge.debug.view.Debug;
import com.baidu.newbridge.desktop.model.TabEntity;
import com.baidu.newbridge.desktop.view.DesktopFragmentAuth;
import com.baidu.newbridge.entity.Conversation;
import com.baidu.newbridge.entity.User;
import com.baidu.newbridge.factory.FragmentFactory;
import com.baidu.newbridge.fragment.AllCommunFragment;
import com.baidu.newbridge.fragment.BaseFragment;
import com.baidu.newbridge.fragment.BlinkConnectStatusUtil;
import com.baidu.newbridge.fragment.BrowserVisitorsFragment;
import com.baidu.newbridge.fragment.BrowserVistorLeaveFragment;
import com.baidu.newbridge.fragment.ManualCommunFragment;
import com.baidu.newbridge.fragment.MessageFragment;
import com.baidu.newbridge.fragment.RobotCommunFragment;
import com.baidu.newbridge.fragment.SetFragment;
import com.baidu.newbridge.fragment.SetSelectVoiceFragment;
import com.baidu.newbridge.fragment.StatisticsFragment;
import com.baidu.newbridge.fragment.callback.FragmentManagerCallBack;
import com.baidu.newbridge.home.HomeFragment;
import com.baidu.newbridge.home.RtcCalloutManager;
import com.baidu.newbridge.home.model.RestoreHomeLayoutEvent;
import com.baidu.newbridge.listener.DialogClickListener;
import com.baidu.newbridge.logic.CommLanguageLogic;
import com.baidu.newbridge.logic.ConversationLogic;
import com.baidu.newbridge.logic.LoginLogic;
import com.baidu.newbridge.logic.MessageLogic;
import com.baidu.newbridge.logic.UnboxingLogic;
import com.baidu.newbridge.logic.VisitorLogic;
import com.baidu.newbridge.login.manger.MultipleLoginManager;
import com.baidu.newbridge.mine.BindWeChatActivity;
import com.baidu.newbridge.mine.MineFragment;
import com.baidu.newbridge.mine.msgcenter.SystemMsgDetailActivity;
import com.baidu.newbridge.mine.msgcenter.model.MsgType;
import com.baidu.newbridge.mine.msgcenter.model.StuffAuthorizationModel;
import com.baidu.newbridge.mine.msgcenter.model.SystemMsgModel;
import com.baidu.newbridge.mine.notifysetting.NotifySetApi;
import com.baidu.newbridge.msg.ipc.UIEvent;
import com.baidu.newbridge.net.ApiHelperGateway;
import com.baidu.newbridge.net.BridgeGatewayApi;
import com.baidu.newbridge.receiver.ScreenReceiver;
import com.baidu.newbridge.scrumdomain.businessfundation.common.unboxing.event.UnboxingFuncUseStatusEvent;
import com.baidu.newbridge.scrumdomain.businessfundation.common.unboxing.view.CommunicationUnboxingTipFragment;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.utils.ScheduleAccountManger;
import com.baidu.newbridge.scrumdomain.call.floatcall.ClueCallStateHandler;
import com.baidu.newbridge.scrumdomain.client.customer.model.OnCheckAuthListener;
import com.baidu.newbridge.scrumdomain.client.customer.utils.CheckAuthUtils;
import com.baidu.newbridge.scrumdomain.client.customer.utils.CustomerH5Utils;
import com.baidu.newbridge.scrumdomain.client.customer.view.CustomerBaseFragment;
import com.baidu.newbridge.scrumdomain.communicate.handler.CheckMsgExceptionUtils;
import com.baidu.newbridge.scrumdomain.communicate.handler.CheckMsgExceptionViewHandler;
import com.baidu.newbridge.scrumdomain.communicate.view.CommunStatusPopHandler;
import com.baidu.newbridge.swan.entry.SwanPages;
import com.baidu.newbridge.tracking.businessapitrack.TrackUtil;
import com.baidu.newbridge.tracking.localtrackcache.LocalTrackManager;
import com.baidu.newbridge.update.UpdateUtils;
import com.baidu.newbridge.utils.AccountCopySPUtils;
import com.baidu.newbridge.utils.AccountUtils;
import com.baidu.newbridge.utils.AffCookieUtil;
import com.baidu.newbridge.utils.AgentConfigAuthorizeManager;
import com.baidu.newbridge.utils.AppLifecycleListener;
import com.baidu.newbridge.utils.FHUtil;
import com.baidu.newbridge.utils.HandlerHookUtils;
import com.baidu.newbridge.utils.JudgmentUtil;
import com.baidu.newbridge.utils.LogUtil;
import com.baidu.newbridge.utils.LogoutUtils;
import com.baidu.newbridge.utils.NetworkUtil;
import com.baidu.newbridge.utils.PreferencesUtil;
import com.baidu.newbridge.utils.data.model.AnnualBillModel;
import com.baidu.newbridge.utils.data.model.FengYunListModel;
import com.baidu.newbridge.utils.data.model.FengYunModel;
import com.baidu.newbridge.utils.data.model.MSiteInfoModel;
import com.baidu.newbridge.utils.data.model.SMSDesignatedModel;
import com.baidu.newbridge.utils.deeplink.DeepLinkModel;
import com.baidu.newbridge.utils.permission.PermissionControler;
import com.baidu.newbridge.utils.permission.PermissionListener;
import com.baidu.newbridge.view.CommunicationTypeVisitorChoose;
import com.baidu.newbridge.view.OnlineOrOfflineVisterChoose;
import com.baidu.newbridge.view.dropview.DropCover;
import com.baidu.newbridge.view.dropview.WaterDrop;
import com.baidu.newbridge.view.popwindow.VisitorTabTipPopWindow;
import com.baidu.newbridge.wxmessage.WXMessageFormatUtil;
import com.baidu.newbridge.wxmessage.WXMessageModel;
import com.baidu.sofire.ac.FH;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class MainTabActivity extends BaseFragActivity implements FragmentManagerCallBack {

	static final String TAG = "MainTabActivity";

	protected HomeFragment homeFragment;
	protected AllCommunFragment allCommunFragment;
	protected ManualCommunFragment manualCommunFragment;
	protected RobotCommunFragment robotCommunFragment;
	protected MessageFragment messageFragment;
	protected BrowserVisitorsFragment browserVisitorsFragment;
	protected BrowserVistorLeaveFragment browserLeaveFragment;
	protected StatisticsFragment statisticsFragment;
	protected CustomerBaseFragment customerFragment;
	protected CompWebFragment compWebFragment;
	public SetFragment setFragment;
	protected SetSelectVoiceFragment selectVoiceFragment;
	public MineFragment mineFragment;
	protected DesktopFragmentAuth desktopFragment;
	protected CommunicationUnboxingTipFragment unboxingTipFragment;
	protected boolean compWebInitialized = false; // 防止偶发的CompWebFragment重复添加

	// 首次进入线索列表页时记录打开耗时
	protected boolean firstLeadsPageShown = true;

	// 是否从账号登录界面跳转而来
	private boolean fromAccountLogin = false;

	private TextView headerTextLeft, headerTextRight;

	public OnlineOrOfflineVisterChoose onlineOrOfflineChoose;
	public CommunicationTypeVisitorChoose communicationTypeChoose;
	private View mRootView;
	private RelativeLayout tabContainer;
	private WaterDrop chatWaterDrop; // 聊天
	private WaterDrop visitorWaterDrop;// 访客
	private WaterDrop messageWaterDrop; // 留言
	private WaterDrop mineWaterDrop;

	LottieAnimationView homeTabAnimation;
	LottieAnimationView chatTabAnimation;
	LottieAnimationView visitorTabAnimation;
	LottieAnimationView mineTabAnimation;

	private int currentTab = -1;
	private TextView unreadBadgeView;
	private String[] tabTitles = { "会话", "访客", "留言" };

	private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();

	private CommonTabLayout tabLayout;
	private View contentContainer;
	WXMessageModel wechatMessage;
	private boolean wechatJumped;

	private int unreadMessageCount;
	private int unreadConversationCount;

	private boolean visitorTabSelected = true;
	private boolean conversationNotify;

	private int defaultCommunIndex = 1;
	private boolean unboxingNotified = false;

	private TextView retryButton;
	private TextView errorTipText;
	private RelativeLayout networkErrorLayout;

	private TextView retryButtonSecondary;
	private TextView errorTipTextSecondary;
	private RelativeLayout networkErrorLayoutSecondary;
	private RelativeLayout tipLayout;

	public int wechatListType = -1;
	public int wechatSubType = -1;
	private int wechatPushPending = -1;
	private DeepLinkModel deepLinkModel;

	private LinearLayout communStatusView;
	private ImageView statusIcon;
	private TextView statusText;
	private CallStateReceiver callStateReceiver;

	private final Handler pushInitHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			setApmSampling(
					false,
					0);
			if (!AccountUtils.isWhiteUcUser()) {
				new BaiduPushRequest()
						.registerPushDevice(null);
			}
			syncAccountState();
		}
	};

	private final Handler visitorAnimHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			playTabAnimation(
					2,
					true);
		}
	};

	private String wechatMessageFrom;
	private ScreenReceiver screenReceiver;
	private MarketDialogManger marketDialogManager;
	private boolean pendingMarketDialog;

	private SMSDesignatedModel smsDesignatedModel;
	private String userName;

	private MSiteInfoModel mSiteInfoModel;

	private FengYunListModel fengYunListModel;

	private FengYunModel fengYunModel;

	private AnnualBillModel annualBillModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		/** 启动上报 */
		TrackUtil.trackEvent("page_10000",
				"startup");

		LogUtil.d(
				TAG,
				"onCreate - validateLogin");

		LocalTrackManager.getInstance()
				.dailyCheckCapacity();
		BNJSRootController.getInstance()
				.onActivityResume(this);

		Intent intent = getIntent();
		if (null != intent) {
			smsDesignatedModel = (SMSDesignatedModel) intent.getSerializableExtra("smsLink");
			userName = intent.getStringExtra("username");
			handleUserNameLogin();
			fromAccountLogin = intent.getBooleanExtra(
					"from_account_login",
					false);
		}

		if (null == mSiteInfoModel && intent != null) {
			mSiteInfoModel = (MSiteInfoModel) intent
					.getSerializableExtra(MSiteInfoModel.MSITE_KEY);
			handleMSiteInfo();
		}
		if (null == fengYunListModel && intent != null) {
			fengYunListModel = (FengYunListModel) intent.getSerializableExtra("h5");
			handleFengYunListModel();
		}

		if (null == fengYunModel && intent != null) {
			fengYunModel = (FengYunModel) intent.getSerializableExtra("msite");
			handleFengYunModel();
		}
		if (null == annualBillModel && intent != null) {
			annualBillModel = (AnnualBillModel) intent.getSerializableExtra("billKey");
			handleAnnualBill();
		}
		if (null != intent) {
			wechatMessageFrom = intent.getStringExtra("MESSAGE_FROM_WECHAT");
			if (!TextUtils.isEmpty(wechatMessageFrom)) {
				handleWechatMessage(intent);
			}
		}
		if (intent != null) {
			deepLinkModel = (DeepLinkModel) intent.getSerializableExtra("jump_to_wechat_notice_setting");
			if (deepLinkModel != null) {
				handleDeepLink(deepLinkModel);
			}
		}
		registerCallStateReceiver();

		ClueCallStateHandler.getInstance(this).init(this);

		marketDialogManager = new MarketDialogManger(this);
		if (pendingMarketDialog) {
			marketDialogManager.showPendingDialogs();
		}
	}

	private void registerCallStateReceiver() {
		callStateReceiver = new CallStateReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
		registerReceiver(callStateReceiver, filter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			if (NetworkUtil.isConnected()) {
				UIEvent.getInstance()
						.notifications(-16777200);
			}
			NotificationBox.getInstance()
					.cancleNotification(
							293);// 通知栏插件关闭
		} catch (Exception e) {
			e.printStackTrace();
		}

		refreshCheckMsgViews();
	}

	@Override
	protected void onStart() {
		super.onStart();
		startMarketDialog();
	}

	private void startMarketDialog() {
		if (marketDialogManager != null) {
			marketDialogManager.onStart();
		}
	}

	@Override
	protected void onDestroy() {

		LocalTrackManager.getInstance()
				.flushTracksToFile();
		VisitorLogic.getInstance().isRefreshing = false;

		UIEvent.getInstance()
				.remove(handler);

		EventBus.getDefault()
				.unregister(this);

		CommLanguageLogic.getInstance().personNodes.clear();
		CommLanguageLogic.getInstance().teamNodes.clear();

		super.onDestroy();
		if (updateUtils != null) {
			updateUtils.onDestroy();
		}
		Debug.getInstance().hideFloatingIcon(this);

		try {
			ProcessLifecycleOwner.get().getLifecycle().removeObserver(lifecycleListener);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (screenReceiver != null) {
			unregisterReceiver(screenReceiver);
		}
		BNJSRootController.getInstance().onActivityDestroy(
				this);

		AgentConfigAuthorizeManager.getInstance().reset();
		ScheduleAccountManger.getInstance().destory();

		if (callStateReceiver != null) {
			unregisterReceiver(callStateReceiver);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		Debug.getInstance().onActivityResult(this, requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK && requestCode == 20719) {
			SwanPages.open(context, "msgCenter");
		}
		if (requestCode == 0) {
			boolean volumeLow = CheckMsgExceptionUtils.isVolumeLow(this);
			if (!volumeLow) {
				ToastUtil.showToast("手机音量调整成功");
				CheckMsgExceptionViewHandler.notifyExceptionChanged();
			}
		} else if (requestCode == 1) {
			boolean systemNoticeEnabled = CheckMsgExceptionUtils.areSystemNoticeEnabled(this);
			if (systemNoticeEnabled) {
				ToastUtil.showToast("系统消息通知开启成功");
				CheckMsgExceptionViewHandler.notifyExceptionChanged();
			}
		} else if (requestCode == 2) {
			boolean incompleteChatVoiceSetting = CheckMsgExceptionUtils.isChatVoiceSettingIncomplete();
			if (!incompleteChatVoiceSetting) {
				ToastUtil.showToast("沟通提示音开启成功");
				CheckMsgExceptionViewHandler.notifyExceptionChanged();
			}
		}
	}

	final void refreshLogin() {
		LoginLogic.getInstance().retryLogin();
	}

	public void setVisitorWaterDropVisible(boolean visible) {
		if (visitorWaterDrop == null) {
			return;
		}
		if (visible) {
			this.visitorWaterDrop.setVisibility(View.VISIBLE);
		} else {
			this.visitorWaterDrop.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 刷新沟通水滴
	 */
	public void updateConversationBadge(int unReadCount, boolean doNotify) {
		this.unreadConversationCount = unReadCount;
		this.conversationNotify = doNotify;
		if (chatWaterDrop == null) {
			return;
		}
		tabLayout.setMsgMargin(
				0,
				-8.0F,
				5.0F);

		if (unReadCount > 0) {
			tabLayout.setMsgMargin(
					0,
					0.0F,
					0.0F);
			tabLayout.showMsg(
					0,
					0);

			if (currentTab != 1 && doNotify) {
				chatWaterDrop.setVisibility(View.VISIBLE);
			}

		} else {

			chatWaterDrop.setText("");
			tabLayout.hideMsg(
					0);
		}

	}

	/**
	 * 刷新留言水滴
	 */
	public void updateMessageBadge(int unReadCount) {
		this.unreadMessageCount = unReadCount;
		tabLayout.setMsgMargin(
				2,
				-8.0F,
				5.0F);
		if (unReadCount > 0) {
			if (unReadCount > 99) {
				messageWaterDrop.setTextSize(
						TypedValue.COMPLEX_UNIT_DIP,
						8);
				messageWaterDrop.setText("99+");
				tabLayout.showMsg(
						2,
						100);
			} else {
				messageWaterDrop.setTextSize(
						TypedValue.COMPLEX_UNIT_DIP,
						11);
				messageWaterDrop.setText("" + unReadCount);
				tabLayout.showMsg(
						2,
						unReadCount);
			}
			messageWaterDrop.setVisibility(View.VISIBLE);
		} else {
			messageWaterDrop.setVisibility(View.GONE);
			tabLayout.hideMsg(
					2);
		}
	}

	class TabButtonClickListener implements View.OnClickListener {

		private int index;

		public TabButtonClickListener(int i) {
			this.index = i;
		}

		@Override
		public void onClick(View v) {
			if (index == 1) {
				switchTab(defaultCommunIndex);
			} else {
				if (index == 0) {
					startMarketDialog();
					if (currentTab == 0) {
						EventBus.getDefault().post(new RestoreHomeLayoutEvent());
					}
				}
				switchTab(index);
			}
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		}
	}

	@Override
	public void prepareFooterView() {
	}

	@Override
	public void prepareHeaderView() {
		syncSystemPushSwitch();
	}

	public StatisticsFragment getStatisticsFragment() {
		return statisticsFragment;
	}

	@Override
	public void prepareContentView() {
		BlinkControler.getInstance().setIsLogout(false);
		UIEvent.getInstance().register(getApplicationContext(),
				handler);// 注册监听
		EventBus.getDefault().register(this);
		messageWaterDrop.setDrag(false);
		messageWaterDrop.setVisibility(View.INVISIBLE);
		chatWaterDrop.setVisibility(View.INVISIBLE);
		visitorWaterDrop.setVisibility(View.INVISIBLE);
		chatWaterDrop.setOnTouchListener((v, event) -> {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				switchTab(1);
			}
			return false;
		});
		messageWaterDrop.setOnTouchListener((v, event) -> {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				switchTab(-2);
			}
			return false;
		});

		chatWaterDrop.setOnDragCompeteListener(new DropCover.OnDragCompeteListener() {
			@Override
			public void onExplodeStart() {
				UIEvent.getInstance().notifications(16390);
			}

			@Override
			public void onDrag() {
			}

			@Override
			public void onExplodeEnd() {
			}
		});
		updateUtils = new UpdateUtils(this);
		if (getIntent() == null || !getIntent().hasExtra("INTENT_HIDE_DIALOG")) {
			updateUtils.updateWithListener(false, () -> onUpdateCheckFinished());
		}

		PushManager.reStartWork(this);
		scheduleNotificationTrack();
		handleAppointTab(getIntent());
	}

	private void onUpdateCheckFinished() {
		showMarketDialog();
	}

	private void showMarketDialog() {
		if (getIntent() != null && getIntent().hasExtra("INTENT_HIDE_DIALOG")) {
			return;
		}
		if (marketDialogManager == null) {
			pendingMarketDialog = true;
		} else {
			marketDialogManager.showPendingDialogs();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent != null) {
			// 获取跳转 Tab 信息
			boolean isOpportunity = intent.getBooleanExtra("OPPORTUNITY", false);
			int showPage = intent.getIntExtra("INTENT_SHOW_PAGE", -1);
			if (showPage != -1) {
				showTab(showPage, isOpportunity, false);
			}
			// 通知类型推送跳转
			handleSystemPushIntent(intent);
			handleStudioPushIntent(intent);
			handleAppLinkIntent(intent);
			handleAnalysisReportIntent(intent);
			handleMsgNotificationIntent(context, intent);
			handleStuffAuthIntent(intent);
			handleTelephonePushIntent(intent);

			if (TextUtils.isEmpty(userName)) {
				smsDesignatedModel = (SMSDesignatedModel) intent.getSerializableExtra("smsLink");
				userName = intent.getStringExtra("username");
				handleUserNameLogin();
			}

			if (null == mSiteInfoModel) {
				mSiteInfoModel = (MSiteInfoModel) intent
						.getSerializableExtra(MSiteInfoModel.MSITE_KEY);
				handleMSiteInfo();
			}

			if (null == fengYunListModel) {
				fengYunListModel = (FengYunListModel) intent.getSerializableExtra("h5");
				handleFengYunListModel();
			}

			if (null == fengYunModel) {
				fengYunModel = (FengYunModel) intent.getSerializableExtra("msite");
				handleFengYunModel();
			}

			wechatMessageFrom = intent.getStringExtra("MESSAGE_FROM_WECHAT");

			if (!TextUtils.isEmpty(wechatMessageFrom)) {
				handleWechatMessage(intent);
			}

			if (null == annualBillModel) {
				annualBillModel = (AnnualBillModel) intent.getSerializableExtra("billKey");
				handleAnnualBill();
			}

			deepLinkModel = (DeepLinkModel) intent.getSerializableExtra("jump_to_wechat_notice_setting");
			if (deepLinkModel != null) {
				handleDeepLink(deepLinkModel);
			}
			handleAppointTab(intent);

		}
	}

	private void handleAppointTab(Intent intent) {
		if (intent == null) {
			return;
		}
		String appentTab = intent.getStringExtra("OPEN_APPOINT_TAB");
		if ("mine".equals(appentTab)) {
			// 打开我的
			switchTab(3);
		}
	}

	private void scheduleNotificationTrack() {
		Handler handler = new Handler();
		handler.postDelayed(() -> trackSystemNotificationOpen(), 1_000);
	}

	private void trackSystemNotificationOpen() {
		try {
			TrackUtil.trackEvent("system_notification_open", String.valueOf(NotificationManagerCompat.from(context).areNotificationsEnabled()));
		} catch (Exception e) {
		}
	}

	@Override
	public Object getUiScreen() {
		return mainView;
	}

	public void switchTab(int i) {
		showTab(i, false, false);
	}

	public void showTab(int i, boolean _isOpportunity, boolean _fromOpportunity) {
		showTabWithParams(i, _isOpportunity, _fromOpportunity, null);
	}

	public void showTabWithParams(int i, boolean _isOpportunity, boolean _fromOpportunity, Map<String, String> extra) {
		JSONObject pvJsonObject = new JSONObject();
		JSONObject pageLocationModule = new JSONObject();
		JSONObject buttonName = new JSONObject();
		if (unreadBadgeView != null) {
			unreadBadgeView.setVisibility(View.GONE);
		}
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		hideAllFragments(fragmentTransaction);

		boolean isAnimal = true;
		if (currentTab == i) {
			isAnimal = false;
			if (wechatPushPending == 1) {
				BNJSRootController.getInstance()
						.notifyTabSelected(
								i,
								wechatListType,
								wechatSubType,
								_fromOpportunity,
								extra);
				hideTipLayout();
			}
		} else {
			BNJSRootController.getInstance()
					.notifyTabSelected(
							i,
							wechatListType,
							wechatSubType,
							_fromOpportunity,
							extra);
			hideTipLayout();
		}

		// 留言与沟通之间切换不播放动画
		if (currentTab == -2 && i == 1) {
			isAnimal = false;
		}
		if (currentTab == 1 && i == -2) {
			isAnimal = false;
		}
		currentTab = i;

		if (i == 1 || i == 2 || i == -2 || i == 3) {
			registerScreenReceivers();
		}
		if (i == -2) {
			try {
				pageLocationModule.put("location_module", "留言列表");
				buttonName.put("button_name", "留言列表");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (unreadBadgeView != null) {
				unreadBadgeView.setVisibility(View.VISIBLE);
			}

			playTabAnimation(-2, isAnimal);
			contentContainer.setVisibility(View.VISIBLE);
			updateMessageBadge(unreadMessageCount);
			onlineOrOfflineChoose.setVisibility(View.GONE);
			communicationTypeChoose.setVisibility(View.GONE);
			if (messageFragment == null) {
				messageFragment = (MessageFragment) FragmentFactory
						.createFragment(BaseFragment.FragmentStytle.MSG_FRAGMENT);
				fragmentTransaction.add(R.id.main_fragment, messageFragment);
			} else {
				fragmentTransaction.show(messageFragment);
			}
			// 上报留言的PV
			TrackUtil.trackEvent("native_custom_4_7_leaveMessage",
					"pv");
			messageFragment.refreshNetHint();
			tabLayout.setCurrentTab(2);
		} else if (i == -1) {
			contentContainer.setVisibility(View.GONE);
			onlineOrOfflineChoose.setVisibility(View.GONE);
			communicationTypeChoose.setVisibility(View.GONE);
			if (statisticsFragment == null) {
				statisticsFragment = (StatisticsFragment) FragmentFactory
						.createFragment(BaseFragment.FragmentStytle.STATIS_FRAGMENT);
				fragmentTransaction.add(R.id.main_fragment, statisticsFragment);
			} else {
				fragmentTransaction.show(statisticsFragment);
			}
			statisticsFragment.refreshNetHint();
		} else if (i == 0) { // 首页
			try {
				pvJsonObject.put("location_module", "首页");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			playTabAnimation(0, isAnimal);
			contentContainer.setVisibility(View.GONE);
			onlineOrOfflineChoose.setVisibility(View.GONE);
			communicationTypeChoose.setVisibility(View.GONE);
			if (compWebFragment == null) {
				if (!compWebInitialized) {
					compWebInitialized = true;
					addSalesFragment(fragmentTransaction);
				}
			}
			if (homeFragment == null) {
				homeFragment = (HomeFragment) FragmentFactory
						.createFragment(BaseFragment.FragmentStytle.HOME_FRAGMENT);
				fragmentTransaction.add(R.id.main_fragment, homeFragment);
			} else {
				fragmentTransaction.show(homeFragment);
			}
		} else if (i == 1) { // 沟通
			try {
				pvJsonObject.put("location_module", "沟通");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			playTabAnimation(1, isAnimal);

			// 如果缓存 false,要检查 出现拆箱提示
			if (!UnboxingLogic.getInstance().isCached(1) && !unboxingNotified) {
				if (unboxingTipFragment == null) {
					unboxingTipFragment = (CommunicationUnboxingTipFragment) FragmentFactory
							.createFragment(BaseFragment.FragmentStytle.COMMUNICATION_UNBOXING_TIP_FRAGMENT);
					fragmentTransaction.add(R.id.main_fragment, unboxingTipFragment);
				} else {
					fragmentTransaction.show(unboxingTipFragment);
				}
			} else {

				if (chatWaterDrop != null) {
					chatWaterDrop.setVisibility(View.GONE);
				}

				contentContainer.setVisibility(View.VISIBLE);
				updateConversationBadge(ConversationLogic.getInstance().getUnReadCount(), conversationNotify);
				updateMessageBadge(unreadMessageCount);
				setVisitorListMode(visitorTabSelected);

				// 埋点
				JSONObject popButtonName = new JSONObject();
				JSONObject popPageLocationModule = new JSONObject();

				if (visitorTabSelected) {
					try {
						pageLocationModule.put("location_module", "访客列表");
						buttonName.put("button_name", "访客列表");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (onlineOrOfflineChoose.isOnline) {
						try {
							popPageLocationModule.put("location_module", "正在访问");
							popButtonName.put("button_name", "正在访问");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (browserVisitorsFragment == null) {
							browserVisitorsFragment = (BrowserVisitorsFragment) FragmentFactory
									.createFragment(BaseFragment.FragmentStytle.BROWSE_VISITOR);
							fragmentTransaction.add(R.id.main_fragment, browserVisitorsFragment);
						} else {
							fragmentTransaction.show(browserVisitorsFragment);
						}
						// 上报正在访问访客列表页面PV
						TrackUtil.trackEvent(
								"native_custom_4_7_visitorsVisiting",
								"pv");

						browserVisitorsFragment.refreshNetHint();
					} else {
						try {
							popPageLocationModule.put("location_module", "已离开");
							popButtonName.put("button_name", "已离开");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (browserLeaveFragment == null) {
							browserLeaveFragment = (BrowserVistorLeaveFragment) FragmentFactory
									.createFragment(BaseFragment.FragmentStytle.BROWSE_LEAVE_VISITOR);
							fragmentTransaction.add(R.id.main_fragment, browserLeaveFragment);
						} else {
							fragmentTransaction.show(browserLeaveFragment);
						}
						// 上报已离开访客列表页面PV
						TrackUtil.trackEvent("native_custom_4_7_visitorsLeave",
								"pv");
						browserLeaveFragment.refreshNetHint();
					}
					SensorsDataAPI.sharedInstance().track("app_pv", popPageLocationModule);
					SensorsDataAPI.sharedInstance().track("app_visitor_list", popButtonName);
				} else {
					try {
						pageLocationModule.put("location_module", "沟通列表");
						buttonName.put("button_name", "沟通列表");
					} catch (JSONException e) {
						e.printStackTrace();
					}

					if (communicationTypeChoose.selectedPos == 1) {
						// 手动沟通
						if (manualCommunFragment == null) {
							manualCommunFragment = (ManualCommunFragment) FragmentFactory
									.createFragment(BaseFragment.FragmentStytle.MANUAL_COMMU_FRAGMENT);
							fragmentTransaction.add(R.id.main_fragment, manualCommunFragment);
						} else {
							fragmentTransaction.show(manualCommunFragment);
						}
						manualCommunFragment.refreshNetHint();
					} else if (communicationTypeChoose.selectedPos == 2) {
						// 机器人沟通
						if(robotCommunFragment == null) {
						    robotCommunFragment = (RobotCommunFragment)FragmentFactory
							    .createFragment(BaseFragment.FragmentStytle.ROBOT_COMMU_FRAGMENT);
						    fragmentTransaction.add(R.id.main_fragment, robotCommunFragment);
						} else {
						    fragmentTransaction.show(robotCommunFragment);
						}
						robotCommunFragment.refreshNetHint();
					} else {
						// 所有沟通
						if (allCommunFragment == null) {
							allCommunFragment = (AllCommunFragment) FragmentFactory
									.createFragment(BaseFragment.FragmentStytle.ALL_COMMU_FRAGMENT);
							fragmentTransaction.add(R.id.main_fragment, allCommunFragment);
						} else {
							fragmentTransaction.show(allCommunFragment);
						}
						allCommunFragment.refreshNetHint();
					}

					if (unreadBadgeView != null) {
						unreadBadgeView.setVisibility(View.VISIBLE);
					}
					// 切换到沟通列表上报PV
					TrackUtil.trackEvent(
							"native_custom_4_7_communList",
							"pv");
					tabLayout.setCurrentTab(0);
				}
			}
		} else if (i == 2) { // 线索
			try {
				pvJsonObject.put("location_module", "线索");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			playTabAnimation(2, isAnimal);

			contentContainer.setVisibility(View.GONE);
			onlineOrOfflineChoose.setVisibility(View.GONE);
			communicationTypeChoose.setVisibility(View.GONE);
			if (isWebLeadsEnabled()) { //功能开关 -- 默认关闭
				if (compWebFragment == null) {
					String salesLeadSource;
					if (AccountUtils.isAppTypeZero()) {
						salesLeadSource = "tobsales";
					} else if (AccountUtils.isAppTypeOne()) {
						salesLeadSource = "tocsales";
					} else {
						customerFragment = (CustomerBaseFragment) FragmentFactory
								.createFragment(BaseFragment.FragmentStytle.CUSTOMER_ERROR_FRAGMENT);
						fragmentTransaction.add(R.id.main_fragment, customerFragment);
						fragmentTransaction.commitAllowingStateLoss();
						return;
					}

					BNJSRootController.getInstance()
							.insertMiddlePage(
									this,
									salesLeadSource);
					compWebFragment = BNJSRootController.getInstance()
							.createLeadsPoolFragment(
									this,
									"fe-laike",
									salesLeadSource);
					fragmentTransaction.add(R.id.main_fragment, compWebFragment);
				} else {
					fragmentTransaction.show(compWebFragment);
				}
			} else {
				String salesPage = "salesLead";
				String salesLeadSource;
				if (AccountUtils.isWhiteUcUser()) {
					salesLeadSource = "newleadsList";
				} else {
					salesLeadSource = "salesLead";
				}

				if (compWebFragment == null) {
					String uc;
					if (AccountUtils.isAppTypeZero()) {
						uc = "1";
					} else if (AccountUtils.isAppTypeOne()) {
						uc = "0";
					} else {
						customerFragment = (CustomerBaseFragment) FragmentFactory
								.createFragment(BaseFragment.FragmentStytle.CUSTOMER_ERROR_FRAGMENT);
						fragmentTransaction.add(R.id.main_fragment, customerFragment);
						fragmentTransaction.commitAllowingStateLoss();
						return;
					}
					BNJSRootController.getInstance()
							.insertMiddlePage2(
									this,
									salesLeadSource,
									salesPage);
					compWebFragment = BNJSRootController.getInstance()
							.createWebFragment(
									this,
									"fe-sales",
									salesLeadSource,
									uc);
					if (compWebFragment.getTitleView() != null) {
						compWebFragment.getTitleView().setTitleViewVisible(!AccountUtils.isWhiteUcUser());
					}
					fragmentTransaction.add(R.id.main_fragment, compWebFragment);
				} else {
					BNJSRootController.getInstance()
							.insertMiddlePage2(
									this,
									salesLeadSource,
									salesPage);
					if (compWebFragment.getTitleView() != null) {
						compWebFragment.getTitleView().setTitleViewVisible(!AccountUtils.isWhiteUcUser());
					}
					fragmentTransaction.show(compWebFragment);
				}

				if (firstLeadsPageShown) {
					firstLeadsPageShown = false;
					// 监控线索列表页打开耗时
					MonitorUtils.logAPMTotalPerceptionTimeStart(Integer.valueOf(hashCode()),
							salesLeadSource);
					TrackUtil.recordTimestamp("npjs_custom_2_4_leadsPoolList", 0);
				}
			}
		} else if (i == 3) { // 我的
			try {
				pvJsonObject.put("location_module", "我的");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			playTabAnimation(3, isAnimal);
			contentContainer.setVisibility(View.GONE);
			onlineOrOfflineChoose.setVisibility(View.GONE);
			communicationTypeChoose.setVisibility(View.GONE);

			if (mineFragment == null) {
				mineFragment = (MineFragment) FragmentFactory
						.createFragment(BaseFragment.FragmentStytle.SET_FRAGMENT);
				fragmentTransaction.add(R.id.main_fragment, mineFragment);
			} else {
				fragmentTransaction.show(mineFragment);
			}
		} else { // Default
			switchTab(0);
		}
		if (contentContainer.getVisibility() == View.VISIBLE && communStatusView != null) {
			communStatusView.post(() -> showCommunStatusPop());
		} else {
			if (communStatusView != null) {
				communStatusView.post(() -> hideCommunStatusPop());
			}
		}
		fragmentTransaction.commitAllowingStateLoss();

		if (compWebFragment != null) {
			BNJSRootController.getInstance()
					.showBackView2(
							compWebFragment,
							this,
							false);
		}
		SensorsDataAPI.sharedInstance().track("tab_show", pvJsonObject);

		/** APP PV总量打点 */
		SensorsDataAPI.sharedInstance().track("app_pv", pageLocationModule);
		SensorsDataAPI.sharedInstance().track("app_communicate", buttonName);
	}

	private void showCommunStatusPop() {
		CommunStatusPopHandler.readGuideFlag(this, communStatusView);
	}

	private static void hideCommunStatusPop() {
		CommunStatusPopHandler.dismissGuide();
	}

	private void setVisitorListMode(boolean visitor) {
		if (visitor) {
			onlineOrOfflineChoose.setVisibility(View.VISIBLE);
			communicationTypeChoose.setVisibility(View.GONE);
		} else {
			onlineOrOfflineChoose.setVisibility(View.GONE);
			communicationTypeChoose.setVisibility(View.VISIBLE);
		}
	}

	private void hideAllFragments(FragmentTransaction fragmentTransaction) {
		if (browserLeaveFragment != null) {
			fragmentTransaction.hide(browserLeaveFragment);
		}

		if (browserVisitorsFragment != null) {
			fragmentTransaction.hide(browserVisitorsFragment);
		}
		if (allCommunFragment != null) {
			fragmentTransaction.hide(allCommunFragment);
		}
		if (manualCommunFragment != null) {
			fragmentTransaction.hide(manualCommunFragment);
		}

		if (robotCommunFragment != null) {
			fragmentTransaction.hide(robotCommunFragment);
		}

		if (messageFragment != null) {
			fragmentTransaction.hide(messageFragment);
		}

		if (statisticsFragment != null) {
			fragmentTransaction.hide(statisticsFragment);
		}

		if (compWebFragment != null) {
			fragmentTransaction.hide(compWebFragment);
		}

		if (setFragment != null) {
			fragmentTransaction.hide(setFragment);
		}

		if (mineFragment != null) {
			fragmentTransaction.hide(mineFragment);
		}

		if (desktopFragment != null) {
			fragmentTransaction.hide(desktopFragment);
		}
		if (homeFragment != null) {
			fragmentTransaction.hide(homeFragment);
		}
		if (unboxingTipFragment != null) {
			fragmentTransaction.hide(unboxingTipFragment);
		}
		if (customerFragment != null) {
			fragmentTransaction.hide(customerFragment);
		}
	}

	@Override
	public int getLayoutId() {

		return R.layout.activity_main_layout;
	}

	@Override
	protected void initEvent() {
		mRootView = findViewById(R.id.main_view);
		tabContainer = findViewById(R.id.rl_container);
		tipLayout = findViewById(R.id.layout_tip);

		networkErrorLayout = findViewById(R.id.network_error_layout);
		retryButton = networkErrorLayout.findViewById(R.id.retry_button);
		errorTipText = networkErrorLayout.findViewById(R.id.network_tip);
		retryButton.setOnClickListener(v -> {
			ToastUtil.showToast("正在重连, 请稍候...");
			LoginLogic.getInstance().retryLogin();
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		});

		networkErrorLayoutSecondary = findViewById(R.id.network_error_layout_secondary);
		retryButtonSecondary = networkErrorLayoutSecondary.findViewById(R.id.retry_button);
		errorTipTextSecondary = networkErrorLayoutSecondary.findViewById(R.id.network_tip);
		retryButtonSecondary.setOnClickListener(v -> {
			ToastUtil.showToast("正在重连, 请稍候...");
			LoginLogic.getInstance().retryLogin();
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		});

		communStatusView = findViewById(R.id.layout_commun_status);
		statusIcon = findViewById(R.id.tv_status_icon);
		statusText = findViewById(R.id.tv_status_text);
		communStatusView.setOnClickListener(v -> {
			onCommunStatusClick(v);
		});

		LinearLayout footerLayout = (LinearLayout) tabContainer.getChildAt(1);
		for (int i = 0; i < footerLayout.getChildCount(); i++) {
			footerLayout.getChildAt(i).setOnClickListener(new TabButtonClickListener(
					i));
		}
	}

	private void onCommunStatusClick(View v) {
		CommunStatusPopHandler.showStatusPopup(this, communStatusView);
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	public void hideTipLayout() {
		if (tipLayout != null && tipLayout.getVisibility() == View.VISIBLE) {
			tipLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 刷新沟通的状态
	 */
	private void refreshUserStatus() {
		try {
			if (LoginLogic.getInstance().userStatus == 0) {
				statusIcon.setImageResource(R.drawable.icon_communstatus_default);
				statusText.setText("空闲");
			} else if (1 == LoginLogic.getInstance().userStatus) {
				statusIcon.setImageResource(R.drawable.icon_communstatus_busy);
				statusText.setText("忙碌");
			} else if (2 == LoginLogic.getInstance().userStatus) {
				statusIcon.setImageResource(R.drawable.icon_communstatus_away);
				statusText.setText("离开");
			} else {
				statusIcon.setImageResource(R.drawable.icon_communstatus_default);
				statusText.setText("空闲");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			com.baidu.commonkit.util.Log.e(this.getClass()
							.getSimpleName(),
					"refreshTheStatusChangeHint failed...");
		}
	}

	@Override
	protected void init() {
		// 设置url跳转过程cookie值
		AffCookieUtil.syncCookies(
				NewBridgeApplication.context,
				BridgeGatewayApi.getGatewayHost());
		DcpsEnv.setHost(BridgeGatewayApi.getGatewayHost());
		DcpsEnv.setHttpHeader(ApiHelperGateway.getHeaders());
		DcpsEnv.setLoginId(AccountUtils.getLoginId());
		// 清除 计时缓存 并且初始化计时时间
		TrackUtil.resetTimers();
		// 标记 正在刷新
		VisitorLogic.getInstance().isRefreshing = true;

		homeTabAnimation = findViewById(R.id.home_tab_animation);
		chatTabAnimation = findViewById(R.id.chat_tab_animation);
		visitorTabAnimation = findViewById(R.id.visitor_tab_animation);
		mineTabAnimation = findViewById(R.id.mine_tab_animation);
		visitorWaterDrop = (WaterDrop) mainView
				.findViewById(R.id.visitor_drop_info);
		chatWaterDrop = (WaterDrop) mainView
				.findViewById(R.id.chat_drop_info);
		mineWaterDrop = findViewById(R.id.mine_drop_info);
		messageWaterDrop = new WaterDrop(
				this);
		contentContainer = findViewById(R.id.content_layout);
		tabLayout = findViewById(R.id.tabLayout);
		tabLayout.setIconVisible(true);
		tabLayout.setIconGravity(Gravity.RIGHT);
		tabLayout.setIconWidth(16);
		tabLayout.setIconHeight(16);
		tabLayout.setIconMargin(4);

		for (int i = 0; i < tabTitles.length; i++) {
			TabEntity entity = new TabEntity(tabTitles[i]);
			if ("访客".equals(entity.getTabTitle())) {
				entity.setSelectedIcon(R.drawable.icon_guide_show_aimanmanguide);
				entity.setUnselectedIcon(R.drawable.icon_guide_show_aimanmanguide);
			}
			tabEntities.add(entity);
		}
		tabLayout.setTabData(tabEntities);
		tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
			@Override
			public void onTabSelect(int position) {

				switch (position) {
					case 0:
						visitorTabSelected = false;
						defaultCommunIndex = 1;
						MainTabActivity.this.switchTab(defaultCommunIndex);
						break;
					case 1:
						visitorTabSelected = true;
						defaultCommunIndex = 1;
						MainTabActivity.this.switchTab(defaultCommunIndex);
						break;
					case 2:
						defaultCommunIndex = -2;
						MainTabActivity.this.switchTab(defaultCommunIndex);
						break;
					default:
						break;
				}
			}

			@Override
			public void onTabReselect(int position) {
			}
		});

		tabLayout.setCurrentTab(1);

		if (tabLayout.getIconView(
				1) != null) {
			tabLayout.getIconView(1).setOnClickListener(v -> {
				VisitorTabTipPopWindow visitorTabTip = new VisitorTabTipPopWindow(this, mainView);
				visitorTabTip.setOnDismissListener(() -> {
					visitorTabTip.allAlpha();
				});
				visitorTabTip.show();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			});
		}

		headerTextLeft = findViewById(
				R.id.leftText);
		headerTextRight = findViewById(
				R.id.rightText);
		unreadBadgeView = findViewById(
				R.id.unread_badge);

		unreadBadgeView.setOnClickListener(v -> {
			if (currentTab == 1) {
				if (allCommunFragment != null && allCommunFragment.isVisible()) {
					allCommunFragment.setRobotRead();
					MessageLogic.getInstance().markAllRead();
				} else if (manualCommunFragment != null && manualCommunFragment.isVisible()
						&& unreadConversationCount > 0) {
					manualCommunFragment.notifyManualMessageRead();
				} else if (robotCommunFragment != null && robotCommunFragment.isVisible()) {
				    robotCommunFragment.notifyRobotMessageRead();
				}
			} else if (currentTab == 1) {
				if (unreadConversationCount <= 0) {
					ToastUtil.showToast("列表无未读消息");
				}
			} else if (currentTab == -2) {
				if (unreadMessageCount > 0) {
					if (messageFragment != null) {
						messageFragment.clearAllLeaveMsg();
					}
				} else if (unreadMessageCount <= 0) {
					ToastUtil.showToast("列表无未处理留言");
				}
			}

			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		});

		onlineOrOfflineChoose = new OnlineOrOfflineVisterChoose(this);
		communicationTypeChoose = new CommunicationTypeVisitorChoose(this);
		visitorTabSelected = getIntent().getIntExtra("jump_target", 1) == 1 ? true
				: false;
		Intent intent = getIntent();
		if (intent != null) {
			boolean isOpportunity = intent.getBooleanExtra("OPPORTUNITY", false);
			int showPage = intent.getIntExtra("INTENT_SHOW_PAGE", -1);
			if (showPage != -1) {
				showTab(showPage, isOpportunity, false);
			} else {
				switchTab(0);
			}
			handler.postDelayed(() -> handleDelayedIntent(intent), 500);
			handleStuffAuthIntent(intent);
		} else {
			switchTab(0);
		}
		showFooterClicks();
		Debug.getInstance().attachIfDebug(this);
		ProcessLifecycleOwner.get().getLifecycle().addObserver(lifecycleListener);

		trackNotificationState();

		handleMsgNotificationIntent(context, getIntent());

		pushInitHandler.sendEmptyMessageDelayed(
				0,
				2000);
	}

	private void handleDelayedIntent(Intent intent) {
		handleSystemPushIntent(intent);
		handleStudioPushIntent(intent);
		handleAppLinkIntent(intent);
		handleAnalysisReportIntent(intent);
		handleTelephonePushIntent(intent);
	}

	private void syncAccountState() {

		User userB = AccountUtil.getAccountInstance().getCurrentUser();

		MultipleLoginManager.getInstance()
				.saveAccount(userB);

		AccountCopySPUtils.copyToMultiPrefs(userB.account);
	}

	private void setApmSampling(boolean isOpenApmSampleRate, int apmSampleRate) {
		DcpsEnv.setApmSampleRateSwitch(isOpenApmSampleRate);
		DcpsEnv.setApmSampleRate(apmSampleRate);
	}

	private void trackNotificationState() {
		Map<Object, Object> map = new HashMap<>();
		if (NotificationUtils.isNotificationEnabled(this)) {
			map.put(
					"state",
					"1");
		} else {
			map.put(
					"state",
					"0");
		}
		TrackUtil.trackEventWithParams(
				"app_100500",
				"notification_state",
				map);
	}

	public boolean handleJumpTarget(Intent intent) {
		int jumpTaget = intent.getIntExtra(
				"jump_target",
				0);
		intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		if (jumpTaget == 0) {
			return false;
		} else if (jumpTaget == 1) {// 跳转到沟通
			switchTab(1);
			intent.putExtra(
					"jump_target",
					1);
			return true;
		} else if (jumpTaget == 2) {// 跳转到留言
			switchTab(-2);
			intent.putExtra(
					"jump_target",
					0);
			return true;
		}
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (selectVoiceFragment != null) {
				if (selectVoiceFragment.isVisible()) {
					getSupportFragmentManager().popBackStack();
					if (tabContainer.getVisibility() == View.GONE) {
						tabContainer.setVisibility(View.VISIBLE);
					}
				} else {
					handleBackPressed();
				}
			} else {
				handleBackPressed();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private boolean exitArmed = false;

	private void handleBackPressed() {
		if (!exitArmed) {
			exitArmed = true;
			Toast.makeText(
					this,
					"再按一次返回键退出爱番番",
					Toast.LENGTH_SHORT)
					.show();
		} else {
			finish();
		}
		handler.postDelayed(
				() -> resetBackPressed(),
				3000);
	}

	private void resetBackPressed() {
		exitArmed = false;
	}

	private Handler handler = new Handler() {

		private void onLogoutComplete() {
			// 重置登出标记位，允许接收新的登出广播
			MainTabActivity.this.mHasShownKickOut = false;
			MainTabActivity.this.dismissDialog();
		}

		private void onLogoutSwitchComplete() {
			// 重置登出标记位，允许接收新的登出广播
			MainTabActivity.this.mHasShownKickOut = false;
			MainTabActivity.this.dismissDialog();
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 16394:
					// 新会话到达
					if (currentTab != 1 && chatWaterDrop != null) {
						chatWaterDrop.setVisibility(View.VISIBLE);
					}
					break;
				case 84: {
					int unReadCount = msg.arg1;
					updateConversationBadge(
							unReadCount,
							false);
					break;
				}
				case 73: {
					int offlineNum = msg.arg1;
					updateMessageBadge(offlineNum);
					break;
				}
				case -16777201:
					if (networkErrorLayout != null) {
						networkErrorLayout.setVisibility(View.GONE);
					}
					if (networkErrorLayoutSecondary != null) {
						networkErrorLayoutSecondary.setVisibility(View.GONE);
					}
					break;
				case -16777194:
					// 长连接失败
					networkErrorLayout.setVisibility(View.VISIBLE);
					errorTipText.setVisibility(View.VISIBLE);
					retryButton.setVisibility(View.VISIBLE);
					errorTipText.setText(ResourcesManager
							.getString("network_error_blink_fail_tip"));
					retryButton.setText(ResourcesManager
							.getString("network_error_blink_fail_retry"));
					retryButton.setTextColor(ResourcesManager
							.getColorByName("blink_connect_fail_retry_btn_color"));
					if (networkErrorLayoutSecondary != null) {
						networkErrorLayoutSecondary.setVisibility(View.VISIBLE);
						errorTipTextSecondary.setVisibility(View.VISIBLE);
						retryButtonSecondary.setVisibility(View.VISIBLE);
						errorTipTextSecondary.setText(ResourcesManager
								.getString("network_blink_app_offline"));
						errorTipTextSecondary.setText(ResourcesManager
								.getString("network_error_blink_fail_tip"));
						retryButtonSecondary.setText(ResourcesManager
								.getString("network_error_blink_fail_retry"));
						retryButtonSecondary
								.setTextColor(ResourcesManager
										.getColorByName("blink_connect_fail_retry_btn_color"));
					}

					break;
				case -16777193:
					// 长连接成功
					if (networkErrorLayout != null) {
						networkErrorLayout.setVisibility(View.GONE);
					}
					if (networkErrorLayoutSecondary != null) {
						networkErrorLayoutSecondary.setVisibility(View.GONE);
					}
					FH.gzfi(
							MainTabActivity.this.context,
							null,
							4130,
							FHUtil.buildUserInfoJson());
					break;
				case -16777192:
					// 应用离线
					if (networkErrorLayout != null) {
						networkErrorLayout.setVisibility(View.VISIBLE);
						errorTipText.setVisibility(View.VISIBLE);
						retryButton.setVisibility(View.GONE);
						errorTipText.setText(ResourcesManager
								.getString("network_blink_app_offline"));
					}
					if (networkErrorLayoutSecondary != null) {
						networkErrorLayoutSecondary.setVisibility(View.VISIBLE);
						errorTipTextSecondary.setVisibility(View.VISIBLE);
						retryButtonSecondary.setVisibility(View.GONE);
						errorTipTextSecondary.setText(ResourcesManager
								.getString("network_blink_app_offline"));
					}
					break;
				case 20743:
					refreshUserStatus();
					break;
				case 20744:
					if (isDestroyed() || isFinishing()) {
						return;
					}

					Toast toast = Toast.makeText(
							context,
							"状态变更失败，请重试",
							Toast.LENGTH_LONG);

					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
						HandlerHookUtils.hookToast(toast);
					}
					toast.show();

					break;
				case 21024:
					refreshCheckMsgViews();
					break;
				case 82:
					handleJumpTarget(getIntent());
					jumpToWechatCommunicate();
					break;
				case 83:
					showGuideAnimation();
					break;
				case -16777199:
					// 刷新版本信息
					if (setFragment != null) {
						setFragment.refreshVersionDisplay();
					}
					if (mineFragment != null) {
						Log.i("tag", "tag");
					}
					break;
				case -16777198:
					LogoutUtils.logout(MainTabActivity.this, this::onLogoutComplete);
					break;
				case -16777197:
					LogoutUtils.logoutUser(MainTabActivity.this, this::onLogoutSwitchComplete);
					break;
				case -16777196:
					RtcCalloutManager.getInstance()
							.endCall("登录失效，RTC通话中断，请登录后重新拨打", null);
					LogoutUtils.showProcessingDialog(MainTabActivity.this);
					break;
				case -16777195:
					LogoutUtils.handleLogoutTimeout(MainTabActivity.this);
					break;
				case -16777182: {
					LogUtil.d(
							"MultipleLoginManager",
							"接收eventcode：UIEventCode.LOGOUT_SWITCH_ACCOUNT_SUCCESS");
					String account = (String) msg.obj;
					MultipleLoginManager.getInstance()
							.logout(
									MainTabActivity.this,
									account);
					break;
				}
				case -16777180: {
					LogUtil.d(
							"MultipleLoginManager",
							"接收eventcode：UIEventCode.ADD_FRIEND_FAIL");
					String message = (String) msg.obj;
					MultipleLoginManager.getInstance()
							.onSwitchAccountFailed(
									MainTabActivity.this,
									message);
					break;
				}
				default:
					break;
			}
		}

	};

	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onEventMainThread(ConversationLogic.ConversationUpdate update) {
		dismissDialog();
		final int unReadCount = ConversationLogic.getInstance()
				.getUnReadCount();
		updateConversationBadge(
				unReadCount,
				update.doNotify);
		LogUtil.i(
				TAG,
				"ConversationLogic update ui onEventMainThread " + unReadCount);
	}

	/**
	 * 方法说明：拆箱状态通知
	 */
	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onEventMainThread(UnboxingFuncUseStatusEvent event) {
		if (event.getFuncType() == 1) {
			if (!event.isEnabled()) {
				unboxingNotified = true;
			}
			// 如果 当前界面在留言或者沟通,trigger点击沟通
			if (currentTab == 1 || currentTab == -2) {
				switchTab(1);
			}
		}
	}

	@Override
	public void fragmentManagerCallBack(View view) {
		if (view != null) {
			if (R.id.personphoto == view.getId()) {
				getSupportFragmentManager().popBackStack();
				switchTab(3); // 点击头像跳转到我的
			}
		} else {
			// 隐藏留言水滴
			messageWaterDrop.setVisibility(View.GONE);
			tabLayout.hideMsg(2);
		}

	}

	@Override
	public void onNetworkChanged(int status) {
		super.onNetworkChanged(status);

		if (status == 0) {
			showNetworkError();
		} else {
			if (null != networkErrorLayout) {
				networkErrorLayout.setVisibility(View.GONE);
			}
			if (null != networkErrorLayoutSecondary) {
				networkErrorLayoutSecondary.setVisibility(View.GONE);
			}
			BlinkConnectStatusUtil.refreshConnectStatus();

			// 应用在前台时重连长连接
			if (BridgeApplication.appStatus == 131080) {
				LoginLogic.getInstance().retryLogin();
			}
		}
	}

	private void showNetworkError() {
		networkErrorLayout.setVisibility(View.VISIBLE);
		errorTipText.setVisibility(View.VISIBLE);

		errorTipText.setText(ResourcesManager.getString("network_error_tip"));
		retryButton.setVisibility(View.GONE);

		if (null != networkErrorLayoutSecondary) {
			networkErrorLayoutSecondary.setVisibility(View.VISIBLE);
			errorTipTextSecondary.setVisibility(View.VISIBLE);
			errorTipTextSecondary.setText(ResourcesManager.getString("network_error_tip"));
			retryButtonSecondary.setVisibility(View.GONE);
		}
	}

	/**
	 * 新人页面引导图片动画
	 */
	@Deprecated
	public void showGuideAnimation() {
		View dialog = findViewById(R.id.leads_guide_layout);
		ImageView popImg = findViewById(R.id.img_pop_up);
		Animation animation = AnimationUtils.loadAnimation(
				this,
				R.anim.pop_up_img);
		popImg.startAnimation(animation);
		dialog.setVisibility(View.VISIBLE);
	}

	public int getCurrentIndex() {
		return currentTab;
	}

	/**
	 * 状态选择按钮点击
	 */
	@Deprecated
	public void showFooterClicks() {
		View statusLayout = findViewById(R.id.layout_set_status);
		View btnSetStatusAway = findViewById(R.id.btn_set_status_away);
		View btnSetStatusIdle = findViewById(R.id.btn_set_status_idle);
		View btnSetStatusBusy = findViewById(R.id.btn_set_status_busy);
		View btnSetStatusCancel = findViewById(R.id.btn_set_status_cancel);
		View.OnClickListener footerListener = v -> {
			int id = v.getId();
			if (id == R.id.btn_set_status_idle) { // 空闲
				LoginLogic.getInstance().changeStatus2(0);
			} else if (id == R.id.btn_set_status_busy) { // 忙碌
				LoginLogic.getInstance().changeStatus2(1);
			} else if (id == R.id.btn_set_status_away) { // 离开
				LoginLogic.getInstance().changeStatus2(2);
			}
			findViewById(R.id.leads_guide_layout).setVisibility(View.GONE);
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		};
		statusLayout.setOnClickListener(
				footerListener);
		btnSetStatusIdle.setOnClickListener(
				footerListener);
		btnSetStatusBusy.setOnClickListener(
				footerListener);
		btnSetStatusAway.setOnClickListener(
				footerListener);
		btnSetStatusCancel.setOnClickListener(
				footerListener);
	}

	private void registerScreenReceivers() {
		// 只注册一次，避免重复注册导致泄漏
		if (screenReceiver != null) {
			return;
		}
		screenReceiver = new ScreenReceiver();

		registerReceiver(
				screenReceiver,
				new IntentFilter(Intent.ACTION_SCREEN_OFF));

		registerReceiver(
				screenReceiver,
				new IntentFilter(Intent.ACTION_SCREEN_ON));

		registerReceiver(
				screenReceiver,
				new IntentFilter(Intent.ACTION_USER_PRESENT));
	}

	private void playTabAnimation(int type, boolean isAnimal) {
		if (!isAnimal) {
			return;
		}

		switch (type) {
			case 0:
				homeTabAnimation.addAnimatorListener(
						new Animator.AnimatorListener() {

							@Override
							public void onAnimationStart(Animator animator) {
								chatTabAnimation.cancelAnimation();
								visitorTabAnimation.cancelAnimation();
								mineTabAnimation.cancelAnimation();
								homeTabAnimation.setProgress(0f);
								chatTabAnimation.setProgress(0f);
								visitorTabAnimation.setProgress(0f);
								mineTabAnimation.setProgress(0f);

							}

							@Override
							public void onAnimationCancel(Animator animator) {
							}

							@Override
							public void onAnimationEnd(Animator animator) {
							}

							@Override
							public void onAnimationRepeat(Animator animator) {
							}
						});
				homeTabAnimation.playAnimation();
				break;
			case -2:
				//留言和沟通一起的
			case 1:
				chatTabAnimation.addAnimatorListener(
						new Animator.AnimatorListener() {

							@Override
							public void onAnimationStart(Animator animator) {
								homeTabAnimation.cancelAnimation();
								visitorTabAnimation.cancelAnimation();
								mineTabAnimation.cancelAnimation();
								homeTabAnimation.setProgress(0f);
								chatTabAnimation.setProgress(0f);
								visitorTabAnimation.setProgress(0f);
								mineTabAnimation.setProgress(0f);
							}

							@Override
							public void onAnimationCancel(Animator animator) {
							}

							@Override
							public void onAnimationEnd(Animator animator) {
							}

							@Override
							public void onAnimationRepeat(Animator animator) {
							}
						});
				chatTabAnimation.playAnimation();
				break;
			case 2:
				visitorTabAnimation.addAnimatorListener(
						new Animator.AnimatorListener() {

							@Override
							public void onAnimationStart(Animator animator) {
								homeTabAnimation.cancelAnimation();
								chatTabAnimation.cancelAnimation();
								mineTabAnimation.cancelAnimation();
								homeTabAnimation.setProgress(0f);
								chatTabAnimation.setProgress(0f);
								visitorTabAnimation.setProgress(0f);
								mineTabAnimation.setProgress(0f);
							}

							@Override
							public void onAnimationCancel(Animator animator) {
							}

							@Override
							public void onAnimationEnd(Animator animator) {
							}

							@Override
							public void onAnimationRepeat(Animator animator) {
							}
						});
				visitorTabAnimation.playAnimation();
				break;
			case 3:
				mineTabAnimation.addAnimatorListener(
						new Animator.AnimatorListener() {

							@Override
							public void onAnimationStart(Animator animator) {
								homeTabAnimation.cancelAnimation();
								chatTabAnimation.cancelAnimation();
								visitorTabAnimation.cancelAnimation();
								homeTabAnimation.setProgress(0f);
								chatTabAnimation.setProgress(0f);
								visitorTabAnimation.setProgress(0f);
								mineTabAnimation.setProgress(0f);
							}

							@Override
							public void onAnimationCancel(Animator animator) {
							}

							@Override
							public void onAnimationEnd(Animator animator) {
							}

							@Override
							public void onAnimationRepeat(Animator animator) {
							}
						});
				mineTabAnimation.playAnimation();
				break;
			default:
				break;
		}
	}

	/**
	 * 员工授权通知点击，打开消息中心
	 */
	private void handleStuffAuthIntent(Intent intent) {
		try {
			StuffAuthorizationModel stuffAuthorizationModel = (StuffAuthorizationModel) intent
					.getSerializableExtra("key_intent_stuffauthorizationmodel");
			if (stuffAuthorizationModel != null) {
				new Handler(getMainLooper()).post(() -> openMsgCenter());
			}
		} catch (Exception e) {
			e.printStackTrace();
			android.util.Log.e(
					MainTabActivity.class.getSimpleName(),
					"stuffAuthorizationNotificationClick error");
		}
	}

	private void openMsgCenter() {
		SwanPages.open(context, "msgCenter");
	}

	/**
	 * 系统消息推送处理
	 */
	private void handleSystemPushIntent(Intent intent) {
		try {
			String systemPushStr = intent.getStringExtra("key_intent_system_push");
			if (JudgmentUtil.isNotEmpty(systemPushStr)) {
				SystemMsgModel systemMsgModel = (SystemMsgModel) intent.getSerializableExtra("INTENT_MSG_MODEL");
				if (systemMsgModel != null && systemMsgModel.messageType == 220) {
					Intent intent1 = new Intent();
					intent1.setClass(this, SystemMsgDetailActivity.class);
					intent1.putExtra("INTENT_MSG_MODEL", systemMsgModel);
					intent1.putExtra("INTENT_PAGE_TYPE", MsgType.BLKMessageType_System.getId());
					intent1.putExtra("INTENT_NOTICE_PUSH", true);
					startActivityForResult(intent1, 20719);
				} else {
					SwanPages.open(context, "msgCenter");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 精选推送处理
	 */
	private void handleStudioPushIntent(Intent intent) {
		try {
			String link_url = intent.getStringExtra("key_intent_studio_push");
			if (JudgmentUtil.isNotEmpty(link_url)) {
				String content_url = "aifanfan://component?url=" + link_url + "&title=精选学院";
				Pages.open(this, content_url);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 400电话push处理
	 */
	private void handleTelephonePushIntent(Intent intent) {
		try {
			final String phone;
			String phoneStr = intent.getStringExtra("key_intent_telephone400_push");
			if (JudgmentUtil.isNotEmpty(phoneStr)) {
				phone = phoneStr;
				// 判断有没有这个权限
				if (!PermissionControler.hasPermission(context,Manifest.permission.CALL_PHONE)) {
                    PermissionListener listener = new PermissionListener() {
                        @Override
                        public void onGranted() {
                                Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" +phone));
                                MainTabActivity.this.context.startActivity(callIntent);
                        }

                        @Override
                        public void onDenied(ArrayList<String> list) {

                        }
                    };
					new PermissionControler(context)
                            .setPermissionListener(listener)
							.addPermission(Manifest.permission.CALL_PHONE)
							.request();
				} else {
                    Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" +phone));
                    context.startActivity(callIntent);
                }
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 应用推荐处理
	 */
	private void handleAppLinkIntent(Intent intent) {
		try {
			String url = intent.getStringExtra("INTENT_LINK_APP_URL");
			if (!TextUtils.isEmpty(url)) {
				Pages.open(this, url);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 处理展现智投报告 push消息
	 */
	private void handleAnalysisReportIntent(Intent intent) {
		try {
			AnalysisPushData analysisPushData = (AnalysisPushData) intent
					.getSerializableExtra("INTENT_ANALYSIS_REPORT_DATA");
			String sampledLogEncoded = URLEncoder.encode(GsonUtils.toJson(analysisPushData),
					"UTF-8");
			String url = analysisPushData.getRedirect().h5url;
			String targetUrl = url + "&extData=" + sampledLogEncoded;
			Pages.open(context, targetUrl);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 处理消息通知
	 */
	private void handleMsgNotificationIntent(Context context, Intent intent) {
		boolean isNotificationClick = intent.getBooleanExtra("isMsgNotificationClick", false);
		long relaId = intent.getLongExtra("relaId", -1L);
		String ownerType = intent.getStringExtra("ownerType");
		PotentialPushData.MsgConent msgContent = (PotentialPushData.MsgConent) intent.getSerializableExtra("msgContent");

		if (isNotificationClick && relaId > 0 && msgContent != null) {
			CheckAuthUtils.checkAuth((BaseFragActivity) context, true, relaId,
					new OnCheckAuthListener() {
						@Override
						public void onAuthSuccess(Object data) {
							String url = CustomerH5Utils.buildLeadsDetailUrl("0", msgContent.getRelaId(), ownerType);
							Pages.open(context, url);
						}

						@Override
						public void onAuthFail() {
						}
					});
		}
	}

	public void showDialog(boolean cancelable) {
		super.showDialog("", cancelable);
	}

	@Override
	public void dismissDialog() {
		super.dismissDialog();
	}

	private AppLifecycleListener lifecycleListener = new AppLifecycleListener();
	public UpdateUtils updateUtils;

	private void refreshCheckMsgViews() {
		CheckMsgExceptionViewHandler.bind(this, (LinearLayout) findViewById(R.id.check_msg_exception_layout), new CheckMsgExceptionViewHandler.DialogListener() {
            @Override
            public void onPrepareAction() {
                MainTabActivity.this.showDialog(false);
            }

            @Override
            public void dismissDialog() {
                MainTabActivity.this.dismissDialog();
            }
        });
		CheckMsgExceptionViewHandler.bind(this, (LinearLayout) findViewById(R.id.check_msg_exception_layout_secondary), new CheckMsgExceptionViewHandler.DialogListener() {
            @Override
            public void onPrepareAction() {
                MainTabActivity.this.showDialog(false);
            }

            @Override
            public void dismissDialog() {
                MainTabActivity.this.dismissDialog();
            }
        });
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		EventBus.getDefault().post(newConfig);

		LogUtil.i("onConfigurationChanged", "MainTabActivity onConfigurationChanged");
	}

	private void syncSystemPushSwitch() {
		int pushSwitch = PreferencesUtil.getInt("SYSTEM_PUSH_SWITCH", -1);
		int sysPushSwitch = CheckMsgExceptionUtils.areSystemNoticeEnabled(context) ? 1 : 0;
		if (pushSwitch != sysPushSwitch) {
			NotifySetApi.saveSysPushSwitch(sysPushSwitch, null);
			PreferencesUtil.putInt("SYSTEM_PUSH_SWITCH", sysPushSwitch);
		}
	}

	/**
	 * 线索管理H5列表点击跳转
	 */
	private void handleFengYunListModel() {
		if (null == fengYunListModel) {
			return;
		}
		String leadsUrl = CustomerH5Utils.buildSalesLeadUrl("", "");
		Pages.open(context, leadsUrl);
		String quicklyBindUrl = CustomerH5Utils.buildQuickBindUrl(fengYunListModel.getSpecParamFrom());
		Pages.open(context, quicklyBindUrl);
		fengYunListModel = null;
	}

	/**
	 * 年度账单跳转
	 */
	private void handleAnnualBill() {
		if (null == annualBillModel) {
			return;
		}
		String leadsUrl = CustomerH5Utils.buildAnnualBillUrl();
		Pages.open(context, leadsUrl);
		annualBillModel = null;
	}

	/**
	 * 微信消息推送跳转
	 */
	private void handleWechatMessage(Intent intent) {
		if (TextUtils.isEmpty(wechatMessageFrom)) {
			return;
		}
		try {
			WXMessageModel model = WXMessageFormatUtil.parseMessage(wechatMessageFrom);
			wechatMessage = model;
			Map<String, String> extras = model.getExtras();
			int pageType = Integer.valueOf(model.getPageType()).intValue();
			if (pageType == WXMessageFormatUtil.PAGETYPE.PAGECOMMUNICATE.ordinal()) {
				JSONObject buttonName = new JSONObject();
				try {
					buttonName.put("button_name", "app_wechat_push_communication");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				SensorsDataAPI.sharedInstance().track("app_wechat_push", buttonName);
			} else if (pageType == WXMessageFormatUtil.PAGETYPE.PAGELEADDETAIL.ordinal()) {
				String pageId = model.getPageId();
				if (!TextUtils.isEmpty(pageId)) {
					String url = CustomerH5Utils.buildLeadsDetailUrl("0", pageId, "0");
					if (extras != null) {
						for (String key : extras.keySet()) {
							String value = extras.get(key);
							if (!TextUtils.isEmpty(value)) {
								url = url.concat("&" + key + "=" + URLEncoder.encode(value, "UTF-8"));
							}
						}
					}
					Pages.open(context, url);
					JSONObject buttonName = new JSONObject();
					try {
						buttonName.put("button_name", "app_wechat_push_leads_detail");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					SensorsDataAPI.sharedInstance().track("app_wechat_push", buttonName);
				}
			} else if (pageType == WXMessageFormatUtil.PAGETYPE.PAGELEADLIST.ordinal()) {
				wechatListType = 1;
				wechatSubType = 0;
				wechatPushPending = 1;
				showTabWithParams(2, false, true, extras);
				visitorAnimHandler.sendEmptyMessageDelayed(0, 500);
				JSONObject buttonName = new JSONObject();
				try {
					buttonName.put("button_name", "app_wechat_push_leads_list");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				SensorsDataAPI.sharedInstance().track("app_wechat_push", buttonName);
			} else if (pageType == WXMessageFormatUtil.PAGETYPE.PAGELEADPOOL.ordinal()) {
				wechatListType = 0;
				wechatSubType = 0;
				wechatPushPending = 1;
				showTabWithParams(2, false, true, extras);
				visitorAnimHandler.sendEmptyMessageDelayed(0, 500);
				JSONObject buttonName = new JSONObject();
				try {
					buttonName.put("button_name", "app_wechat_push_leads_pool");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				SensorsDataAPI.sharedInstance().track("app_wechat_push", buttonName);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 深度链接跳转
	 */
	private void handleDeepLink(DeepLinkModel model) {
		if ("0".equals(model.getAction()) || model.getAction() == null) {
			if ("0".equals(model.getJumpType()) && model.getPageType() != null) {
				if ("10".equals(model.getPageType())) {
					startActivity(new Intent(context, BindWeChatActivity.class));
				}
			} else if ("1".equals(model.getJumpType())) {
				String url = "internal://internal?compid=" + model.getCompId() + "&comppage=" + model.getCompPage();
				if (!TextUtils.isEmpty(model.getInvokeForm())) {
					url = url.concat("&invokeForm=" + model.getInvokeForm());
				}
				Pages.open(context, url);
			}
		}
	}

	/**
	 * 微信推送的沟通消息跳转到会话页
	 */
	private void jumpToWechatCommunicate() {
		if (wechatMessage != null && !wechatJumped) {
			if (Integer.valueOf(wechatMessage.getPageType()).intValue()
					!= WXMessageFormatUtil.PAGETYPE.PAGECOMMUNICATE.ordinal()) {
				return;
			}
			wechatJumped = true;
			Intent intent = getIntent();
			String pageId = wechatMessage.getPageId();
			if (!TextUtils.isEmpty(pageId)) {
				intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
				if (ConversationLogic.getInstance().conversations.size() == 0) {
					ConversationLogic.getInstance().loadConversations();
				}
				Conversation conversation = ConversationLogic.getInstance().getConversation(pageId);
				int unread = conversation == null ? 0 : conversation.unread;
				visitorTabSelected = false;
				switchTab(1);
				intent.putExtra("jump_target", 0);
				intent.putExtra("fromId", pageId);
				String siteId = wechatMessage.getSiteId();
				String sessionId = wechatMessage.getSessionId();
				String region = wechatMessage.getRegion();
				if (!TextUtils.isEmpty(siteId)) {
					intent.putExtra("siteId", Long.valueOf(siteId));
				}
				intent.putExtra("fromId", pageId);
				intent.putExtra("region", region);
				intent.putExtra("sessionId", sessionId);
				intent.setClass(this, ChatActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.screens_enter, R.anim.screens_exit);
				ConversationLogic.getInstance().markConversationRead(pageId, unread);
				tabLayout.setCurrentTab(0);
			}
		}
	}

	/**
	 * 丰云严选跳转
	 */
	private void handleFengYunModel() {
		try {
			if (null == fengYunModel) {
				return;
			}
			final String specParamFrom = fengYunModel.getSpecParamFrom(); // 跳转身份
			String ucName = fengYunModel.getUcName(); // 推广账户
			String orgName = fengYunModel.getOrgName(); // 落地公司
			final String ucId = fengYunModel.getUcId(); // 推广账户
			final String leadsId = fengYunModel.getLeadsId(); // 线索ID
			final String ownerType = fengYunModel.getOwnerType(); // 所属客户
			final String ownerUserId = fengYunModel.getOwnerUserId(); // 所属客户
			String toOrgId = fengYunModel.getToOrgId(); // 落地公司ID
			if (TextUtils.isEmpty(ucName) || TextUtils.isEmpty(orgName)
					|| TextUtils.isEmpty(ucId) || TextUtils.isEmpty(leadsId)
					|| TextUtils.isEmpty(toOrgId)) {
				return;
			}
            String currentAccountId = AccountUtils.getUserId();
            if (!currentAccountId.equals(toOrgId)) {
                if (!ucName.equals(orgName)) {
                    String logoutTip = "您查看线索的推广账户\"" + ucName + "\"已授权给\"" + orgName + "\"管理，产生的营销通线索已自动归集到"
                            + "\"" + orgName + "\"下，请使用\"" + orgName + "\"的账号登录，如您尚未开通账号，请联系管理员申请开通。";
                    DialogClickListener.logout(this, "退出登录", logoutTip, false);
                    fengYunModel = null;
                    return;
                } else if (!currentAccountId.equals(ucId)) {
                    String logoutTip = "欢迎您来到爱番番，您正在启动的账号与您登录的账号不一致，可能会导致您无法查看到对应的线索，是否确定切换账号？";
                    DialogClickListener.logout(this, "退出登录", logoutTip, false);
                    fengYunModel = null;
                    return;
                }
            }

			CheckAuthUtils.checkAuth((BaseFragActivity) context, true, Long.parseLong(leadsId), new OnCheckAuthListener() {
				@Override
				public void onAuthSuccess(Object data) {
					String currentAccountId = AccountUtils.getLoginId();
					if ("1".equals(ownerType) && currentAccountId.equals(ownerUserId)) {
						String url = CustomerH5Utils.buildLeadsDetailUrl("0", leadsId, "0");
						Pages.open(context, url);
					} else {
						String url = CustomerH5Utils.buildLeadsDetailUrl("0", leadsId, "1");
						Pages.open(context, url);
					}
					String quicklyBindUrl = CustomerH5Utils.buildQuickBindUrl(specParamFrom);
					Pages.open(context, quicklyBindUrl);
				}

				@Override
				public void onAuthFail() {
				}
			});


			fengYunModel = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void handleMSiteInfo() {
		try {
			if (null == mSiteInfoModel) {
				return;
			}
			String ucName = mSiteInfoModel.getUcName(); // 推广账户
			String orgName = mSiteInfoModel.getOrgName(); // 落地公司
			final String ucId = mSiteInfoModel.getUcId(); // 推广账户
			final String leadsId = mSiteInfoModel.getLeadsId(); // 线索ID
			final String ownerType = mSiteInfoModel.getOwnerType(); // 所属客户
			final String ownerUserId = mSiteInfoModel.getOwnerUserId(); // 所属客户
			String toOrgId = mSiteInfoModel.getToOrgId(); // 落地公司ID
			if (TextUtils.isEmpty(ucName) || TextUtils.isEmpty(orgName)
					|| TextUtils.isEmpty(ucId) || TextUtils.isEmpty(leadsId)
					|| TextUtils.isEmpty(toOrgId)) {
				return;
			}
            String currentAccountId = AccountUtils.getUserId();
            if (!currentAccountId.equals(toOrgId)) {
                if (!ucName.equals(orgName)) {
                    String logoutTip = "您查看线索的推广账户\"" + ucName + "\"已授权给\"" + orgName + "\"管理，产生的营销通线索已自动归集到"
                            + "\"" + orgName + "\"下，请使用\"" + orgName + "\"的账号登录，如您尚未开通账号，请联系管理员申请开通。";
                    DialogClickListener.logout(this, "退出登录", logoutTip, false);
                    mSiteInfoModel = null;
                    return;
                } else if (!currentAccountId.equals(ucId)) {
                    String logoutTip = "欢迎您来到爱番番，您正在启动的账号与您登录的账号不一致，可能会导致您无法查看到对应的线索，是否确定切换账号？";
                    DialogClickListener.logout(this, "退出登录", logoutTip, false);
                    mSiteInfoModel = null;
                    return;
                }
            }

			CheckAuthUtils.checkAuth((BaseFragActivity) context, true, Long.parseLong(leadsId), new OnCheckAuthListener() {
				@Override
				public void onAuthSuccess(Object data) {
					String currentAccountId = AccountUtils.getLoginId();
					if ("1".equals(ownerType) && currentAccountId.equals(ownerUserId)) {
						String url = CustomerH5Utils.buildLeadsDetailUrl("0", leadsId, "0");
						Pages.open(context, url);
					} else {
						String url = CustomerH5Utils.buildLeadsDetailUrl("0", leadsId, "1");
						Pages.open(context, url);
					}
				}

				@Override
				public void onAuthFail() {
				}
			});


			mSiteInfoModel = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void handleUserNameLogin() {
		try {
			if (TextUtils.isEmpty(userName)) {
				return;
			}
			User userB = AccountUtil.getAccountInstance().getCurrentUser();
			String currentAccount = userB.account;
			if (!TextUtils.isEmpty(currentAccount)) {
				currentAccount = currentAccount.toLowerCase();
			}

			if (!userName.equals(currentAccount)) {
				String logoutTip = "欢迎您来到爱番番！\n\n您正在启动的账号若非当前登录的爱番番账号， 确定退出切换账号吗？";
				DialogClickListener.showLogoutDialog(this, logoutTip, false);
				smsDesignatedModel = null;
				userName = null;
				return;
			}

			if (null != smsDesignatedModel) {
				String appendParasUrl = smsDesignatedModel.appendParasUrl();
				Pages.open(context, appendParasUrl);
				smsDesignatedModel = null;
				userName = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void addSalesFragment(FragmentTransaction fragmentTransaction) {
		String salesPage = "salesLead";
		String salesLeadSource;
		if (AccountUtils.isWhiteUcUser()) {
			salesLeadSource = "newleadsList";
		} else {
			salesLeadSource = "salesLead";
		}
		String uc;
		if (AccountUtils.isAppTypeZero()) {
			uc = "1";
		} else if (AccountUtils.isAppTypeOne()) {
			uc = "0";
		} else {
			return;
		}
		BNJSRootController.getInstance()
				.insertMiddlePage2(this, salesLeadSource,
						salesPage);
		compWebFragment = BNJSRootController.getInstance()
				.createWebFragment(this, "fe-sales",
						salesLeadSource, uc);
		fragmentTransaction.add(R.id.main_fragment, compWebFragment);
	}

	private boolean isWebLeadsEnabled() {
		return false;
	}

}
