/*
 * Edits whether new-message or new-visitor notifications play a sound, vibrate and raise the PC
 * notice, and lets the user pick the tone. MODIFY_TYPE 1000 selects the message set of preference
 * keys and 1001 the visitor set. init shows the stored states before attaching listeners; each
 * later switch change writes the preference, the shared BridgeApplication.settings field and
 * SettingLogic, then rebuilds the push notification builders. Picking a tone goes through
 * SelectVoiceActivity, whose returned name is saved under the key that screen reads to restore its
 * selection.
 */
package com.baidu.newbridge.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.baidu.newbridge.R;
import com.baidu.newbridge.application.BridgeApplication;
import com.baidu.newbridge.baidupush.BaiduPush;
import com.baidu.newbridge.logic.SettingLogic;
import com.baidu.newbridge.utils.PreferencesUtil;
import com.baidu.newbridge.view.component.TitleLayout;
import com.baidu.newbridge.view.component.UISwitchButton;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 消息声音修改
 */
public class SoundModifyActivity extends BaseFragActivity
        implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private UISwitchButton soundSwitch, vibratorSwitch, pcNotifySwitch;
    private ViewGroup soundSelectLayout;
    private TextView soundNameText;
    private Vibrator vibrator;
    /**
     * Android pattern of off and on times in ms: wait 100, vibrate 400, wait 100, vibrate 400;
     * passed with repeat -1 so it plays once as a preview.
     */
    private long[] vibratePattern = {100, 400, 100, 400};
    /**
     * Replaced in init from the intent; decides which preference keys every handler touches.
     */
    private int modifyType = 1000;

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Branches by switch id; whichever branch runs, the notification builders are rebuilt
        // afterwards so the change applies to the next notification.
        if (buttonView.getId() == R.id.sound_switch) {
            applySoundSetting(modifyType, isChecked);
        } else if (buttonView.getId() == R.id.vibrator_switch) {
            applyVibratorSetting(modifyType, isChecked);
        } else if (buttonView.getId() == R.id.pcnotify_switch) {
            applyPcNotifySetting(modifyType, isChecked);
        }
        BaiduPush.configureNotificationBuilders(context);
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }

    /**
     * isSilent is the switch's checked state as passed in: true shows the tone picker row and is
     * stored as is. For a type other than 1000 or 1001 only the row visibility changes.
     */
    private void applySoundSetting(int modifyType, boolean isSilent) {
        soundSelectLayout.setVisibility(isSilent ? View.VISIBLE : View.GONE);
        if (modifyType == 1000) {
            PreferencesUtil.putBoolean("sound_setting", isSilent);
            BridgeApplication.settings.newMsgSound = isSilent;
            SettingLogic.getInstance().switchMsgSound(isSilent);
        } else if (modifyType == 1001) {
            PreferencesUtil.putBoolean("visitor_sound_setting", isSilent);
            BridgeApplication.settings.newVisitorSound = isSilent;
            SettingLogic.getInstance().switchVisitorSound(isSilent);
        }
    }

    private void applyVibratorSetting(int modifyType, boolean isSilent) {
        if (modifyType == 1000) {
            PreferencesUtil.putBoolean("vibrator_setting", isSilent);
            BridgeApplication.settings.newMsgShock = isSilent;
            SettingLogic.getInstance().switchMsgShock(isSilent);
            // Turning vibration on gives an immediate preview with vibratePattern; turning it off
            // stops any preview still running.
            if (isSilent) {
                vibrator.vibrate(vibratePattern, -1);
            } else {
                vibrator.cancel();
            }
        } else if (modifyType == 1001) {
            PreferencesUtil.putBoolean("visitor_vibrator_setting", isSilent);
            if (BridgeApplication.settings != null) {
                BridgeApplication.settings.newVisitorShock = isSilent;
            }
            SettingLogic.getInstance().switchVisitorShock(isSilent);
            if (isSilent) {
                vibrator.vibrate(vibratePattern, -1);
            } else {
                vibrator.cancel();
            }
        }
    }

    private void applyPcNotifySetting(int modifyType, boolean isSilent) {
        if (modifyType == 1000) {
            PreferencesUtil.putBoolean("pcnotify_setting", isSilent);
            BridgeApplication.settings.newMsgPcNotify = isSilent;
            SettingLogic.getInstance().switchMsgPcNotify(isSilent);
        } else if (modifyType == 1001) {
            PreferencesUtil.putBoolean("visitor_pcnotify_setting", isSilent);
            BridgeApplication.settings.newVisitorPcNotify = isSilent;
            SettingLogic.getInstance().switchVisitorPcNotify(isSilent);
        }
    }

    @Override
    public void onClick(View v) {
        // The current modifyType is forwarded so the picker reads and writes the same type's keys.
        if (v == soundSelectLayout) {
            Intent intent = new Intent(this, SelectVoiceActivity.class);
            intent.putExtra("MODIFY_TYPE", modifyType);
            startActivityForResult(intent, 0);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Relies on SelectVoiceActivity.finish, which always sets an intent carrying the "sound"
        // extra; requestCode and resultCode are not checked.
        String soundName = data.getStringExtra("sound");
        if (modifyType == 1000) {
            // sound_name_msg and sound_name_visitor are the keys SelectVoiceActivity compares
            // against to mark the saved row.
            PreferencesUtil.putString("sound_name_msg", soundName);
        } else if (modifyType == 1001) {
            PreferencesUtil.putString("sound_name_visitor", soundName);
        }
        soundNameText.setText(soundName);
        BaiduPush.configureNotificationBuilders(context);
    }

    @Override
    protected void init() {
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Read before any switch is set up, since every later key choice depends on it.
        modifyType = getIntent().getIntExtra("MODIFY_TYPE", 1000);
        soundSwitch = (UISwitchButton) findViewById(R.id.sound_switch);
        vibratorSwitch = (UISwitchButton) findViewById(R.id.vibrator_switch);
        pcNotifySwitch = (UISwitchButton) findViewById(R.id.pcnotify_switch);
        soundSwitch.setChecked(true);
        pcNotifySwitch.setChecked(true);
        soundSelectLayout = (ViewGroup) findViewById(R.id.sound_select_layout);
        soundNameText = (TextView) findViewById(R.id.sound_name_text);
        soundSelectLayout.setOnClickListener(this);
        boolean isVibratorSilent, isSoundSilent, isPcNotifySilent;
        // Each flag defaults to true when its key was never written; any type other than 1000
        // reads the visitor keys here.
        if (modifyType == 1000) {
            isVibratorSilent = PreferencesUtil.getBoolean("vibrator_setting", true);
            isSoundSilent = PreferencesUtil.getBoolean("sound_setting", true);
            isPcNotifySilent = PreferencesUtil.getBoolean("pcnotify_setting", true);
        } else {
            isVibratorSilent = PreferencesUtil.getBoolean("visitor_vibrator_setting", true);
            isPcNotifySilent = PreferencesUtil.getBoolean("visitor_pcnotify_setting", true);
            isSoundSilent = PreferencesUtil.getBoolean("visitor_sound_setting", true);
        }
        soundSwitch.setChecked(isSoundSilent);
        soundSelectLayout.setVisibility(isSoundSilent ? View.VISIBLE : View.GONE);
        vibratorSwitch.setChecked(isVibratorSilent);
        pcNotifySwitch.setChecked(isPcNotifySilent);

        // Listeners are attached only after the stored states are applied, so restoring the UI
        // neither writes preferences back nor starts a vibration preview.
        soundSwitch.setOnCheckedChangeListener(this);
        vibratorSwitch.setOnCheckedChangeListener(this);
        pcNotifySwitch.setOnCheckedChangeListener(this);

        TitleLayout layout = (TitleLayout) findViewById(2131298985);
        layout.init(TitleLayout.HeaderStyle.MESSAGE_DETAILS);
        layout.getMsgTitleLeftImg().setVisibility(View.VISIBLE);
        layout.addLeftImageTag(R.drawable.personnel_back);
        layout.addLeftTitle("访客通知");
        if (modifyType == 1000) {
            layout.addLeftTitle("新消息通知");
        }
        layout.setLeftLayoutListener(view -> {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        String soundName = null;
        if (modifyType == 1000) {
            soundName = PreferencesUtil.getString("sound_name_msg", "");
        } else if (modifyType == 1001) {
            soundName = PreferencesUtil.getString("sound_name_visitor", "");
        }
        // An empty or missing saved name leaves the layout's own text in place.
        if (!TextUtils.isEmpty(soundName)) {
            soundNameText.setText(soundName);
        }

    }

    @Override
    protected void initEvent() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_msg_sound_modify;
    }

    @Override
    public void prepareHeaderView() {

    }

    @Override
    public void prepareContentView() {

    }

    @Override
    public void prepareFooterView() {

    }

    @Override
    public Object getUiScreen() {
        return null;
    }

}
