/*
 * Lets the user pick the tone for either new messages or new visitors, plays a preview, and hands
 * the chosen name back to the caller. loadSoundItems fills the list with two fixed rows followed
 * by the system notification tones, then restores the earlier choice from preferences. Each tap
 * stops the previous preview, plays the new tone through getSoundUri, and stores its Uri in
 * preferences and in SoundManager. The shown name is kept in selectedSoundName and returned by
 * finish as the "sound" result extra, while the adapter's selectIndex alone decides which row
 * appears checked.
 */
package com.baidu.newbridge.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.baidu.newbridge.R;
import com.baidu.newbridge.client.bean.BaseMsgDetailListItemBean;
import com.baidu.newbridge.client.bean.SelectVoiceItemBean;
import com.baidu.newbridge.utils.PreferencesUtil;
import com.baidu.newbridge.utils.SoundManager;
import com.baidu.newbridge.view.component.SelectSysVoiceItemView;
import com.baidu.newbridge.view.component.TitleLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 声音管理
 */
@Deprecated
public class SelectVoiceActivity extends BaseFragActivity implements AdapterView.OnItemClickListener {
    /**
     * Row model shared with the adapter; rows 0 and 1 are the fixed entries and row n for n >= 2
     * is cursor row n - 2 of ringtoneManager.
     */
    private List<BaseMsgDetailListItemBean> list = new ArrayList<>();
    private ListView listView;
    private SelectVoiceAdapter adapter;
    private RingtoneManager ringtoneManager;
    /**
     * Name returned to the caller in finish; stays null until a saved name matches a row or the
     * user taps one.
     */
    private String selectedSoundName;
    /**
     * Tone currently previewed, kept so the next tap can stop it before starting another.
     */
    private Ringtone previewRingtone;
    private boolean isMsgSound = false; //是否修改新消息铃声

    @Override
    protected void init() {
        // A missing MODIFY_TYPE extra counts as 1000, so only an explicit other value such as 1001
        // switches the screen to the visitor tone.
        if (getIntent().getIntExtra("MODIFY_TYPE", 1000) == 1000) {
            isMsgSound = true;
        }
        TitleLayout titleLayout = (TitleLayout) findViewById(2131298933);
        titleLayout.init(TitleLayout.HeaderStyle.MESSAGE_LIST);
        titleLayout.addLeftTitle("返回");
        titleLayout.setLeftLayoutListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The adapter wraps this same list object, so rows added later by loadSoundItems show up
        // after notifyDataSetChanged.
        listView = (ListView) findViewById(R.id.listview);
        adapter = new SelectVoiceAdapter(context, list);

        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener(this);

        listView.setAdapter(adapter);
        // A failure while querying tones or reading preferences is printed and the screen stays
        // open with whatever rows were already added.
        try {
            loadSoundItems();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initEvent() {
    }

    private void loadSoundItems() {
        SelectVoiceItemBean defaultItem = new SelectVoiceItemBean("爱番番默认");
        defaultItem.setCheck(true);
        list.add(defaultItem);
        SelectVoiceItemBean sysDefaultItem = new SelectVoiceItemBean("跟随系统");
        sysDefaultItem.setCheck(true);
        list.add(sysDefaultItem);
        ringtoneManager = new RingtoneManager(this);
        // Limits the cursor, and with it the indexes later passed to getRingtone and
        // getRingtoneUri, to notification tones.
        ringtoneManager.setType(RingtoneManager.TYPE_NOTIFICATION);
        Cursor cursor = ringtoneManager.getCursor();
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    // Column 1 of the RingtoneManager cursor holds the tone title, which becomes
                    // the row text and the name saved and matched later.
                    String name = cursor.getString(1);
                    SelectVoiceItemBean item = new SelectVoiceItemBean(name);
                    list.add(item);
                } while (cursor.moveToNext());
            }
        }
        //查看默认已选择的铃声
        for (int i = 0; i < list.size(); i++) {
            // Each row's display text is compared with the name the calling screen saved; the
            // first equal row wins, and if none matches selectIndex keeps its initial 0.
            SelectVoiceItemBean item = (SelectVoiceItemBean) list.get(i);
            if (isMsgSound) {
                String soundName = PreferencesUtil.getString("sound_name_msg", "");
                if (soundName.equals(item.getText())) {
                    adapter.selectIndex = i;
                    selectedSoundName = item.getText();
                    break;
                }
            } else {
                String soundName = PreferencesUtil.getString("sound_name_visitor", "");
                if (soundName.equals(item.getText())) {
                    adapter.selectIndex = i;
                    selectedSoundName = item.getText();
                    break;
                }
            }
        }
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // This setCheck is overwritten on the next bind; the selectIndex set below is what getView
        // uses.
        SelectVoiceItemBean selectedItem = (SelectVoiceItemBean) adapter.getItem(position);
        selectedItem.setCheck(true);
        selectedSoundName = selectedItem.getText();
        adapter.selectIndex = position;
        adapter.notifyDataSetChanged();
        try {
            // Stops a tone started by an earlier tap so two previews do not overlap.
            if (previewRingtone != null) {
                previewRingtone.stop();
            }
            Uri selectedUri = getSoundUri(position);
            if (selectedUri != null) {
                if (isMsgSound) {
                    PreferencesUtil.putString("key_sound_new_msg", selectedUri.toString());
                    SoundManager.getInstance().setNewMsgSoundUri(selectedUri);
                } else {
                    PreferencesUtil.putString("key_sound_new_visitor", selectedUri.toString());
                    SoundManager.getInstance().setNewVisitorSoundUri(selectedUri);
                }
            } else {
                // Row 0 yields no Uri, so an empty string is stored and SoundManager gets null for
                // this type.
                if (isMsgSound) {
                    PreferencesUtil.putString("key_sound_new_msg", "");
                    SoundManager.getInstance().setNewMsgSoundUri(null);
                } else {
                    PreferencesUtil.putString("key_sound_new_visitor", "");
                    SoundManager.getInstance().setNewVisitorSoundUri(null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }

    /**
     * 试听所选铃声并返回其 Uri，默认铃声返回 null
     */
    private Uri getSoundUri(int position) {
        // Row 0 plays the app's built-in sound through SoundManager (argument 0 for messages, 1
        // for visitors) and leaves previewRingtone unchanged.
        if (position == 0) {
            if (isMsgSound) {
                SoundManager.getInstance().playDefaultSound(0);
            } else {
                SoundManager.getInstance().playDefaultSound(1);
            }
            return null;
        }
        // Row 1 resolves the device's current default notification tone, so the saved Uri is
        // whatever the system has set at tap time.
        if (position == 1) {
            Uri uri = RingtoneManager.getActualDefaultRingtoneUri(this, RingtoneManager.TYPE_NOTIFICATION);
            previewRingtone = RingtoneManager.getRingtone(this, uri);
            previewRingtone.play();
            return uri;
        }
        // Example: position 5 maps to cursor row 3, and the Uri returned is that row's own.
        int index = position - 2;
        previewRingtone = ringtoneManager.getRingtone(index);
        previewRingtone.play();
        return ringtoneManager.getRingtoneUri(index);
    }

    @Override
    public void finish() {
        // Every exit, including the title back button, returns RESULT_OK with the current name,
        // which may be null.
        Intent result = new Intent();
        result.putExtra("sound", selectedSoundName);
        this.setResult(Activity.RESULT_OK, result);
        super.finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.select_sound;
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

    /**
     * Builds rows as SelectSysVoiceItemView and marks only the row at selectIndex as checked.
     */
    public static class SelectVoiceAdapter extends ArrayAdapter<BaseMsgDetailListItemBean> {

        /**
         * Index of the checked row, written by the activity; starts at 0.
         */
        public int selectIndex;

        public SelectVoiceAdapter(Context context, List<BaseMsgDetailListItemBean> objects) {
            super(context, 0, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = new SelectSysVoiceItemView(getContext());
            }
            SelectSysVoiceItemView itemView = (SelectSysVoiceItemView) convertView;
            SelectVoiceItemBean item = (SelectVoiceItemBean) getItem(position);
            // Resets each bound item's check state from selectIndex, so earlier setCheck(true)
            // calls on other items never show.
            item.setCheck(position == selectIndex);
            itemView.updateUI(item);
            return convertView;
        }
    }

}
