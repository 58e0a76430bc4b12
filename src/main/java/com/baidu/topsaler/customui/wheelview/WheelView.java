/*
 * Shows a vertical picker built on a ScrollView that holds one single-line TextView per item in a
 * vertical LinearLayout, with `offset` blank rows padded above and below. The view height is fixed
 * at `2*offset+1` rows, so the real row under the middle band is the selection. When a touch is
 * lifted, `scrollChecker` polls the scroll position every 50 ms until it stops. It then snaps to
 * the nearest row boundary and reports that row to the listener. Scroll changes recolour the
 * centre row, and a replacement background draws two divider lines around it. Call `setOffset`
 * before `setItems`, because padding and sizing read `offset` at that time.
 */
package com.baidu.topsaler.customui.wheelview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends ScrollView {
    public static final String TAG = "WheelView";

    public static class OnWheelViewListener {
        public void onSelected(int selectedIndex, String item) {
        }
    }

    private Context mContext;
    private LinearLayout wheelContainer;
    private List<String> mItems;
    /**
     * Indexes the padded `mItems` list, so the first real item is at `offset`; `getSelectedIndex`
     * removes the padding again.
     */
    private int selectedIndex = 1;
    private OnWheelViewListener listener;

    /**
     * 上下两邻近的项数
     */
    private int offset = 1;
    private int scrollDirection = -1;
    /**
     * Milliseconds between two scroll-position samples; two equal samples in a row mean scrolling
     * has stopped.
     */
    private int scrollCheckDelay = 50;
    /**
     * Zero means not yet measured; it is set from the first item view created and then kept for
     * every later `setItems` call.
     */
    private int itemHeight = 0;
    private Runnable scrollChecker;
    /**
     * Scroll position taken at the previous poll, compared against the current one by
     * `scrollChecker`.
     */
    private int initialY;
    private int visibleItemCount;
    private Paint paint;//画分割线的画笔
    int[] dividerPositions;//分割线的y坐标
    private int viewWidth;//控件的宽
    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
    /**
     * Replaces the contents and pads both ends with `offset` empty strings, e.g. offset 1 and
     * ["a","b"] give ["","a","b",""], so the first and last real items can reach the centre row.
     */
    public void setItems(List<String> list) {

        if (null == mItems) {
            mItems = new ArrayList<String>();
        }
        mItems.clear();
        mItems.addAll(list);
        // 前面和后面补齐
        for (int i = 0; i < offset; i++) {
            mItems.add(0, "");
            mItems.add("");
        }
        initData();
    }
    private List<String> getItems() {
        return mItems;
    }
    public int getOffset() {
        return offset;
    }

    /**
     * 获取选中区域的边界
     */
    private int[] getDividerPositions() {
        // Computed once and cached, so the lines keep the `itemHeight` and `offset` values from
        // the first draw; with offset 1 and height 100 they sit at y=100 and y=200.
        if (dividerPositions == null) {
            dividerPositions = new int[2];
            dividerPositions[0] = itemHeight * offset;
            dividerPositions[1] = itemHeight*(offset+1);
        }
        return dividerPositions;
    }
    public void setOffset(int offset) {
        this.offset = offset;
    }

    private void init(Context context) {
        this.mContext = context;

        Log.d(TAG, "parent: " + getParent());

        this.setVerticalScrollBarEnabled(false);

        wheelContainer = new LinearLayout(context);
        wheelContainer.setOrientation(LinearLayout.VERTICAL);
        this.addView(wheelContainer);

        // If scrollY still equals the last sample, it rounds to the nearest row, e.g. height 100
        // and initialY 260 give remainder 60 and index 2, scroll to 300, selectedIndex 4 (offset
        // 1). At 250 the remainder equals half the height, so it rounds down to 200 and
        // selectedIndex is 3. Otherwise it stores the new sample and polls again.
        scrollChecker = new Runnable() {

            @Override
            public void run() {
                final int scrollY = WheelView.this.getScrollY();
                if (initialY - scrollY == 0) { // stopped
                    final int remainder = initialY % itemHeight;
                    final int index = initialY / itemHeight;
                    if (remainder == 0) {
                        selectedIndex = index + offset;
                        notifySelected();
                    } else {
                        if (remainder > itemHeight / 2) {
                            WheelView.this.post(new Runnable() {
                                @Override
                                public void run() {
                                    WheelView.this.smoothScrollTo(0, initialY - remainder + itemHeight);
                                    selectedIndex = index + offset + 1;
                                    notifySelected();
                                }
                            });
                        } else {
                            WheelView.this.post(new Runnable() {
                                @Override
                                public void run() {
                                    WheelView.this.smoothScrollTo(0, initialY - remainder);
                                    selectedIndex = index + offset;
                                    notifySelected();
                                }
                            });
                        }
                    }
                } else {
                    initialY = WheelView.this.getScrollY();
                    WheelView.this.postDelayed(scrollChecker, scrollCheckDelay);
                }
            }
        };
    }

    /**
     * Starts the polling loop from the current position; each pass reschedules itself until two
     * samples match.
     */
    public void scheduleScrollCheck() {
        initialY = getScrollY();
        postDelayed(scrollChecker, scrollCheckDelay);
    }

    /**
     * 初始化ListView参数
     */
    private void initData() {
        // Number of rows shown at once: the centre row plus `offset` rows on each side, e.g. 3 for
        // offset 1.
        visibleItemCount = (offset * 2 + 1);

        wheelContainer.removeAllViews();
        for (String item : mItems) {
            wheelContainer.addView(createItemView(item));
        }

        updateTextColors(0);
    }

    private TextView createItemView(String item) {
        TextView itemView = new TextView(mContext);
        itemView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        itemView.setSingleLine(true);
        itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        itemView.setText(item);
        itemView.setGravity(Gravity.CENTER);
        int padding = dpToPx(15);
        itemView.setPadding(padding, padding, padding, padding);
        // On the first item only, fixes the container and this view to `visibleItemCount` rows
        // tall; the cast assumes this view's layout params are LinearLayout.LayoutParams.
        if (0 == itemHeight) {
            itemHeight = measureItemHeight(itemView);
            Log.d(TAG, "itemHeight: " + itemHeight);
            wheelContainer.setLayoutParams(new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, itemHeight * visibleItemCount)
            );
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) this.getLayoutParams();
            this.setLayoutParams(new LinearLayout.LayoutParams(lp.width, itemHeight * visibleItemCount));
        }
        return itemView;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        updateTextColors(t);
        // Records direction as 1 when moving down the list and 0 otherwise, including no vertical
        // change.
        if (t > oldt) {
            scrollDirection = 1;
        } else {
            scrollDirection = 0;
        }

    }


    private void updateTextColors(int t) {
        // 当前中间的item
        int currentIndex = t/itemHeight+offset;

        // Uses the same rounding as the snap so the highlight matches the row that will be chosen;
        // e.g. t=160, height 100, offset 1 gives 1+1+1=3.
        if (t % itemHeight == 0) {
            currentIndex = t/itemHeight+offset;
        } else {
            if (t % itemHeight > itemHeight / 2) {
                currentIndex = t / itemHeight + offset + 1;
            } else {
                currentIndex = t / itemHeight + offset;
            }
        }
        final int count = wheelContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            TextView itemView = (TextView) wheelContainer.getChildAt(i);
            if (null == itemView) {
                return;
            }
            // Child positions equal padded-list indices, so the centre row is painted black and
            // every other row grey.
            if (currentIndex == i) {
                itemView.setTextColor(Color.parseColor("#000000"));
            } else {
                itemView.setTextColor(Color.parseColor("#bbbbbb"));
            }
        }
    }

    /**
     * 设置分割线。
     */
    @Override
    public void setBackgroundDrawable(Drawable background) {
        // Before `onSizeChanged` supplies the real width, it falls back to the display width,
        // which requires the context to be an Activity.
        if (viewWidth == 0) {
            viewWidth = ((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth();
            Log.d(TAG, "viewWidth: " + viewWidth);
        }
        if (paint == null) {
            paint = new Paint();
            paint.setColor(Color.parseColor("#000000"));
            paint.setStrokeWidth(dpToPx( 1));
        }

        // The argument is always replaced, so any background passed in is dropped in favour of the
        // divider drawable.
        background = new Drawable() {
            @Override
            public void draw(Canvas canvas) {
                // Lines run from one sixth to five sixths of the width, e.g. 100 to 500 px on a
                // 600 px view.
                canvas.drawLine(viewWidth * 1 / 6, getDividerPositions()[0], viewWidth * 5 / 6,
                        getDividerPositions()[0], paint);
                canvas.drawLine(viewWidth * 1 / 6, getDividerPositions()[1], viewWidth * 5 / 6,
                        getDividerPositions()[1], paint);

            }
            @Override
            public void setAlpha(int alpha) {

            }
            @Override
            public void setColorFilter(ColorFilter cf) {

            }
            @Override
            public int getOpacity() {
                return 0;
            }
        };
        super.setBackgroundDrawable(background);

    }

    /**
     * 选中回调
     */
    private void notifySelected() {
        if (listener != null) {
            // Passes the padded index, which is `offset` higher than `getSelectedIndex` returns,
            // together with the item text.
            listener.onSelected(selectedIndex, mItems.get(selectedIndex));
        }

    }

    @Override
    protected void onSizeChanged(int w, int h, int ow, int oh) {
        super.onSizeChanged(w, h, ow, oh);

        viewWidth = w;

        // Reinstalls the divider drawable so it uses the new width.
        setBackgroundDrawable(null);
    }
    public void setSelection(final int position) {
        selectedIndex = position + offset;
        this.post(new Runnable() {
            @Override
            public void run() {
                // Because `offset` blank rows sit above the first item, scrolling to
                // `position*itemHeight` centres it; e.g. position 2 and height 100 scroll to 200.
                // Posting defers this until the view has been laid out.
                WheelView.this.smoothScrollTo(0, position * itemHeight);
            }
        });
    }
    public String getSelectedItem() {
        return mItems.get(selectedIndex);
    }

    public int getSelectedIndex() {
        return selectedIndex - offset;
    }

    @Override
    public void fling(int velocityY) {
        // Cuts fling speed to a third so a flick travels fewer rows before the snap.
        super.fling(velocityY / 3);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Polling starts on release, so a fling that continues after the finger lifts is still
        // tracked until it stops.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            this.scheduleScrollCheck();
        }
        return super.onTouchEvent(ev);
    }
    public OnWheelViewListener getOnWheelViewListener() {
        return listener;
    }

    public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
        this.listener = onWheelViewListener;
    }
    private int dpToPx(float f) {
        // Adds 0.5 before truncating to round to the nearest pixel, e.g. 15 dp at density 2.0
        // becomes 30.
        return (int) (f * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }
    private int measureItemHeight(View item) {
        // Measures with unconstrained width and a very large height cap, so the result is the text
        // height plus padding.
        item.measure(
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                        View.MeasureSpec.AT_MOST)
        );
        return item.getMeasuredHeight();
    }

}
