/*
 * Binds message-detail beans into MsgDetailListItemView rows and, when a Voice is supplied,
 * attaches a voice player to the first row only. Each getView call refreshes the row from its
 * bean, hides the voice slot, then shows it again only for position 0, so a recycled view never
 * keeps a stale player.
 */
package com.baidu.newbridge.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.baidu.blink.utils.Tools;
import com.baidu.newbridge.R;
import com.baidu.newbridge.activity.VoiceBaseActivity;
import com.baidu.newbridge.client.bean.BaseMsgDetailListItemBean;
import com.baidu.newbridge.entity.MsgListItemEntity;
import com.baidu.newbridge.view.component.MsgDetailListItemView;
import com.baidu.newbridge.view.component.VoiceLayout;

import java.util.List;

public class MsgDetailListAdapter extends ArrayAdapter<BaseMsgDetailListItemBean> {

    VoiceBaseActivity activity;
    MsgListItemEntity.Voice voice;

    public MsgDetailListAdapter(VoiceBaseActivity activity, List<BaseMsgDetailListItemBean> items, MsgListItemEntity.Voice voice) {
        super(activity, 0, items);
        this.activity = activity;
        this.voice = voice;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The last-row flag is fixed when the view is created, so a view made for the last
            // position keeps that flag when it is recycled to another position.
            convertView = new MsgDetailListItemView(getContext(), position == getCount() - 1);
        }
        MsgDetailListItemView itemView = (MsgDetailListItemView) convertView;
        itemView.updateUI(getItem(position));

        View v_voiceLayout = convertView.findViewById(R.id.v_voiceLayout);
        v_voiceLayout.setVisibility(View.GONE);
        if (position == 0 && voice != null) {
            // On the voice row, the text view is hidden when its text is empty or equals the
            // literal placeholder, leaving only the voice bubble.
            if (Tools.isEmpty(itemView.baseView.getText().toString()) || itemView.baseView.getText().equals("无")) {
                itemView.baseView.setVisibility(View.GONE);
            }
            // The duration is rounded to a whole number, e.g. 3.6 becomes 4.
            VoiceLayout voiceLayout = new VoiceLayout(v_voiceLayout, activity, voice.uuid, Math.round(voice.duration));
            v_voiceLayout.setVisibility(View.VISIBLE);
            voiceLayout.displayLeftVoice();
        }

        return convertView;
    }


}
