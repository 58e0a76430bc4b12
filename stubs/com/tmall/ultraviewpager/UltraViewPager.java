// Stand-in for UltraViewPager: the Central build is made for the old support library and can't take the app's androidx pager adapters; this pager wraps androidx's ViewPager, with a dot indicator and timed paging.
package com.tmall.ultraviewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class UltraViewPager extends RelativeLayout {

    public enum ScrollMode {
        HORIZONTAL, VERTICAL
    }

    public enum Orientation {
        HORIZONTAL, VERTICAL
    }

    private final ViewPager viewPager;

    private IndicatorView indicator;

    private boolean infiniteLoop;

    private int autoScrollInterval;

    private final Runnable autoScroll = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = viewPager.getAdapter();
            if (autoScrollInterval <= 0 || adapter == null || adapter.getCount() < 2) {
                return;
            }
            int next = viewPager.getCurrentItem() + 1;
            if (next >= adapter.getCount()) {
                next = infiniteLoop ? 0 : viewPager.getCurrentItem();
            }
            viewPager.setCurrentItem(next, true);
            postDelayed(this, autoScrollInterval);
        }
    };

    public UltraViewPager(Context context) {
        this(context, null);
    }

    public UltraViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UltraViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (indicator != null) {
                    indicator.invalidate();
                }
            }
        });
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setScrollMode(ScrollMode scrollMode) {
        // Only sideways paging is made here; VERTICAL pages sideways too.
    }

    public void setAdapter(PagerAdapter adapter) {
        viewPager.setAdapter(adapter);
        if (indicator != null) {
            indicator.invalidate();
        }
    }

    public PagerAdapter getAdapter() {
        return viewPager.getAdapter();
    }

    /**
     * Tells the pager its adapter's data changed.
     */
    public void refresh() {
        if (viewPager.getAdapter() != null) {
            viewPager.getAdapter().notifyDataSetChanged();
        }
        if (indicator != null) {
            indicator.invalidate();
        }
    }

    public void setInfiniteLoop(boolean infiniteLoop) {
        // Here the flag only makes timed paging go back to page 0 after the last page; swiping
        // stays bounded, unlike UltraViewPager, which lets the user scroll past either end.
        this.infiniteLoop = infiniteLoop;
    }

    /**
     * Turns the page every intervalInMillis ms; 0 stops it.
     */
    public void setAutoScroll(int intervalInMillis) {
        removeCallbacks(autoScroll);
        autoScrollInterval = intervalInMillis;
        if (intervalInMillis > 0) {
            postDelayed(autoScroll, intervalInMillis);
        }
    }

    public void disableAutoScroll() {
        setAutoScroll(0);
    }

    public void setCurrentItem(int item) {
        viewPager.setCurrentItem(item);
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        viewPager.setCurrentItem(item, smoothScroll);
    }

    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    public void setOffscreenPageLimit(int limit) {
        viewPager.setOffscreenPageLimit(limit);
    }

    /**
     * Makes a dot indicator: the current page's dot in focusColor, the others in normalColor.
     */
    public IUltraIndicatorBuilder initIndicator(int focusColor, int normalColor, int radiusInPixel, int gravity) {
        disableIndicator();
        indicator = new IndicatorView(getContext());
        indicator.setFocusColor(focusColor).setNormalColor(normalColor).setRadius(radiusInPixel).setGravity(gravity);
        return indicator;
    }

    public IUltraIndicatorBuilder initIndicator() {
        return initIndicator(0xFFFFFFFF, 0x88FFFFFF, 8, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    public IUltraIndicatorBuilder getIndicator() {
        return indicator;
    }

    public void disableIndicator() {
        if (indicator != null) {
            removeView(indicator);
            indicator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(autoScroll);
        super.onDetachedFromWindow();
    }

    final class IndicatorView extends View implements IUltraIndicatorBuilder {

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        private int focusColor;

        private int normalColor;

        private int radius = 8;

        private int padding = 8;

        private int gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

        private Orientation orientation = Orientation.HORIZONTAL;

        private int marginLeft;

        private int marginTop;

        private int marginRight;

        private int marginBottom;

        IndicatorView(Context context) {
            super(context);
        }

        @Override
        public IUltraIndicatorBuilder setFocusColor(int focusColor) {
            this.focusColor = focusColor;
            return this;
        }

        @Override
        public IUltraIndicatorBuilder setNormalColor(int normalColor) {
            this.normalColor = normalColor;
            return this;
        }

        @Override
        public IUltraIndicatorBuilder setRadius(int radius) {
            this.radius = radius;
            return this;
        }

        @Override
        public IUltraIndicatorBuilder setIndicatorPadding(int indicatorPadding) {
            this.padding = indicatorPadding;
            return this;
        }

        @Override
        public IUltraIndicatorBuilder setOrientation(Orientation orientation) {
            this.orientation = orientation;
            return this;
        }

        @Override
        public IUltraIndicatorBuilder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        @Override
        public IUltraIndicatorBuilder setMargin(int left, int top, int right, int bottom) {
            marginLeft = left;
            marginTop = top;
            marginRight = right;
            marginBottom = bottom;
            return this;
        }

        @Override
        public void build() {
            if (getParent() == null) {
                UltraViewPager.this.addView(this, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            PagerAdapter adapter = viewPager.getAdapter();
            int count = adapter == null ? 0 : adapter.getCount();
            if (count == 0) {
                return;
            }
            boolean horizontal = orientation == Orientation.HORIZONTAL;
            float step = radius * 2 + padding;
            float length = step * count - padding;
            float availableWidth = getWidth() - marginLeft - marginRight;
            float availableHeight = getHeight() - marginTop - marginBottom;
            float startX;
            float startY;
            int horizontalGravity = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
            int verticalGravity = gravity & Gravity.VERTICAL_GRAVITY_MASK;
            float width = horizontal ? length : radius * 2;
            float height = horizontal ? radius * 2 : length;
            if (horizontalGravity == Gravity.LEFT) {
                startX = marginLeft;
            } else if (horizontalGravity == Gravity.RIGHT) {
                startX = marginLeft + availableWidth - width;
            } else {
                startX = marginLeft + (availableWidth - width) / 2f;
            }
            if (verticalGravity == Gravity.TOP) {
                startY = marginTop;
            } else if (verticalGravity == Gravity.CENTER_VERTICAL) {
                startY = marginTop + (availableHeight - height) / 2f;
            } else {
                startY = marginTop + availableHeight - height;
            }
            int current = viewPager.getCurrentItem();
            for (int i = 0; i < count; i++) {
                paint.setColor(i == current ? focusColor : normalColor);
                float cx = startX + radius + (horizontal ? i * step : 0);
                float cy = startY + radius + (horizontal ? 0 : i * step);
                canvas.drawCircle(cx, cy, radius, paint);
            }
        }
    }
}
