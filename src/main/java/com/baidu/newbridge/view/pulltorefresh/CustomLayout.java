/*
 * Abstract LinearLayout base for a caller-built view that CustomLoadingLayout hosts in place of
 * its default content. Subclasses must implement every pull-state callback, and the loading layout
 * forwards each state change to them.
 */
package com.baidu.newbridge.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public abstract class CustomLayout extends LinearLayout implements CustomLoadingLayout.CustomLayoutEvent {
    public CustomLayout(Context context) {
        super(context);
    }

    public CustomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Receives the scale value unchanged from CustomLoadingLayout.onPullImpl.
     */
    @Override
    public abstract void onPull(float scaleOfLayout);

    @Override
    public abstract void pullToRefresh();

    @Override
    public abstract void refreshing();

    @Override
    public abstract void releaseToRefresh();

    @Override
    public abstract void reset();

    @Override
    public abstract void resetRefreshComplete();

    /**
     * A separate callback taking a string, which CustomLayout does not itself implement.
     */
    public interface Event {
        void setCompleteText(String str);
    }
}
