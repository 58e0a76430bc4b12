/*
 * Lists conversations grouped by day for a pinned-header ListView. updateConversations converts
 * each Conversation into a CommunMsgView.ConversationEntity and replaces the list. getView binds
 * each entity to a reused CommunMsgView. The header and divider logic compares neighbouring
 * entries' updateTime through isSameDayAs to find where a day starts. Only adjacent rows are
 * compared, so same-day entries separated by another day each get their own header.
 */
package com.baidu.newbridge.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.media.R;

import com.baidu.commonkit.util.Log;
import com.baidu.newbridge.entity.Conversation;
import com.baidu.newbridge.utils.TimeUtils;
import com.baidu.newbridge.view.component.CommunMsgView;
import com.baidu.newbridge.view.swipemenulistview.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @description  ListView, 用于显示对话
 */
public class ConversationAdaptor extends BaseAdapter implements PinnedHeaderListView.PinnedHeaderAdapter {

    private final Context context;
    /**
     * synchronizedList makes single add, clear and get calls synchronized; iterating over it is
     * not.
     */
    public List<CommunMsgView.ConversationEntity> conversations = Collections.synchronizedList(new ArrayList<CommunMsgView.ConversationEntity>());
    private int type;

    @Override
    public Object getItem(int position) {
        return getConversation(position);
    }

    public ConversationAdaptor(Context context, int type, List<Conversation> list) {
        this.context = context;
        this.type = type;
        updateConversations(list);
    }

    public CommunMsgView.ConversationEntity getConversation(int pos) {
        return conversations.get(pos);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	if (convertView == null) {
            convertView = new CommunMsgView(context);
        }
        CommunMsgView conversationView = (CommunMsgView) convertView;
        CommunMsgView.ConversationEntity entity = getConversation(position);
        conversationView.update(entity);
        // 更新ui
        updateDividerVisibility(position, entity, conversationView);
        return convertView;
    }

    /**
     * The last row always keeps its divider. Any other row hides it when the next row falls on a
     * different day, because that next row then shows its own day header.
     */
    private void updateDividerVisibility(int position, CommunMsgView.ConversationEntity entity, CommunMsgView convertView) {
        CommunMsgView.ConversationEntity next = null;
        // 分割线：下一条不是同一天时隐藏
        if (position < getCount() - 1) {
            next = getConversation(position + 1);
        }
        if (next != null && !isSameDayAs(entity, next)) {
            convertView.setDividerVisibility(View.GONE);
        } else {
            convertView.setDividerVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getPinnedHeaderState(int position) {
        // Returns 0 for a negative position and 1 when the next row is on the same day. It returns
        // 2 when the next row is on another day, when this is the last row, or when the comparison
        // throws.
        if (position < 0) {
            return 0;
        } else {
            CommunMsgView.ConversationEntity conversation = null;
            // next
            if (position < getCount() - 1) {
                conversation = getConversation(position + 1);

            }
            try {
                if (isSameDayAs(getConversation(position), conversation)) {
                    return 1;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 2;
    }

    @Override
    public void configurePinnedHeader(View header, int position, int alpha) {
        // 标题头
        CommunMsgView.ConversationEntity entity =  getConversation(position);
        TextView headerView = (TextView) header.findViewById(R.id.text);
        headerView.setText(formatUpdateTime(entity.updateTime));
    }

    @Override
    public void configureHeader(View header, int position) {
        CommunMsgView.ConversationEntity pastConversation = null;
        // The first row has no previous entry, so isSameDayAs returns false and its header is
        // always shown.
        if (position > 0) {
            pastConversation = getConversation(position - 1);
        }
        CommunMsgView.ConversationEntity conversation = getConversation(position);
        if (!isSameDayAs(conversation, pastConversation)) {
            header.setVisibility(View.VISIBLE);
            TextView headerView = (TextView) header.findViewById(R.id.text);
            View topLine = header.findViewById(2131297116);
            View bottomLine = header.findViewById(2131297118);
            View whiteSpace = header.findViewById(2131297117);
            // The first header gets blank space instead of separator lines.
            if (position == 0) {
                whiteSpace.setVisibility(View.VISIBLE);
                topLine.setVisibility(View.GONE);
                bottomLine.setVisibility(View.GONE);
            } else {
                whiteSpace.setVisibility(View.GONE);
                topLine.setVisibility(View.VISIBLE);
                bottomLine.setVisibility(View.VISIBLE);
            }
            headerView.setText(formatUpdateTime(conversation.updateTime));

        } else {
            header.setVisibility(View.GONE);
        }


    }

    protected boolean isSameDayAs(CommunMsgView.ConversationEntity conversationEntity1, CommunMsgView.ConversationEntity conversationEntity2) {
        // A null on either side counts as a different day.
        if (conversationEntity1 == null || conversationEntity2 == null) {
            return false;
        }
        long time1 = conversationEntity1.updateTime;
        long time2 = conversationEntity2.updateTime;
        return TimeUtils.isSameDay(time1, time2);
    }

    private String formatUpdateTime(long targetTime) {
        // A future time gets the formatted date. A past time gets 今天 (today) if it is today,
        // otherwise the formatted date. A difference of exactly 0 ms returns null.
        long sub = System.currentTimeMillis() - targetTime;
        if (sub < 0) {
            return TimeUtils.getVisitorTitleTime(targetTime);
        } else if (sub > 0) {
            if (TimeUtils.isToday(targetTime)) {
                return "今天";
            } else {
                return TimeUtils.getVisitorTitleTime(targetTime);
            }
        }
        return null;
    }

    @Override
    public int getCount() {
        return conversations.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void updateConversations(List<Conversation> list) {
        try {
            // If a conversion throws, the list keeps the entries converted so far, and the adapter
            // is still notified afterwards.
            conversations.clear();
            for(Conversation entity : list){
                CommunMsgView.ConversationEntity e = new CommunMsgView.ConversationEntity();
                e.update(entity);
                conversations.add(e);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(getClass().getSimpleName(), "update error...");
        }
        try {
            notifyDataSetChanged();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
