/*
 * Wraps the caller's adapter so that every row becomes a SwipeMenuLayout, stacked under a section
 * header in a RowLayout when a factory is set, and splits touches between list scrolling and row
 * swiping. A touch down finds the row under the finger, closing any other open row first. Once a
 * move passes the touch slop, the gesture goes to the list (vertical) or to the row (horizontal),
 * and row moves are fed to onSwipe until an up or cancel. mTouchView is the shared state: it names
 * the row of the latest touch, and SwipeMenuGroupLayout also takes it over. The factory may be set
 * before or after the adapter; either order creates the pinned header.
 */
package com.baidu.newbridge.view.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A list whose rows can be swiped left to show a menu of buttons made for each row by the
 * SwipeMenuCreator; a tap on a button goes to the OnMenuItemClickListener (answering false closes
 * the menu). With a HeaderViewFactory each row gets a section header above it (filled by a
 * PinnedHeaderAdapter) and the list a pinned one.
 */
public class SwipeMenuListView extends PinnedHeaderListView {

    public interface SwipeMenuCreator {
        void create(SwipeMenu menu, int position);
    }

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public interface HeaderViewFactory {
        View createHeaderView(Context context);
    }

    private static final int TOUCH_STATE_NONE = 0;

    private static final int TOUCH_STATE_X = 1;

    private static final int TOUCH_STATE_Y = 2;

    /**
     * The row the current (or last) swipe is on.
     */
    public SwipeMenuLayout mTouchView;

    private SwipeMenuCreator mMenuCreator;

    private OnMenuItemClickListener mOnMenuItemClickListener;

    private HeaderViewFactory mHeaderViewFactory;

    /**
     * NONE until a move passes the touch slop, then X (a row swipe) or Y (a list scroll) for the
     * rest of the gesture.
     */
    private int mTouchState;

    private int mTouchPosition = -1;

    private float mDownX;

    private float mDownY;

    /**
     * The platform's distance, in pixels, a finger must move before it counts as a drag.
     */
    private final int mTouchSlop;

    public SwipeMenuListView(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    public void setHeaderViewFactory(HeaderViewFactory factory) {
        mHeaderViewFactory = factory;
        if (factory != null && getPinnedHeaderAdapter() != null) {
            // Creates the pinned header only when an adapter with headers is already set;
            // otherwise setAdapter creates it.
            setPinnedHeaderView(factory.createHeaderView(getContext()));
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // A null adapter goes through unwrapped, which clears the list.
        SwipeMenuAdapter wrapper = adapter == null ? null : new SwipeMenuAdapter(adapter);
        super.setAdapter(wrapper);
        // super.setAdapter stored the wrapper, which is no PinnedHeaderAdapter; this points the
        // header calls at the wrapped adapter.
        setPinnedHeaderAdapter(adapter);
        if (mHeaderViewFactory != null && adapter instanceof PinnedHeaderAdapter) {
            // Each call with a factory set creates a new pinned header.
            setPinnedHeaderView(mHeaderViewFactory.createHeaderView(getContext()));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
            mTouchState = TOUCH_STATE_NONE;
            // ListView sees the down first, so scrolling and clicks still work when no swipe
            // follows.
            boolean handled = super.onInterceptTouchEvent(ev);
            int position = pointToPosition((int) ev.getX(), (int) ev.getY());
            SwipeMenuLayout touched = findSwipeLayout(position);
            // A down away from the open row only closes it; returning true takes the gesture, so
            // the row under the finger gets no events from it.
            if (mTouchView != null && mTouchView.isOpen() && touched != mTouchView) {
                mTouchView.smoothCloseMenu();
                return true;
            }
            mTouchPosition = position;
            mTouchView = touched;
            if (mTouchView != null) {
                // Passes the down to the row so it records the start x and its current offset.
                mTouchView.onSwipe(ev);
            }
            return handled;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mTouchView != null) {
            float dx = Math.abs(ev.getX() - mDownX);
            float dy = Math.abs(ev.getY() - mDownY);
            // Takes the gesture from the children once it is past the slop and more horizontal
            // than vertical: dx 20 and dy 5 with a slop of 8 qualify.
            if (dx > mTouchSlop && dx > dy) {
                mTouchState = TOUCH_STATE_X;
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mTouchView == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE: {
                float dx = Math.abs(ev.getX() - mDownX);
                float dy = Math.abs(ev.getY() - mDownY);
                if (mTouchState == TOUCH_STATE_X) {
                    mTouchView.onSwipe(ev);
                    return true;
                } else if (mTouchState == TOUCH_STATE_NONE) {
                    // Vertical is checked first, so a diagonal move past the slop both ways
                    // scrolls the list.
                    if (dy > mTouchSlop) {
                        mTouchState = TOUCH_STATE_Y;
                    } else if (dx > mTouchSlop) {
                        mTouchState = TOUCH_STATE_X;
                        // A copy of the move, turned into a cancel, ends ListView's own handling
                        // of the gesture while the row swipes.
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.onTouchEvent(cancel);
                        cancel.recycle();
                        return true;
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mTouchState == TOUCH_STATE_X) {
                    // The row snaps open or closed, and the state resets for the next gesture.
                    mTouchView.onSwipe(ev);
                    mTouchState = TOUCH_STATE_NONE;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private SwipeMenuLayout findSwipeLayout(int position) {
        // pointToPosition returns INVALID_POSITION when the point is over no row.
        if (position == INVALID_POSITION) {
            return null;
        }
        // Children are counted from the first visible position: position 12 with 10 shown first is
        // child 2.
        View row = getChildAt(position - getFirstVisiblePosition());
        if (row instanceof SwipeMenuLayout) {
            return (SwipeMenuLayout) row;
        }
        // With a header factory the row is a RowLayout, and its swipe layout sits inside it.
        if (row instanceof RowLayout) {
            return ((RowLayout) row).swipeLayout;
        }
        return null;
    }

    /**
     * A row with its section header above its swipe layout.
     */
    static class RowLayout extends LinearLayout {

        final View header;

        final SwipeMenuLayout swipeLayout;

        RowLayout(Context context, View header, SwipeMenuLayout swipeLayout) {
            super(context);
            setOrientation(VERTICAL);
            this.header = header;
            this.swipeLayout = swipeLayout;
            addView(header, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            addView(swipeLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Wraps each row of the given adapter in a swipe layout with its menu (and header).
     */
    class SwipeMenuAdapter extends BaseAdapter {

        /**
         * The caller's adapter; all data, ids, view types and enabled states come from it
         * unchanged.
         */
        private final ListAdapter adapter;

        SwipeMenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public int getItemViewType(int position) {
            // The wrapped adapter's view types are used, so reused rows come back holding content
            // of the same type.
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers go to both the wrapper and the wrapped adapter, so the wrapped adapter's
            // change notices reach the list.
            super.registerDataSetObserver(observer);
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            super.unregisterDataSetObserver(observer);
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            SwipeMenuLayout layout = null;
            View header = null;
            View oldContent = null;
            // A reused row is a RowLayout when a factory is set, or a bare SwipeMenuLayout when
            // not.
            if (convertView instanceof RowLayout) {
                layout = ((RowLayout) convertView).swipeLayout;
                header = ((RowLayout) convertView).header;
            } else if (convertView instanceof SwipeMenuLayout) {
                layout = (SwipeMenuLayout) convertView;
            }
            if (layout != null) {
                // A reused row may have been left open, so its menu is closed before reuse.
                layout.closeMenu();
                oldContent = layout.getContentView();
            }
            // The old content goes back to the wrapped adapter for reuse; the SwipeMenuLayout
            // constructor detaches it from the old layout.
            View content = adapter.getView(position, oldContent, parent);
            // A new menu is built on every call, with the view type set before the creator runs so
            // menus can differ by type.
            SwipeMenu menu = new SwipeMenu();
            menu.setViewType(adapter.getItemViewType(position));
            if (mMenuCreator != null) {
                mMenuCreator.create(menu, position);
            }
            SwipeMenuView menuView = new SwipeMenuView(getContext(), menu);
            menuView.setOnSwipeItemClickListener(new SwipeMenuView.OnSwipeItemClickListener() {
                @Override
                public void onItemClick(SwipeMenuView view, SwipeMenu swipeMenu, int index) {
                    // Only an explicit true keeps the menu open; with no listener the menu closes.
                    boolean keepOpen = mOnMenuItemClickListener != null
                            && mOnMenuItemClickListener.onMenuItemClick(position, swipeMenu, index);
                    if (!keepOpen && mTouchView != null) {
                        // Closes mTouchView, the row of the latest touch.
                        mTouchView.smoothCloseMenu();
                    }
                }
            });
            // A new layout is built on every call; only the content and header views are reused.
            SwipeMenuLayout swipeLayout = new SwipeMenuLayout(content, menuView);
            swipeLayout.setPosition(position);
            View row = swipeLayout;
            if (mHeaderViewFactory != null) {
                if (header == null) {
                    header = mHeaderViewFactory.createHeaderView(getContext());
                } else if (header.getParent() instanceof ViewGroup) {
                    ((ViewGroup) header.getParent()).removeView(header);
                }
                if (adapter instanceof PinnedHeaderAdapter) {
                    ((PinnedHeaderAdapter) adapter).configureHeader(header, position);
                } else {
                    // Without the interface, every row keeps an empty, hidden header.
                    header.setVisibility(View.GONE);
                }
                row = new RowLayout(getContext(), header, swipeLayout);
            }
            return row;
        }
    }
}
