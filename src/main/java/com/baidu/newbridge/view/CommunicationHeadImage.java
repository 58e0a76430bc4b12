/*
 * Avatar widget that inflates a layout holding a circular image and a text view and shows one of
 * them: an image from a resource or URL, or a short text built from a name or phone number.
 * defaultAvatar is both the image used for an empty URL and the placeholder passed to GlideUtils.
 * It must be set before showing an image for it to take effect.
 */
package com.baidu.newbridge.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.newbridge.R;
import com.baidu.newbridge.utils.GlideUtils;

public class CommunicationHeadImage extends FrameLayout {
    private CircleImageView mHeadImg;
    private TextView mHeadText;
    private int defaultAvatar = R.mipmap.user_default_avatar;

    public CommunicationHeadImage(Context context) {
        super(context);
        init(context);
    }

    public CommunicationHeadImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CommunicationHeadImage(Context context, AttributeSet attrs,
                                  int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        View view = View.inflate(context, R.layout.common_head_img_lay, this);
        mHeadImg = (CircleImageView) view.findViewById(R.id.common_head_img);
        mHeadText = (TextView) view.findViewById(R.id.common_head_text);
    }


    public int getDefaultAvatar() {
        return defaultAvatar;
    }

    public void setDefaultAvatar(int defaultAvatar) {
        this.defaultAvatar = defaultAvatar;
    }


    public void showHeadImg(int imgID) {
        // Id 0 is ignored, leaving whatever is currently shown.
        if (imgID == 0) {
            return;
        }
        mHeadText.setVisibility(GONE);
        mHeadImg.setVisibility(VISIBLE);
        mHeadImg.setImageResource(imgID);
    }

    public void showHeadImg(String headImg) {
        // An empty URL only swaps the image resource and does not change whether the image or the
        // text is visible.
        if (TextUtils.isEmpty(headImg)) {
            mHeadImg.setImageResource(defaultAvatar);
        } else {
            mHeadText.setVisibility(GONE);
            mHeadImg.setVisibility(VISIBLE);
            GlideUtils.loadImageWithSize(getContext(), headImg, defaultAvatar, mHeadImg);
        }
    }

    public void showHeadImg(String headImg, String name) {
        if (headImg == null) {
            showHeadImg(R.mipmap.user_default_avatar);
        }

        if (!TextUtils.isEmpty(headImg)) {
            showHeadImg(headImg);
        } else {
            showHeadImg(R.mipmap.user_default_avatar);
        }

        // Text replaces the image only when there is no URL and the name is non-empty, so ("",
        // "team") shows "t". The fallbacks in this method use the fixed mipmap rather than
        // defaultAvatar.
        if (TextUtils.isEmpty(headImg) && !TextUtils.isEmpty(name)) {
            showHeadText(name);
        }
    }



    public void showHeadText(String showName) {
        if (!TextUtils.isEmpty(showName)) {
            // Only the first character is shown, at size 40 in TextView's default scaled-pixel
            // unit. An empty name is set as it is, and the text size is left unchanged.
            mHeadText.setTextSize(40);
            mHeadText.setText(showName.substring(0, 1));
        } else {
            mHeadText.setText(showName);
        }
        mHeadImg.setVisibility(GONE);
        mHeadText.setVisibility(VISIBLE);
    }

    public void showHeadPhoneText(String showName) {
        // Values longer than four characters keep their last four, so 13800001234 becomes 1234;
        // shorter ones are shown whole. The text size is not changed here.
        if (!TextUtils.isEmpty(showName) && showName.length() > 4) {
            mHeadText.setText(showName.substring(showName.length() - 4));
        } else {
            mHeadText.setText(showName);
        }
        mHeadImg.setVisibility(GONE);
        mHeadText.setVisibility(VISIBLE);
    }

    public TextView getHeadText() {
        return mHeadText;
    }

    public void setHeadTextBackground(Drawable drawable) {
        // A null drawable is ignored rather than clearing the background.
        if (mHeadText == null || drawable == null) {
            return;
        }
        mHeadText.setBackground(drawable);
    }

}
