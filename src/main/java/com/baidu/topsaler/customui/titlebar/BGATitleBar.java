/*
 * Builds the bar in code: the left item pinned left, the title centred, and a LinearLayout pinned
 * right that holds the secondary item to the left of the main right item. All four items come from
 * one factory, so they share padding, text size, colour and this view as click listener. onClick
 * routes each tap by identity to the Delegate, then reports it to the analytics helper. Only the
 * setters that change a right item's text or picture recompute its visibility, so edits made
 * directly on the view from getRightCtv leave its visibility as it was.
 */
package com.baidu.topsaler.customui.titlebar;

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
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.baidu.topsaler.customui.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * A screen's title bar: a left item (back), the title in the middle and two right items, each a
 * text with an optional picture on its left. Taps on them go to the Delegate. A right item with
 * neither text nor picture is hidden. A layout may give the title and the right item's text
 * (bgatitlebar_titleText, bgatitlebar_rightText). The one- and two-letter methods are the short
 * names some callers use for the setters beside them.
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
    /**
     * Has no text setter, so it shows only while setRightSecondaryDrawable has given it a picture;
     * passing null hides it again.
     */
    private final CheckedTextView rightSecondaryCtv;
    private Delegate delegate;

    public BGATitleBar(Context context) {
        this(context, null);
    }

    public BGATitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A background from the layout or style is kept; white is only the fallback when none was
        // set.
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }
        // 12 dp in pixels, truncated to int; at density 3.0 that is 36 px of padding on each side
        // of every item and 18 px between text and picture.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());

        leftCtv = item(context, padding);
        // The left item starts with fixed text and is never passed to hideWhenEmpty, so it stays
        // visible even if its text is cleared.
        leftCtv.setText("返回");
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        addView(leftCtv, leftParams);

        titleCtv = item(context, padding);
        // The title overrides the factory's size and colour, and keeps to one line cut with an
        // ellipsis at the end instead of wrapping.
        titleCtv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleCtv.setTextColor(Color.parseColor("#FF222222"));
        titleCtv.setSingleLine(true);
        titleCtv.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        titleParams.addRule(CENTER_IN_PARENT);
        addView(titleCtv, titleParams);

        LinearLayout rightLayout = new LinearLayout(context);
        rightSecondaryCtv = item(context, padding);
        rightCtv = item(context, padding);
        rightLayout.addView(rightSecondaryCtv, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        rightLayout.addView(rightCtv, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        addView(rightLayout, rightParams);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BGATitleBar);
        titleCtv.setText(a.getText(R.styleable.BGATitleBar_bgatitlebar_titleText));
        rightCtv.setText(a.getText(R.styleable.BGATitleBar_bgatitlebar_rightText));
        a.recycle();
        // Runs after the attributes are read, so a right item given no text in the layout starts
        // hidden.
        hideWhenEmpty(rightCtv);
        hideWhenEmpty(rightSecondaryCtv);
    }

    /**
     * Shared factory for all four items; registering the bar as listener on each is what lets
     * onClick compare the tapped view with the fields.
     */
    private CheckedTextView item(Context context, int padding) {
        CheckedTextView view = new CheckedTextView(context);
        view.setGravity(Gravity.CENTER);
        view.setPadding(padding, 0, padding, 0);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        view.setTextColor(Color.parseColor("#FF2E7CF6"));
        view.setCompoundDrawablePadding(padding / 2);
        view.setOnClickListener(this);
        return view;
    }

    /**
     * Only the left compound drawable counts, the one the setters fill; with neither text nor that
     * picture the view goes GONE, so the LinearLayout closes the gap.
     */
    private static void hideWhenEmpty(CheckedTextView view) {
        Drawable[] drawables = view.getCompoundDrawables();
        boolean empty = TextUtils.isEmpty(view.getText()) && drawables[0] == null;
        view.setVisibility(empty ? GONE : VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (delegate != null) {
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
        // Runs after any delegate call, and also when no delegate is set or the view is none of
        // the four items.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public void a(Delegate delegate) {
        setDelegate(delegate);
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

    public void setTitleText(CharSequence text) {
        titleCtv.setText(text);
    }

    public void r(CharSequence text) {
        setTitleText(text);
    }

    /**
     * Null or empty text hides the right item unless it has a left picture.
     */
    public void setRightText(CharSequence text) {
        rightCtv.setText(text);
        hideWhenEmpty(rightCtv);
    }

    public void t(CharSequence text) {
        setRightText(text);
    }

    /**
     * Replaces all compound drawables of the left item with this one on the left; 0 removes the
     * picture.
     */
    public void setLeftDrawable(int resId) {
        leftCtv.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }

    public void nq(int resId) {
        setLeftDrawable(resId);
    }

    public void setRightDrawable(Drawable drawable) {
        rightCtv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        hideWhenEmpty(rightCtv);
    }

    /**
     * 0 becomes null, which removes the picture and hides the item if it also has no text.
     */
    public void setRightDrawable(int resId) {
        setRightDrawable(resId == 0 ? null : getResources().getDrawable(resId));
    }

    public void l(Drawable drawable) {
        setRightDrawable(drawable);
    }

    public void setRightSecondaryDrawable(Drawable drawable) {
        rightSecondaryCtv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        hideWhenEmpty(rightSecondaryCtv);
    }

    public void k(Drawable drawable) {
        setRightSecondaryDrawable(drawable);
    }

    /**
     * A disabled view does not deliver clicks, so onClickRightCtv is not called while it is off.
     */
    public void setRightCtvEnabled(boolean enabled) {
        rightCtv.setEnabled(enabled);
    }

    public void setRightEnabled(boolean enabled) {
        setRightCtvEnabled(enabled);
    }

    public void iO(boolean enabled) {
        setRightCtvEnabled(enabled);
    }

    /**
     * Replaces the single colour set by the factory, so a ColorStateList can give the disabled
     * state its own colour.
     */
    public void setRightCtvTextColor(ColorStateList colors) {
        rightCtv.setTextColor(colors);
    }

    public void setRightTextColor(ColorStateList colors) {
        setRightCtvTextColor(colors);
    }

    public void a(ColorStateList colors) {
        setRightCtvTextColor(colors);
    }

    /**
     * Colours the texts of all four items.
     */
    public void setTextColor(ColorStateList colors) {
        leftCtv.setTextColor(colors);
        titleCtv.setTextColor(colors);
        rightCtv.setTextColor(colors);
        rightSecondaryCtv.setTextColor(colors);
    }
}
