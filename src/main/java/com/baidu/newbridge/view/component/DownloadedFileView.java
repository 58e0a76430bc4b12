package com.baidu.newbridge.view.component;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.newbridge.entity.Message;
import com.baidu.newbridge.utils.MessageFileUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A row of a file list: the file's name and, when the info area is shown, its size and the time it
 * was last changed; a divider under it.
 */
public class DownloadedFileView extends LinearLayout {

    private final TextView nameView;

    private final TextView infoView;

    private final View divider;

    private boolean showArea;

    public DownloadedFileView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        int padding = dp(15);
        nameView = new TextView(context);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        nameView.setTextColor(Color.parseColor("#1F1F1F"));
        nameView.setSingleLine(true);
        nameView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        nameView.setPadding(padding, padding, padding, 0);
        addView(nameView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        infoView = new TextView(context);
        infoView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        infoView.setTextColor(Color.parseColor("#999999"));
        infoView.setPadding(padding, dp(4), padding, 0);
        addView(infoView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        divider = new View(context);
        divider.setBackgroundColor(Color.parseColor("#EEEEEE"));
        LayoutParams dividerParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        dividerParams.topMargin = padding;
        addView(divider, dividerParams);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setShowArea(boolean showArea) {
        this.showArea = showArea;
        infoView.setVisibility(showArea ? VISIBLE : GONE);
    }

    public void update(Message message) {
        if (message == null) {
            nameView.setText("");
            infoView.setText("");
            return;
        }
        nameView.setText(message.getFileName());
        if (showArea) {
            StringBuilder info = new StringBuilder(MessageFileUtils.formatFileSize(message.getTotalSize()));
            if (message.getFileUpdateAt() > 0) {
                info.append("  ").append(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
                        .format(new Date(message.getFileUpdateAt())));
            }
            infoView.setText(info);
        }
    }

    public void setDividerVisibility(int visibility) {
        divider.setVisibility(visibility);
    }
}
