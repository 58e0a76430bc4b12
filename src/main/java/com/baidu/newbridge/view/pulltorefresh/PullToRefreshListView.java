/*
 * Wraps a ListView so the pull-to-refresh base can drag it from either end, and decides from the
 * list's scroll state when such a drag may begin. createRefreshableView builds the list with a
 * header frame, which is added at once, and a footer frame, which the default list adds itself the
 * first time it gets an adapter. Empty views go into the base's wrapper frame rather than into the
 * list. The list and this view pass setEmptyView back and forth through EmptyViewMethodAccessor,
 * so the call ends in the platform ListView without looping. The readiness checks allow for the
 * header and footer rows the list carries.
 */
package com.baidu.newbridge.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.baidu.newbridge.view.baseview.EmptyViewMethodAccessor;

/**
 * Pull-to-refresh around a ListView: a pull is possible at the start when the first row is shown
 * whole at the top, at the end when the last row is shown whole at the bottom (or the list is
 * empty). The list also carries a header and a footer loading view of its own
 * (getHeaderLoadingView, getFooterLoadingView).
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    /**
     * Lives inside the header frame and starts GONE, so the header row takes no height until it is
     * shown.
     */
    protected LoadingLayout mHeaderLoadingView;

    protected LoadingLayout mFooterLoadingView;

    /**
     * Held here rather than added at once, because InternalListView adds it as a footer on its
     * first setAdapter.
     */
    protected FrameLayout mLvFooterLoadingFrame;

    /**
     * The view last passed to setEmptyView, kept so the next call can take it out of the wrapper.
     */
    private View mEmptyView;

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshListView(Context context, Mode mode) {
        super(context, mode);
    }

    public PullToRefreshListView(Context context, Mode mode, AnimationStyle style) {
        super(context, mode, style);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    /**
     * A subclass may return another list; createRefreshableView still adds the header frame to it,
     * but only InternalListView adds the footer frame.
     */
    protected ListView createListView(Context context, AttributeSet attrs) {
        return new InternalListView(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView lv = createListView(context, attrs);
        // One params object serves both loading views: full width, content height, centred
        // horizontally.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
        FrameLayout headerFrame = new FrameLayout(context);
        mHeaderLoadingView = createLoadingLayout(context, Mode.PULL_FROM_START);
        mHeaderLoadingView.setVisibility(View.GONE);
        headerFrame.addView(mHeaderLoadingView, lp);
        // Added as a non-selectable header with no data, so it always takes position 0, ahead of
        // the adapter's rows.
        lv.addHeaderView(headerFrame, null, false);
        mLvFooterLoadingFrame = new FrameLayout(context);
        mFooterLoadingView = createLoadingLayout(context, Mode.PULL_FROM_END);
        mFooterLoadingView.setVisibility(View.GONE);
        mLvFooterLoadingFrame.addView(mFooterLoadingView, lp);
        lv.setId(android.R.id.list);
        return lv;
    }

    public LoadingLayout getHeaderLoadingView() {
        return mHeaderLoadingView;
    }

    public LoadingLayout getFooterLoadingView() {
        return mFooterLoadingView;
    }

    public void setAdapter(ListAdapter adapter) {
        mRefreshableView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mRefreshableView.setOnItemClickListener(listener);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        mRefreshableView.setOnScrollListener(listener);
    }

    /**
     * Puts the view in the refreshable area; the list shows it when it has no rows.
     */
    public final void setEmptyView(View newEmptyView) {
        FrameLayout refreshableViewWrapper = getRefreshableViewWrapper();
        // Only one empty view lives in the wrapper at a time, so the previous one is removed
        // first.
        if (mEmptyView != null) {
            refreshableViewWrapper.removeView(mEmptyView);
        }
        if (newEmptyView != null) {
            // A clickable view consumes the touches that land on it, so they do not reach the list
            // underneath.
            newEmptyView.setClickable(true);
            // A view can have only one parent, so it is detached from its current parent before
            // addView.
            if (newEmptyView.getParent() instanceof ViewGroup) {
                ((ViewGroup) newEmptyView.getParent()).removeView(newEmptyView);
            }
            refreshableViewWrapper.addView(newEmptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // InternalListView's own setEmptyView calls back into this method, so setEmptyViewInternal
        // is the route that reaches the platform ListView without recursion.
        if (mRefreshableView instanceof EmptyViewMethodAccessor) {
            ((EmptyViewMethodAccessor) mRefreshableView).setEmptyViewInternal(newEmptyView);
        } else {
            mRefreshableView.setEmptyView(newEmptyView);
        }
        mEmptyView = newEmptyView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListAdapter adapter = mRefreshableView.getAdapter();
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }
        // Position 0 is the header frame, so positions 0 and 1 both count as the start. The first
        // child's top must then not lie above the list's top.
        if (mRefreshableView.getFirstVisiblePosition() <= 1) {
            View firstVisibleChild = mRefreshableView.getChildAt(0);
            if (firstVisibleChild != null) {
                return firstVisibleChild.getTop() >= mRefreshableView.getTop();
            }
        }
        return false;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListAdapter adapter = mRefreshableView.getAdapter();
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }
        // getCount includes the header and footer rows. Allowing the last visible position to be
        // one short of the last row means the footer frame need not be on screen.
        int lastItemPosition = mRefreshableView.getCount() - 1;
        int lastVisiblePosition = mRefreshableView.getLastVisiblePosition();
        if (lastVisiblePosition >= lastItemPosition - 1) {
            // Child indices count from the first visible row: first visible 10 and last visible 15
            // give child 5.
            int childIndex = lastVisiblePosition - mRefreshableView.getFirstVisiblePosition();
            View lastVisibleChild = mRefreshableView.getChildAt(childIndex);
            if (lastVisibleChild != null) {
                return lastVisibleChild.getBottom() <= mRefreshableView.getBottom();
            }
        }
        return false;
    }

    /**
     * The list made by default: it adds the footer loading frame when it gets its adapter, and
     * sends setEmptyView to the pull-to-refresh view.
     */
    protected class InternalListView extends ListView implements EmptyViewMethodAccessor {

        /**
         * Keeps the footer frame from being added a second time when the adapter is replaced.
         */
        private boolean mAddedLvFooter = false;

        public InternalListView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public void setAdapter(ListAdapter adapter) {
            // If the frame does not exist yet, nothing is added and the flag stays false, so a
            // later setAdapter can still add it.
            if (null != mLvFooterLoadingFrame && !mAddedLvFooter) {
                addFooterView(mLvFooterLoadingFrame, null, false);
                mAddedLvFooter = true;
            }
            super.setAdapter(adapter);
        }

        @Override
        public void setEmptyView(View emptyView) {
            PullToRefreshListView.this.setEmptyView(emptyView);
        }

        /**
         * Used by PullToRefreshListView.setEmptyView to reach the platform ListView directly.
         */
        @Override
        public void setEmptyViewInternal(View emptyView) {
            super.setEmptyView(emptyView);
        }
    }
}
