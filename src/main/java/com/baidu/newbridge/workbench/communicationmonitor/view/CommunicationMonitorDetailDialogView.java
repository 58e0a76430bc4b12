/*
 * A LinearLayout that shows a title and content pair and can recolour the content to mark it as
 * selected or normal. Every constructor inflates the same layout into itself and caches the two
 * text views, so the setters work right after construction. The colour methods rebuild the content
 * from its plain text, so any span set earlier through setDialogContxt is replaced by a single
 * colour over the full length.
 */
package com.baidu.newbridge.workbench.communicationmonitor.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.android.pushservice.R;

public class CommunicationMonitorDetailDialogView extends LinearLayout {
    private Context mContext;
    private TextView titleView;
    private TextView contentView;

    public CommunicationMonitorDetailDialogView(Context context) {
        super(context);
        mContext = context;
        initView(context);
    }

    public CommunicationMonitorDetailDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView(context);
    }

    public CommunicationMonitorDetailDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView(context);
    }

    private void initView(Context context) {
        // attachToRoot is true, so the inflated children become children of this view, which is
        // why findViewById here finds both text views.
        LayoutInflater.from(context).inflate(R.layout.dialog_communication_monitor_detail_view, this, true);
        titleView = findViewById(R.id.dialog_communication_monitor_detail_title);
        contentView = findViewById(R.id.dialog_communication_monitor_detail_content);
    }


    public void setTitleAndContent(String title,String content){
        this.titleView.setText(title);
        this.contentView.setText(content);
    }


    public String getDialogContext() {
        return this.contentView.getText().toString();
    }

    public void setDialogContxt(SpannableString dialogString) {
        this.contentView.setText(dialogString);
    }

    public void setContentBlack() {
        // toString drops any existing spans, so colouring starts from bare text. On empty content
        // the span covers 0 to 0.
        String dialogContent = contentView.getText().toString();
        SpannableString spannableString = new SpannableString(dialogContent);
        // SPAN_INCLUSIVE_EXCLUSIVE means text inserted at the start takes the colour and text
        // appended at the end does not.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        contentView.setText(spannableString);
    }

    public void setContentRed() {
        String dialogContent = contentView.getText().toString();
        SpannableString spannableString = new SpannableString(dialogContent);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#EF1F1F")), 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        contentView.setText(spannableString);
    }


    /**
     * The look of the sentence being played: its text in red.
     */
    public void setSelectedStyle() {
        setContentRed();
    }

    /**
     * The look of the other sentences: their text in black.
     */
    public void setNormalStyle() {
        setContentBlack();
    }
}
