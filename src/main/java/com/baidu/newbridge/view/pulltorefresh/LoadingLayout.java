/*
 * Builds a padded inner frame with a centred label and sets it against the edge nearest the
 * content: bottom for the header, top for the footer. As the taller outer layout is pulled into
 * view, the label shows first. PullToRefreshBase calls pullToRefresh, releaseToRefresh,
 * refreshing, reset and resetRefreshComplete as a pull goes on. Each of these sets the label for
 * that state and then calls its abstract *Impl hook. The three labels default by mode and can be
 * replaced through the ILoadingLayout setters.
 */
package com.baidu.newbridge.view.pulltorefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.newbridge.view.baseview.ILoadingLayout;

/**
 * The header (or footer) a PullToRefreshBase shows while it is pulled: an inner frame, by default
 * holding a label that follows the pull's state. Subclasses react to the states in the *Impl
 * methods.
 */
public abstract class LoadingLayout extends FrameLayout implements ILoadingLayout {

    protected final PullToRefreshBase.Mode mMode;

    protected final PullToRefreshBase.Orientation mScrollDirection;

    protected FrameLayout mInnerLayout;

    /**
     * The single label that the state methods rewrite; hideAllViews and showInvisibleViews toggle
     * it.
     */
    private final TextView mHeaderText;

    /**
     * Text shown at rest and while pulling within the content size.
     */
    private CharSequence mPullLabel;

    /**
     * Text shown while the refresh runs.
     */
    private CharSequence mRefreshingLabel;

    /**
     * Text shown once the pull has gone past the content size.
     */
    private CharSequence mReleaseLabel;

    public LoadingLayout(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation scrollDirection,
                         TypedArray attrs) {
        super(context);
        mMode = mode;
        mScrollDirection = scrollDirection;
        mInnerLayout = new FrameLayout(context);
        // 10 dp converted to pixels for this screen's density.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        mInnerLayout.setPadding(padding, padding, padding, padding);
        mHeaderText = new TextView(context);
        mHeaderText.setGravity(Gravity.CENTER);
        mHeaderText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mInnerLayout.addView(mHeaderText, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        LayoutParams innerParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The footer's content hangs from its top and the header's sits on its bottom, so the side
        // nearest the list is revealed first.
        innerParams.gravity = mode == PullToRefreshBase.Mode.PULL_FROM_END ? Gravity.TOP : Gravity.BOTTOM;
        addView(mInnerLayout, innerParams);
        if (mode == PullToRefreshBase.Mode.PULL_FROM_END) {
            mPullLabel = "上拉加载更多";
            mRefreshingLabel = "正在加载...";
            mReleaseLabel = "松开加载更多";
        } else {
            mPullLabel = "下拉刷新";
            mRefreshingLabel = "正在刷新...";
            mReleaseLabel = "松开刷新";
        }
        // Runs inside the constructor, so a subclass's resetImpl is called before that subclass's
        // own fields are set.
        reset();
    }

    /**
     * The height (or width) of the content the layout shows when fully pulled out.
     */
    public final int getContentSize() {
        // Size of the inner frame only, not of this layout, which PullToRefreshBase makes larger;
        // it stays 0 until the inner frame has been laid out.
        if (mScrollDirection == PullToRefreshBase.Orientation.HORIZONTAL) {
            return mInnerLayout.getWidth();
        }
        return mInnerLayout.getHeight();
    }

    public final void setHeight(int height) {
        // Needs layout params, which the layout has only after being added to a parent.
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = height;
        requestLayout();
    }

    public final void setWidth(int width) {
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = width;
        requestLayout();
    }

    public void hideAllViews() {
        // Only switches between VISIBLE and INVISIBLE; a label that is GONE stays GONE.
        if (View.VISIBLE == mHeaderText.getVisibility()) {
            mHeaderText.setVisibility(View.INVISIBLE);
        }
    }

    public void showInvisibleViews() {
        if (View.INVISIBLE == mHeaderText.getVisibility()) {
            mHeaderText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * scaleOfLayout is how far the layout is pulled out, 1 when fully.
     */
    public final void onPull(float scaleOfLayout) {
        onPullImpl(scaleOfLayout);
    }

    public void pullToRefresh() {
        mHeaderText.setText(mPullLabel);
        pullToRefreshImpl();
    }

    public void refreshing() {
        mHeaderText.setText(mRefreshingLabel);
        refreshingImpl();
    }

    public void releaseToRefresh() {
        mHeaderText.setText(mReleaseLabel);
        releaseToRefreshImpl();
    }

    public void reset() {
        mHeaderText.setText(mPullLabel);
        resetImpl();
    }

    /**
     * The refresh has finished; the layout goes back as reset does.
     */
    public void resetRefreshComplete() {
        mHeaderText.setText(mPullLabel);
        resetRefreshCompleteImpl();
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label) {
    }

    @Override
    public final void setLoadingDrawable(Drawable drawable) {
        // Hands the drawable to the subclass, which decides where it is shown.
        onLoadingDrawableSet(drawable);
    }

    @Override
    public void setPullLabel(CharSequence pullLabel) {
        // Shown at once because the pull label is the one on display at rest. An empty label is
        // stored but leaves the text as it was. The other label setters only store their text,
        // which then appears at the next state change.
        mPullLabel = pullLabel;
        if (!TextUtils.isEmpty(pullLabel)) {
            mHeaderText.setText(pullLabel);
        }
    }

    @Override
    public void setRefreshingLabel(CharSequence refreshingLabel) {
        mRefreshingLabel = refreshingLabel;
    }

    @Override
    public void setReleaseLabel(CharSequence releaseLabel) {
        mReleaseLabel = releaseLabel;
    }

    @Override
    public void setTextTypeface(Typeface typeface) {
        mHeaderText.setTypeface(typeface);
    }

    /**
     * The picture a layout of this kind shows by default.
     */
    protected abstract int getDefaultDrawableResId();

    protected abstract void onLoadingDrawableSet(Drawable drawable);

    protected abstract void onPullImpl(float scaleOfLayout);

    protected abstract void pullToRefreshImpl();

    protected abstract void refreshingImpl();

    protected abstract void releaseToRefreshImpl();

    protected abstract void resetImpl();

    protected abstract void resetRefreshCompleteImpl();
}
