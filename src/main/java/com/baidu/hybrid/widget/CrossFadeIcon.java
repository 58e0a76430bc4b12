/*
 * Stacks two ImageViews in a FrameLayout and blends between them by opacity: a low layer, which
 * may have its own background, and a high layer drawn on top of it. mFadePercent, from 0 to 100,
 * sets the high layer's alpha, and the low layer gets 255 minus that. Drawables come from layout
 * attributes or from the setters, and the icon setters apply the current percentage when they
 * install a drawable.
 */
package com.baidu.hybrid.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.hybrid.utils.Styleable;

public class CrossFadeIcon extends FrameLayout {

    protected ImageView mLowLayerIcon;
    protected ImageView mHighLayerIcon;
    protected Drawable mHighLayerDrawable;
    protected Drawable mLowLayerDrawable;
    protected Drawable mLowLayerBackground;

    /**
     * Fade progress from 0 to 100. setmFadePercent only stores it and changes no alpha, so the new
     * value takes effect at the next icon setter call; setCrossFadePercentage also clamps and
     * applies it.
     */
    protected int mFadePercent = 0;

    public void setmFadePercent(int mFadePercent) {
        this.mFadePercent = mFadePercent;
    }

    public CrossFadeIcon(Context context) {
        super(context);
        init(context, null);
    }

    public CrossFadeIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CrossFadeIcon(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        mLowLayerIcon = new ImageView(context);
        mLowLayerIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);//默认居中显示
        ViewGroup.LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ((LayoutParams) layoutParams).gravity = Gravity.CENTER;
        mLowLayerIcon.setLayoutParams(layoutParams);
        addView(mLowLayerIcon);

        mHighLayerIcon = new ImageView(context);
        mHighLayerIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);//默认居中显示
        ViewGroup.LayoutParams highLayoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ((LayoutParams) highLayoutParams).gravity = Gravity.CENTER;
        mHighLayerIcon.setLayoutParams(highLayoutParams);
        addView(mHighLayerIcon);
        // The high layer starts hidden and becomes visible the first time updateHighLayerAlpha
        // runs, which setting any high drawable triggers, even at alpha 0.
        mHighLayerIcon.setVisibility(GONE);//默认不可见

        if (attrs != null && !isInEditMode()) {
            // Attribute indexes are looked up by name through Styleable; getResourceId returns the
            // -1 default when an attribute is absent, which leaves that layer empty.
            TypedArray a = context.obtainStyledAttributes(attrs, Styleable.getResourceDeclareStyleableIntArray(getContext(), "CrossFadeIcon"));
            int noFocusRes = a.getResourceId(Styleable.getStyleableFieldId(getContext(), "CrossFadeIcon_lowLayerIcon"), -1);
            int focusRes = a.getResourceId(Styleable.getStyleableFieldId(getContext(), "CrossFadeIcon_highLayerIcon"), -1);
            int lowLayerBackgroundRes = a.getResourceId(Styleable.getStyleableFieldId(getContext(), "CrossFadeIcon_lowLayerBackground"), -1);
            if (noFocusRes != -1) {
                // mutate gives this view its own drawable state, so changing the alpha here does
                // not change other drawables loaded from the same resource.
                mLowLayerDrawable = context.getResources().getDrawable(noFocusRes).mutate();
                mLowLayerDrawable.setAlpha(0xff);
                mLowLayerIcon.setImageDrawable(mLowLayerDrawable);
            }
            if (focusRes != -1) {
                mHighLayerDrawable = context.getResources().getDrawable(focusRes).mutate();
                updateHighLayerAlpha(0);
                mHighLayerIcon.setImageDrawable(mHighLayerDrawable);
            }
            if (lowLayerBackgroundRes != -1) {
                mLowLayerBackground = context.getResources().getDrawable(lowLayerBackgroundRes).mutate();
                mLowLayerBackground.setAlpha(0xff);
                mLowLayerIcon.setBackgroundDrawable(mLowLayerBackground);
            }
            a.recycle();
        }
    }

    public void setCrossFadePercentage(int percent) {
        // Out-of-range input is clamped: 150 becomes 100 and -5 becomes 0. At 40 the high layer
        // gets (int)(255 * 0.4) = 102, and the low layer and its background get 153.
        mFadePercent = Math.max(0, Math.min(percent, 100));

        int lowLayerAlpha = getLowLayerAlpha();
        if (mLowLayerDrawable != null) {
            mLowLayerDrawable.setAlpha(lowLayerAlpha);
            mLowLayerIcon.setImageDrawable(mLowLayerDrawable);
            mLowLayerIcon.invalidate();
        }
        if (mLowLayerBackground != null) {
            mLowLayerBackground.setAlpha(lowLayerAlpha);
            mLowLayerIcon.setBackgroundDrawable(mLowLayerBackground);
        }

        if (mHighLayerDrawable != null) {
            // The high alpha is taken as 255 minus the low alpha, which equals getHighLayerAlpha,
            // so the two layers always add up to 255 here.
            updateHighLayerAlpha(0xff - lowLayerAlpha);
        }
    }

    protected void updateHighLayerAlpha(int alpha) {
        mHighLayerIcon.setVisibility(VISIBLE);
        mHighLayerDrawable.setAlpha(alpha);
        mHighLayerIcon.setImageDrawable(mHighLayerDrawable);
        mHighLayerIcon.invalidate();

        // 二层变化会影响一层显示
        mLowLayerIcon.invalidate();
    }

    private void updateHighLayerAlpha() {
        int alpha = getHighLayerAlpha();
        updateHighLayerAlpha(alpha);
    }


    public void setLowLayerIconResId(int resId) {
        // Drawables loaded from a resource id are mutated before use, while setLowLayerIconRes and
        // setHighLayerIconRes use the given drawable as it is.
        Drawable res = getContext().getResources().getDrawable(resId).mutate();
        setLowLayerIconRes(res);
    }

    public void setLowLayerIconBackground(int resId) {
        mLowLayerBackground = getContext().getResources().getDrawable(resId).mutate();
        // The background is set fully opaque here whatever the fade percentage, until the next
        // setCrossFadePercentage call.
        mLowLayerBackground.setAlpha(0xff);
        mLowLayerIcon.setBackgroundDrawable(mLowLayerBackground);
    }

    public void clearLowLayerIconBackground() {
        mLowLayerBackground = null;
        // The color string has an alpha of 00, so the low layer is left with a fully transparent
        // background.
        mLowLayerIcon.setBackgroundColor(Color.parseColor("#00ffffff"));
        mLowLayerIcon.invalidate();
    }

    public void setHighLayerIconResId(int resId) {
        Drawable res = getContext().getResources().getDrawable(resId).mutate();
        setHighLayerIconRes(res);
    }

    private int getHighLayerAlpha() {
        int alpha = (int) (255 * (mFadePercent / 100.0f));
        alpha = Math.max(0, Math.min(alpha, 0xff));
        return alpha;
    }

    protected int getLowLayerAlpha() {
        return 0xff - getHighLayerAlpha();
    }

    public void setLowLayerIconRes(Drawable drawable) {
        mLowLayerDrawable = drawable;
        mLowLayerDrawable.setAlpha(getLowLayerAlpha());
        mLowLayerIcon.setImageDrawable(mLowLayerDrawable);
        mLowLayerIcon.invalidate();
    }

    public void setHighLayerIconRes(Drawable drawable) {
        mHighLayerDrawable = drawable;
        updateHighLayerAlpha();
    }
}
