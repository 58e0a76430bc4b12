/*
 * Keeps a sideways-scrolling row of tab views and a slide view from a ScrollBar, both stacked in
 * one FrameLayout. setTabs builds the row from an IndicatorViewPager adapter. The pager then
 * drives the row: setCurrentItem jumps to a tab and centres it, and onPageScrolled passes the
 * position and fraction during a swipe. Both of these, and every layout pass, move the slide
 * through placeScrollBar. currentItem and positionOffset are the state that placeScrollBar and
 * updateTabStyles share, and a tap on a tab reports its index through the listener the pager sets.
 */
package com.baidu.newbridge.view.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * A row of tabs that scrolls sideways, with a scroll bar that follows the selected tab. The tabs
 * come from an IndicatorViewPager's adapter; a tap on a tab tells the listener set by the pager.
 */
public class ScrollIndicatorView extends HorizontalScrollView {

    /**
     * Receives the index of a tapped tab.
     */
    interface OnItemSelectedListener {
        void onItemSelected(int position);
    }

    /**
     * Holds the tab row and, drawn above it, the slide view; because both start at the same
     * corner, the slide's translation is measured in the row's own coordinates.
     */
    private final FrameLayout content;

    private final LinearLayout tabs;

    /**
     * Called for every tab with whether it is the current one; while it is null, tabs keep
     * whatever look they have.
     */
    private OnTransitionTextListener transitionListener;

    private ScrollBar scrollBar;

    private OnItemSelectedListener onItemSelectedListener;

    /**
     * Index of the tab the slide sits on; setTabs keeps it below the tab count.
     */
    private int currentItem;

    /**
     * Fraction from 0 to 1 of the way from currentItem toward the next tab during a swipe;
     * setCurrentItem sets it back to 0.
     */
    private float positionOffset;

    public ScrollIndicatorView(Context context) {
        this(context, null);
    }

    public ScrollIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Stretches the row to the full width when the tabs together are narrower than this view.
        setFillViewport(true);
        content = new FrameLayout(context);
        tabs = new LinearLayout(context);
        tabs.setOrientation(LinearLayout.HORIZONTAL);
        content.addView(tabs, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setOnTransitionListener(OnTransitionTextListener listener) {
        transitionListener = listener;
        updateTabStyles();
    }

    /**
     * The old slide view is taken out of content, and the new one is first detached from any other
     * parent, since a view can have only one. It is added at 0x0 because placeScrollBar sets its
     * real size; passing null only removes the bar.
     */
    public void setScrollBar(ScrollBar scrollBar) {
        if (this.scrollBar != null) {
            content.removeView(this.scrollBar.getSlideView());
        }
        this.scrollBar = scrollBar;
        if (scrollBar != null) {
            View slide = scrollBar.getSlideView();
            if (slide.getParent() instanceof ViewGroup) {
                ((ViewGroup) slide.getParent()).removeView(slide);
            }
            content.addView(slide, new FrameLayout.LayoutParams(0, 0));
        }
        requestLayout();
    }

    void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    /**
     * Makes the tabs again from the adapter.
     */
    void setTabs(IndicatorViewPager.IndicatorFragmentPagerAdapter adapter) {
        // Existing children are reused: each position's current child goes to the adapter, and
        // only a different view replaces it at that index. Example: 5 old tabs and a count of 3
        // means positions 0 to 2 are kept or replaced, the loop below drops the last 2, and a
        // currentItem of 4 becomes 2.
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            View old = i < tabs.getChildCount() ? tabs.getChildAt(i) : null;
            View tab = adapter.getViewForTab(i, old, tabs);
            if (tab != old) {
                if (old != null) {
                    tabs.removeViewAt(i);
                }
                if (tab.getParent() instanceof ViewGroup) {
                    ((ViewGroup) tab.getParent()).removeView(tab);
                }
                tabs.addView(tab, i, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            // Each tab gets a fresh listener that captures its index, reused tabs included, so a
            // tap always reports the tab's present position.
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemSelectedListener != null) {
                        onItemSelectedListener.onItemSelected(position);
                    }
                }
            });
        }
        while (tabs.getChildCount() > count) {
            tabs.removeViewAt(tabs.getChildCount() - 1);
        }
        // With no tabs this gives 0; placeScrollBar then finds no tab and hides the slide.
        if (currentItem >= count) {
            currentItem = Math.max(0, count - 1);
        }
        updateTabStyles();
        requestLayout();
    }

    void setCurrentItem(int position) {
        currentItem = position;
        positionOffset = 0;
        updateTabStyles();
        placeScrollBar();
        View tab = tabs.getChildAt(position);
        if (tab != null) {
            // Centres the tab in the view. Example: a tab with left 400 and width 100 in a view
            // 300 wide scrolls to 400 - 100 = 300, which puts the tab between 100 and 200 on
            // screen.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    /**
     * Only moves the slide; it neither scrolls the row nor restyles the tabs, which setCurrentItem
     * does once the page settles.
     */
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        currentItem = position;
        this.positionOffset = positionOffset;
        if (scrollBar != null) {
            scrollBar.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        placeScrollBar();
    }

    private void updateTabStyles() {
        if (transitionListener == null) {
            return;
        }
        for (int i = 0; i < tabs.getChildCount(); i++) {
            transitionListener.onTransition(tabs.getChildAt(i), i == currentItem);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Tab positions and widths are only known after layout, so the slide is placed again each
        // time.
        placeScrollBar();
    }

    /**
     * The slide's span is interpolated between the current tab and the next one. Example: a tab at
     * 0 with width 100, the next at 100 with width 200, and an offset of 0.5 give left 50 and
     * width 150. If the ScrollBar then asks for width 60, translationX is 50 + (150 - 60) / 2 =
     * 95. On the last tab there is no next tab and the offset is ignored.
     */
    private void placeScrollBar() {
        if (scrollBar == null) {
            return;
        }
        View tab = tabs.getChildAt(currentItem);
        View slide = scrollBar.getSlideView();
        if (tab == null) {
            slide.setVisibility(GONE);
            return;
        }
        slide.setVisibility(VISIBLE);
        float left = tab.getLeft();
        float tabWidth = tab.getWidth();
        View next = tabs.getChildAt(currentItem + 1);
        if (positionOffset > 0 && next != null) {
            left += (next.getLeft() - tab.getLeft()) * positionOffset;
            tabWidth += (next.getWidth() - tab.getWidth()) * positionOffset;
        }
        int width = scrollBar.getWidth((int) tabWidth);
        int height = scrollBar.getHeight(tab.getHeight());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) slide.getLayoutParams();
        // Layout params are replaced only when the size really changes, since setLayoutParams
        // requests a layout, and that layout calls this method again.
        if (params.width != width || params.height != height) {
            params.width = width;
            params.height = height;
            slide.setLayoutParams(params);
        }
        // TOP puts the bar at 0, CENTER_VERTICAL centres it, and every other value, BOTTOM or no
        // vertical gravity included, puts it on the bottom edge. Example: tab height 48 and bar
        // height 4 give 44 for the bottom and 22 for the centre.
        int vertical = scrollBar.getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
        float top;
        if (vertical == Gravity.TOP) {
            top = 0;
        } else if (vertical == Gravity.CENTER_VERTICAL) {
            top = (tab.getHeight() - height) / 2f;
        } else {
            top = tab.getHeight() - height;
        }
        slide.setTranslationX(left + (tabWidth - width) / 2f);
        slide.setTranslationY(top);
    }
}
