/*
 * Builds the notification settings screen by reading stored account preferences and system state
 * into switches and labels, then writing user changes back through CommunSettingLogic,
 * NotifySetViberationUtils, DataManger and ClueStateUtils. init wires the incoming-call float
 * controls and the push-settings entry once. onResume re-reads the system notification permission,
 * the current account, the PC-online, sound and vibration states and the WeChat bind state on
 * every return to the screen. The sound and vibration switches refuse changes while the push
 * channel id is null or empty, flipping back after 400 ms. Enabling the call float first asks for
 * call permissions, then for overlay permission, whose result is checked in onActivityResult under
 * request code 0.
 */
package com.baidu.newbridge.mine.notifysetting;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.commonkit.util.ToastUtil;
import com.baidu.newbridge.R;
import com.baidu.newbridge.account.model.AccountNotifyHasOpenModel;
import com.baidu.newbridge.activity.SoundConfigActivity;
import com.baidu.newbridge.application.ResourcesManager;
import com.baidu.newbridge.baidupush.BaiduPush;
import com.baidu.newbridge.db.AccountUtil;
import com.baidu.newbridge.entity.User;
import com.baidu.newbridge.fragment.BaseFragment;
import com.baidu.newbridge.mine.BindWeChatActivity;
import com.baidu.newbridge.mine.model.CheckBindWeChatModel;
import com.baidu.newbridge.mine.request.WeChatBindRequest;
import com.baidu.newbridge.mine.utils.NotifySetViberationUtils;
import com.baidu.newbridge.mine.view.BindWXBtn;
import com.baidu.newbridge.net.request.NetworkRequestCallBack;
import com.baidu.newbridge.scrumdomain.call.floatcall.ClueStateUtils;
import com.baidu.newbridge.scrumdomain.communicate.CommunSettingLogic;
import com.baidu.newbridge.scrumdomain.communicate.handler.CheckMsgExceptionUtils;
import com.baidu.newbridge.scrumdomain.communicate.view.MsgRemindCheckActivity;
import com.baidu.newbridge.scrumdomain.sale.smartcard.util.ShenCeTrackUtils;
import com.baidu.newbridge.utils.AccountUtils;
import com.baidu.newbridge.utils.RomUtils;
import com.baidu.newbridge.utils.data.manger.DataManger;
import com.baidu.newbridge.view.BGATitleBar;
import com.baidu.newbridge.view.SwitchButton;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通知设置管理
 */
public class NotifySetFragment extends BaseFragment {
    @BindView(0x7f090bf2)
    BGATitleBar mTitleBar;
    @BindView(0x7f0907f2)
    RelativeLayout mSystemConfigStateLayout;//系统通知权限
    @BindView(0x7f0907f0)
    LinearLayout mPushNotifySettingEnterLayout;
    @BindView(0x7f09014f)
    LinearLayout mMessageCenterRemindLayout;
    @BindView(0x7f090b9d)
    LinearLayout mSystemConfigStateOn;
    @BindView(0x7f090b9c)
    LinearLayout mSystemConfigStateOff;
    @BindView(0x7f090151)
    BindWXBtn mPcOnlineSwitchBtn;
    @BindView(0x7f090db9)
    BindWXBtn switchVibration;
    @BindView(0x7f090aac)
    BindWXBtn switchSound;
    @BindView(0x7f090aa7)
    RelativeLayout mSoundConfigLayout;
    @BindView(0x7f090e22)
    View wx_config;
    @BindView(0x7f090e26)
    View wxTitle;
    @BindView(0x7f0907d1)
    TextView wxTextState;
    @BindView(0x7f090c58)
    TextView mAppClueCallFloatMiuiVivo;
    @BindView(0x7f09014c)
    SwitchButton mAppClueCallFloatSwitchOther;
    @BindView(0x7f09014a)
    LinearLayout mClueInfoPhoneLayoutOther;
    @BindView(0x7f090149)
    LinearLayout mClueInfoPhoneLayoutMiuiVivo;
    @BindView(0x7f0907ee)
    LinearLayout mMsgExceptionCheckLayout;

    /**
     * Obtained in init and handed to NotifySetViberationUtils.applyVibrationSettings, so a
     * vibration switch change relies on init having run first.
     */
    private Vibrator vibrator; // 系统震动服务
    /**
     * Set in onResume only when a current user exists, so with no user it stays null (or keeps the
     * previous account) and that value is passed to every settings call.
     */
    private String mAccountName; // 当前账号

    @Override
    public int getLayoutId() {
        return R.layout.notify_set_fragment;
    }

    @Override
    public Object getUiScreen() {
        return null;
    }

    @Override
    public void finishView() {

    }

    @Override
    protected void initEvent() {

    }

    @Override
    public void prepareHeaderView() {
        mTitleBar.setDelegate(new BGATitleBar.Delegate() {
            @Override
            public void onClickLeftCtv() {
                // getActivity() returns null once the fragment is detached, so the back button
                // only finishes the host when one is still attached.
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }

            @Override
            public void onClickTitleCtv() {

            }

            @Override
            public void onClickRightCtv() {
            }

            @Override
            public void onClickRightSecondaryCtv() {

            }
        });
    }

    @Override
    public void prepareContentView() {

    }

    @Override
    public void prepareFooterView() {

    }

    @Override
    protected void init() {
        // 是否开启来电悬浮窗
        boolean isFloatEnabled = ClueStateUtils.getInstance(getActivity()).isFloatEnabled();
        // The stored state is applied before the listener is attached, so this initial setChecked
        // cannot start the permission flow in onClueFloatSwitchChanged.
        mAppClueCallFloatSwitchOther.setChecked(isFloatEnabled);
        mAppClueCallFloatSwitchOther.setOnCheckedChangeListener((button, isChecked) -> onClueFloatSwitchChanged(button, isChecked));
        // This label is always shown with a fixed text; clicking it goes through the
        // call-permission check and then opens the app details page.
        mAppClueCallFloatMiuiVivo.setVisibility(View.VISIBLE);
        mAppClueCallFloatMiuiVivo.setText("去设置");
        mAppClueCallFloatMiuiVivo.setOnClickListener(view -> onClueFloatSettingClick(view));

        // White-list users see neither call-float row; otherwise RomUtils.isMiui()/isVivo() picks
        // the row with the settings link, and every other ROM gets the row with the in-app switch.
        if (!AccountUtils.isWhiteUcUser()) {
            if (RomUtils.isMiui() || RomUtils.isVivo()) {
                mClueInfoPhoneLayoutMiuiVivo.setVisibility(View.VISIBLE);
                mClueInfoPhoneLayoutOther.setVisibility(View.GONE);
            } else {
                mClueInfoPhoneLayoutMiuiVivo.setVisibility(View.GONE);
                mClueInfoPhoneLayoutOther.setVisibility(View.VISIBLE);
            }
        } else {
            mClueInfoPhoneLayoutMiuiVivo.setVisibility(View.GONE);
            mClueInfoPhoneLayoutOther.setVisibility(View.GONE);
        }

        mPushNotifySettingEnterLayout.setOnClickListener(view -> onPushNotifySettingClick(view));
        // Uses the context field inherited from BaseFragment, not getActivity().
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    private void onClueFloatSwitchChanged(SwitchButton button, boolean isChecked) {
        setClueFloatEnabled(isChecked);
    }

    private void onClueFloatSettingClick(View view) {
        openCallLogSettings();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void onPushNotifySettingClick(View view) {
        startActivity(new Intent(context, NotifyPushSetDetailsActivity.class));
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        SensorsDataAPI.sharedInstance().track("app_pv", ShenCeTrackUtils.buildLocationModule("消息设置"));
        // Runs on every return from a settings page, so the notification permission is re-read
        // here rather than in init; the row becomes clickable (opening the app details page) only
        // when notifications are off.
        mSystemConfigStateLayout.setEnabled(false);

        if (CheckMsgExceptionUtils.areSystemNoticeEnabled(context)) {
            mSystemConfigStateOn.setVisibility(View.VISIBLE);
            mSystemConfigStateOff.setVisibility(View.GONE);
            mPushNotifySettingEnterLayout.setVisibility(View.VISIBLE);
            mSystemConfigStateLayout.setEnabled(false);
            mPcOnlineSwitchBtn.setVisibility(View.VISIBLE);
        } else {
            mSystemConfigStateOn.setVisibility(View.GONE);
            mSystemConfigStateOff.setVisibility(View.VISIBLE);
            mPushNotifySettingEnterLayout.setVisibility(View.GONE);
            mSystemConfigStateLayout.setEnabled(true);
            mPcOnlineSwitchBtn.setVisibility(View.GONE);
        }

        User user = AccountUtil.getAccountInstance().getCurrentUser();
        if (null != user) {
            mAccountName = user.getAccount();
        }

        boolean isOpen = CommunSettingLogic.getInstance().isCommunAppPcNotify(mAccountName);

        // NotifySetModel uses 1 for on and 0 for off, so a stored isOpen of true becomes check
        // state 1.
        NotifySetModel pcNoticeSetModel = new NotifySetModel();
        pcNoticeSetModel.setRemark("PC在线时接收沟通提醒");
        pcNoticeSetModel.setCheckState(isOpen ? 1 : 0);
        mPcOnlineSwitchBtn.setData(pcNoticeSetModel);
        mPcOnlineSwitchBtn.setLineIsVisible(false);
        // Set again on every resume, replacing the previous listener rather than adding one.
        mPcOnlineSwitchBtn.setOnChangeListener((name, isCheck) -> {
            setPcOnlineNotice(name, isCheck);
        });

        // The WeChat row is shown and its bind state queried only for users outside the white
        // list; the label is updated later by the asynchronous response.
        if (!AccountUtils.isWhiteUcUser()) {
            wx_config.setVisibility(View.VISIBLE);
            wxTitle.setVisibility(View.VISIBLE);
            refreshWeChatBindState();
            wx_config.setOnClickListener(view -> onWeChatConfigClick(view));

        } else {
            wx_config.setVisibility(View.GONE);
            wxTitle.setVisibility(View.GONE);
        }

        // On the first visit nothing is stored, so the flag is saved as true and default sound
        // settings are written, leaving sound on; after that the stored flag drives both the
        // switch and whether the sound config row is visible.
        AccountNotifyHasOpenModel accountNotifyHasOpen = (AccountNotifyHasOpenModel) DataManger.getInstance().get(AccountNotifyHasOpenModel.class);
        NotifySetModel model = new NotifySetModel();
        model.setRemark("提示音");
        if (null == accountNotifyHasOpen) {
            DataManger.getInstance().save(new AccountNotifyHasOpenModel(true));
            CommunSettingLogic.getInstance().saveSoundSettings(mAccountName);
            model.setCheckState(1);
            mSoundConfigLayout.setVisibility(View.VISIBLE);
        } else {
            int soundState = accountNotifyHasOpen.isHasOpenSound() ? 1 : 0;
            model.setCheckState(soundState);
            mSoundConfigLayout.setVisibility(soundState == 1 ? View.VISIBLE : View.GONE);
        }
        switchSound.setData(model);
        switchSound.setLineIsVisible(false);
        switchSound.setOnChangeListener((name, isCheck) -> onSoundSwitchChanged(name, isCheck));

        // Vibration state is stored per account; true maps to check state 1, otherwise 0.
        int isOnVibration = NotifySetViberationUtils.isNotifyEnabled(mAccountName) ? 1 : 0;
        NotifySetModel vibrationNodifySetModel = new NotifySetModel();
        vibrationNodifySetModel.setRemark("振动");
        vibrationNodifySetModel.setCheckState(isOnVibration);
        switchVibration.setData(vibrationNodifySetModel);
        switchVibration.setLineIsVisible(false);
        switchVibration.setOnChangeListener((name, isCheck) -> onVibrationSwitchChanged(name, isCheck));

    }

    private void setPcOnlineNotice(String name, boolean isCheck) {
        // Success leaves the switch as the user set it; failure reverts it 400 ms later and shows
        // the server message, or a generic fallback when that message is null or empty.
        CheckMsgExceptionUtils.setPcOnlineNotice(isCheck, new CheckMsgExceptionUtils.PcOnlineNoticeListener() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure(String msg) {
                // A Handler built with no arguments posts onto the Looper of the thread that
                // delivers the failure.
                Handler mHandler = new Handler();
                mHandler.postDelayed(() -> showResult(isCheck, msg), 400);
            }

            private void showResult(boolean isCheck, String msg) {
                // Negating isCheck restores the state the switch had before the user flipped it.
                mPcOnlineSwitchBtn.setCheck(!isCheck);
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtil.showToast(msg, 0);
                } else {
                    ToastUtil.showToast("修改失败", 0);
                }
            }
        });
    }

    private void onWeChatConfigClick(View view) {
        startActivity(new Intent(context, BindWeChatActivity.class));
        // button_name tags this entry in the settings-click analytics event sent after the bind
        // screen is opened.
        JSONObject properties = new JSONObject();
        try {
            properties.put("button_name", "wechat_push_message_setting");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsDataAPI.sharedInstance().track("app_personal_center_settings", properties);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 提示音总开关
     */
    private void onSoundSwitchChanged(String name, boolean isCheck) {
        // 检测 push channel id 是否存在，不存在时提示并恢复开关
        if (null == BaiduPush.getChannelId() || BaiduPush.getChannelId().length() == 0) {
            // The toast shows at once, while the switch is flipped back 400 ms later via
            // revertSoundSwitch.
            ToastUtil.showToast(ResourcesManager.getString(R.string.push_channel_id_warning), 0);
            Handler mHandler = new Handler();
            mHandler.postDelayed(() -> revertSoundSwitch(isCheck), 400);
            return;
        }

        // Turning on stores true, applies the account's sound settings and shows the sound config
        // row; turning off stores false, closes every sound setting and hides that row.
        if (isCheck) {
            DataManger.getInstance().save(new AccountNotifyHasOpenModel(true));
            CommunSettingLogic.getInstance().applySoundSettings(mAccountName, getContext());
            mSoundConfigLayout.setVisibility(View.VISIBLE);
        } else {
            DataManger.getInstance().save(new AccountNotifyHasOpenModel(false));
            CommunSettingLogic.getInstance().saveAndSwitchAllToClosed(mAccountName, getContext());
            mSoundConfigLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 恢复总开关状态
     */
    private void revertSoundSwitch(boolean isChecked) {
        // The delayed revert can run after unbind has nulled these views, so it returns early
        // instead of touching them.
        if (null == switchSound || null == mSoundConfigLayout) {
            return;
        }

        switchSound.setCheck(!isChecked);
    }

    /**
     * 振动总开关
     */
    private void onVibrationSwitchChanged(String name, boolean isCheck) {
        // 检测 push channel id 是否存在，不存在时提示并恢复开关
        if (null == BaiduPush.getChannelId() || BaiduPush.getChannelId().length() == 0) {
            // Same guard as the sound switch: with no push channel id the change is refused and
            // reverted 400 ms later.
            ToastUtil.showToast(ResourcesManager.getString(R.string.push_channel_id_warning), 0);
            Handler mHandler = new Handler();
            mHandler.postDelayed(() -> revertVibrationSwitch(isCheck), 400);
            return;
        }

        // Passes the system vibrator obtained in init together with the current account and the
        // new state.
        NotifySetViberationUtils.applyVibrationSettings(vibrator, mAccountName, isCheck);
    }

    /**
     * 恢复振动开关状态
     */
    private void revertVibrationSwitch(boolean isChecked) {
        // Guards against the view having been unbound before the 400 ms delay ran.
        if (null == switchVibration) {
            return;
        }

        switchVibration.setCheck(!isChecked);
    }


    @OnClick
    public void onMsgSystemConfigClick() {
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // Opens this package's app details page; only request code 0 is handled in
        // onActivityResult, so the notification state is refreshed by onResume instead.
        Uri uri = Uri.parse("package:" + getActivity().getPackageName());
        intent.setData(uri);
        getActivity().startActivityForResult(intent, 1);
    }

    @OnClick
    public void onSoundConfigClick() {
        startActivity(new Intent(getActivity(), SoundConfigActivity.class));
    }

    @OnClick
    public void onMsgExceptionCheckClick() {
        Intent intent = new Intent(getActivity(), MsgRemindCheckActivity.class);
        // Tells the check screen to run its check with a loading state when it opens.
        intent.putExtra("intent_need_check_loading", true);
        startActivity(intent);
    }

    /**
     * 打开悬浮窗权限
     */
    private void openOverlayPermissionSettings() {
        // If no activity can handle the overlay settings intent, the exception is printed and
        // swallowed.
        try {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
            intent.setData(Uri.fromParts("package", getAppPackageName(getActivity()), null));
            startActivityForResult(intent, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理悬浮窗权限
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 comes only from openOverlayPermissionSettings, so this branch handles the
        // overlay permission result.
        if (requestCode == 0) {
            // Settings.canDrawOverlays exists only from API 23 (M), so older versions skip the
            // check.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return;
            }
            // A denial clears the stored float flag and unchecks the switch so that both agree; a
            // grant sets both to on.
            if (!Settings.canDrawOverlays(getActivity())) {
                ClueStateUtils.getInstance(getActivity()).setClueShowFlag(false);
                mAppClueCallFloatSwitchOther.setChecked(false);
                Toast.makeText(getActivity(), "权限授予失败，无法开启悬浮窗", Toast.LENGTH_SHORT).show();
            } else {
                ClueStateUtils.getInstance(getActivity()).setClueShowFlag(true);
                mAppClueCallFloatSwitchOther.setChecked(true);
            }
        }
    }

    /**
     * Returns an empty string if the package lookup throws, which leaves the overlay intent's
     * package URI without a name.
     */
    private String getAppPackageName(Context context) {
        String pName = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            pName = packageInfo.packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pName;
    }

    /**
     * Adapts ClueStateUtils.PermissionCallBack so callers can choose what follows a grant or a
     * denial.
     */
    public interface OnCallLogPermissionCallback {
        void onGranted();

        void onDenied();
    }

    /**
     * 检查悬浮窗权限
     */
    private void enableClueFloatByPermission() {
        // Stores the float flag as on only when overlay permission already exists; otherwise it
        // defers to the system settings page and onActivityResult.
        if (ClueStateUtils.getInstance(getActivity()).canDrawOverlay()) {
            // 有悬浮窗权限，直接打开
            enableClueFloat();
        } else {
            // 无悬浮窗权限，弹出系统设置
            requestOverlayPermission();
        }
    }

    /**
     * 处理电话权限逻辑
     */
    private void requestClueFloatPermission() {

        // Used only when call permissions are missing; a grant continues to the overlay check.
        requestPermission(new OnCallLogPermissionCallback() {
            @Override
            public void onGranted() {
                enableClueFloatByPermission();
            }

            @Override
            public void onDenied() {
                // Unchecking the switch on denial keeps it from showing on while the float flag
                // was never set.
                mAppClueCallFloatSwitchOther.setChecked(false);
                ToastUtil.toast("请授予相关权限");
            }
        });
    }


    private void enableClueFloat() {
        ClueStateUtils.getInstance(getActivity()).setClueShowFlag(true);
    }

    private void requestOverlayPermission() {
        openOverlayPermissionSettings();
    }

    /*
    设置悬浮窗
     */
    private void setClueFloatEnabled(boolean isChecked) {

        // Turning on goes call permissions, then overlay permission, then the stored flag; turning
        // off clears the flag directly with no permission check.
        if (isChecked) {
            if (ClueStateUtils.getInstance(getActivity()).hasCallPermissions()) {
                // 电话权限已有，检查悬浮窗权限
                enableClueFloatByPermission();
            } else {
                // 需要先申请电话权限
                requestClueFloatPermission();
            }
        } else {
            ClueStateUtils.getInstance(getActivity()).setClueShowFlag(false);
        }

    }

    /**
     * 打开权限设置页面
     */
    private void openCallLogSettings() {
        // Both paths end on the app details page, but only after call permissions are granted; any
        // exception is printed and swallowed.
        try {
            // 检查当前是否已有权限
            if (ClueStateUtils.getInstance(getActivity()).hasCallPermissions()) {
                // 已有权限，直接打开应用详情页
                openAppDetailSettings();
            } else {
                // 没有权限，先获取权限再打开设置页
                requestPermission(new OnCallLogPermissionCallback() {
                    @Override
                    public void onGranted() {
                        openAppDetailSettings();
                    }

                    @Override
                    public void onDenied() {
                        ToastUtil.toast("请授予通话记录权限");
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开应用详情页
     */
    private void openAppDetailSettings() {
        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
            startActivity(intent);
            // The toast tells the user which switches to turn on in the system page just opened.
            ToastUtil.toast("操作指南：找到【锁屏显示】和【悬浮框】并打开对应开关");
        } catch (Exception e) {
            ToastUtil.toast("打开应用详情失败");
            e.printStackTrace();
        }
    }

    /**
     * 请求权限
     */
    private void requestPermission(OnCallLogPermissionCallback callback) {
        // A null callback is tolerated, and the permission result is then ignored.
        ClueStateUtils.getInstance(getActivity()).requestCallPermissions(new ClueStateUtils.PermissionCallBack() {
            @Override
            public void onGranted() {
                if (callback != null) {
                    callback.onGranted();
                }
            }

            @Override
            public void onDenied() {
                if (callback != null) {
                    callback.onDenied();
                }
            }
        });
    }

    public void refreshWeChatBindState() {
        WeChatBindRequest weChatBindRequest = new WeChatBindRequest();
        // The query is asynchronous; a failed request is only logged, so the label keeps its
        // previous text.
        weChatBindRequest.queryBindState(new NetworkRequestCallBack() {
            @Override
            public void onSuccess(Object res) {
                // The result is cast to CheckBindWeChatModel, and a null result is routed to
                // onFail with -1.
                handleBindState((CheckBindWeChatModel) res);
            }

            @Override
            public void onFail(int errNo, String errMsg) {
                Log.d("NotifySetFragment", "refresh wechat bind fail!");
            }

            public void handleBindState(CheckBindWeChatModel data) {
                if (null == data) {
                    onFail(-1, "服务异常");
                    return;
                }
                //绑定且关注时显示已开启，否则显示去开启
                if (data.isBound() && data.isSubscribed()) {
                    setWeChatBindState(true);
                } else {
                    setWeChatBindState(false);
                }
            }

        });

    }

    public void setWeChatBindState(boolean isBind) {
        // The network response can arrive after unbind has nulled the label, in which case it
        // returns.
        if (wxTextState == null) {
            return;
        }
        if (!isBind) {
            // The not-enabled state uses an accent color to invite a click, while the enabled
            // state uses gray text.
            wxTextState.setTextColor(Color.parseColor("#4E6EF2"));
            wxTextState.setText("去开启");
        } else {
            wxTextState.setTextColor(Color.parseColor("#999999"));
            wxTextState.setText("已开启");
        }

    }


}
