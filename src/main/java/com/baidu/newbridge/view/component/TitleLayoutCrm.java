/*
 * A title bar that inflates a fixed layout into itself, keeps references to its text views, image
 * views and left and right containers, and fills them from the TitleLayoutCrm styleable attributes
 * at construction. After that, callers drive it through public methods that mostly write straight
 * to one child view, which is also how the MessageTitleScreen methods work. init(HeaderStyle)
 * applies a preset to the built views. onLayout passes the current orientation to
 * onScreenOrientationChanged after every layout pass.
 */
package com.baidu.newbridge.view.component;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.newbridge.utils.AppUtils;
import com.baidu.newbridge.utils.DisplayUtil;
import com.baidu.newbridge.view.baseview.MessageTitleScreen;
import com.baidu.newbridge2019.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class TitleLayoutCrm extends RelativeLayout implements MessageTitleScreen {
    private TextView msgTitleLeftStr;
    private TextView msgTitleLeftAppend;
    private TextView msgTitleRightStr;
    private ImageView msgTitleLeftImg;
    private ImageView msgTitleRightImg;
    private LinearLayout linearLeft;
    private LinearLayout linearRight;

    public TextView getMsgTitleLeftStr() {
        return msgTitleLeftStr;
    }

    /**
     * Only repoints the field and leaves the view hierarchy untouched, so later calls such as
     * addLeftTitle write to the passed view instead of the inflated one. The other setters behave
     * the same way.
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
    private TextView msgTitleMiddleStr;
    private TextView mTvMobileHint;

    public TitleLayoutCrm(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleLayoutCrm(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as the root attaches the layout's children to this RelativeLayout.
        // It must run before the findViewById calls below, which search only this view's tree.
        // getLayoutId returns the same id.
        LayoutInflater.from(context).inflate(2131493705, this);
        msgTitleLeftStr = (TextView) findViewById(R.id.msg_title_left_str);

        msgTitleLeftAppend = (TextView) findViewById(R.id.msg_title_left_str_append);

        msgTitleLeftImg = (ImageView) findViewById(R.id.msg_title_left_img);
        msgTitleRightStr = (TextView) findViewById(R.id.msg_title_rigiht_str);
        msgTitleRightImg = (ImageView) findViewById(R.id.msg_title_rigiht_img);
        linearRight = (LinearLayout) findViewById(R.id.linear_right);
        linearLeft = (LinearLayout) findViewById(R.id.linear_left);
        msgTitleMiddleStr = (TextView) findViewById(R.id.msg_title_middle_str);
        mTvMobileHint = findViewById(R.id.tv_mobile_hint);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleLayoutCrm,defStyleAttr,0);
        final boolean addBack = typedArray.getBoolean(5,false);
        // When the boolean at index 5 is set, the left image gets a fixed drawable and a tap
        // anywhere in the left container finishes the hosting Activity. With a Context that is not
        // an Activity, the tap only reaches the tracking call.
        if(addBack){
            addLeftImageTag(2131232055);
            setLeftLayoutListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(context instanceof Activity){
                        ((Activity)context).finish();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
        // A null string means the attribute is absent, so the layout's own text is kept; the same
        // holds for each title below.
        String leftTitleStr = typedArray.getString(1);
        if(leftTitleStr != null)addLeftTitle(leftTitleStr);
        String rightTitleStr = typedArray.getString(4);
        if(rightTitleStr != null)addRightTitle(rightTitleStr);
        String middleTitle = typedArray.getString(2);
        if(middleTitle!=null)addMiddleTitle(middleTitle);
        // getResourceId returns the default 0 when the attribute is absent, which is what the
        // check tests. Because this runs after the back-button block, an image at index 0 replaces
        // that fixed drawable when both are set.
        int leftImg = typedArray.getResourceId(0,0);
        if(leftImg!=0)addLeftImageTag(leftImg);
        int rightImg = typedArray.getResourceId(3,0);
        if(rightImg!=0)addRightImageTag(rightImg);
        int middleTitleColor = typedArray.getResourceId(7,0);
        if(this.msgTitleMiddleStr!=null)this.msgTitleMiddleStr.setTextColor(getResources().getColor(middleTitleColor));
        int leftTitleColor = typedArray.getResourceId(6,0);
        if(this.msgTitleLeftStr!=null)this.msgTitleLeftStr.setTextColor(getResources().getColor(leftTitleColor));
        typedArray.recycle();
    }

    public void showMobileHint() {
        // Only flips visibility; size, drawable and background stay as the last
        // showMobileHintByWXStatus call left them.
        mTvMobileHint.setVisibility(VISIBLE);
    }

    /**
     * When open, the hint wraps its content, shows a right-hand compound drawable and has no
     * background. Otherwise it is a fixed 8 by 12 dp box with a background resource. The cast
     * requires the hint's parent to be a LinearLayout.
     */
    public void showMobileHintByWXStatus(boolean isStatusOpen) {
        mTvMobileHint.setVisibility(VISIBLE);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTvMobileHint.getLayoutParams();
        if (isStatusOpen) {
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mTvMobileHint.setCompoundDrawablesWithIntrinsicBounds(0, 0, 2131231935, 0);
            mTvMobileHint.setBackgroundResource(0);
        } else {
            params.width = DisplayUtil.dp2px(getContext(), 8);
            params.height = DisplayUtil.dp2px(getContext(), 12);
            mTvMobileHint.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            mTvMobileHint.setBackgroundResource(2131232385);
        }
        mTvMobileHint.setLayoutParams(params);
    }

    public void hideMobileHint() {
        // INVISIBLE keeps the hint's space in the row, unlike the GONE used by hideRightImageTag.
        mTvMobileHint.setVisibility(INVISIBLE);
    }

    public void addMiddleTitle(String title) {
        this.msgTitleMiddleStr.setText(title);
    }

    @Override
    public void addLeftTitle(String title) {
        this.msgTitleLeftStr.setText(title);
    }

    public void setLeftTitleSize(float size){
        this.msgTitleLeftStr.setTextSize(size);
    }

    /**
     * With show false the view leaves the layout through GONE, and its previous text stays as it
     * was.
     */
    public void addLeftTitleAppend(boolean show,String str) {
        if(show){
            this.msgTitleLeftAppend.setVisibility(VISIBLE);
            this.msgTitleLeftAppend.setText(str);
        }else{
            this.msgTitleLeftAppend.setVisibility(GONE);
        }
    }

    @Override
    public void addLeftImageTag(int img) {
        // Unlike addRightImageTag this leaves visibility alone, so after init hid the left image a
        // new image stays hidden.
        this.msgTitleLeftImg.setImageResource(img);
    }

    @Override
    public void addRightTitle(String title) {
        this.msgTitleRightStr.setText(title);
    }

    public void setRightTitleEnable(boolean enable){
        if(!enable){
            // 0x66 is the alpha byte, 102 of 255 or about 40 percent, giving translucent white
            // when disabled and opaque white when enabled.
            this.msgTitleRightStr.setTextColor(Color.parseColor("#66ffffff"));
        }else{
            this.msgTitleRightStr.setTextColor(Color.parseColor("#ffffff"));
        }
    }

    @Override
    public void addRightImageTag(int img) {
        this.msgTitleRightImg.setVisibility(VISIBLE);
        this.msgTitleRightImg.setImageResource(img);
    }

    public void hideRightImageTag() {
        this.msgTitleRightImg.setVisibility(GONE);
    }

    /**
     * MESSAGE_LIST hides the left image, MESSAGE_DETAILS also sets an opaque background color, and
     * CHAT changes nothing. A null style throws NullPointerException in the switch.
     */
    public void init(HeaderStyle headerStyle) {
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
            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        // Must stay equal to the layout id inflated in the constructor.
        return 2131493705;
    }

    @Override
    public Object getUiScreen() {
        return this;
    }

    public void onScreenOrientationChanged(boolean isLandscape) {

    }

    private void chatTitle() {}

    private void detailsTitle() {
        msgTitleLeftImg.setVisibility(GONE);
        this.setBackgroundColor(0xFF00FFFF);
    }

    private void listTitle() {
        msgTitleLeftImg.setVisibility(GONE);
    }

    @Override
    public void setLeftImgListener(OnClickListener listener){
        msgTitleLeftImg.setOnClickListener(listener);
    }

    @Override
    public void setRightImgListener(OnClickListener listener){
        msgTitleRightImg.setOnClickListener(listener);
    }

    @Override
    public void setRightLayoutListener(OnClickListener listener){
        linearRight.setOnClickListener(listener);
    }
    @Override
    public void setLeftLayoutListener(OnClickListener listener){
        // Targets the whole left container, the same view the constructor's back handler uses, so
        // calling this replaces that handler.
        linearLeft.setOnClickListener(listener);
    }
    public TextView getMsgTitleMiddleStr() {
        return msgTitleMiddleStr;
    }

    public void setMsgTitleMiddleStr(TextView msgTitleMiddleStr) {
        this.msgTitleMiddleStr = msgTitleMiddleStr;
    }

    public enum HeaderStyle {
        MESSAGE_LIST,
        MESSAGE_DETAILS,
        CHAT
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The normal layout runs first, then the orientation from AppUtils.isLandscape is
        // reported. The hook therefore fires on every layout pass, not only on rotation.
        super.onLayout(changed, left, top, right, bottom);
        onScreenOrientationChanged(AppUtils.isLandscape(getContext()));
    }
}
