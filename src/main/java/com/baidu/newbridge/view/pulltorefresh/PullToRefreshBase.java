/*
 * Lays out the header, a wrapper holding the refreshable view, and the footer in a LinearLayout,
 * and hides header and footer beyond its edges with negative padding sized from its own size. A
 * touch is intercepted when the subclass reports the refreshable view at its start or end and the
 * finger moves past the touch slop along the scroll axis. From then on the pull scrolls this view
 * itself through setHeaderScroll, and setState steps through PULL_TO_REFRESH and
 * RELEASE_TO_REFRESH, telling the loading layouts each time. A release past the layout's content
 * size becomes REFRESHING, and the listener is called once the layout has slid into place.
 * onRefreshComplete returns to RESET. mMode is the chosen mode and mCurrentMode the end in use for
 * the current pull.
 */
package com.baidu.newbridge.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Wraps a scrolling view (the refreshable view) so that pulling past its start shows a header and
 * pulling past its end a footer; let go far enough, the pull becomes a refresh and the listener is
 * told. onRefreshComplete puts it back.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Finger movement is divided by this, so a 200 px pull moves the layout 100 px. It also caps
     * the pull at half of this view's size.
     */
    static final float FRICTION = 2.0f;

    static final int SMOOTH_SCROLL_DURATION_MS = 200;

    /**
     * MANUAL_REFRESH_ONLY shows the footer but does not permit a pull, so only setRefreshing can
     * start its refresh.
     */
    public enum Mode {
        DISABLED,
        PULL_FROM_START,
        PULL_FROM_END,
        BOTH,
        MANUAL_REFRESH_ONLY;

        boolean permitsPullToRefresh() {
            return !(this == DISABLED || this == MANUAL_REFRESH_ONLY);
        }

        public boolean showHeaderLoadingLayout() {
            return this == PULL_FROM_START || this == BOTH;
        }

        public boolean showFooterLoadingLayout() {
            return this == PULL_FROM_END || this == BOTH || this == MANUAL_REFRESH_ONLY;
        }
    }

    /**
     * OVERSCROLLING comes only from OverscrollHelper, and setState does nothing else for it.
     */
    public enum State {
        RESET,
        PULL_TO_REFRESH,
        RELEASE_TO_REFRESH,
        REFRESHING,
        MANUAL_REFRESHING,
        OVERSCROLLING
    }

    public enum Orientation {
        VERTICAL,
        HORIZONTAL
    }

    public enum AnimationStyle {
        ROTATE,
        FLIP;

        static AnimationStyle getDefault() {
            return ROTATE;
        }
    }

    /**
     * Told when a pull from the start (top) or from the end (bottom) has become a refresh.
     */
    public interface OnRefreshListener<V extends View> {
        void onPullStartToRefresh(PullToRefreshBase<V> refreshView);

        void onPullEndToRefresh(PullToRefreshBase<V> refreshView);
    }

    protected T mRefreshableView;

    /**
     * Holds the refreshable view. onSizeChanged pins its size to this view's size, so the header
     * and footer stay hidden beyond the edges.
     */
    private FrameLayout mRefreshableViewWrapper;

    private LoadingLayout mHeaderLayout;

    private LoadingLayout mFooterLayout;

    private Mode mMode = Mode.PULL_FROM_START;

    /**
     * Never BOTH. With BOTH it starts as PULL_FROM_START and onInterceptTouchEvent switches it at
     * the start of each pull.
     */
    private Mode mCurrentMode;

    private State mState = State.RESET;

    private final AnimationStyle mLoadingAnimationStyle;

    private OnRefreshListener<T> mOnRefreshListener;

    /**
     * False by default, which blocks all touches on the content while a refresh runs.
     */
    private boolean mScrollingWhileRefreshingEnabled;

    private boolean mOverScrollEnabled = true;

    /**
     * Set once a pull has started in onInterceptTouchEvent; cleared on release, cancel and reset.
     */
    private boolean mIsBeingDragged;

    private float mLastMotionX;

    private float mLastMotionY;

    /**
     * Where the finger went down; pullEvent measures the pull from here.
     */
    private float mInitialMotionX;

    private float mInitialMotionY;

    private final int mTouchSlop;

    /**
     * The only running scroll animation; a new one stops it first.
     */
    private SmoothScrollRunnable mCurrentSmoothScrollRunnable;

    /**
     * Milliseconds a finished refresh's layout stays before it slides away; 0 or less slides it
     * away at once.
     */
    private int mSmoothScrollDelay = 1000;

    public PullToRefreshBase(Context context) {
        super(context);
        mLoadingAnimationStyle = AnimationStyle.getDefault();
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        init(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLoadingAnimationStyle = AnimationStyle.getDefault();
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        init(context, attrs);
    }

    public PullToRefreshBase(Context context, Mode mode) {
        super(context);
        mMode = mode;
        mLoadingAnimationStyle = AnimationStyle.getDefault();
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        init(context, null);
    }

    public PullToRefreshBase(Context context, Mode mode, AnimationStyle animStyle) {
        super(context);
        mMode = mode;
        mLoadingAnimationStyle = animStyle;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        init(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        // The abstract getPullToRefreshScrollDirection and createRefreshableView are called here,
        // from the constructor, so they run before a subclass's own fields are set.
        setOrientation(getPullToRefreshScrollDirection() == Orientation.HORIZONTAL ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        mRefreshableView = createRefreshableView(context, attrs);
        mRefreshableViewWrapper = new FrameLayout(context);
        mRefreshableViewWrapper.addView(mRefreshableView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // super.addView is needed because this class's addView sends children into the refreshable
        // view.
        super.addView(mRefreshableViewWrapper, -1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mHeaderLayout = createLoadingLayout(context, Mode.PULL_FROM_START);
        mFooterLayout = createLoadingLayout(context, Mode.PULL_FROM_END);
        mCurrentMode = mMode != Mode.BOTH ? mMode : Mode.PULL_FROM_START;
        updateUIForMode();
    }

    /**
     * The loading layout for one end. The app's layouts are CustomLoadingLayouts, which take a
     * custom view of their own.
     */
    protected LoadingLayout createLoadingLayout(Context context, Mode mode) {
        // Starts INVISIBLE; setHeaderScroll shows it when a pull moves it into view.
        LoadingLayout layout = new CustomLoadingLayout(context, mode, getPullToRefreshScrollDirection(), null);
        layout.setVisibility(View.INVISIBLE);
        return layout;
    }

    public abstract Orientation getPullToRefreshScrollDirection();

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullEnd();

    protected abstract boolean isReadyForPullStart();

    /**
     * Children given from a layout file go into the refreshable view when it is a view group.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Layout-file children end up inside the refreshable view, and a view that is not a
        // ViewGroup cannot take any.
        if (mRefreshableView instanceof ViewGroup) {
            ((ViewGroup) mRefreshableView).addView(child, index, params);
        } else {
            throw new UnsupportedOperationException("Refreshable View is not a ViewGroup so can't addView");
        }
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    protected FrameLayout getRefreshableViewWrapper() {
        return mRefreshableViewWrapper;
    }

    public final LoadingLayout getHeaderLayout() {
        return mHeaderLayout;
    }

    public final LoadingLayout getFooterLayout() {
        return mFooterLayout;
    }

    protected final int getHeaderSize() {
        return mHeaderLayout.getContentSize();
    }

    protected final int getFooterSize() {
        return mFooterLayout.getContentSize();
    }

    public final Mode getMode() {
        return mMode;
    }

    public final Mode getCurrentMode() {
        return mCurrentMode;
    }

    public final void setMode(Mode mode) {
        if (mode != mMode) {
            mMode = mode;
            updateUIForMode();
        }
    }

    public final State getState() {
        return mState;
    }

    public final boolean isRefreshing() {
        return mState == State.REFRESHING || mState == State.MANUAL_REFRESHING;
    }

    public final boolean isPullToRefreshEnabled() {
        return mMode.permitsPullToRefresh();
    }

    public final boolean isPullToRefreshOverScrollEnabled() {
        return mOverScrollEnabled;
    }

    public final void setPullToRefreshOverScrollEnabled(boolean enabled) {
        mOverScrollEnabled = enabled;
    }

    public final boolean isScrollingWhileRefreshingEnabled() {
        return mScrollingWhileRefreshingEnabled;
    }

    public void setScrollingWhileRefreshingEnabled(boolean allowScrollingWhileRefreshing) {
        mScrollingWhileRefreshingEnabled = allowScrollingWhileRefreshing;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
    }

    public int getSmoothScrollDelay() {
        return mSmoothScrollDelay;
    }

    /**
     * How long (ms) the finished refresh's layout stays before it slides away.
     */
    public void setSmoothScrollDelay(int delay) {
        mSmoothScrollDelay = delay;
    }

    /**
     * Labels the header and the footer as the turning of pages (previous above, next below).
     */
    public void showPageTip() {
        mHeaderLayout.setPullLabel("下拉查看上一条");
        mHeaderLayout.setReleaseLabel("松开查看上一条");
        mHeaderLayout.setRefreshingLabel("正在加载上一条...");
        mFooterLayout.setPullLabel("上拉查看下一条");
        mFooterLayout.setReleaseLabel("松开查看下一条");
        mFooterLayout.setRefreshingLabel("正在加载下一条...");
    }

    /**
     * Ends a refresh: the layouts are told it is complete, and slide away after the delay.
     */
    public final void onRefreshComplete() {
        // Nothing happens unless a refresh is running. mState is set to RESET directly instead of
        // through setState, so the layout stays in view for the delay. The posted runnable then
        // runs the real reset, which slides the layout away. If a new refresh has started in the
        // meantime, the state is no longer RESET and the runnable does nothing.
        if (isRefreshing()) {
            if (mCurrentMode.showHeaderLoadingLayout()) {
                mHeaderLayout.resetRefreshComplete();
            }
            if (mCurrentMode.showFooterLoadingLayout()) {
                mFooterLayout.resetRefreshComplete();
            }
            if (mSmoothScrollDelay > 0) {
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mState == State.RESET) {
                            setState(State.RESET);
                        }
                    }
                }, mSmoothScrollDelay);
                mState = State.RESET;
            } else {
                setState(State.RESET);
            }
        }
    }

    public final void setRefreshing() {
        setRefreshing(true);
    }

    /**
     * With doScroll false the layout is not moved and the listener is called at once.
     */
    public final void setRefreshing(boolean doScroll) {
        if (!isRefreshing()) {
            setState(State.MANUAL_REFRESHING, doScroll);
        }
    }

    /**
     * The optional argument is doScroll for the refreshing states; it counts as true when left
     * out.
     */
    final void setState(State state, boolean... params) {
        mState = state;
        switch (state) {
            case RESET:
                onReset();
                break;
            case PULL_TO_REFRESH:
                onPullToRefresh();
                break;
            case RELEASE_TO_REFRESH:
                onReleaseToRefresh();
                break;
            case REFRESHING:
            case MANUAL_REFRESHING:
                onRefreshing(params.length == 0 || params[0]);
                break;
            case OVERSCROLLING:
            default:
                break;
        }
    }

    /**
     * Only the end in use gets the state; in BOTH mode the other layout is left as it is.
     */
    protected void onPullToRefresh() {
        if (mCurrentMode == Mode.PULL_FROM_END) {
            mFooterLayout.pullToRefresh();
        } else {
            mHeaderLayout.pullToRefresh();
        }
    }

    protected void onReleaseToRefresh() {
        if (mCurrentMode == Mode.PULL_FROM_END) {
            mFooterLayout.releaseToRefresh();
        } else {
            mHeaderLayout.releaseToRefresh();
        }
    }

    /**
     * Labels follow mMode, so in BOTH mode both layouts show refreshing, while the scroll target
     * follows mCurrentMode. Example: a header content height of 120 scrolls to -120, showing only
     * its content. The listener runs once that scroll ends, or at once if the layout is already
     * there.
     */
    protected void onRefreshing(boolean doScroll) {
        if (mMode.showHeaderLoadingLayout()) {
            mHeaderLayout.refreshing();
        }
        if (mMode.showFooterLoadingLayout()) {
            mFooterLayout.refreshing();
        }
        if (doScroll) {
            int target = mCurrentMode == Mode.PULL_FROM_END || mCurrentMode == Mode.MANUAL_REFRESH_ONLY
                    ? getFooterSize() : -getHeaderSize();
            smoothScrollTo(target, new Runnable() {
                @Override
                public void run() {
                    callRefreshListener();
                }
            });
        } else {
            callRefreshListener();
        }
    }

    /**
     * Resets both layouts whatever the mode and slides the view back to 0.
     */
    protected void onReset() {
        mIsBeingDragged = false;
        mHeaderLayout.reset();
        mFooterLayout.reset();
        smoothScrollTo(0, null);
    }

    private void callRefreshListener() {
        if (mOnRefreshListener == null) {
            return;
        }
        if (mCurrentMode == Mode.PULL_FROM_END) {
            mOnRefreshListener.onPullEndToRefresh(this);
        } else {
            mOnRefreshListener.onPullStartToRefresh(this);
        }
    }

    /**
     * The header goes in at index 0 and the footer at the end, and only for the ends the mode
     * shows. Paddings are recomputed to match, and mCurrentMode starts over for the new mode.
     */
    protected void updateUIForMode() {
        if (mHeaderLayout.getParent() == this) {
            removeView(mHeaderLayout);
        }
        if (mMode.showHeaderLoadingLayout()) {
            super.addView(mHeaderLayout, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (mFooterLayout.getParent() == this) {
            removeView(mFooterLayout);
        }
        if (mMode.showFooterLoadingLayout()) {
            super.addView(mFooterLayout, -1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        refreshLoadingViewsSize();
        mCurrentMode = mMode != Mode.BOTH ? mMode : Mode.PULL_FROM_START;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        refreshLoadingViewsSize();
        // The list keeps this view's own size between the header and the footer hidden beyond its edges.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mRefreshableViewWrapper.getLayoutParams();
        if (getPullToRefreshScrollDirection() == Orientation.HORIZONTAL) {
            params.width = w;
        } else {
            params.height = h;
        }
        // The new size takes effect in a layout requested after this pass ends, because the
        // request is posted.
        post(new Runnable() {
            @Override
            public void run() {
                requestLayout();
            }
        });
    }

    /**
     * Hides the header and the footer above and below the visible area with negative padding.
     */
    protected final void refreshLoadingViewsSize() {
        // Example: height 1000 gives a maximum pull of 500, times 1.2 is 600. The header becomes
        // 600 tall with a top padding of -600, so it sits entirely above the visible area. The
        // extra 20% beyond the farthest pull keeps any gap from showing at the limit.
        int maximumPullScroll = (int) (getMaximumPullScroll() * 1.2f);
        int pLeft = getPaddingLeft();
        int pTop = getPaddingTop();
        int pRight = getPaddingRight();
        int pBottom = getPaddingBottom();
        if (getPullToRefreshScrollDirection() == Orientation.HORIZONTAL) {
            if (mMode.showHeaderLoadingLayout()) {
                mHeaderLayout.setWidth(maximumPullScroll);
                pLeft = -maximumPullScroll;
            } else {
                pLeft = 0;
            }
            if (mMode.showFooterLoadingLayout()) {
                mFooterLayout.setWidth(maximumPullScroll);
                pRight = -maximumPullScroll;
            } else {
                pRight = 0;
            }
        } else {
            if (mMode.showHeaderLoadingLayout()) {
                mHeaderLayout.setHeight(maximumPullScroll);
                pTop = -maximumPullScroll;
            } else {
                pTop = 0;
            }
            if (mMode.showFooterLoadingLayout()) {
                mFooterLayout.setHeight(maximumPullScroll);
                pBottom = -maximumPullScroll;
            } else {
                pBottom = 0;
            }
        }
        setPadding(pLeft, pTop, pRight, pBottom);
    }

    /**
     * Half the view's size along the scroll axis, because FRICTION is 2.
     */
    private int getMaximumPullScroll() {
        if (getPullToRefreshScrollDirection() == Orientation.HORIZONTAL) {
            return Math.round(getWidth() / FRICTION);
        }
        return Math.round(getHeight() / FRICTION);
    }

    /**
     * Moves the header (negative values) or the footer (positive values) into view by that many
     * pixels.
     */
    protected final void setHeaderScroll(int value) {
        // Clamped to the maximum pull without the 1.2 margin: height 1000 turns -700 into -500.
        // Only the layout being shown is made visible, and at 0 both are hidden again.
        int maximumPullScroll = getMaximumPullScroll();
        value = Math.min(maximumPullScroll, Math.max(-maximumPullScroll, value));
        if (value < 0) {
            mHeaderLayout.setVisibility(View.VISIBLE);
        } else if (value > 0) {
            mFooterLayout.setVisibility(View.VISIBLE);
        } else {
            mHeaderLayout.setVisibility(View.INVISIBLE);
            mFooterLayout.setVisibility(View.INVISIBLE);
        }
        if (getPullToRefreshScrollDirection() == Orientation.HORIZONTAL) {
            scrollTo(value, 0);
        } else {
            scrollTo(0, value);
        }
    }

    protected final void smoothScrollTo(int scrollValue) {
        smoothScrollTo(scrollValue, null);
    }

    /**
     * Any running animation stops first. If the view is already at the target, end runs at once
     * and on this call.
     */
    private void smoothScrollTo(int newScrollValue, Runnable end) {
        if (mCurrentSmoothScrollRunnable != null) {
            mCurrentSmoothScrollRunnable.stop();
        }
        int oldScrollValue = getPullToRefreshScrollDirection() == Orientation.HORIZONTAL ? getScrollX() : getScrollY();
        if (oldScrollValue != newScrollValue) {
            mCurrentSmoothScrollRunnable = new SmoothScrollRunnable(oldScrollValue, newScrollValue, end);
            post(mCurrentSmoothScrollRunnable);
        } else if (end != null) {
            end.run();
        }
    }

    /**
     * DISABLED and MANUAL_REFRESH_ONLY are never ready, so a touch can never start a pull in those
     * modes.
     */
    private boolean isReadyForPull() {
        switch (mMode) {
            case PULL_FROM_START:
                return isReadyForPullStart();
            case PULL_FROM_END:
                return isReadyForPullEnd();
            case BOTH:
                return isReadyForPullEnd() || isReadyForPullStart();
            default:
                return false;
        }
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        if (!isPullToRefreshEnabled()) {
            return false;
        }
        int action = event.getActionMasked();
        // Release and cancel end any drag here, so the next gesture starts fresh.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            mIsBeingDragged = false;
            return false;
        }
        // Once a pull has begun, every later move is taken from the child.
        if (action != MotionEvent.ACTION_DOWN && mIsBeingDragged) {
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_MOVE: {
                // While refreshing, and unless scrolling is allowed, every move is taken, so the
                // content gets none.
                if (!mScrollingWhileRefreshingEnabled && isRefreshing()) {
                    return true;
                }
                if (isReadyForPull()) {
                    float x = event.getX();
                    float y = event.getY();
                    float diff;
                    float oppositeDiff;
                    if (getPullToRefreshScrollDirection() == Orientation.HORIZONTAL) {
                        diff = x - mLastMotionX;
                        oppositeDiff = y - mLastMotionY;
                    } else {
                        diff = y - mLastMotionY;
                        oppositeDiff = x - mLastMotionX;
                    }
                    float absDiff = Math.abs(diff);
                    // Movement along the axis must beat both the slop and the movement across it.
                    // Until a pull starts, mLastMotion keeps the down point, so the distance is
                    // measured from there. Example: slop 16, down at y 100, now at y 130 with x
                    // moved 5: 30 beats both, and a positive value means a pull of the header.
                    if (absDiff > mTouchSlop && absDiff > Math.abs(oppositeDiff)) {
                        if (mMode.showHeaderLoadingLayout() && diff >= 1f && isReadyForPullStart()) {
                            mLastMotionY = y;
                            mLastMotionX = x;
                            mIsBeingDragged = true;
                            if (mMode == Mode.BOTH) {
                                mCurrentMode = Mode.PULL_FROM_START;
                            }
                        } else if (mMode.showFooterLoadingLayout() && diff <= -1f && isReadyForPullEnd()) {
                            mLastMotionY = y;
                            mLastMotionX = x;
                            mIsBeingDragged = true;
                            if (mMode == Mode.BOTH) {
                                mCurrentMode = Mode.PULL_FROM_END;
                            }
                        }
                    }
                }
                break;
            }
            case MotionEvent.ACTION_DOWN: {
                if (isReadyForPull()) {
                    // The down point is only recorded when the content is at an end; otherwise the
                    // old values stay.
                    mLastMotionY = mInitialMotionY = event.getY();
                    mLastMotionX = mInitialMotionX = event.getX();
                    mIsBeingDragged = false;
                }
                break;
            }
            default:
                break;
        }
        return mIsBeingDragged;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (!isPullToRefreshEnabled()) {
            return false;
        }
        if (!mScrollingWhileRefreshingEnabled && isRefreshing()) {
            return true;
        }
        // A down touch that starts on a screen edge is passed over.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && event.getEdgeFlags() != 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (mIsBeingDragged) {
                    mLastMotionY = event.getY();
                    mLastMotionX = event.getX();
                    pullEvent();
                    return true;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                // Reached when no child took the down event; taking it here lets the following
                // moves arrive.
                if (isReadyForPull()) {
                    mLastMotionY = mInitialMotionY = event.getY();
                    mLastMotionX = mInitialMotionX = event.getX();
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    // A pull released past the content size refreshes only when there is a
                    // listener; otherwise the pull resets.
                    if (mState == State.RELEASE_TO_REFRESH && mOnRefreshListener != null) {
                        setState(State.REFRESHING, true);
                        return true;
                    }
                    // Reached only while refreshing and scrolling is allowed; the layout slides
                    // away but the refresh keeps running.
                    if (isRefreshing()) {
                        smoothScrollTo(0);
                        return true;
                    }
                    setState(State.RESET);
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Example: a down at y 100 and a finger now at 340 give min(-240, 0) / 2 = -120 for the
     * header. The max or min with 0 keeps a pull the wrong way at 0. With a header content size of
     * 100, onPull gets 1.2. RELEASE_TO_REFRESH is reached only from PULL_TO_REFRESH, and moving
     * back within the content size returns to PULL_TO_REFRESH.
     */
    private void pullEvent() {
        float initialMotionValue;
        float lastMotionValue;
        if (getPullToRefreshScrollDirection() == Orientation.HORIZONTAL) {
            initialMotionValue = mInitialMotionX;
            lastMotionValue = mLastMotionX;
        } else {
            initialMotionValue = mInitialMotionY;
            lastMotionValue = mLastMotionY;
        }
        int newScrollValue;
        int itemDimension;
        if (mCurrentMode == Mode.PULL_FROM_END) {
            newScrollValue = Math.round(Math.max(initialMotionValue - lastMotionValue, 0) / FRICTION);
            itemDimension = getFooterSize();
        } else {
            newScrollValue = Math.round(Math.min(initialMotionValue - lastMotionValue, 0) / FRICTION);
            itemDimension = getHeaderSize();
        }
        setHeaderScroll(newScrollValue);
        if (newScrollValue != 0 && !isRefreshing()) {
            float scale = itemDimension == 0 ? 0 : Math.abs(newScrollValue) / (float) itemDimension;
            if (mCurrentMode == Mode.PULL_FROM_END) {
                mFooterLayout.onPull(scale);
            } else {
                mHeaderLayout.onPull(scale);
            }
            if (mState != State.PULL_TO_REFRESH && itemDimension >= Math.abs(newScrollValue)) {
                setState(State.PULL_TO_REFRESH);
            } else if (mState == State.PULL_TO_REFRESH && itemDimension < Math.abs(newScrollValue)) {
                setState(State.RELEASE_TO_REFRESH);
            }
        }
    }

    /**
     * Animates this view's scroll along whichever axis it uses, from one value to another over
     * SMOOTH_SCROLL_DURATION_MS, then runs end unless it was stopped.
     */
    final class SmoothScrollRunnable implements Runnable {

        private final Interpolator interpolator = new DecelerateInterpolator();

        private final int scrollToY;

        private final int scrollFromY;

        private final Runnable end;

        private boolean continueRunning = true;

        private long startTime = -1;

        SmoothScrollRunnable(int fromY, int toY, Runnable end) {
            scrollFromY = fromY;
            scrollToY = toY;
            this.end = end;
        }

        @Override
        public void run() {
            int current;
            // The first frame stays at the start and records the time, so the animation is timed
            // from when it really begins.
            if (startTime == -1) {
                startTime = System.currentTimeMillis();
                current = scrollFromY;
            } else {
                // Time is kept in thousandths of the duration. Example: 100 of 200 ms gives 500,
                // so the interpolator gets 0.5 and returns 0.75. Going from -120 to 0, delta is
                // round(-120 × 0.75) = -90, so current is -30. At the end the interpolation is 1
                // and current equals the target.
                long normalizedTime = (1000 * (System.currentTimeMillis() - startTime)) / SMOOTH_SCROLL_DURATION_MS;
                normalizedTime = Math.max(Math.min(normalizedTime, 1000), 0);
                int delta = Math.round((scrollFromY - scrollToY) * interpolator.getInterpolation(normalizedTime / 1000f));
                current = scrollFromY - delta;
            }
            setHeaderScroll(current);
            // Frames are posted until the target is reached exactly. After stop no more frames run
            // and end is never called.
            if (continueRunning && scrollToY != current) {
                postOnAnimation(this);
            } else if (continueRunning && end != null) {
                end.run();
            }
        }

        void stop() {
            continueRunning = false;
            // Also removes a frame already posted, so a stopped animation cannot move the view
            // again.
            removeCallbacks(this);
        }
    }
}
