/*
 * A LoadingLayout that empties its inherited inner container and hosts one caller-supplied
 * CustomLayout there instead. Each public state method calls its matching Impl hook, and that hook
 * forwards to the custom view. Until setCustomView runs, every hook does nothing because of its
 * null check. Show and hide act on the whole container rather than on the custom view.
 */
package com.baidu.newbridge.view.pulltorefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;

/**
 * @description: 项目实现的自定义LoadingLayout
 */
public class CustomLoadingLayout extends LoadingLayout {
    // 自定义布局
    private CustomLayout customLayout = null;

    // 自定义部分所在的父窗口
    private FrameLayout mContentLayout = mInnerLayout;

    public CustomLoadingLayout(Context context, PullToRefreshBase.Mode mode,
                               PullToRefreshBase.Orientation scrollDirection, TypedArray attrs) {
        // The super call must come first. The mContentLayout initializer runs right after it and
        // captures the inner layout the superclass built, so the removeAllViews below clears that
        // layout.
        super(context, mode, scrollDirection, attrs);

        // 清除系统带过来的布局
        mContentLayout.removeAllViews();
    }

    /**
     * 设置用户自定义布局
     */
    public void setCustomView(CustomLayout customView) {
        // Calling this again adds another child without removing the earlier one, and the field
        // then tracks only the latest view.
        customLayout = customView;
        mContentLayout.addView(customLayout);
    }

    public CustomLayout getCustomView() {
        return customLayout;
    }

    @Override
    public void hideAllViews() {
        // Only a VISIBLE container is switched, so a GONE container stays GONE.
        if (View.VISIBLE == mContentLayout.getVisibility()) {
            mContentLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void pullToRefresh() {
        pullToRefreshImpl();
    }

    @Override
    public void refreshing() {
        refreshingImpl();
    }

    @Override
    public void releaseToRefresh() {
        releaseToRefreshImpl();
    }

    @Override
    public final void reset() {
        resetImpl();
    }

    @Override
    public void resetRefreshComplete() {
        resetRefreshCompleteImpl();
    }

    @Override
    public void showInvisibleViews() {
        // Only an INVISIBLE container is shown again, so a GONE one stays hidden.
        if (View.INVISIBLE == mContentLayout.getVisibility()) {
            mContentLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Left empty because the default loading drawable has no view to show in.
     */
    @Override
    protected void onLoadingDrawableSet(Drawable drawable) {

    }

    @Override
    protected void onPullImpl(float scaleOfLayout) {
        // A null check shared by every hook makes state changes before setCustomView harmless.
        if (null != customLayout) {
            customLayout.onPull(scaleOfLayout);
        }
    }

    @Override
    protected void refreshingImpl() {
        if (null != customLayout) {
            customLayout.refreshing();
        }
    }

    @Override
    protected void resetImpl() {
        if (null != customLayout) {
            customLayout.reset();
        }
    }

    @Override
    protected void resetRefreshCompleteImpl() {
        if (null != customLayout) {
            customLayout.resetRefreshComplete();
        }
    }

    @Override
    protected void pullToRefreshImpl() {
        if (null != customLayout) {
            customLayout.pullToRefresh();
        }
    }

    @Override
    protected void releaseToRefreshImpl() {
        if (null != customLayout) {
            customLayout.releaseToRefresh();
        }
    }

    @Override
    protected int getDefaultDrawableResId() {
        // A fixed resource id passed to the superclass as the default drawable.
        return 2131232342;
    }

    /**
     * Each method here matches one forwarding hook above.
     */
    public interface CustomLayoutEvent {
        void onPull(float scaleOfLayout);

        void pullToRefresh();

        void refreshing();

        void releaseToRefresh();

        void reset();

        void resetRefreshComplete();
    }
}
