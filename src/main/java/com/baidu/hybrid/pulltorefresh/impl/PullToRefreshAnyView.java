/*
 * Wraps an arbitrary child view in a pull-to-refresh container with the bear header and lets a
 * pull start only when that content is scrolled to its top. The content is not created by the
 * class but taken from the second child. The inner inspector checks either that child or a
 * descendant tagged with REFRESHABLE_VIEW_TAG. An optional listener can veto the header before any
 * scroll check runs.
 */
package com.baidu.hybrid.pulltorefresh.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.ScrollView;

import com.baidu.hybrid.pulltorefresh.PullToRefreshView;

/**
 * 任意类型的可刷新的View
 */
public class PullToRefreshAnyView extends PullToRefreshView<View> {

    /**
     * Tag a view inside the content with this value to have its scroll position, rather than the
     * container's, decide whether a pull may start.
     */
    final public static String REFRESHABLE_VIEW_TAG = "comp_refreshable_view";
    private View refreshableView;
    private CanDisplayPulldownViewListener displayListener;

    public PullToRefreshAnyView(Context context) {
        super(context);
        setPulldownViewProvider(new BearAnimationPulldownViewProvider(context));
    }

    public PullToRefreshAnyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPulldownViewProvider(new BearAnimationPulldownViewProvider(context));
    }

    @Override
    protected View initRefreshableView(Context context) {
        // Returns null because getRefreshableView below supplies the content instead of a created
        // view.
        return null;
    }

    @Override
    public View getRefreshableView() {
        //这里不走initRefreshableView()
        if (refreshableView == null)
            refreshableView = getChildAt(1);
        return refreshableView;
    }

    @Override
    protected int needAddRefreshableView() {
        return 0;
    }

    @Override
    protected PullToRefreshInspector createPullToRefreshInspector() {
        return new ScrollViewPullToRefreshInspector();
    }

    public void setDisplayPulldownView(CanDisplayPulldownViewListener listener) {
        // Pass null to remove the veto; with no listener, only the scroll position decides.
        this.displayListener = listener;
    }

    private class ScrollViewPullToRefreshInspector implements PullToRefreshInspector {
        @Override
        public boolean canPulldown(PullToRefreshView<? extends View> view) {
            if (view.getRefreshableView() == null) {
                return false;
            }
            return canDisplayPulldownView(view);
        }

        @Override
        public boolean canDisplayPulldownView(PullToRefreshView<? extends View> view) {
            // The listener is asked first, so a false answer blocks the header whatever the scroll
            // state.
            if (displayListener != null && !displayListener.isCanDisplay()) {
                return false;
            }
            View scrollView = view.getRefreshableView();
            // findViewWithTag also matches the view itself, so tagging the content view directly
            // works too.
            View tagetRefreshView = scrollView != null ? scrollView.findViewWithTag(REFRESHABLE_VIEW_TAG) : null;

            if (tagetRefreshView != null) {
                scrollView = tagetRefreshView;
            }

            if (scrollView == null) {
                return false;
            }
            if (ScrollView.class.isInstance(scrollView)) {
                return ((ScrollView) scrollView).getScrollY() == 0;
            } else if (WebView.class.isInstance(scrollView)) {
                return ((WebView) scrollView).getScrollY() == 0;
            } else if (ListView.class.isInstance(scrollView)) {
                // an empty list has no first child and counts as scrolled to the top
                View firstChild = ((ListView) scrollView).getChildAt(0);
                return ((ListView) scrollView).getFirstVisiblePosition() == 0 && (firstChild == null || firstChild.getTop() == 0);
            } else {
                // Views of other types are treated as always at the top, so a pull can start at
                // any time.
                return true;
            }
        }
    }

    /**
     * Lets the host block the header; an isCanDisplay result of false prevents pull-down.
     */
    public static interface CanDisplayPulldownViewListener {
        public boolean isCanDisplay();
    }
}
