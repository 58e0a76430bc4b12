/*
 * Bottom bar of the message detail screen, used through the MessageDetailBottomScreen interface.
 * The constructor inflates its layout and caches the left icon, left title, right icon and centre
 * text views. Callers pick a style with init, which hides the views that style does not use, and
 * fill the rest through the add methods. Click callbacks are wired per call: the centre listener
 * goes on the whole bar, and the right listener only on the right icon.
 */
package com.baidu.newbridge.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.newbridge.R;
import com.baidu.newbridge.view.baseview.MessageDetailBottomScreen;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 消息详情底部item
 */
public class MsgDetailBottomView extends LinearLayout implements MessageDetailBottomScreen {

    private ImageView msgDetailBottomLeftImgTag;
    /**
     * Reached only through its getter and setter; the click-listener methods use the listener
     * passed to them, not this field.
     */
    private OnItemClickListener onItemClick;

    private TextView msgDetailBottomLeftStr;
    private ImageView msgDetailBottomRightTag;
    private TextView msgDetailBottomCenterText;
    private ImageView msgDetailBottomRightLine;
    /**
     * Set by addCenterClicklistener to the bar itself and handed to the centre callback on each
     * click.
     */
    View view;

    public TextView getMsgDetailBottomCenterText() {
        return msgDetailBottomCenterText;
    }

    public void setMsgDetailBottomCenterText(TextView msgDetailBottomCenterText) {
        this.msgDetailBottomCenterText = msgDetailBottomCenterText;
    }

    public ImageView getMsgDetailBottomRightTag() {
        return msgDetailBottomRightTag;
    }

    public void setMsgDetailBottomRightTag(ImageView msgDetailBottomRightTag) {
        this.msgDetailBottomRightTag = msgDetailBottomRightTag;
    }

    public MsgDetailBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.msg_detail_bottom_layout, this);
        msgDetailBottomLeftImgTag = (ImageView) findViewById(R.id.msg_detail_bottom_left_img_tag);
        msgDetailBottomLeftStr = (TextView) findViewById(R.id.msg_detail_bottom_left_str);
        msgDetailBottomRightTag = (ImageView) findViewById(R.id.msg_detail_bottom_right_tag);
        msgDetailBottomCenterText = (TextView) findViewById(R.id.msg_detail_bottom_center_text);
    }


    /**
     * Each style only hides views and none shows them again, so calling init with both styles
     * leaves the left icon, the left title and the centre text all hidden.
     */
    public void init(BottomStyle bottomStyle) {
        switch (bottomStyle) {
            case DOING:
                initDingState();
                break;
            case CENTER:
                initCenterState();
                break;
        }
    }

    private void initCenterState() {
        msgDetailBottomLeftImgTag.setVisibility(GONE);
        msgDetailBottomLeftStr.setVisibility(GONE);
    }

    private void initDingState() {
        msgDetailBottomCenterText.setVisibility(GONE);
    }

    @Override
    public void addLeftImageTag(int imgRes) {
        msgDetailBottomLeftImgTag.setImageResource(imgRes);
    }

    @Override
    public void addLeftTitle(String title) {
        msgDetailBottomLeftStr.setText(title);
    }

    @Override
    public void addRightImageTag(int imgRes) {
        msgDetailBottomRightTag.setImageResource(imgRes);
    }

    @Override
    public void addCenterText(String value) {
        msgDetailBottomCenterText.setText(value);
    }

    @Override
    public void addCenterClicklistener(final OnItemClickListener onItemClick) {
        // getUiScreen returns this, so the whole bar becomes the click target, not only the centre
        // text.
        view = (View) getUiScreen();
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback gets the stored bar, while the tracker below gets the clicked view
                // passed in; here both are the same bar.
                onItemClick.onClick(MsgDetailBottomView.this.view);
                // Records the click with the Sensors Data auto-tracker after the callback has run.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);

            }
        });
    }

    @Override
    public void addRightClicklistener(final OnItemClickListener onItemClick) {
        // Only the right icon reacts, and a later call replaces the earlier listener, because a
        // view holds a single click listener.
        msgDetailBottomRightTag.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClick.onClick(view);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);

            }
        });
    }

    public OnItemClickListener getOnItemClick() {
        return onItemClick;
    }

    public void setOnItemClick(OnItemClickListener onItemClick) {
        this.onItemClick = onItemClick;
    }

    @Override
    public int getLayoutId() {
        return R.layout.msg_detail_bottom_layout;
    }

    /**
     * Returns the bar itself; addCenterClicklistener depends on this to attach its listener to the
     * whole bar.
     */
    @Override
    public Object getUiScreen() {
        return this;
    }

    /**
     * Receives the clicked view: the bar for the centre listener, and the right icon for the right
     * one.
     */
    public interface OnItemClickListener {
        void onClick(View view);
    }

    /**
     * DOING keeps the left icon and title and hides the centre text; CENTER does the reverse.
     * Neither style touches the right icon.
     */
    public enum BottomStyle {
        DOING, CENTER;
    }
}
