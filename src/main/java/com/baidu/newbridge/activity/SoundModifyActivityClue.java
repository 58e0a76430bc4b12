/*
 * Lets the current account choose which sound plays for a clue notification, switch that sound and
 * vibration on or off, and preview each choice. init reads the account name, the type from the
 * intent and the saved settings, then loadVoiceList fills the option list and marks the saved
 * choice through the adapter's selectIndex. Tapping a row resolves a Uri, plays it, stores it in
 * both CommunSettingLogic and SoundManager, and sends an analytics event. Toggling a switch
 * applies the change and then resets the default notification builders. modifyType and
 * selectedSoundId are the state these paths share.
 */
package com.baidu.newbridge.activity;

import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.blink.utils.BlkLogUtil;
import com.baidu.commonkit.util.Log;
import com.baidu.newbridge.R;
import com.baidu.newbridge.baidupush.BaiduPush;
import com.baidu.newbridge.client.bean.BaseMsgDetailListItemBean;
import com.baidu.newbridge.client.bean.SelectVoiceItemBean;
import com.baidu.newbridge.db.AccountUtil;
import com.baidu.newbridge.entity.User;
import com.baidu.newbridge.scrumdomain.communicate.CommunSettingLogic;
import com.baidu.newbridge.utils.SoundManager;
import com.baidu.newbridge.view.BGATitleBar;
import com.baidu.newbridge.view.SwitchButton;
import com.baidu.newbridge.view.component.SelectSysVoiceItemViewNew;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SoundModifyActivityClue extends BaseFragActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, SwitchButton.OnCheckedChangeListener {

    /**
     * Alternating off/on durations in milliseconds: wait 100, vibrate 400, wait 100, vibrate 400.
     */
    private long[] vibratePattern = {100, 400, 100, 400};
    private Vibrator vibrator;
    private SwitchButton soundSwitch;
    private SwitchButton bannerSwitch;
    private SwitchButton vibrateSwitch;
    private ListView listView;
    private TextView hintText;
    private SelectVoiceAdapter voiceAdapter;
    /**
     * The titles set in init show that 1000 means the clue-arrival sound and 1001 the
     * clue-allocation sound. Any other value gets no title, only two options, and no writes to the
     * settings.
     */
    public int modifyType = 1000;
    private String mAccountName;
    /**
     * This is the same list instance the adapter wraps, so the clear and add calls in
     * loadVoiceList appear once notifyDataSetChanged runs.
     */
    private List<BaseMsgDetailListItemBean> list = new ArrayList<>();
    /**
     * Matched against option ids without regard to case, and replaced by the option's own spelling
     * once a match is found.
     */
    private String selectedSoundId = "";

    @Override
    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
        // bannerSwitch also reports here but matches neither id, so for it only the notification
        // builders are reset.
        if (view.getId() == R.id.activity_message_setMediaSound) {
            applySoundEnabled(modifyType, isChecked);
        } else if (view.getId() == R.id.activity_message_Vibrator) {
            applyVibration(modifyType, isChecked);
        }
        BaiduPush.setDefaultNotificationBuilders(context);
    }

    /**
     * Hides or shows the option list. Only type 1000 stores the flag; for 1001 this changes
     * visibility alone. Re-reading selectedSoundId updates the field but not the adapter's
     * highlighted row.
     */
    private void applySoundEnabled(int soundType, boolean isEnable) {
        if (isEnable) {
            hintText.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);
        } else {
            hintText.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
        }
        if (soundType == 1000) {
            CommunSettingLogic.getInstance().setClueArriveSoundOpen(mAccountName, isEnable);
            if (isEnable) {
                selectedSoundId = CommunSettingLogic.getInstance().getClueArriveSoundSetting(mAccountName);
            }
        }
    }

    private void applyVibration(int soundType, boolean isEnable) {
        if (isEnable) {
            // A repeat index of -1 plays the pattern once as a preview instead of looping it.
            vibrator.vibrate(vibratePattern, -1);
        } else {
            vibrator.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are only forwarded to analytics auto-tracking.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void initEvent() {

    }

    /**
     * 暂停
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_message_set;
    }

    @Override
    protected void init() {
        // Fetched before any listener is attached, so applyVibration always finds it set.
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        soundSwitch = findViewById(R.id.activity_message_setMediaSound);
        vibrateSwitch = findViewById(R.id.activity_message_Vibrator);
        bannerSwitch = findViewById(R.id.activity_message_setBanner);
        hintText = findViewById(R.id.message_list_hint_text);
        modifyType = getIntent().getIntExtra("MODIFY_TYPE", 1000);
        bannerSwitch.setChecked(true);
        soundSwitch.setChecked(true);
        BGATitleBar bgaTitleBar =
                findViewById(R.id.activity_establish_titleBar);
        bgaTitleBar.setDelegate(new BGATitleBar.Delegate() {
            @Override
            public void onClickLeftCtv() {
                finish();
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
        // With no current user, mAccountName stays null and is passed as null to every settings
        // call.
        User user = AccountUtil.getAccountInstance().getCurrentUser();
        if (user != null) {
            mAccountName = user.getAccount();
        }
        boolean vibratorOpen = CommunSettingLogic.getInstance().isSoundVibratorEnabled(mAccountName);

        // Only type 1000 reads a stored flag, so for 1001 the sound switch always starts on.
        boolean mediaOpen = true;
        if (modifyType == 1000) {
            mediaOpen = CommunSettingLogic.getInstance().isClueArriveSoundOpen(mAccountName);
            selectedSoundId = CommunSettingLogic.getInstance().getClueArriveSoundSetting(mAccountName);
        }
        Log.d("SoundModifyActivityClue", selectedSoundId);
        if (modifyType == 1000) {
            bgaTitleBar.setTitleText("新线索到达提示音");
        }
        soundSwitch.setChecked(mediaOpen);

        if (modifyType == 1001) {
            // For type 1001 the saved id comes from the allocation setting instead.
            selectedSoundId = CommunSettingLogic.getInstance().getClueAllocSoundSetting(mAccountName);
            bgaTitleBar.setTitleText("线索分配提示音");

        }
        listView = (ListView) findViewById(R.id.message_list);
        vibrateSwitch.setChecked(vibratorOpen);
        soundSwitch.setOnCheckedChangeListener(this);
        vibrateSwitch.setOnCheckedChangeListener(this);
        bannerSwitch.setOnCheckedChangeListener(this);
        voiceAdapter = new SelectVoiceAdapter(context, list);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener(this);
        listView.setAdapter(voiceAdapter);
        // If building the list throws, the error is only printed and the list may stay empty or
        // partial.
        try {
            loadVoiceList();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Types 1000 and 1001 both get three options: default, clue-arrive and close. The selected
     * index is then found by id. Example: a saved id of "MAP_ID_SOUND_CLOSE" with type 1000
     * matches index 2, so selectIndex becomes 2 and selectedSoundId becomes "map_id_sound_close".
     * With no match, selectIndex keeps its earlier value, 0 on first load, so the default row is
     * highlighted.
     */
    private void loadVoiceList() {
        list.clear();
        SelectVoiceItemBean itemBean;
        // 系统默认
        itemBean =
                new SelectVoiceItemBean(CommunSettingLogic.getInstance().getSoundDisplayName("map_id_system_default"));
        // getView overwrites the check flag from selectIndex, so these setCheck(true) calls do not
        // decide which row looks selected.
        itemBean.setCheck(true);
        itemBean.setSoundId("map_id_system_default");
        itemBean.setUriPath(CommunSettingLogic.getInstance().getSoundUri("map_id_system_default"));

        list.add(itemBean);

        if (modifyType == 1000) {
            // 线索提示音
            itemBean = new SelectVoiceItemBean(CommunSettingLogic.getInstance().getSoundDisplayName("map_id_sound_clue_arrive"));
            itemBean.setCheck(true);
            itemBean.setSoundId("map_id_sound_clue_arrive");
            itemBean.setUriPath(CommunSettingLogic.getInstance().getSoundUri("map_id_sound_clue_arrive"));
            list.add(itemBean);
        }
        if (modifyType == 1001) {
            // 线索提示音
            itemBean = new SelectVoiceItemBean(CommunSettingLogic.getInstance().getSoundDisplayName("map_id_sound_clue_arrive"));
            itemBean.setCheck(true);
            itemBean.setSoundId("map_id_sound_clue_arrive");
            itemBean.setUriPath(CommunSettingLogic.getInstance().getSoundUri("map_id_sound_clue_arrive"));
            list.add(itemBean);
        }
        // 关闭
        itemBean = new SelectVoiceItemBean(CommunSettingLogic.getInstance().getSoundDisplayName("map_id_sound_close"));
        itemBean.setSoundId("map_id_sound_close");
        itemBean.setUriPath(CommunSettingLogic.getInstance().getSoundUri("map_id_sound_close"));

        list.add(itemBean);
        for (int i = 0; i < list.size(); i++) {
            // The cast holds because this method adds only SelectVoiceItemBean objects.
            SelectVoiceItemBean tempItemBean = (SelectVoiceItemBean) list.get(i);
            if (null != selectedSoundId && selectedSoundId.equalsIgnoreCase(tempItemBean.getSoundId())) {
                voiceAdapter.selectIndex = i;
                selectedSoundId = tempItemBean.getSoundId();
                break;
            }
        }
        voiceAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        boolean isSoundEnabled = true; // 默认打开声音
        SelectVoiceItemBean item = (SelectVoiceItemBean) voiceAdapter.getItem(position);
        item.setCheck(true);
        selectedSoundId = item.getSoundId();
        voiceAdapter.selectIndex = position;
        voiceAdapter.notifyDataSetChanged();
        try {
            Uri soundUri = null;
            // The branches compare the displayed text, which comes from getSoundDisplayName, not
            // the sound id.
            if ("语音播报".equalsIgnoreCase(item.getText())) {
                if (modifyType == 1000) {
                    // The stored Uri is cleared first and then read back, so whatever SoundManager
                    // returns after a null set becomes the Uri.
                    SoundManager.getInstance().setNewClueSoundUri(null);
                    soundUri = SoundManager.getInstance().getNewClueSoundUri();
                }
                if (modifyType == 1001) {
                    SoundManager.getInstance().setClueAllocSoundUri(null);
                    soundUri = SoundManager.getInstance().getClueAllocSoundUri();
                }
                trackButtonClick("语音播报");
            } else if ("系统默认".equalsIgnoreCase(item.getText())) {
                try {
                    // If the system notification ringtone lookup throws, the bundled talking
                    // resource is used instead.
                    soundUri = RingtoneManager.getActualDefaultRingtoneUri(this, RingtoneManager.TYPE_NOTIFICATION);
                    trackButtonClick("系统默认");
                } catch (Exception e) {
                    soundUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.talking);
                    trackButtonClick("系统默认");
                }
            } else {
                // Other options use the Uri taken from getSoundUri when the list was built.
                soundUri = item.getUriPath();
            }
            if ("关闭提示".equalsIgnoreCase(item.getText())) {
                trackButtonClick("关闭提示");
            }
            // Nothing is previewed when no Uri was resolved, and an empty string is stored as the
            // path.
            if (soundUri != null) {
                SoundManager.getInstance().playSoundByUri(soundUri);
            }
            String uriPath = soundUri == null ? "" : soundUri.toString();
            if (modifyType == 1000) {
                CommunSettingLogic.getInstance().setKeySoundClueArrive(mAccountName, uriPath);
                SoundManager.getInstance().setNewClueSoundUri(soundUri);
            }
            if (modifyType == 1001) {
                CommunSettingLogic.getInstance().setKeySoundClueAlloc(mAccountName, uriPath);
                SoundManager.getInstance().setClueAllocSoundUri(soundUri);
            }
            // Only the close option turns the sound off; tapping any other option turns it on.
            if ("map_id_sound_close".equalsIgnoreCase(item.getSoundId())) {
                isSoundEnabled = false; // 关闭提示
            }
            // The id and the on/off flag are written after the Uri, and only for the two known
            // types.
            if (modifyType == 1000) {
                CommunSettingLogic.getInstance().setClueArriveSoundSetting(mAccountName, selectedSoundId);
                CommunSettingLogic.getInstance().setClueArriveSoundOpen(mAccountName, isSoundEnabled);
            }
            if (modifyType == 1001) {
                CommunSettingLogic.getInstance().setClueAllocSoundSetting(mAccountName, selectedSoundId);
                CommunSettingLogic.getInstance().setClueArriveSoundOpen(mAccountName, isSoundEnabled);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even if the try block failed, so every tap is tracked.
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }

    /**
     * Sends one analytics event whose button_name property holds the option text. A JSONException
     * is only logged, and the event is still sent.
     */
    private void trackButtonClick(String text) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("button_name", text);
        } catch (JSONException e) {
            BlkLogUtil.e("SoundModifyActivityClue", e.toString());
        }
        SensorsDataAPI.sharedInstance().track("app_lead_message_sounds_setting", properties);
    }

    /**
     * selectIndex alone decides which row shows as checked. It starts at 0 and is set from outside
     * by loadVoiceList and onItemClick.
     */
    public static class SelectVoiceAdapter extends ArrayAdapter<BaseMsgDetailListItemBean> {
        public int selectIndex;

        public SelectVoiceAdapter(Context context, List<BaseMsgDetailListItemBean> mUserList) {
            // Resource id 0 is passed because getView builds its own row view and never inflates
            // one.
            super(context, 0, mUserList);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused. The cast below holds because this adapter only ever
            // creates SelectSysVoiceItemViewNew rows.
            if (convertView == null) {
                convertView = new SelectSysVoiceItemViewNew(getContext());
            }
            SelectSysVoiceItemViewNew itemView = (SelectSysVoiceItemViewNew) convertView;
            SelectVoiceItemBean data = (SelectVoiceItemBean) getItem(position);
            // The check flag is rewritten on every bind, so only the row at selectIndex appears
            // checked, even after scrolling.
            data.setCheck(position == selectIndex);
            itemView.updateUI(data);
            return convertView;
        }

    }

    /**
     * 配置headerView
     */
    @Override
    public void prepareHeaderView() {

    }

    /**
     * 配置contentView
     */
    @Override
    public void prepareContentView() {

    }

    /**
     * 配置footerView
     */
    @Override
    public void prepareFooterView() {

    }

    @Override
    public Object getUiScreen() {
        // This screen returns no UI screen object.
        return null;
    }

}
