/*
 * Builds a settings guide panel in code as a vertical stack of views. Callers append a title,
 * content rows that may be numbered, and a tappable row with a label and an arrow. Each method
 * adds a new child at the end, so the order of calls is the order on screen. Calling the same
 * method twice adds a second copy rather than replacing the first.
 */
package com.baidu.newbridge.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.newbridge.R;
import com.baidu.newbridge.utils.DisplayUtil;

/**
 * Each constructor sets vertical orientation after super, which overrides any orientation given in
 * XML attributes.
 */
public class SetViewLayout extends LinearLayout {

    public SetViewLayout(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
    }

    public SetViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
    }

    public SetViewLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(LinearLayout.VERTICAL);
    }

    public void setTitle(String title) {
        TextView titleText = new TextView(getContext());
        // The 38dp top padding sets the title apart from whatever was appended before it.
        titleText.setPadding(0, DisplayUtil.dp2px(getContext(),38),0,0 );
        titleText.setTextSize(16);
        titleText.setTextColor(getContext().getResources().getColor(R.color.gray2));
        titleText.setText(title);
        addView(titleText);

    }

    /**
     * Each row fills the width and lays its prefix and text side by side. An index of 0 or below
     * gives a row with text only.
     */
    public void addContent(String content, int index) {
        LinearLayout itemLayout = new LinearLayout(getContext());
        itemLayout.setLayoutParams(
                new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        itemLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Numbered prefix ("1.", "2.", ...) only for positive indexes
        if (index > 0) {
            TextView text = new TextView(getContext());
            text.setPadding(0, DisplayUtil.dp2px(getContext(),18),
                    DisplayUtil.dp2px(getContext(),3), 0);
            text.setTextSize(16);
            text.setLineSpacing(1, 1.2f);
            text.setTextColor(getContext().getResources().getColor(R.color.theme_gray_6));
            // For example, index 3 shows "3." with a 3dp gap before the content text.
            text.setText(String.valueOf(index) + ".");
            itemLayout.addView(text);
        }

        TextView text = new TextView(getContext());
        // The content uses the same 18dp top padding as the prefix, so the two stay aligned at
        // their tops.
        text.setPadding(0, DisplayUtil.dp2px(getContext(),18), 0, 0);
        text.setTextSize(16);
        text.setLineSpacing(1, 1.2f);
        text.setTextColor(getContext().getResources().getColor(R.color.theme_gray_6));
        text.setText(content);
        itemLayout.addView(text);
        addView(itemLayout);
    }

    /**
     * Appends a row each time it is called; it does not replace an earlier listener.
     */
    public void setBtnClick(View.OnClickListener clickListener) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setLayoutParams(
                new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(0, DisplayUtil.dp2px(getContext(),15), 0, DisplayUtil.dp2px(getContext(),18));
        TextView textView=new TextView(getContext());
        textView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
        textView.setTextSize(16);
        textView.setTextColor(Color.parseColor("#467FFF"));
        textView.setText("去设置");
        textView.setGravity(Gravity.CENTER);
        layout.addView(textView);

        ImageView imageView=new ImageView(getContext());
        imageView.setPadding(0,DisplayUtil.dp2px(getContext(),1),0,0);
        // The arrow is a fixed 14dp square, and its 1dp top padding lowers it slightly to line up
        // with the label.
        imageView.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtil.dp2px(getContext(),14),DisplayUtil.dp2px(getContext(),14)));
        imageView.setImageResource(R.mipmap.common_arrow_blue_right);
        layout.addView(imageView);
        // The listener sits on the wrapping row, so taps on the label or the arrow reach it.
        layout.setOnClickListener(clickListener);
        addView(layout);

    }
}
