/*
 * Lets the user set notification sound and vibration for one of three alert kinds, picked by the
 * MODIFY_TYPE extra (1000, 1001 or 1002, default 1000). init reads the current account's stored
 * settings from CommunSettingLogic, sets the switches and fills a single-choice list of sounds.
 * Switch changes and row clicks then call sendSwitchRequest, which sends a SetPushSwitchRequest
 * keyed by the push channel id. Switch changes are stored locally at once, while a picked sound is
 * stored only after the reply succeeds. modifyType, soundId and mAccountName are shared by all
 * handlers.
 */
package com.baidu.newbridge.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.commonkit.util.Log;
import com.baidu.commonkit.util.ToastUtil;
import com.baidu.newbridge.R;
import com.baidu.newbridge.application.ResourcesManager;
import com.baidu.newbridge.baidupush.BaiduPush;
import com.baidu.newbridge.client.bean.BaseMsgDetailListItemBean;
import com.baidu.newbridge.client.bean.SelectVoiceItemBean;
import com.baidu.newbridge.db.AccountUtil;
import com.baidu.newbridge.entity.User;
import com.baidu.newbridge.requests.SetPushSwitchRequest;
import com.baidu.newbridge.scrumdomain.communicate.CommunSettingLogic;
import com.baidu.newbridge.tracking.businessapitrack.TrackUtil;
import com.baidu.newbridge.utils.SoundManager;
import com.baidu.newbridge.utils.StatUtil;
import com.baidu.newbridge.view.BGATitleBar;
import com.baidu.newbridge.view.SwitchButton;
import com.baidu.newbridge.view.component.SelectSysVoiceItemViewNew;
import com.common.volley.http.BaseResponse;
import com.common.volley.http.IResponseListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the switch and list-row listener only at the end of init, so the handlers
 * below run after the views exist and the stored state has been applied.
 */
public class SoundModifyActivityNew extends BaseFragActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener,
        SwitchButton.OnCheckedChangeListener {

    /**
     * Obtained in init; previews the pattern when vibration is turned on and stops it when turned
     * off.
     */
    private Vibrator vibrator;

    /**
     * Android reads this as wait 100 ms, vibrate 400 ms, pause 100 ms, vibrate 400 ms; it plays
     * once because vibrate is called with repeat index -1.
     */
    private final long[] vibratePattern = new long[]{100L, 400L, 100L, 400L};
    /**
     * Alert kind being edited, set from the MODIFY_TYPE extra in init; handlers branch on it to
     * pick storage setters, request codes, titles and analytics names.
     */
    public int modifyType = 1000;
    private SwitchButton soundSwitch;
    private SwitchButton vibrateSwitch;
    /**
     * Its changes reach onCheckedChanged, where neither id test matches, so for it only the
     * notification builders are rebuilt.
     */
    private SwitchButton toggleSwitch;
    private SelectVoiceAdapter adapter;
    private ListView listView;
    /**
     * Backing list shared with the adapter; loadVoiceList clears and refills it in place and then
     * notifies the adapter. Rows are SelectVoiceItemBean and are cast back on read.
     */
    private List<BaseMsgDetailListItemBean> list = new ArrayList<BaseMsgDetailListItemBean>();
    /**
     * Account key for every CommunSettingLogic call; stays null when there is no current user and
     * is passed on as is.
     */
    private String mAccountName;
    /**
     * Sound picked by the last row click; the success callback persists its string form and passes
     * it to SoundManager and the push notification.
     */
    private Uri soundUri;
    private TextView tipText;
    /**
     * Key of the chosen sound for the current kind: loaded in init, reloaded when sound is
     * switched on, and overwritten by each row click before its request; sendSwitchRequest maps it
     * to a file name for sound codes.
     */
    private String soundId = "";

    @Override
    public void prepareHeaderView() {
    }

    @Override
    public void prepareContentView() {
    }

    @Override
    public void prepareFooterView() {
    }

    public int getLayoutId() {
        return 2131493377;
    }

    public Object getUiScreen() {
        return null;
    }

    @Override
    public void onClick(View v) {
        // Only forwards the click to the analytics helper; it has no other effect.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCheckedChanged(SwitchButton sb, boolean isChecked) {
        // Branches on the switch's view id, so the toggle switch, also registered, matches neither
        // test.
        if (sb.getId() == R.id.sound_switch) {
            applySoundSwitch(modifyType, isChecked);
        } else if (sb.getId() == R.id.vibrate_switch) {
            applyVibrateSwitch(modifyType, isChecked);
        }
        // Runs after any switch change, so push notification builders are rebuilt from the
        // settings just stored.
        BaiduPush.setDefaultNotificationBuilders(context);
    }

    /**
     * Shows or hides the tip and list with the switch, stores the open flag for the kind and sends
     * sound code 1, 2 or 3. When turned on it reloads soundId from storage first, so the request
     * carries the stored sound's file name; e.g. modifyType 1001 turned on reads
     * getVisitorSoundSetting, then calls requestSwitch(2, true).
     */
    private void applySoundSwitch(int type1, boolean isChecked) {
        if (isChecked) {
            tipText.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);
        } else {
            tipText.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
        }
        if (type1 == 1000) {
            CommunSettingLogic.getInstance().setSoundOpen(mAccountName, isChecked);
            if (isChecked) {
                soundId = CommunSettingLogic.getInstance().getSoundSetting(mAccountName);
            }
            requestSwitch(1, isChecked);
        } else if (type1 == 1001) {
            CommunSettingLogic.getInstance().setVisitorSoundOpen(mAccountName, isChecked);
            if (isChecked) {
                soundId = CommunSettingLogic.getInstance().getVisitorSoundSetting(mAccountName);
            }
            requestSwitch(2, isChecked);
        } else if (type1 == 1002) {
            CommunSettingLogic.getInstance().setCommunSoundOpen(mAccountName, isChecked);
            if (isChecked) {
                soundId = CommunSettingLogic.getInstance().getCommunSoundSetting(mAccountName);
            }
            requestSwitch(3, isChecked);
        }

        // Reported as the button named "声音"; trackButtonClick picks the event name from
        // modifyType.
        trackButtonClick("声音");
    }

    /**
     * Stores the vibrate flag for the kind and sends code 4, 5 or 6. Example: modifyType 1002
     * switched off calls setCommunVibratorEnabled(false), then requestSwitch(6, false), whose
     * voice name is "none".
     */
    private void applyVibrateSwitch(int type, boolean isChecked) {
        if (type == 1000) {
            CommunSettingLogic.getInstance().setVibratorEnabled(mAccountName, isChecked);
            requestSwitch(4, isChecked);
        } else if (type == 1001) {
            CommunSettingLogic.getInstance().setVisitorVibratorEnabled(mAccountName, isChecked);
            requestSwitch(5, isChecked);
        } else if (type == 1002) {
            CommunSettingLogic.getInstance().setCommunVibratorEnabled(mAccountName, isChecked);
            requestSwitch(6, isChecked);
        }

        // Switching on gives an immediate preview; switching off stops any preview still running.
        if (isChecked)
            vibrator.vibrate(vibratePattern, -1);
        else
            vibrator.cancel();
        trackButtonClick("震动");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any modifyType other than 1000, including 1002, is reported under the visitor page name;
        // onPause uses the same test so start and end pair up.
        if (modifyType == 1000) {
            StatUtil.onPageStart(this, "native_custom_messge_config_new_message");
        } else {
            StatUtil.onPageStart(this, "native_custom_messge_config_new_visitor");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (modifyType == 1000) {
            StatUtil.onPageEnd(this, "native_custom_messge_config_new_message");
        } else {
            StatUtil.onPageEnd(this, "native_custom_messge_config_new_visitor");
        }
    }

    /**
     * Used by the switches: no listener is passed, so the reply is not acted on locally.
     */
    public void requestSwitch(int type, boolean isOpen) {
        sendSwitchRequest(type, isOpen, null);
    }


    /**
     * Codes 1 to 3 are sound settings and 4 to 6 vibration settings for the three kinds. A given
     * listener gets onSuccess only for a SetPushSwitchResponse whose isSuccess is true, and onFail
     * for any other reply.
     */
    public void sendSwitchRequest(int type, boolean isOpen, final SaveSettingListener listener) {

        // Without a channel id nothing is sent and the listener is never called, so a row click
        // then leaves stored settings unchanged and shows this toast instead of the failure text.
        if (BaiduPush.getChannelId() == null || BaiduPush.getChannelId().length() == 0) {
            ToastUtil.showToast(ResourcesManager.getString(2131821272), 0);
            return;
        }
        // Off always sends "none"; on with a sound code sends the file name mapped from soundId;
        // any other code that is on sends "1". Example: type 2 with isOpen true sends
        // getSoundFileName(soundId).
        String voiceName = "none";
        if (isOpen) {
            if (type == 1 || type == 2 || type == 3) {
                voiceName = CommunSettingLogic.getInstance().getSoundFileName(soundId);
            } else {
                voiceName = "1";
            }
        }
        new SetPushSwitchRequest(type, voiceName, BaiduPush.getChannelId())
                .startRequest(new IResponseListener() {
                    @Override
                    public void onRequestComplete(BaseResponse response) {

                        // instanceof already rejects null, so a null response takes the else
                        // branch to onFail.
                        if (response != null && response instanceof SetPushSwitchRequest.SetPushSwitchResponse) {
                            SetPushSwitchRequest.SetPushSwitchResponse aresponse = (SetPushSwitchRequest.SetPushSwitchResponse) response;
                            if (aresponse != null && aresponse.isSuccess()) {
                                User user = AccountUtil.getAccountInstance()
                                        .getCurrentUser();
                                if (user != null) {
                                    user.getAccount();
                                }
                                if (listener != null)
                                    listener.onSuccess();
                            } else {
                                if (listener != null) {
                                    listener.onFail();
                                }
                            }
                        } else {
                            if (listener != null) {
                                listener.onFail();
                            }
                        }

                    }
                });
    }

    @Override
    protected void init() {
        // Obtained before listeners are attached below, since applyVibrateSwitch calls it
        // directly.
        vibrator = (Vibrator) context
                .getSystemService(Context.VIBRATOR_SERVICE);

        // A missing extra falls back to kind 1000.
        modifyType = getIntent().getIntExtra("MODIFY_TYPE", 1000);

        soundSwitch = findViewById(R.id.sound_switch);
        vibrateSwitch = findViewById(R.id.vibrate_switch);
        toggleSwitch = findViewById(R.id.toggle_switch);
        tipText = findViewById(R.id.click_sound_tip);
        // These calls run before this activity is registered as listener, so they trigger no
        // storage writes or requests; soundSwitch is set again from storage below.
        soundSwitch.setChecked(true);
        toggleSwitch.setChecked(true);
        BGATitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setDelegate(new BGATitleBar.Delegate() {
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
        User user = AccountUtil.getAccountInstance()
                .getCurrentUser();
        if (user != null)
            mAccountName = user.getAccount();
        // The vibrate switch starts from isSoundVibratorEnabled for every modifyType.
        boolean vibratorEnabled = CommunSettingLogic.getInstance().isSoundVibratorEnabled(mAccountName);
        boolean soundOpen = true;
        // Loads the stored open flag and sound key for the kind; for other values soundOpen stays
        // true and soundId stays empty.
        if (modifyType == 1000) {

            soundOpen = CommunSettingLogic.getInstance().isSoundOpen(mAccountName);
            soundId = CommunSettingLogic.getInstance().getSoundSetting(mAccountName);
        } else if (modifyType == 1001) {

            soundOpen = CommunSettingLogic.getInstance().isVisitorSoundOpen(mAccountName);
            soundId = CommunSettingLogic.getInstance().getVisitorSoundSetting(mAccountName);
        } else if (modifyType == 1002) {

            soundOpen = CommunSettingLogic.getInstance().isCommunSoundOpen(mAccountName);
            soundId = CommunSettingLogic.getInstance().getCommunSoundSetting(mAccountName);
        }
        Log.d("SoundModifyActivityNewDebug", soundId);
        // Title and tip text per kind; page-view events are tracked here only for 1000 and 1001.
        if (modifyType == 1000) {
            //新消息
            titleBar.setTitleText("新消息提示音");
            TrackUtil.trackEvent("native_custom_messge_config_new_message", "pv");

            tipText.setText("新消息提示音");
        } else if (modifyType == 1002) {
            //发起沟通
            titleBar.setTitleText("访客发起沟通提示音");
            tipText.setText("访客发起沟通提示音");
        } else if (modifyType == 1001) {
            //新访客
            titleBar.setTitleText("新到访客提示音");
            TrackUtil.trackEvent("native_custom_messge_config_new_visitor", "pv");
            tipText.setText("新到访客提示音");
        }

        // Stored values are applied before the listeners are attached on the next lines, so
        // restoring them does not send requests.
        soundSwitch.setChecked(soundOpen);
        listView = findViewById(R.id.select_voice_list);
        vibrateSwitch.setChecked(vibratorEnabled);
        soundSwitch.setOnCheckedChangeListener(this);
        vibrateSwitch.setOnCheckedChangeListener(this);
        toggleSwitch.setOnCheckedChangeListener(this);
        adapter = new SelectVoiceAdapter(context, list);
        // The checked look of each row comes from adapter.selectIndex in getView.
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener(this);
        listView.setAdapter(adapter);
        // Any exception while building the list is printed and swallowed, so the screen still
        // opens, possibly with fewer rows.
        try {
            loadVoiceList();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Rebuilds rows in a fixed order: system default, then for 1000 and 1001 one kind-specific
     * sound, then each getSysSoundNames entry in the map's iteration order, then the close entry
     * last. It then highlights the row whose id equals soundId ignoring case.
     */
    private void loadVoiceList() {

        list.clear();

        SelectVoiceItemBean temp2 = new SelectVoiceItemBean(CommunSettingLogic
                .getInstance().getSoundDisplayName("map_id_system_default"));
        // setCheck calls made here are overwritten in getView, which checks only the row at
        // selectIndex.
        temp2.setCheck(true);
        temp2.setSoundId("map_id_system_default");
        temp2.setUriPath(CommunSettingLogic.getInstance().getSoundUri("map_id_system_default"));
        list.add(temp2);

        if (modifyType == 1000) {
            SelectVoiceItemBean temp1 = new SelectVoiceItemBean(CommunSettingLogic
                    .getInstance().getSoundDisplayName("map_id_sound_msg"));
            temp1.setCheck(true);
            temp1.setSoundId("map_id_sound_msg");
            temp1.setUriPath(CommunSettingLogic.getInstance().getSoundUri("map_id_sound_msg"));
            list.add(temp1);
        } else if (modifyType == 1001) {
            SelectVoiceItemBean temp1 = new SelectVoiceItemBean(CommunSettingLogic
                    .getInstance().getSoundDisplayName("map_id_sound_visitor"));
            temp1.setCheck(true);
            temp1.setSoundId("map_id_sound_visitor");
            temp1.setUriPath(CommunSettingLogic.getInstance().getSoundUri("map_id_sound_visitor"));
            list.add(temp1);
        }

        Map<String, String> sysSoundNames = CommunSettingLogic.getInstance().getSysSoundNames();
        if (sysSoundNames != null && sysSoundNames.size() > 0) {
            for (Map.Entry<String, String> entry : sysSoundNames.entrySet()) {
                SelectVoiceItemBean temp = new SelectVoiceItemBean(CommunSettingLogic
                        .getInstance().getSoundDisplayName(entry.getKey()));
                temp.setUriPath(CommunSettingLogic.getInstance().getSoundUri(entry.getKey()));
                temp.setSoundId(entry.getKey());
                list.add(temp);
            }

        }

        SelectVoiceItemBean temp1 = new SelectVoiceItemBean(CommunSettingLogic
                .getInstance().getSoundDisplayName("map_id_sound_close"));
        temp1.setSoundId("map_id_sound_close");
        temp1.setUriPath(CommunSettingLogic.getInstance().getSoundUri("map_id_sound_close"));
        list.add(temp1);


        // While the kind's sound is off, its stored sound key is set to the close entry.
        if (modifyType == 1000) {
            if (!CommunSettingLogic.getInstance().isSoundOpen(mAccountName)) {
                CommunSettingLogic.getInstance().setSoundSetting(mAccountName, "map_id_sound_close");
            }
        } else if (modifyType == 1001) {

            if (!CommunSettingLogic.getInstance().isVisitorSoundOpen(mAccountName)) {
                CommunSettingLogic.getInstance().setVisitorSoundSetting(mAccountName, "map_id_sound_close");
            }
        } else if (modifyType == 1002) {

            if (!CommunSettingLogic.getInstance().isCommunSoundOpen(mAccountName)) {
                CommunSettingLogic.getInstance().setCommunSoundSetting(mAccountName, "map_id_sound_close");
            }
        }

        //选择已经选择的项
        for (int i = 0; i < list.size(); i++) {
            // The cast holds because every row added above is a SelectVoiceItemBean.
            SelectVoiceItemBean bean = (SelectVoiceItemBean) list.get(i);
            if (soundId != null && soundId.equalsIgnoreCase(bean.getSoundId())) {
                adapter.selectIndex = i;
                // Copies the row's own id, so soundId takes the list's letter case when it matched
                // only ignoring case.
                soundId = bean.getSoundId();
                break;
            }
        }
        // If no row matched, selectIndex keeps 0 from the adapter made in init, so the system
        // default row shows checked.
        adapter.notifyDataSetChanged();
    }


    @Override
    protected void initEvent() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

        final SelectVoiceItemBean item = (SelectVoiceItemBean) adapter.getItem(position);
        // soundId changes at once, before the reply; only stored settings wait for onSuccess.
        soundId = item.getSoundId();
        final int type;
        try {
            // The URI depends on the row label: "语音播报" clears the kind's SoundManager URI and
            // reads back what SoundManager then returns, "系统默认" uses the device's notification
            // ringtone, every other row uses its own URI path.
            if ("语音播报"
                    .equalsIgnoreCase(item.getText())) {

                if (modifyType == 1000) {
                    SoundManager.getInstance().setNewMsgSoundUri(null);
                    soundUri = SoundManager.getInstance().getNewMsgSoundUri();
                } else if (modifyType == 1001) {
                    SoundManager.getInstance().setNewVisitorSoundUri(null);
                    soundUri = SoundManager.getInstance().getNewVisitorSoundUri();
                }

            } else if ("系统默认".equalsIgnoreCase(item.getText())) {
                try {
                    soundUri = RingtoneManager.getActualDefaultRingtoneUri(SoundModifyActivityNew.this,
                            RingtoneManager.TYPE_NOTIFICATION);
                } catch (Exception e) {
                    // If the ringtone lookup throws, falls back to an android.resource URI built
                    // from the package name and a fixed numeric resource id.
                    soundUri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" +
                            context.getPackageName() + "/" + 2131755020);
                }
            } else {
                soundUri = item.getUriPath();
            }
            // Plays the choice as a preview before the request, whether or not the save later
            // succeeds.
            SoundManager.getInstance().playSoundByUri(soundUri);
            // Only the close entry counts as off; every other row is sent as on.
            final boolean isOpen = !"map_id_sound_close".equalsIgnoreCase(item.getSoundId());
            // Maps the kind to sound code 1, 2 or 3; any other kind sends -1.
            if (modifyType == 1000) {
                type = 1;
            } else if (modifyType == 1001) {
                type = 2;
            } else if (modifyType == 1002) {
                type = 3;
            } else {
                type = -1;
            }

            // Stored settings change only inside onSuccess, so a failed save keeps the previous
            // stored sound although the preview has already played.
            sendSwitchRequest(type, isOpen, new SaveSettingListener() {
                @Override
                public void onSuccess() {
                    // Moves the highlight to the clicked row; getView recomputes every check mark
                    // from selectIndex.
                    item.setCheck(true);
                    adapter.selectIndex = position;
                    adapter.notifyDataSetChanged();
                    // A null URI is saved as an empty string.
                    String soundUrl = "";
                    if (soundUri != null) {
                        soundUrl = soundUri.toString();
                    }
                    // Stores, for the kind, the URL, SoundManager URI, notification sound, sound
                    // key and open flag; isOpen false marks the close row as chosen.
                    if (modifyType == 1000) {
                        CommunSettingLogic.getInstance().setKeySoundNewMsg(mAccountName, soundUrl);
                        SoundManager.getInstance().setNewMsgSoundUri(soundUri);
                        BaiduPush.setNewMsgNotification(context, soundUri);
                        CommunSettingLogic.getInstance().setSoundSetting(mAccountName, soundId);
                        CommunSettingLogic.getInstance().setSoundOpen(mAccountName, isOpen);
                    } else if (modifyType == 1001) {
                        CommunSettingLogic.getInstance().setKeySoundNewVisitor(mAccountName, soundUrl);
                        SoundManager.getInstance().setNewVisitorSoundUri(soundUri);
                        BaiduPush.setVisitorNotification(context, soundUri);
                        CommunSettingLogic.getInstance().setVisitorSoundSetting(mAccountName, soundId);
                        CommunSettingLogic.getInstance().setVisitorSoundOpen(mAccountName, isOpen);
                    } else if (modifyType == 1002) {
                        CommunSettingLogic.getInstance().setKeySoundNewCommunicate(mAccountName, soundUrl);
                        SoundManager.getInstance().setNewCommunSoundUri(soundUri);
                        BaiduPush.setOtherNotification(context, soundUri);
                        CommunSettingLogic.getInstance().setCommunSoundSetting(mAccountName, soundId);
                        CommunSettingLogic.getInstance().setCommunSoundOpen(mAccountName, isOpen);
                    }
                }

                @Override
                public void onFail() {

                    ToastUtil.showText("保存失败, 请检查网络");

                }
            });

        } catch (Exception e) {

            e.printStackTrace();
        }
        // Sits outside the try block, so the click is tracked even when building or sending the
        // request threw.
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }


    /**
     * Rows are recycled and rebound on each getView, keeping exactly one check mark in step with
     * selectIndex.
     */
    public static class SelectVoiceAdapter extends ArrayAdapter<BaseMsgDetailListItemBean> {

        /**
         * Position of the highlighted row, written by the activity; 0 until set.
         */
        public int selectIndex;


        public SelectVoiceAdapter(Context context,
                                  List<BaseMsgDetailListItemBean> list) {
            // Resource id 0 works because getView builds its own row view instead of inflating
            // one.
            super(context, 0, list);

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = new SelectSysVoiceItemViewNew(getContext());
            }
            SelectSysVoiceItemViewNew wrapper = (SelectSysVoiceItemViewNew) convertView;
            SelectVoiceItemBean item = (SelectVoiceItemBean) getItem(position);
            // Reset on every bind because views are reused; without it a recycled row could keep
            // an old check.
            item.setCheck(position == selectIndex);
            wrapper.updateUI(item);
            return convertView;
        }


    }

    /**
     * sendSwitchRequest calls at most one of these per request, and neither when there is no
     * channel id.
     */
    interface SaveSettingListener {
        void onSuccess();

        void onFail();
    }

    /**
     * Sends a SensorsDataAPI event named per kind with the button name as button_name; empty names
     * return early and unknown kinds build the JSON but track nothing.
     */
    private void trackButtonClick(String buttonName) {
        if (TextUtils.isEmpty(buttonName)) {
            return;
        }
        JSONObject trackInfo = new JSONObject();
        try {
            trackInfo.put("button_name", buttonName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (modifyType == 1000) {
            SensorsDataAPI.sharedInstance().track("app_new_news_alert", trackInfo);
        } else if (modifyType == 1001) {
            SensorsDataAPI.sharedInstance().track("app_new_visitors_reminder", trackInfo);
        } else if (modifyType == 1002) {
            SensorsDataAPI.sharedInstance().track("app_visitor_initiate_communication_reminders", trackInfo);
        }
    }
}
