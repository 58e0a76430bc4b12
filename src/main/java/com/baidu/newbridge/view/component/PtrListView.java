/*
 * A pull-to-refresh list whose inner list is a SwipeMenuListView subclass. createListView picks
 * InternalListViewSDK9 on API 9 and later, which also reports over-scroll to OverscrollHelper; on
 * older platforms it picks InternalListView. InternalListView adds the loading footer just before
 * an adapter is set and hides its header while the state is REFRESHING. It logs
 * IndexOutOfBoundsException during drawing and touch dispatch instead of letting it propagate. Its
 * setEmptyView goes to the outer PtrListView, while setEmptyViewInternal reaches ListView's own
 * method.
 */
package com.baidu.newbridge.view.component;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.baidu.newbridge.view.baseview.EmptyViewMethodAccessor;
import com.baidu.newbridge.view.pulltorefresh.OverscrollHelper;
import com.baidu.newbridge.view.pulltorefresh.PullToRefreshBase;
import com.baidu.newbridge.view.pulltorefresh.PullToRefreshListView;
import com.baidu.newbridge.view.swipemenulistview.SwipeMenuListView;

public class PtrListView extends PullToRefreshListView {

    public PtrListView(Context context) {
        super(context);
    }

    public PtrListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PtrListView(Context context, Mode mode) {
        super(context, mode);
    }

    public PtrListView(Context context, Mode mode, AnimationStyle animStyle) {
        super(context, mode, animStyle);
    }

    @TargetApi(9)
    final class InternalListViewSDK9 extends InternalListView {

        public InternalListViewSDK9(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                       int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
            // The platform over-scroll runs first and its result is returned unchanged. The helper
            // only receives the deltas, positions and touch flag.
            final boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX,
                    scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);

            // Does all of the hard work...
            OverscrollHelper.overScrollBy(PtrListView.this, deltaX, scrollX, deltaY, scrollY,
                    isTouchEvent);

            return returnValue;
        }
    }

    @Override
    protected ListView createListView(Context context, AttributeSet attrs) {
        final ListView lv;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            lv = new InternalListViewSDK9(context, attrs);
        } else {
            lv = new InternalListView(context, attrs);
        }
        return lv;
    }

    protected class InternalListView extends SwipeMenuListView implements EmptyViewMethodAccessor {

        /**
         * Makes sure the footer is added only once, even when setAdapter is called again.
         */
        private boolean mAddedLvFooter = false;

        public InternalListView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public void configureHeaderView(int availablePadding) {
            // Subtracts the header count from the padding passed on. For example, 40 with 2
            // headers becomes 38.
            super.configureHeaderView(availablePadding - this.getHeaderViewsCount());
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            try {
                // While refreshing, the header is hidden before the children are drawn.
                if (getState() == State.REFRESHING) {
                    setHeaderViewVisible(false);
                }
                super.dispatchDraw(canvas);
            } catch (IndexOutOfBoundsException exception) {
                exception.printStackTrace();
            }

        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            try {
                return super.dispatchTouchEvent(ev);
            } catch (IndexOutOfBoundsException exception) {
                exception.printStackTrace();
                // Returning false reports the event as not handled.
                return false;
            }
        }

        @Override
        public void setAdapter(ListAdapter adapter) {
            // Add the Footer View at the last possible moment
            if (null != mLvFooterLoadingFrame && false == mAddedLvFooter) {
                // The footer is not selectable. It is added before super.setAdapter because
                // ListView on older platforms rejects footers added after an adapter is set.
                addFooterView(mLvFooterLoadingFrame, null, false);
                mAddedLvFooter = true;
            }
            super.setAdapter(adapter);
        }

        @Override
        public void setEmptyView(View emptyView) {
            // Sends the call to the outer view instead of to ListView.
            PtrListView.this.setEmptyView(emptyView);
        }

        @Override
        public void setEmptyViewInternal(View emptyView) {
            // Skips the redirect above and calls ListView's own setEmptyView.
            super.setEmptyView(emptyView);
        }
    }
}
