/*
 * Turns vertical drags into a pull-down refresh gesture by moving a header view, stacked above the
 * content in a vertical LinearLayout, through its negative top margin. onInterceptTouchEvent takes
 * over a drag when the inspector allows pulling and the move is mostly vertical. onTouchEvent then
 * passes each move delta to pullRefreshView, which shifts the margin and steps the state from
 * READY to PULL_DOWN to DOWN_RELEASE_REFRESH. On release, fling() either starts a refresh or
 * animates the header away, using the shared Scroller that computeScroll applies frame by frame.
 * Every state change goes through changeState, which notifies the registered pull-state listeners.
 */
package com.baidu.hybrid.pulltorefresh;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.baidu.hybrid.pulltorefresh.impl.DefaultPulldownViewProdiver;
import com.baidu.hybrid.utils.NoProguard;
import com.baidu.hybrid.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class PullToRefreshView<T extends View> extends LinearLayout implements
		PullToRefresh<T> {

	private T mRefreshableView;
	private Scroller mScroller;
	private PulldownViewProvider mPulldownViewProdiver;
	private Context mContext;
	private RefreshViewStatus state;
	private OnRefreshListener mRefreshListener;
	private PullToRefreshInspector mPullToRefreshInspector;
	private boolean mRefreshEnabled = true;

	private int prevEventY = -1;
	private int prevEventX = -1;

    private View pulldownView ;
    
	private List<OnPullStateListener> mPullStateListeners;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		this.mContext = context;
		init();
	}

	public PullToRefreshView(Context context) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
		this.mContext = context;
		init();
	}

	/**
	 * Both abstract factories run from the constructor, before subclass field initializers, so
	 * implementations must not depend on their own instance fields. The header is added before the
	 * content, so it becomes child 0 and sits above it.
	 */
	private void init() {
	    if(isInEditMode())
	        return;
		mScroller = new Scroller(mContext);
		state = RefreshViewStatus.READY;
		mPullToRefreshInspector = createPullToRefreshInspector();
		resetPulldownView(null);
		initRefreshableView();
	}

	private void resetPulldownView(PulldownViewProvider provider) {
		if (provider == null) {
			mPulldownViewProdiver = new DefaultPulldownViewProdiver(mContext);
		} else {
			this.mPulldownViewProdiver = provider;
		}
		addPulldownView(mPulldownViewProdiver.getPulldownView());
	}

	protected PulldownViewProvider getPulldownViewProvider() {
		return mPulldownViewProdiver;
	}

	/**
	 * A replaced header goes back in at its old child index, so it keeps its place above the
	 * content. Height pullHeight with topMargin -pullHeight hides it fully; for example, height
	 * 150 gives margin -150 and nothing visible.
	 */
	private void addPulldownView(View view) {
		if (view == null) {
			return;
		}
		int index = -1;
		if (pulldownView != null) {
			
			for (int i=0; i < getChildCount(); i++) {
				if (getChildAt(i) == pulldownView) {
					index = i;
					break;
				}
			}
			
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
                pulldownView.removeOnAttachStateChangeListener((OnAttachStateChangeListener)onAttachStateChangeListener);
            }
            removeView(pulldownView);
        }
		int pullHeight = mPulldownViewProdiver.getPulldownViewHeight();
		LinearLayout.LayoutParams lp = new LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, pullHeight);
		lp.topMargin = -pullHeight;
		if (index != -1) {
            addView(view, index, lp);
        } else {
            addView(view, lp);
		}
		pulldownView = view;
		// The detach listener calls fling() so that a header leaving the window mid-drag still
		// settles its state.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
		    if (onAttachStateChangeListener == null) {
                onAttachStateChangeListener = new OnAttachStateChangeListener() {
                    
                    @Override
                    public void onViewDetachedFromWindow(View v) {
                        fling();
                    }
                    
                    @Override
                    public void onViewAttachedToWindow(View v) {
                        
                    }
                };
            }
		    view.addOnAttachStateChangeListener((OnAttachStateChangeListener)onAttachStateChangeListener);
		}
		
	}

	/**
	 * Created once, on the first header add, and reused for each later header. It is moved from
	 * the old header to the new one, and it is cast at each use, only on API 12 or higher.
	 */
	private Object onAttachStateChangeListener;


	@Override
    public View getPulldownView() {
	    PulldownViewProvider provider = mPulldownViewProdiver;
	    if (provider == null) {
	        return null;
	    }
	    return provider.getPulldownView();
	}

	public void setPulldownViewProvider(PulldownViewProvider provider) {
		if (provider == null) {
			throw new IllegalArgumentException();
		}
		resetPulldownView(provider);
	}

	@Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Clears any disallow-intercept request a child made earlier, so onInterceptTouchEvent
        // sees every event of each gesture.
        requestDisallowInterceptTouchEvent(false);
        return super.dispatchTouchEvent(ev);
    }
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
	    if (mPullToRefreshInspector == null || !mRefreshEnabled) {
	        return false;
	    }
	    // Raw screen coordinates do not change as this view's children move, so deltas stay
	    // consistent while the header shifts.
	    int y = (int) event.getRawY();
	    int x = (int) event.getRawX();
	    switch (event.getAction()) {
	    case MotionEvent.ACTION_DOWN:
	        prevEventX = x;
            prevEventY = y;
            return false;
        case MotionEvent.ACTION_MOVE:
            // prevEventY is updated on every move but prevEventX only on down, so offset is
            // per-move while offsetX is the total since down. For example, down at (100,200) and a
            // move to (110,212) gives offset 12 and offsetX 10, so the move counts as vertical and
            // is taken.
            int offset = y - prevEventY;
            int offsetX = x - prevEventX;
            prevEventY = y;
            if (!mPullToRefreshInspector.canPulldown(PullToRefreshView.this)) {
                break;
            }
            if (Math.abs(offset) < 5) {
                return false;
            }
            if (Math.abs(offset) < Math.abs(offsetX)) {
                return false;
            }
            if (offset > 0) {
                // this is pulling down
                return true;
            } else {
                // this is pulling up
                View pulldownView = mPulldownViewProdiver.getPulldownView();
                int pullHeight = mPulldownViewProdiver.getPulldownViewHeight();
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) pulldownView
                        .getLayoutParams();
                // An upward drag is taken only while part of the header is still showing, so it
                // can be pushed back. Otherwise the content keeps the gesture.
                if (lp.topMargin > -pullHeight) {
                    return true;
                }
                // Empty hook in this class.
                noticeCanPullDown(false);
            }
            break;
        default:
            break;
        }
	    return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int y = (int) event.getRawY();

		switch (event.getAction()) {
		// Claiming the down event keeps this view receiving the rest of a gesture that no child
		// consumed.
		case MotionEvent.ACTION_DOWN: 
			return true;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP: 
			fling();
			break;
		case MotionEvent.ACTION_MOVE: {
		    int offset = y - prevEventY;
	        prevEventY = y;
		    // When the inspector refuses and no pull is in progress, the move is ignored. Once
		    // pulling has started, drags keep moving the header.
		    if (!mPullToRefreshInspector.canPulldown(PullToRefreshView.this)) {
		        if (state == RefreshViewStatus.READY) {
		            break;
                }
		    }
		    if (offset > 0) {
		        //this is pulling down
	            pullRefreshView(offset);
	            return true;
		    } else {
		        // this is pulling up
	            View pulldownView = mPulldownViewProdiver.getPulldownView();
	            int pullHeight = mPulldownViewProdiver.getPulldownViewHeight() ;
	            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)pulldownView.getLayoutParams();
	            if (lp.topMargin > -pullHeight) {
	                pullRefreshView(offset);
	                return true;
	            }
		    }
			break;
		}
		default:
			break;
		}
		return false;
	}

	protected void pullRefreshView(int offset) {
		View pulldownView = mPulldownViewProdiver.getPulldownView();
		int pullHeight = mPulldownViewProdiver.getPulldownViewHeight() ;
		LayoutParams lp = (LayoutParams)pulldownView.getLayoutParams();
		// Movement is damped to 70%; a 20 px drag moves the margin by 14. The margin is clamped so
		// the header never goes above its fully hidden position.
		int newTopMargin = lp.topMargin + (int) (offset * 0.7);
		if (newTopMargin > -pullHeight) {
			lp.topMargin = newTopMargin;
		} else {
			lp.topMargin = -pullHeight;
		}
		pulldownView.setLayoutParams(lp);
		
		if (state == RefreshViewStatus.REFRESHING) {
			// refreshing now
			return;
		}

		// topMargin plus height is the visible header height. The threshold is 56 dp plus 20 px;
		// if dpToPx gives 112, a 150 px header at margin -18 shows 132 and reaches
		// release-to-refresh.
		if (lp.topMargin + lp.height >= ViewUtils.dpToPx(mContext, 56) + 20) {
			// has down the down bound, now is ready to release refresh
			if (state != RefreshViewStatus.DOWN_RELEASE_REFRESH) {
				onReleaseRefresh();
			}
		} else if(lp.topMargin + lp.height < ViewUtils.dpToPx(mContext, 56) + 20){
			// not down the down bound, now is just pull down
			if (state != RefreshViewStatus.PULL_DOWN) {
				onPullDown();
			}
		}
		// Reached only when not refreshing. The provider gets the raw delta and whether release
		// would now refresh.
		mPulldownViewProdiver.onPulldown(state == RefreshViewStatus.DOWN_RELEASE_REFRESH, offset);
		invalidate();
	}

	private void fling() {
		if (state == RefreshViewStatus.DOWN_RELEASE_REFRESH) {
			// if release while refresh is ready, then start refreshing
		    if (!performRefresh(true, RefreshType.SERVER)) {
		        onBackToReady();
                // hide current refresh view
                hideRefreshView(true);
            }
		} else if (state == RefreshViewStatus.REFRESHING) {
			// if release while refresh is running, show or hide the refresh view depending on how far it is pulled
		    
			View pulldownView = mPulldownViewProdiver.getPulldownView();
			ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) pulldownView .getLayoutParams();
			int topMargin = lp.topMargin;
			// During a refresh, the header springs back to its resting spot if more than half of
			// 56 dp is showing. Otherwise it hides without telling the provider.
			if ((topMargin+lp.height > ViewUtils.dpToPx(mContext, 56)/2)) {
			    displayRefreshView();
            } else {
                hideRefreshView(false);
            }
		} else {
			// if release in not refresh, then hide the refresh view
			onBackToReady();
			hideRefreshView(true);
		}
	}

    @Override
    public boolean performRefresh(boolean avoidClash, RefreshType type) {
        if (isRefreshing()) {
            return false;
        }
        if(!mRefreshEnabled){
		    return false;
		}
        // With avoidClash, the header animates into view, and provider.onRefresh runs only if the
        // inspector allows display. Without it, only the provider is told and the header does not
        // move.
        if (avoidClash) {
            displayRefreshView(); 
        } else {
            mPulldownViewProdiver.onRefresh();
        }
        onRefresh(type);
        return true;
    }
    @Override
	public void displayRefreshView() {
	    if (mPullToRefreshInspector.canDisplayPulldownView(this)) {
	        mPulldownViewProdiver.onRefresh();
	        View pulldownView = mPulldownViewProdiver.getPulldownView();
	        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) pulldownView .getLayoutParams();
	        int startY = lp.topMargin;
	        // Scrolls the margin to 56 dp minus height, leaving 56 dp showing. With height 150, 56
	        // dp at 112 and a start of -18, the target is -38 and dy is -20 over 500 ms.
	        mScroller.startScroll(0, startY, 0, -lp.height+ViewUtils.dpToPx(mContext, 56)-startY, 500);
	        invalidate();
        }
	}

	protected void hideRefreshView(boolean notify) {
		View pulldownView = mPulldownViewProdiver.getPulldownView();
		int pullHeight = mPulldownViewProdiver.getPulldownViewHeight() ;
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)pulldownView.getLayoutParams();
		int topMargin = lp.topMargin;
		// A header that is already fully hidden needs no animation.
		if (topMargin > -pullHeight) {
			int startY = lp.topMargin;
			mScroller.startScroll(0, startY, 0, -pullHeight - startY, 500);
			invalidate();
		}
		if (notify) {
		    // Offset -1 marks a hide, not a drag. In this class's calls the state is already READY
		    // here, so the flag passed is false.
		    mPulldownViewProdiver.onPulldown(state == RefreshViewStatus.DOWN_RELEASE_REFRESH||state == RefreshViewStatus.REFRESHING, -1);
		}
		
	}

	protected void onRefresh(RefreshType type) {
		changeState(RefreshViewStatus.REFRESHING);
		if (mRefreshListener != null) {
			mRefreshListener.onRefresh(this, type);
		}
	}

	protected void onPullDown() {
		changeState(RefreshViewStatus.PULL_DOWN);
	}

	protected void onReleaseRefresh() {
		changeState(RefreshViewStatus.DOWN_RELEASE_REFRESH);
	}

    /**
     * Puts the header 20 px below its natural position, then pullRefreshView(0) re-runs the
     * threshold check, which moves to DOWN_RELEASE_REFRESH if the header is at least 56 dp tall.
     * The refresh itself starts only when fling() later runs.
     */
    public void startRefresh() {
        onPullDown();
        View pulldownView = mPulldownViewProdiver.getPulldownView();
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)pulldownView.getLayoutParams();
        lp.topMargin = 20;
        pulldownView.setLayoutParams(lp);
		if(getPulldownViewProvider()!=null) {
		    pullRefreshView(0);
        }
	}

	protected void onBackToReady() {
		changeState(RefreshViewStatus.READY);
	}

	private void changeState(RefreshViewStatus state) {
	    // Listeners run before the field changes, so this.state is still the old state during
	    // callbacks. Setting the same state again notifies no one.
	    if (mPullStateListeners != null && state != this.state) {
	        synchronized (mPullStateListeners) {
                for (OnPullStateListener mPullEventListener : mPullStateListeners) {
                    mPullEventListener.onStateChanged(PullToRefreshView.this, state, this.state );
                }
            }
        }
		this.state = state;
	}

	@Override
	public void computeScroll() {
	    if(isInEditMode())
            return ;
	    
		// Writes the Scroller's current Y into the margin, clamped at fully hidden, and
		// invalidates so this runs again each frame until the scroll ends.
		if (mScroller.computeScrollOffset()) {
			int y = mScroller.getCurrY();

			View pulldownView = mPulldownViewProdiver.getPulldownView();
			int pullHeight = mPulldownViewProdiver.getPulldownViewHeight() ;
			ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)pulldownView.getLayoutParams();
			lp.topMargin = Math.max(y, -pullHeight);
			pulldownView.setLayoutParams(lp);
			invalidate();
		}
	}
	
	/**
	 * Lets outside code animate the header margin through the same Scroller, replacing any scroll
	 * in progress.
	 */
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
	    mScroller.startScroll(startX, startY, dx, dy, duration);
	    invalidate();
	}

	public void noticeCanPullDown(boolean changed) {
		
	}

	@Override
	public void setRefreshEnabled(boolean enable) {
		mRefreshEnabled = enable;
	}

	@Override
	public void stopRefresh() {
		// Records the finish time before returning to READY, and hides with notification.
		mPulldownViewProdiver.setLastUpdateTime(System.currentTimeMillis());
		onBackToReady();
		hideRefreshView(true);
	}

	@Override
	public boolean isRefreshing() {
		return state == RefreshViewStatus.REFRESHING;
	}

	public T getRefreshableView() {
		return mRefreshableView;
	}

	protected abstract PullToRefreshInspector createPullToRefreshInspector();

	protected abstract T initRefreshableView(Context context);

	/**
	 * 
	 * @return 1 means the refreshable view is added to fill this layout;<br />
	 *         any other value means it is not added here
	 */
	protected abstract int needAddRefreshableView();

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.mRefreshListener = listener;
	}
	
	@Deprecated
	public void setOnPullStateListener(OnPullStateListener listener) {
	    addOnPullStateListener(listener);
	}
	
	public void addOnPullStateListener(OnPullStateListener listener) {
	    if (mPullStateListeners == null) {
	        mPullStateListeners = new ArrayList<OnPullStateListener>();
        }
	    synchronized (mPullStateListeners) {
            mPullStateListeners.add(listener);
        }
	}
	
	private void initRefreshableView() {
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mRefreshableView = initRefreshableView(mContext);
		
		// For any other return value, the subclass must place the view itself. The content's full
		// height starts at the header's bottom, which the negative margin moves to the top.
		if (1 == this.needAddRefreshableView()) {
			addView(mRefreshableView, lp);
		} 
	}

	/**
	 * canPulldown is checked on every move in both intercept and touch handling.
	 * canDisplayPulldownView gates displayRefreshView.
	 */
	public static interface PullToRefreshInspector extends NoProguard {

		boolean canPulldown(PullToRefreshView<? extends View> ptrView);
		
		boolean canDisplayPulldownView(PullToRefreshView<? extends View> ptrView);
	}
	
	public static interface OnRefreshListener extends NoProguard {

		public void onRefresh(final PullToRefresh<?> refreshView, RefreshType type);
	}
	
	public static interface OnPullStateListener extends NoProguard {
	    void onStateChanged(PullToRefreshView<? extends View> view, RefreshViewStatus newState, RefreshViewStatus oldState);
	}

	public enum RefreshViewStatus implements NoProguard {

		READY(0x01), PULL_DOWN(0x02), DOWN_RELEASE_REFRESH(0x03), REFRESHING(
				0x04);
		final int id;

		private RefreshViewStatus(int i) {
			id = i;
		}
	}
	
	/**
	 * Drag-started refreshes pass SERVER.
	 */
	public static enum RefreshType implements NoProguard {
	    RESTORE(true), SERVER(false);
	    private final boolean restore;
	    private RefreshType(boolean restore) {
            this.restore = restore;
        }
	    
	    public boolean isAcceptRestore() {
	        return restore;
	    }
	}
}
