/*
 * Builds its row in code. The top line holds the name, which takes the free width, with the time
 * at its right. The bottom line holds the last message and an unread badge, followed by a
 * one-pixel divider. ConversationEntity copies the Conversation fields the row needs, and update
 * fills the views from such an entity, so a caller converts a Conversation first and binds the
 * entity after.
 */
package com.baidu.newbridge.view.component;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.newbridge.entity.Conversation;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A row of the conversation list: the visitor's name, the last message, its time and the number of
 * unread messages; a divider under it.
 */
public class CommunMsgView extends LinearLayout {

    /**
     * What a conversation row shows, taken from a Conversation.
     */
    public static class ConversationEntity {

        public String conversationId = "";

        public String name = "";

        public String lastContent = "";

        public int unread;

        /**
         * Passed to Date, so it is read as milliseconds since the epoch; 0 or less shows no time.
         */
        public long updateTime;

        public void update(Conversation conversation) {
            conversationId = conversation.getConversationId();
            name = conversation.getName();
            lastContent = conversation.getLastContent();
            unread = conversation.getUnread();
            updateTime = conversation.updateTime;
        }
    }

    private final TextView nameView;

    private final TextView timeView;

    private final TextView contentView;

    private final TextView unreadView;

    private final View divider;

    public CommunMsgView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // Opaque, so that the swipe menu behind the row shows only when the row slides away.
        setBackgroundColor(Color.WHITE);
        int padding = dp(15);
        LinearLayout top = new LinearLayout(context);
        top.setOrientation(HORIZONTAL);
        top.setPadding(padding, padding, padding, 0);
        nameView = text(context, 15, "#1F1F1F");
        // Width 0 with weight 1 gives the name all the space the time leaves, so a long name is
        // cut with an ellipsis and the time stays at the right edge.
        top.addView(nameView, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        timeView = text(context, 12, "#999999");
        top.addView(timeView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(top, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout bottom = new LinearLayout(context);
        bottom.setOrientation(HORIZONTAL);
        bottom.setPadding(padding, dp(4), padding, padding);
        contentView = text(context, 13, "#666666");
        bottom.addView(contentView, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        unreadView = text(context, 11, "#FFFFFF");
        unreadView.setGravity(Gravity.CENTER);
        unreadView.setBackgroundColor(Color.parseColor("#F14C5A"));
        unreadView.setPadding(dp(5), 0, dp(5), 0);
        bottom.addView(unreadView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(bottom, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        divider = new View(context);
        divider.setBackgroundColor(Color.parseColor("#EEEEEE"));
        // The height of 1 is in pixels, not dp.
        addView(divider, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
    }

    private TextView text(Context context, int sp, String color) {
        TextView view = new TextView(context);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(Color.parseColor(color));
        // Keeps each text on one line and cuts off its end.
        view.setSingleLine(true);
        view.setEllipsize(TextUtils.TruncateAt.END);
        return view;
    }

    private int dp(float value) {
        // Scales by the display density and truncates: 15 dp at density 2.75 is 41.25, which gives
        // 41 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void update(ConversationEntity entity) {
        nameView.setText(entity.name);
        contentView.setText(entity.lastContent);
        // Formats hours and minutes only, in the device's default time zone, so messages from
        // other days show just the clock time.
        timeView.setText(entity.updateTime > 0
                ? new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(entity.updateTime)) : "");
        if (entity.unread > 0) {
            unreadView.setVisibility(VISIBLE);
            // A count above 99 shows "99+", so 150 gives "99+" and 7 gives "7"; zero or a negative
            // count hides the badge.
            unreadView.setText(entity.unread > 99 ? "99+" : String.valueOf(entity.unread));
        } else {
            unreadView.setVisibility(GONE);
        }
    }

    public void setDividerVisibility(int visibility) {
        divider.setVisibility(visibility);
    }
}
