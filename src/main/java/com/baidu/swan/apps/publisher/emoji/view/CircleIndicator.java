/*
 * Draws a row of page dots centred in the view, plus a rounded bar in the selected colour that
 * slides between them as an attached ViewPager scrolls. setViewPager reads the page count from the
 * pager's adapter and registers a listener whose scroll callbacks set scrollOffset and redraw.
 * onSizeChanged and recalculateLayout both recompute the first dot's position, because it depends
 * on both the width and the page count.
 */
package com.baidu.swan.apps.publisher.emoji.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.baidu.swan.apps.R;
import com.baidu.swan.apps.publisher.emoji.EmojiClickManager;

public class CircleIndicator extends View {

    private ViewPager mViewPager;
    private int mHeight;        //控件高度
    private int mWidth;         //控件宽度
    private int mRadius;
    private int startX;
    private int tabWidth;
    private int currentPage;
    private int scrollOffset = 0;
    private int pageCount = 1;  //总页数
    private int dotSpacing;
    private Paint mTabPaint;

    private int normalColor;
    private int selectedColor;

    public CircleIndicator(Context context) {
        this(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mTabPaint = new Paint();
        mTabPaint.setAntiAlias(true);

        normalColor = getResources().getColor(R.color.indicator_normal_color);
        selectedColor = getResources().getColor(R.color.indicator_selected_color);
        dotSpacing = getResources().getDimensionPixelSize(R.dimen.indicator_dot_spacing);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        mHeight = h;
        mWidth = w;
        // Centre x of the first dot, chosen so the row is centred. Width 1080, 4 pages and spacing
        // 40 give (1080 - 120) / 2 = 480, with dots at 480, 520, 560 and 600 and radius 8.
        startX = (mWidth - (pageCount - 1) * dotSpacing) / 2;
        mRadius = dotSpacing / 5;
        tabWidth = dotSpacing;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Dots are drawn first so the bar paints over them; both share one Paint whose colour each
        // draw sets.
        drawDots(canvas);
        drawTab(canvas);
    }

    /**
     * Draw the selected bar
     *
     * @param canvas canvas
     */
    private void drawTab(Canvas canvas) {
        mTabPaint.setColor(selectedColor);
        // The bar is one spacing wide and centred on x = startX + scrollOffset. Its height is one
        // dot diameter from the top, which lines it up with the dots drawn centred at y = mRadius.
        int tabStartX = startX + scrollOffset - dotSpacing / 2;
        int tabStartY = 0;
        int tabEndX = tabStartX + tabWidth;
        int tabEndY = tabStartY + mRadius * 2;
        canvas.drawRoundRect(new RectF(tabStartX, tabStartY, tabEndX, tabEndY), 10f, 10f, mTabPaint);
    }

    /**
     * Draw the page dots
     *
     * @param canvas canvas
     */
    private void drawDots(Canvas canvas) {
        mTabPaint.setColor(normalColor);

        for (int i = 0; i < pageCount; i++) {
            canvas.drawCircle(startX + i * dotSpacing, mRadius, mRadius, mTabPaint);
        }
    }

    /**
     * Update the scroll distance
     *
     * @param position       page
     * @param positionOffset page offset
     */
    public void updateScrollOffset(int position, float positionOffset) {
        // Pixel offset of the bar from the first dot. Position 1 and offset 0.5 with spacing 40
        // give 60, halfway between the second and third dots.
        scrollOffset = (int) (dotSpacing * (position + positionOffset));
        invalidate();
    }

    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Callbacks with zero offset are ignored, so the bar stays where the last nonzero
            // offset put it.
            if (positionOffset > 0) {
                updateScrollOffset(position, positionOffset);
            }
        }

        @Override
        public void onPageSelected(int position) {
            currentPage = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Every scroll state change resets the shared emoji click state.
            EmojiClickManager.getInstance(getContext()
                    .getApplicationContext()).reset();
        }
    };

    /**
     * Set viewpager
     *
     * @param viewPager viewpager
     */
    public void setViewPager(ViewPager viewPager) {
        this.mViewPager = viewPager;
        // Nothing is registered unless the pager already has an adapter. Removing the listener
        // first keeps repeated calls from adding it twice.
        if (mViewPager != null
                && mViewPager.getAdapter() != null) {
            recalculateLayout();

            //Register the page change listener, used to calculate the position of the indicator
            mViewPager.removeOnPageChangeListener(pageChangeListener);
            mViewPager.addOnPageChangeListener(pageChangeListener);
            currentPage = mViewPager.getCurrentItem();

            invalidate();
        }
    }

    /**
     * View update
     */
    private void recalculateLayout() {
        pageCount = mViewPager.getAdapter().getCount();
        // With no pages the count stays zero, so no dots are drawn and startX keeps its last
        // value.
        if (pageCount <= 0) {
            return;
        }

        // Before the first layout mWidth is 0 and startX comes out negative; onSizeChanged
        // recomputes it once the width is known.
        startX = (mWidth - (pageCount - 1) * dotSpacing) / 2;
        mRadius = dotSpacing / 5;
        invalidate();
    }
}
