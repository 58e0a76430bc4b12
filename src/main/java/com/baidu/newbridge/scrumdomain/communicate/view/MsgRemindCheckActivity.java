/*
 * Screen that shows the result of checking the message-reminder settings, with a presenter
 * deciding what to display and this class switching views in response. The intent extra
 * "intent_need_check_loading" is read once in init and passed to the presenter, which is then
 * started. Its callbacks pick one of three panels (loading, normal, exception list) and show one
 * card per exception type found. Card actions either call the presenter or open a system settings
 * screen with request code 0, 1 or 2. onActivityResult maps each code to a presenter check and, if
 * that passes, a further presenter call.
 */
package com.baidu.newbridge.scrumdomain.communicate.view;

import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.commonkit.util.ToastUtil;
import com.baidu.newbridge.R;
import com.baidu.newbridge.activity.BaseFragActivity;
import com.baidu.newbridge.activity.MainTabActivity;
import com.baidu.newbridge.common.BaseView;
import com.baidu.newbridge.logic.MsgExceptionCheckClickSpan;
import com.baidu.newbridge.scrumdomain.communicate.contract.MsgRemindCheckContract;
import com.baidu.newbridge.scrumdomain.communicate.handler.CheckMsgExceptionUtils;
import com.baidu.newbridge.scrumdomain.communicate.handler.MsgSettingExceptionType;
import com.baidu.newbridge.scrumdomain.communicate.presenter.MsgRemindCheckPresenter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * 消息提醒异常检测页面
 */
public class MsgRemindCheckActivity extends BaseFragActivity implements MsgRemindCheckContract.View {

    private MsgRemindCheckContract.Presenter presenter;
    /**
     * Three panels whose show methods keep exactly one of them VISIBLE and the other two GONE.
     */
    private View loadingView, normalView, exceptionListView;
    /**
     * One card per exception type; all start GONE and only showExceptions and the single-card hide
     * methods change them.
     */
    private View pcOnlineNoticeItem, systemNoticeItem, backgroundRunItem, volumeItem, chatVoiceItem;
    private TextView problemCountText;
    /**
     * Taken from the launching intent and defaulting to true when the extra is absent.
     */
    private boolean needCheckLoading;

    @Override
    public void prepareContentView() {
        loadingView = findViewById(R.id.loading_view);
        normalView = findViewById(R.id.normal_view);
        exceptionListView = findViewById(R.id.exception_list_view);
        pcOnlineNoticeItem = findViewById(R.id.pc_offline_notice);
        systemNoticeItem = findViewById(R.id.system_notice);
        backgroundRunItem = findViewById(R.id.background_run);
        volumeItem = findViewById(R.id.volume_set);
        chatVoiceItem = findViewById(R.id.music_set);

        // Cards are hidden up front so that a card only appears when showExceptions finds its type
        // in the list.
        pcOnlineNoticeItem.setVisibility(View.GONE);
        systemNoticeItem.setVisibility(View.GONE);
        backgroundRunItem.setVisibility(View.GONE);
        volumeItem.setVisibility(View.GONE);
        chatVoiceItem.setVisibility(View.GONE);

        problemCountText = (TextView) findViewById(R.id.problem_count);
        ((ImageView) findViewById(R.id.back_view)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishView();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void prepareHeaderView() {

    }

    @Override
    public void prepareFooterView() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_msg_remind_check;
    }

    @Override
    protected void init() {
        // Must run before the presenter is built, since the flag is a constructor argument.
        needCheckLoading = getIntent()
                .getBooleanExtra("intent_need_check_loading", true);
        // The activity is passed twice, once as the context and once as the contract view the
        // presenter reports back to.
        presenter = new MsgRemindCheckPresenter(this, this, needCheckLoading);
        presenter.start();
    }

    @Override
    public void showPcOnlineNotice() {
        loadingView.setVisibility(View.VISIBLE);
        normalView.setVisibility(View.GONE);
        exceptionListView.setVisibility(View.GONE);
    }

    @Override
    public void showSystemNoticeSetting() {
        loadingView.setVisibility(View.GONE);
        normalView.setVisibility(View.VISIBLE);
        exceptionListView.setVisibility(View.GONE);
    }

    @Override
    public void showExceptions(List<MsgSettingExceptionType> msgSettingExceptionTypeList) {
        loadingView.setVisibility(View.GONE);
        normalView.setVisibility(View.GONE);
        exceptionListView.setVisibility(View.VISIBLE);
        // With an empty list none of the cards change, so they keep their earlier visibility (GONE
        // after prepareContentView). For example, [SYSTEM_NOTICE, VOLUME] shows those two cards
        // and hides the other three.
        if (!msgSettingExceptionTypeList.isEmpty()) {
            // pc在线手机通知
            if (msgSettingExceptionTypeList.contains(MsgSettingExceptionType.PC_ONLINE_NOTICE)) {
                pcOnlineNoticeItem.setVisibility(View.VISIBLE);
                TextView titleText = pcOnlineNoticeItem.findViewById(R.id.item_title_text);
                TextView descText = pcOnlineNoticeItem.findViewById(R.id.item_desc_text);
                TextView actionText = pcOnlineNoticeItem.findViewById(R.id.action_text);
                titleText.setText("开启PC在线手机通知");
                descText.setText("您已关闭了PC在线手机通知消息的开关，新消息来时手机将无提醒");
                actionText.setText("立即开启");
                bindExceptionItem(pcOnlineNoticeItem, MsgSettingExceptionType.PC_ONLINE_NOTICE);
            } else {
                pcOnlineNoticeItem.setVisibility(View.GONE);
            }
            // 消息系统通知
            if (msgSettingExceptionTypeList.contains(MsgSettingExceptionType.SYSTEM_NOTICE)) {
                systemNoticeItem.setVisibility(View.VISIBLE);
                TextView titleText = systemNoticeItem.findViewById(R.id.item_title_text);
                TextView descText = systemNoticeItem.findViewById(R.id.item_desc_text);
                TextView actionText = systemNoticeItem.findViewById(R.id.action_text);
                titleText.setText("开启消息系统通知");
                descText.setText("不开启消息系统通知会影响后台接收消息，请点击立即开启消息系统通知");
                actionText.setText("立即开启");
                bindExceptionItem(systemNoticeItem, MsgSettingExceptionType.SYSTEM_NOTICE);
            } else {
                systemNoticeItem.setVisibility(View.GONE);
            }
            // 后台运行设置
            if (msgSettingExceptionTypeList.contains(MsgSettingExceptionType.BACKGROUND_RUN)) {
                backgroundRunItem.setVisibility(View.VISIBLE);
                bindExceptionItem(backgroundRunItem, MsgSettingExceptionType.BACKGROUND_RUN);
            } else {
                backgroundRunItem.setVisibility(View.GONE);
            }
            // 手机音量设置
            if (msgSettingExceptionTypeList.contains(MsgSettingExceptionType.VOLUME)) {
                volumeItem.setVisibility(View.VISIBLE);
                TextView titleText = volumeItem.findViewById(R.id.item_title_text);
                TextView descText = volumeItem.findViewById(R.id.item_desc_text);
                TextView actionText = volumeItem.findViewById(R.id.action_text);
                titleText.setText("手机音量小于50%");
                descText.setText("当前手机音量小于50%，可能因音量过小而错过新消息");
                actionText.setText("前往调整");
                bindExceptionItem(volumeItem, MsgSettingExceptionType.VOLUME);
            } else {
                volumeItem.setVisibility(View.GONE);
            }
            // 沟通提醒音
            if (msgSettingExceptionTypeList.contains(MsgSettingExceptionType.CHAT_VOICE)) {
                chatVoiceItem.setVisibility(View.VISIBLE);
                TextView titleText = chatVoiceItem.findViewById(R.id.item_title_text);
                TextView descText = chatVoiceItem.findViewById(R.id.item_desc_text);
                TextView actionText = chatVoiceItem.findViewById(R.id.action_text);
                titleText.setText("已关闭消息设置中的提示音");
                descText.setText("沟通提醒音已关闭，可能会错过新消息");
                actionText.setText("立即开启");
                bindExceptionItem(chatVoiceItem, MsgSettingExceptionType.CHAT_VOICE);
            } else {
                chatVoiceItem.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showToast(String message) {
        ToastUtil.showToast(message);
    }

    @Override
    public void showDialog(boolean isCancel) {
        // The dialog is shown with an empty message; only cancelability is controlled by the
        // caller.
        super.showDialog("", isCancel);
    }

    @Override
    public void dismissDialog() {
        super.dismissDialog();
    }

    @Override
    public void showBackgroundRunSetting() {
        // Each of these single-card callbacks hides one card and leaves the others and the panel
        // state untouched.
        pcOnlineNoticeItem.setVisibility(View.GONE);
    }

    @Override
    public void showVolumeSetting() {
        volumeItem.setVisibility(View.GONE);
    }

    @Override
    public void showChatVoiceSetting() {
        systemNoticeItem.setVisibility(View.GONE);
    }

    @Override
    public void showNoExceptions() {
        chatVoiceItem.setVisibility(View.GONE);
    }

    @Override
    public void hideExceptionCard() {
        backgroundRunItem.setVisibility(View.GONE);
    }

    @Override
    public void setExceptionCount(int exceptionTypeCount) {
        // Builds the header text from the count, e.g. 3 gives "检测到3个问题".
        problemCountText.setText("检测到" + exceptionTypeCount + "个问题");
    }

    @Override
    public void setPresenter(MsgRemindCheckContract.Presenter presenter) {
        // Replaces the presenter created in init, so later clicks and results go to whichever
        // instance was set last.
        this.presenter = presenter;
    }

    @Override
    public void finishView() {
        finish();
    }

    @Override
    protected void initEvent() {
        // Dereferences presenter without a null check, so it relies on init having already created
        // it.
        presenter.openSystemNotice();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // The presenter gets one last call before the reference is dropped; after that,
            // onActivityResult's null checks turn late results into no-ops.
            presenter.loadExceptions();
            presenter = null;
        }
    }

    private void bindExceptionItem(View exceptionLayout, final MsgSettingExceptionType exceptionType) {
        if (exceptionLayout == null) {
            return;
        }

        // Background-run handling is fully separate and returns early: its action calls
        // ignoreException, its help text opens the help-center PDF screen, and its description
        // gets a clickable span.
        if (exceptionType == MsgSettingExceptionType.BACKGROUND_RUN) {
            LinearLayout backgroundRunBtn = (LinearLayout) exceptionLayout.findViewById(R.id.item_action_layout);
            backgroundRunBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.ignoreException();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            TextView helpBtn = exceptionLayout.findViewById(R.id.help_text);
            // This description view is looked up by a numeric resource id rather than an R
            // constant.
            TextView descText = exceptionLayout.findViewById(2131299574);
            // Needed so that taps on the span set by highlightMineLink reach its onClick handler.
            descText.setMovementMethod(LinkMovementMethod.getInstance());
            descText.setHighlightColor(Color.TRANSPARENT); //设置点击后的颜色为透明，否则会一直出现高亮
            highlightMineLink(descText);
            helpBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, HelpCenterPdfViewerActivity.class);
                    startActivity(intent);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            return;
        }
        LinearLayout actionLayout = (LinearLayout) exceptionLayout.findViewById(R.id.item_action_layout);
        // exceptionType is captured as final, so each card's listener branches on the type it was
        // bound with; a type matching no branch only records the click.
        actionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (exceptionType == MsgSettingExceptionType.PC_ONLINE_NOTICE) {
                    // 开启pc在线
                    presenter.openVolumeSetting();
                } else if (exceptionType == MsgSettingExceptionType.VOLUME) {
                    // 开启音量
                    CheckMsgExceptionUtils.openSoundSettings(MsgRemindCheckActivity.this, 0);
                } else if (exceptionType == MsgSettingExceptionType.SYSTEM_NOTICE) {
                    // 开启系统通知
                    CheckMsgExceptionUtils.openNotificationSettings(MsgRemindCheckActivity.this, 1);
                } else if (exceptionType == MsgSettingExceptionType.CHAT_VOICE) {
                    // 开启音频设置
                    CheckMsgExceptionUtils.openSoundConfig(MsgRemindCheckActivity.this, 2);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each request code triggers a presenter check, and a further presenter call runs only
        // when that check returns true. A false result leaves the screen as it is.
        if (requestCode == 0) {
            if (presenter != null) {
                boolean alertSettingEnable = presenter.isPcOnlineNoticeOk();
                if (alertSettingEnable) {
                    // 开启
                    presenter.openBackgroundRunSetting();
                }
            }
        } else if (requestCode == 1) {
            if (presenter != null) {
                boolean alertSettingEnable = presenter.isSystemNoticeOk();
                if (alertSettingEnable) {
                    // 开启
                    presenter.openChatVoiceSetting();
                }
            }
        } else if (requestCode == 2) {
            if (presenter != null) {
                boolean alertSettingEnable = presenter.isVolumeOk();
                if (alertSettingEnable) {
                    // 开启
                    presenter.openPcOnlineNotice();
                }
            }
        }
    }

    /**
     * 高亮【我的】
     */
    public void highlightMineLink(TextView textView) {
        String tipMsg = textView.getText().toString();
        // The span runs from mineIndex to mineIndex + 4, covering exactly the four characters of
        // 【我的】, so the text must contain that marker.
        int mineIndex = tipMsg.indexOf("【我的】");
        SpannableString spanableInfo = new SpannableString(tipMsg);
        spanableInfo.setSpan(new MsgExceptionCheckClickSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(MsgRemindCheckActivity.this, MainTabActivity.class);
                // CLEAR_TOP reuses an existing main tab screen in the task, and the extra asks it
                // to open the "mine" tab. This screen finishes right after.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("OPEN_APPOINT_TAB", "mine");
                startActivity(intent);
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }
        }, mineIndex, mineIndex + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spanableInfo);
    }

    @Override
    public void setViewVisible(BaseView.ViewVisibleType viewVisibleType) {

    }

    @Override
    public Object getUiScreen() {
        // Returns no screen object, and setViewVisible above ignores its argument, so these base
        // hooks have no effect here.
        return null;
    }
}
