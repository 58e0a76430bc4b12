/*
 * Lets the user pick the notification sound. init hides the host's overlay, opens the
 * SharedPreferences file ring and builds the list from the system notification ringtones, with a
 * follow-system entry first only when the saved choice is 0. prepareContentView hands that list to
 * a single-choice ListView, so init must run first. Tapping an item moves the check mark and
 * previews the sound. The right header action saves the checked position under key ring and copies
 * the chosen title into the settings fragment's voiceText, and the left action hands control back
 * to the host and shows the overlay again.
 */
package com.baidu.newbridge.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.newbridge.R;
import com.baidu.newbridge.activity.BaseFragActivity;
import com.baidu.newbridge.activity.MainTabActivity;
import com.baidu.newbridge.adapter.SelectVoiceAdapter;
import com.baidu.newbridge.client.bean.BaseMsgDetailListItemBean;
import com.baidu.newbridge.client.bean.SelectVoiceItemBean;
import com.baidu.newbridge.fragment.callback.FragmentManagerCallBack;
import com.baidu.newbridge.view.component.TitleLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 提示音
 */
public class SetSelectVoiceFragment extends BaseFragment implements
        AdapterView.OnItemClickListener {

    private ListView listView;
    private SelectVoiceAdapter voiceAdapter;
    private List<BaseMsgDetailListItemBean> list;
    RelativeLayout overlayLayout;
    private SharedPreferences sp = null; // 保存文件key值
    private SharedPreferences.Editor prefEditor;
    /**
     * Title of the last tapped item. It stays null until an item is tapped, and the save action
     * writes it to the settings screen.
     */
    private String strText = null;

    @Override
    public int getLayoutId() {
        return R.layout.set_select_voice_fragment;
    }

    @Override
    public void prepareHeaderView() {
        TitleLayout headLayout = (TitleLayout) mLayoutMain
                .findViewById(2131298933);
        headLayout.init(TitleLayout.HeaderStyle.MESSAGE_LIST);
        headLayout.addLeftTitle("返回");
        headLayout.addRightTitle("保存");
        headLayout.setRightLayoutListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Saves the ListView's checked position, which in single-choice mode follows the
                // last tap; commit writes synchronously. The cast below assumes the host is a
                // MainTabActivity.
                prefEditor.putInt("ring", listView.getCheckedItemPosition())
                        .commit();
                Toast.makeText(context, "已经保存", Toast.LENGTH_SHORT).show();
                ((MainTabActivity) getActivity()).setFragment.voiceText
                        .setText(strText);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        headLayout.setLeftLayoutListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only a host implementing FragmentManagerCallBack handles back, and only then is
                // the overlay hidden in init shown again.
                if (context instanceof FragmentManagerCallBack) {
                    FragmentManagerCallBack mc = (FragmentManagerCallBack) context;
                    mc.fragmentManagerCallBack(v);
                    overlayLayout.setVisibility(View.VISIBLE);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void prepareContentView() {
        listView = (ListView) mLayoutMain.findViewById(R.id.voiceList);
        // list is built in init by loadRingtoneList, and the adapter keeps that instance, so init
        // must precede this call.
        voiceAdapter = new SelectVoiceAdapter(context, list);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener(this);
        listView.setAdapter(voiceAdapter);
    }

    @Override
    protected void init() {
        // The host's screen view must be a ViewGroup whose last child is the overlay
        // RelativeLayout; the overlay stays hidden while this picker is shown.
        ViewGroup uiScreen = (ViewGroup) ((BaseFragActivity) this.context).getUiScreen();
        overlayLayout = (RelativeLayout) uiScreen
                .getChildAt(uiScreen.getChildCount() - 1);
        overlayLayout.setVisibility(View.GONE);
        sp = context.getSharedPreferences("ring", Context.MODE_PRIVATE);
        prefEditor = sp.edit();
        loadRingtoneList();
    }

    @Override
    protected void initEvent() {

    }

    private void loadRingtoneList() {
        list = new ArrayList<BaseMsgDetailListItemBean>();
        // Saved position 0, which is also the default when nothing is saved, adds the
        // follow-system entry, checked, at the top. Any other saved value leaves it out.
        if (sp.getInt("ring", 0) == 0) {
            SelectVoiceItemBean item = new SelectVoiceItemBean("跟随系统");
            item.setCheck(true);
            list.add(item);
        }
        RingtoneManager mgr = new RingtoneManager(context);
        mgr.setType(RingtoneManager.TYPE_NOTIFICATION);
        Cursor cursor = mgr.getCursor();
        int count = 0;
        if (cursor.moveToFirst()) {
            do {
                count++;
                SelectVoiceItemBean item = new SelectVoiceItemBean(
                        cursor.getString(1));
                // A ringtone row is checked when its zero-based cursor index equals the saved
                // value; for example, saved 3 checks the fourth ringtone.
                if (count - 1 == sp.getInt("ring", 0)) {
                    item.setCheck(true);
                } else {
                    item.setCheck(false);
                }
                list.add(item);
            }
            while (cursor.moveToNext());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clears every check first, so only the tapped item stays checked.
        for (int i = 0; i < list.size(); i++) {
            SelectVoiceItemBean item = (SelectVoiceItemBean) voiceAdapter
                    .getItem(i);
            item.setCheck(false);
        }
        Uri uri;
        SelectVoiceItemBean item = (SelectVoiceItemBean) voiceAdapter
                .getItem(position);
        item.setCheck(true);
        strText = item.getText();
        voiceAdapter.notifyDataSetChanged();
        // Position 0 plays the device's current default notification sound, and any other position
        // plays cursor ringtone position - 1, so tapping position 3 plays index 2. Only this
        // branch is guarded, so playback errors here are printed and ignored.
        if (position != 0) {
            try {
                RingtoneManager mgr = new RingtoneManager(getActivity());
                mgr.setType(RingtoneManager.TYPE_NOTIFICATION);
                // 需先加载游标才能按位置取得铃声
                mgr.getCursor();
                Ringtone rt = mgr.getRingtone(position - 1);
                rt.play();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        else {
            uri = RingtoneManager.getActualDefaultRingtoneUri(getActivity(),
                    RingtoneManager.TYPE_NOTIFICATION);
            Ringtone rtd = RingtoneManager.getRingtone(getActivity(), uri);
            rtd.play();
        }
        // Reports the tap to analytics after playback has been attempted.
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }

    @Override
    public Object getUiScreen() {
        return this;
    }

    @Override
    public void prepareFooterView() {

    }

}
