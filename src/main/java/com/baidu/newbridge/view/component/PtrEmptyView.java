/*
 * A pull-to-refresh wrapper whose refreshable content is an empty-state panel instead of a list.
 * createRefreshableView builds an EmptyViewContainer, which inflates a layout holding a slot for a
 * caller's custom view and a default text; setLinearLayoutCustomView switches between the two.
 * isReadyForPullStart always returns true and isReadyForPullEnd always returns false, so the panel
 * always counts as at its top and never at its end, in the vertical direction.
 */
package com.baidu.newbridge.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.newbridge.R;
import com.baidu.newbridge.view.pulltorefresh.PullToRefreshBase;

public class PtrEmptyView extends PullToRefreshBase {

    public PtrEmptyView(Context context) {
        super(context);
    }

    public PtrEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This is an inner, non-static class, so creating it needs a PtrEmptyView instance.
     */
    public class EmptyViewContainer extends LinearLayout {

        private LinearLayout mLinearLayoutCustomView;
        private TextView mEmptyDefaultTextView;

        /**
         * Initialize the layout
         *
         * @param context
         */
        public EmptyViewContainer(Context context) {
            super(context);
            init(context);
        }

        public EmptyViewContainer(Context context, AttributeSet attrs) {
            // This constructor skips init, so both fields stay null and setLinearLayoutCustomView
            // does nothing.
            super(context, attrs);
        }

        /**
         * Initialize the layout and element
         *
         * @param context {@link Context}
         */
        public void init(Context context) {
            View view = View.inflate(context, R.layout.layout_custom_button, null);
            mLinearLayoutCustomView = (LinearLayout) view.findViewById(R.id.linear_customises_container);
            mEmptyDefaultTextView = (TextView) view.findViewById(R.id.tv_empty_default);
            // The inflated layout fills the container and is centred in it.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.CENTER;
            addView(view, layoutParams);
        }

        /**
         * set the custom view method
         *
         * @param view which you want to custom
         */
        public void setLinearLayoutCustomView(View view) {
            // Returns early when init has not run.
            if (mLinearLayoutCustomView == null || mEmptyDefaultTextView == null) {
                return;
            }

            if (view != null) {
                // Views are appended, not replaced, so each non-null call adds one more child to
                // the slot. Passing null only toggles visibility and leaves earlier children in
                // place.
                mLinearLayoutCustomView.addView(view);
                mLinearLayoutCustomView.setVisibility(View.VISIBLE);
                mEmptyDefaultTextView.setVisibility(View.GONE);
            } else {
                mLinearLayoutCustomView.setVisibility(View.GONE);
                mEmptyDefaultTextView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            // Returning true claims every touch without passing it on, so no view inside the panel
            // receives touch events.
            return true;
        }

    }


    @Override
    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected View createRefreshableView(Context context, AttributeSet attrs) {

        // Uses the one-argument constructor, so init runs and the custom-view slot exists.
        EmptyViewContainer view = new EmptyViewContainer(context);

        return view;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        return false;
    }

    @Override
    protected boolean isReadyForPullStart() {
        return true;
    }

}
