package com.baidu.newbridge.view.component;

import android.widget.TextView;

import com.baidu.newbridge.R;

/**
 * Colours the status tag of a visitor row: yellow for visitors waiting, invited or served by the
 * user, blue for visitors served elsewhere, gray for the rest (the same pairs of text colour and
 * rounded background as the visitor detail screen's status).
 */
public class CommunTagUiHandler {

    public static void setTagBgYellow(TextView tagView) {
        setTagBg(tagView, R.color.customer_edit_tag_important_select, R.drawable.tags_important_bg_corner);
    }

    public static void setTagBgBlue(TextView tagView) {
        setTagBg(tagView, R.color.customer_edit_tag_normal_select, R.drawable.tags_normal_bg_corner);
    }

    public static void setTagBgGray(TextView tagView) {
        setTagBg(tagView, R.color.customer_edit_tag_discard_select_no, R.drawable.tags_normal_bg_corner_no_select);
    }

    private static void setTagBg(TextView tagView, int textColorId, int backgroundId) {
        tagView.setTextColor(tagView.getResources().getColor(textColorId));
        tagView.setBackgroundResource(backgroundId);
    }
}
