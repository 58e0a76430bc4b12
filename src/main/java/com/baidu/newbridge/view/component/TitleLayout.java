/*
 * A title bar that inflates component_msg_title into itself and keeps its child views in fields.
 * The constructor reads TitleLayout styleable attributes to set a back arrow, left, middle and
 * right texts, and left and right images. The public methods, some implementing
 * MessageTitleScreen, then change those views at runtime. Each layout pass also calls
 * onScreenOrientationChanged with the current landscape state. That hook does nothing here.
 */
package com.baidu.newbridge.view.component;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.newbridge.utils.AppUtils;
import com.baidu.newbridge.view.baseview.MessageTitleScreen;
import com.baidu.newbridge2019.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class TitleLayout extends RelativeLayout implements MessageTitleScreen {

    private TextView msgTitleLeftStr;
    private TextView msgTitleRightStr;
    private TextView msgTitleMiddleStr;
    private ImageView msgTitleLeftImg;
    private ImageView msgTitleRightImg;
    private LinearLayout linearRight;
    private LinearLayout linearLeft;
    private TextView msgTitleLeftAppend;

    public TextView getMsgTitleLeftStr() {
        return msgTitleLeftStr;
    }

    /**
     * These setters only replace the stored reference, so later calls act on the given view. The
     * inflated child stays where it is in the layout.
     */
    public void setMsgTitleLeftStr(TextView msgTitleLeftStr) {
        this.msgTitleLeftStr = msgTitleLeftStr;
    }

    public TextView getMsgTitleRightStr() {
        return msgTitleRightStr;
    }

    public void setMsgTitleRightStr(TextView msgTitleRightStr) {
        this.msgTitleRightStr = msgTitleRightStr;
    }

    public ImageView getMsgTitleLeftImg() {
        return msgTitleLeftImg;
    }

    public void setMsgTitleLeftImg(ImageView msgTitleLeftImg) {
        this.msgTitleLeftImg = msgTitleLeftImg;
    }

    public ImageView getMsgTitleRightImg() {
        return msgTitleRightImg;
    }

    public void setMsgTitleRightImg(ImageView msgTitleRightImg) {
        this.msgTitleRightImg = msgTitleRightImg;
    }

    public LinearLayout getLinearRight() {
        return linearRight;
    }

    public void setLinearRight(LinearLayout linearRight) {
        this.linearRight = linearRight;
    }

    public TitleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleLayout(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(getLayoutId(), this);
        msgTitleLeftStr = (TextView) findViewById(R.id.msg_title_left_str);
        msgTitleLeftAppend = (TextView) findViewById(R.id.msg_title_left_append);
        msgTitleLeftImg = (ImageView) findViewById(R.id.msg_title_left_img);
        msgTitleRightStr = (TextView) findViewById(R.id.msg_title_right_str);
        msgTitleRightImg = (ImageView) findViewById(R.id.msg_title_right_img);
        linearRight = (LinearLayout) findViewById(R.id.msg_title_right_layout);
        linearLeft = (LinearLayout) findViewById(R.id.msg_title_left_layout);
        msgTitleMiddleStr = (TextView) findViewById(R.id.msg_title_middle_str);
        mTvMobileHint = (TextView) findViewById(R.id.tv_mobile_hint);
        // The attributes are read by position in the styleable array: 5 is the back flag, 1 the
        // left text, 4 the right text, 2 the middle text, 0 the left image and 3 the right image.
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.TitleLayout, defStyleAttr, 0);
        boolean isBack = a.getBoolean(5, false);
        if (isBack) {
            int nImageResId = R.mipmap.icon_back_white;
            addLeftImageTag(nImageResId);
            // The listener sits on the whole left layout and finishes the host only when the
            // context is an Activity, then reports the click to the Sensors Data auto-track
            // helper.
            setLeftLayoutListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
        String leftStr = a.getString(1);
        if (leftStr != null) {
            addLeftTitle(leftStr);
        }
        String rightStr = a.getString(4);
        if (rightStr != null) {
            addRightTitle(rightStr);
        }
        String middleStr = a.getString(2);
        if (middleStr != null) {
            addMiddleTitle(middleStr);
        }
        // This runs after the back-arrow step, so a custom left image replaces the arrow icon
        // while the finishing click listener stays in place.
        int nLeftImageResId = a.getResourceId(0, 0);
        if (nLeftImageResId != 0) {
            addLeftImageTag(nLeftImageResId);

        }
        int nRightImageResId = a.getResourceId(3, 0);
        if (nRightImageResId != 0) {
            addRightImageTag(nRightImageResId);
        }
        // The TypedArray must be recycled once all attributes are read, and it must not be used
        // after this call.
        a.recycle();
    }

    /**
     * The field has no initializer, so the value the constructor assigned earlier stays in place.
     */
    private TextView mTvMobileHint;

    public void showMobileHint() {
        mTvMobileHint.setVisibility(VISIBLE);
    }

    public void hideMobileHint() {
        // INVISIBLE keeps the hint's space in the layout, unlike GONE.
        mTvMobileHint.setVisibility(INVISIBLE);
    }

    public void addMiddleTitle(String string) {
        msgTitleMiddleStr.setText(string);
    }

    @Override
    public void addLeftTitle(String string) {
        msgTitleLeftStr.setText(string);
    }

    public void setLeftTitleSize(float size) {
        msgTitleLeftStr.setTextSize(size);
    }

    public void setRightTitleSize(float sp) {
        msgTitleRightStr.setTextSize(sp);
    }

    /**
     * The text is set only when showing, so hiding keeps the old text for a later show.
     */
    public void addLeftTitleAppend(boolean b, String s) {
        if (b) {
            msgTitleLeftAppend.setVisibility(VISIBLE);
            msgTitleLeftAppend.setText(s);
        } else {
            msgTitleLeftAppend.setVisibility(GONE);
        }
    }

    @Override
    public void addLeftImageTag(int tag) {
        // Visibility is left unchanged here, so after init hides the left image, a new image stays
        // hidden.
        msgTitleLeftImg.setImageResource(tag);
    }

    @Override
    public void addRightTitle(String string) {
        msgTitleRightStr.setText(string);
    }

    /**
     * 设置右侧的按钮是否可用
     */
    public void setRightTitleEnable(boolean b) {
        // Only the colour changes, and the click listener stays attached. #66000000 is black at
        // alpha 0x66 out of 0xFF.
        if (!b) {
            msgTitleRightStr.setTextColor(Color.parseColor("#66000000"));
        } else {
            msgTitleRightStr.setTextColor(Color.parseColor("#000000"));
        }
    }

    @Override
    public void addRightImageTag(int tag) {
        // Unlike the left image, this call makes the right image visible, undoing
        // hideRightImageTag.
        msgTitleRightImg.setVisibility(VISIBLE);
        msgTitleRightImg.setImageResource(tag);
    }

    public void hideRightImageTag() {
        msgTitleRightImg.setVisibility(GONE);
    }

    public void init(HeaderStyle headerStyle) {
        // A null style throws NullPointerException in this switch. CHAT leaves the bar as it is.
        switch (headerStyle) {
            case MESSAGE_LIST:
                listTitle();
                break;
            case MESSAGE_DETAILS:
                detailsTitle();
                break;
            case CHAT:
                chatTitle();
                break;
        }
    }

    private void chatTitle() {
    }

    private void detailsTitle() {
        msgTitleLeftImg.setVisibility(GONE);
        this.setBackgroundColor(Color.CYAN);
    }

    private void listTitle() {
        msgTitleLeftImg.setVisibility(GONE);
    }

    @Override
    public void setLeftImgListener(OnClickListener l) {
        msgTitleLeftImg.setOnClickListener(l);
    }

    @Override
    public void setRightImgListener(OnClickListener l) {
        msgTitleRightImg.setOnClickListener(l);
    }

    @Override
    public void setRightLayoutListener(OnClickListener l) {
        linearRight.setOnClickListener(l);
    }

    @Override
    public void setLeftLayoutListener(OnClickListener l) {
        linearLeft.setOnClickListener(l);
    }


    @Override
    public int getLayoutId() {
        return R.layout.component_msg_title;
    }

    @Override
    public Object getUiScreen() {
        return this;
    }

    public enum HeaderStyle {
        MESSAGE_LIST,
        MESSAGE_DETAILS,
        CHAT
    }

    public TextView getMsgTitleMiddleStr() {
        return msgTitleMiddleStr;
    }

    public void setMsgTitleMiddleStr(TextView msgTitleMiddleStr) {
        this.msgTitleMiddleStr = msgTitleMiddleStr;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // This runs on every layout pass, not only when the orientation changes, so overrides must
        // tolerate repeated calls with the same value.
        onScreenOrientationChanged(AppUtils.isLandscape(getContext()));
    }

    public void onScreenOrientationChanged(boolean b) {
    }
}
