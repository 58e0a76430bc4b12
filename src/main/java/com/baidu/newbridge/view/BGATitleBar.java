/*
 * Builds every child in code. The left item is pinned left. A horizontal group on the right holds
 * the secondary item, then the main right item. The title is centred over the whole bar and added
 * last, so it draws on top of the sides. All four items share this bar as their click listener,
 * and onClick routes by view identity to the Delegate. Setters that change an item's text or
 * picture rerun refreshVisibility. The height becomes 48dp unless the parent gives an exact
 * height.
 */
package com.baidu.newbridge.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.baidu.newbridge.R;

/**
 * The screens' title bar: a left item (back), the title in the middle and two right items, each a
 * text with an optional picture. Clicks on them go to the Delegate. An item with neither text nor
 * picture is hidden. A layout gives the items' words with bgatitlebar_leftText, bgatitlebar_titleText
 * and bgatitlebar_rightText.
 */
public class BGATitleBar extends RelativeLayout implements View.OnClickListener {

    public interface Delegate {
        void onClickLeftCtv();

        void onClickTitleCtv();

        void onClickRightCtv();

        void onClickRightSecondaryCtv();
    }

    private final CheckedTextView leftCtv;

    private final CheckedTextView titleCtv;

    private final CheckedTextView rightCtv;

    private final CheckedTextView rightSecondaryCtv;

    private Delegate delegate;

    public BGATitleBar(Context context) {
        this(context, null);
    }

    public BGATitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BGATitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A background from the layout or a style is kept; white applies only when there is none.
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }
        int padding = dp(12);

        leftCtv = item(context);
        leftCtv.setPadding(padding, 0, padding, 0);
        LayoutParams leftParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        addView(leftCtv, leftParams);

        LinearLayout right = new LinearLayout(context);
        right.setOrientation(LinearLayout.HORIZONTAL);
        rightSecondaryCtv = item(context);
        // The inner sides get half padding, so the two right items sit 12dp apart in total.
        // Example at density 3: 36px outer padding and 18px on each inner side.
        rightSecondaryCtv.setPadding(padding, 0, padding / 2, 0);
        rightCtv = item(context);
        rightCtv.setPadding(padding / 2, 0, padding, 0);
        right.addView(rightSecondaryCtv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        right.addView(rightCtv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LayoutParams rightParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        addView(right, rightParams);

        titleCtv = item(context);
        titleCtv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleCtv.setSingleLine(true);
        titleCtv.setEllipsize(TextUtils.TruncateAt.END);
        // Caps the title at 3/5 of the screen width with an end ellipsis. Example: 1080px gives
        // 648px, which leaves 216px on each side for the other items.
        titleCtv.setMaxWidth(context.getResources().getDisplayMetrics().widthPixels * 3 / 5);
        LayoutParams titleParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        titleParams.addRule(CENTER_IN_PARENT);
        addView(titleCtv, titleParams);

        leftCtv.setOnClickListener(this);
        titleCtv.setOnClickListener(this);
        rightCtv.setOnClickListener(this);
        rightSecondaryCtv.setOnClickListener(this);

        // attrs is null when the bar is built from code; the lookups then find nothing, and the
        // items start with empty text.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BGATitleBar);
        leftCtv.setText(a.getText(R.styleable.BGATitleBar_bgatitlebar_leftText));
        titleCtv.setText(a.getText(R.styleable.BGATitleBar_bgatitlebar_titleText));
        rightCtv.setText(a.getText(R.styleable.BGATitleBar_bgatitlebar_rightText));
        // Recycled only after every attribute has been read, as a TypedArray must not be used
        // after recycle.
        a.recycle();
        refreshVisibility(leftCtv);
        refreshVisibility(rightCtv);
        // The secondary item has no attribute, so it starts hidden. The title is never checked and
        // stays visible even when empty.
        refreshVisibility(rightSecondaryCtv);
    }

    private CheckedTextView item(Context context) {
        CheckedTextView view = new CheckedTextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        view.setTextColor(Color.parseColor("#1F1F1F"));
        view.setCompoundDrawablePadding(dp(4));
        return view;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void refreshVisibility(CheckedTextView view) {
        Drawable[] drawables = view.getCompoundDrawables();
        // Only the left and right drawable slots count, so a top or bottom drawable alone does not
        // keep an item visible.
        boolean hasDrawable = drawables[0] != null || drawables[2] != null;
        view.setVisibility(TextUtils.isEmpty(view.getText()) && !hasDrawable ? GONE : VISIBLE);
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onClick(View v) {
        // Without a delegate every click is ignored.
        if (delegate == null) {
            return;
        }
        if (v == leftCtv) {
            delegate.onClickLeftCtv();
        } else if (v == titleCtv) {
            delegate.onClickTitleCtv();
        } else if (v == rightCtv) {
            delegate.onClickRightCtv();
        } else if (v == rightSecondaryCtv) {
            delegate.onClickRightSecondaryCtv();
        }
    }

    public CheckedTextView getLeftCtv() {
        return leftCtv;
    }

    public CheckedTextView getTitleCtv() {
        return titleCtv;
    }

    public CheckedTextView getRightCtv() {
        return rightCtv;
    }

    public CheckedTextView getRightSecondaryCtv() {
        return rightSecondaryCtv;
    }

    public void setLeftText(CharSequence text) {
        leftCtv.setText(text);
        refreshVisibility(leftCtv);
    }

    public void setTitleText(CharSequence text) {
        // The title's visibility is not recalculated, unlike the side items.
        titleCtv.setText(text);
    }

    public void setRightText(CharSequence text) {
        rightCtv.setText(text);
        refreshVisibility(rightCtv);
    }

    /**
     * The left item's picture, before its text; null takes it away.
     */
    public void setLeftDrawable(Drawable drawable) {
        setStartDrawable(leftCtv, drawable);
    }

    /**
     * The right item's picture, after its text; null takes it away.
     */
    public void setRightDrawable(Drawable drawable) {
        setEndDrawable(rightCtv, drawable);
    }

    public void setRightDrawable(int resId) {
        // 0 means no picture and removes the current one.
        setRightDrawable(resId == 0 ? null : getResources().getDrawable(resId));
    }

    public void setRightSecondaryDrawable(Drawable drawable) {
        setEndDrawable(rightSecondaryCtv, drawable);
    }

    public void setRightCtvEnable(boolean enable) {
        rightCtv.setEnabled(enable);
    }

    public void setRightTextColor(int color) {
        rightCtv.setTextColor(color);
    }

    public void setRightTextColor(ColorStateList colors) {
        rightCtv.setTextColor(colors);
    }

    private void setStartDrawable(CheckedTextView view, Drawable drawable) {
        if (drawable != null) {
            // setCompoundDrawables draws nothing for a drawable without bounds, so its intrinsic
            // size is set first.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        // Writes all four slots, so this also clears any right, top or bottom drawable on the
        // item.
        view.setCompoundDrawables(drawable, null, null, null);
        refreshVisibility(view);
    }

    private void setEndDrawable(CheckedTextView view, Drawable drawable) {
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        // Only the right slot is filled; a left picture already on this item is removed.
        view.setCompoundDrawables(null, null, drawable, null);
        refreshVisibility(view);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // Both wrap_content and unspecified heights become exactly 48dp. Example: at density 3
            // that is 144px.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(dp(48), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
