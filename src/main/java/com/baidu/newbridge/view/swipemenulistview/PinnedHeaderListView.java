/*
 * Keeps one extra header view outside the list's children and measures, lays out and draws it over
 * the rows itself. On every scroll and layout, configureHeaderView asks the adapter for the state
 * at the first visible position. The header is then hidden, pinned at the top, or shifted up by
 * the first row's bottom as the next section arrives, with its alpha falling in step. The list
 * registers itself as its own scroll listener and forwards each call to any listener the caller
 * sets. Only an adapter that implements PinnedHeaderAdapter drives the header; with any other
 * adapter the header stays hidden.
 */
package com.baidu.newbridge.view.swipemenulistview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list whose section header (the date of a day's rows, say) stays pinned at its top while the
 * section's rows scroll under it, and is pushed up by the next section. The adapter tells, for each
 * position, the state of the pinned header and fills it.
 */
public class PinnedHeaderListView extends ListView implements AbsListView.OnScrollListener {

    public interface PinnedHeaderAdapter {
        int PINNED_HEADER_GONE = 0;
        int PINNED_HEADER_VISIBLE = 1;
        int PINNED_HEADER_PUSHED_UP = 2;

        /**
         * PINNED_HEADER_GONE, PINNED_HEADER_VISIBLE, or PINNED_HEADER_PUSHED_UP when the next row
         * starts another section.
         */
        int getPinnedHeaderState(int position);

        /**
         * Called each time the header is placed; alpha is 255 while pinned and drops toward 0 as
         * the header is pushed up.
         */
        void configurePinnedHeader(View header, int position, int alpha);

        /**
         * Fills (or hides) the section header at the top of the row of the position.
         */
        void configureHeader(View header, int position);
    }

    /**
     * Full opacity, the alpha passed while the header is not being pushed.
     */
    private static final int MAX_ALPHA = 255;

    /**
     * Never added as a child: onMeasure, onLayout and dispatchDraw measure, place and draw it by
     * hand.
     */
    private View mHeaderView;

    /**
     * Set by configureHeaderView; dispatchDraw draws the header only while this is true.
     */
    private boolean mHeaderViewVisible;

    private int mHeaderViewWidth;

    private int mHeaderViewHeight;

    private PinnedHeaderAdapter mPinnedHeaderAdapter;

    /**
     * The caller's listener; the list itself stays registered with the superclass, so header
     * placement runs before every forwarded call.
     */
    private OnScrollListener mOnScrollListener;

    public PinnedHeaderListView(Context context) {
        super(context);
        // Must go to super: the overridden setOnScrollListener only stores the caller's listener.
        super.setOnScrollListener(this);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(this);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setOnScrollListener(this);
    }

    public void setPinnedHeaderView(View view) {
        mHeaderView = view;
        if (mHeaderView != null) {
            // The factories inflate their headers without a parent; measuring needs layout params.
            if (mHeaderView.getLayoutParams() == null) {
                mHeaderView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            setFadingEdgeLength(0);
        }
        // Requests a layout so that onMeasure and onLayout size and place the new header.
        requestLayout();
    }

    public View getPinnedHeaderView() {
        return mHeaderView;
    }

    protected void setPinnedHeaderAdapter(ListAdapter adapter) {
        // An adapter without the interface leaves this null, and configureHeaderView then hides
        // the header.
        mPinnedHeaderAdapter = adapter instanceof PinnedHeaderAdapter ? (PinnedHeaderAdapter) adapter : null;
    }

    protected PinnedHeaderAdapter getPinnedHeaderAdapter() {
        return mPinnedHeaderAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // SwipeMenuListView passes its wrapper here and then resets the header adapter to the
        // wrapped one.
        setPinnedHeaderAdapter(adapter);
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        // Stored and forwarded only; replacing the superclass listener would stop header updates.
        mOnScrollListener = listener;
    }

    public void setHeaderViewVisible(boolean visible) {
        // The next configureHeaderView call overwrites this value.
        mHeaderViewVisible = visible;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHeaderView != null) {
            // measureChild builds the header's specs from the list's specs and the header's layout
            // params, so the header must have layout params by now.
            measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
            mHeaderViewWidth = mHeaderView.getMeasuredWidth();
            mHeaderViewHeight = mHeaderView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mHeaderView != null) {
            // The header is first put at the top-left, then the adapter's state for the first
            // visible row may move or hide it.
            mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
            configureHeaderView(getFirstVisiblePosition());
        }
    }

    /**
     * Places the pinned header for the adapter position shown first.
     */
    public void configureHeaderView(int position) {
        // A missing header, adapter or list adapter, or an out-of-range position, hides the header
        // without asking the adapter.
        if (mHeaderView == null || mPinnedHeaderAdapter == null || position < 0
                || getAdapter() == null || position >= getAdapter().getCount()) {
            mHeaderViewVisible = false;
            return;
        }
        int state = mPinnedHeaderAdapter.getPinnedHeaderState(position);
        switch (state) {
            case PinnedHeaderAdapter.PINNED_HEADER_GONE:
                mHeaderViewVisible = false;
                break;
            case PinnedHeaderAdapter.PINNED_HEADER_VISIBLE:
                mPinnedHeaderAdapter.configurePinnedHeader(mHeaderView, position, MAX_ALPHA);
                // A new layout is needed only when an earlier push-up left the header shifted.
                if (mHeaderView.getTop() != 0) {
                    mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
                }
                mHeaderViewVisible = true;
                break;
            case PinnedHeaderAdapter.PINNED_HEADER_PUSHED_UP:
            default: {
                // The first visible row's bottom decides the shift: once that bottom is above the
                // header's height, the header moves up with it.
                View firstView = getChildAt(0);
                // With no child yet, the bottom counts as the header's measured height, which
                // leaves the header at the top.
                int bottom = firstView == null ? mHeaderViewHeight : firstView.getBottom();
                int headerHeight = mHeaderView.getHeight();
                int y;
                int alpha;
                if (bottom < headerHeight) {
                    // Example: a header 60 px high with the first row's bottom at 45 gives y = -15
                    // and alpha = 255 * 45 / 60 = 191 (integer division).
                    y = bottom - headerHeight;
                    // A zero-height header would divide by zero, so it keeps full alpha.
                    alpha = headerHeight == 0 ? MAX_ALPHA : MAX_ALPHA * (headerHeight + y) / headerHeight;
                } else {
                    y = 0;
                    alpha = MAX_ALPHA;
                }
                mPinnedHeaderAdapter.configurePinnedHeader(mHeaderView, position, alpha);
                if (mHeaderView.getTop() != y) {
                    // The header keeps its height; its top and bottom both move by y.
                    mHeaderView.layout(0, y, mHeaderViewWidth, mHeaderViewHeight + y);
                }
                mHeaderViewVisible = true;
                break;
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mHeaderViewVisible && mHeaderView != null) {
            // Drawn after the rows so that it lies over them.
            drawChild(canvas, mHeaderView, getDrawingTime());
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Header placement runs on every scroll, before the caller's listener.
        configureHeaderView(firstVisibleItem);
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollStateChanged(view, scrollState);
        }
    }
}
