/*
 * Dialog body view with a main text and a tip text, inflated from view_dialog_content by the
 * three-argument constructor that the other two delegate to. setText also sets the main text's
 * size and color on each call, and setTipText makes the tip visible whenever it sets the tip's
 * text.
 */
package com.baidu.newbridge.scrumdomain.client.customer.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.android.pushservice.R;

public class DialogContentLinearLayout extends LinearLayout {

    private TextView textView;
    private TextView tipView;

    public DialogContentLinearLayout(Context context) {
        this(context, null);
    }

    public DialogContentLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DialogContentLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        View content = View.inflate(context, R.layout.view_dialog_content, this);
        init(content);
    }


    private void init(View content) {
        textView = content.findViewById(R.id.tv_text);
        tipView = content.findViewById(R.id.tv_tip);
    }

    /**
     * If the layout has no tv_text view the call is ignored rather than failing.
     */
    public void setText(String text) {
        if (textView != null) {
            textView.setText(text);
            // setTextSize with a bare number uses scaled pixels, so the size follows the user's
            // font scale.
            textView.setTextSize(16);
            textView.setTextColor(Color.parseColor("#555555"));
        }
    }

    public void setTipText(String text) {
        if (tipView != null) {
            tipView.setText(text);
            tipView.setVisibility(VISIBLE);
        }
    }
}
