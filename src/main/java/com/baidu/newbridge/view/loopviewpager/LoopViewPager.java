/*
 * Shows a list of items as a paged carousel that wraps around, with one radio-button indicator per
 * item and a timed auto-advance. setViewAndData copies the data and, when looping is on, pads it
 * with a copy of the last item in front and the first item at the end. It then sets an inner
 * adapter that asks a BaseLoopPagerAdapter for each page's view, builds the indicators and starts
 * the timer. The Handler moves one page every DELAY_TIME ms and re-arms itself through onResume;
 * touches and indicator taps pause and restart it. When a scroll onto a padded copy settles, the
 * page listener jumps without animation to the matching real page, so the wrap is not seen.
 * mDataList, lastPosition, isSingleImg and loopEnable are shared by the listener, the handler and
 * the indicator clicks.
 */
package com.baidu.newbridge.view.loopviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.baidu.newbridge.R;
import com.baidu.newbridge.scrumdomain.sale.smartcard.util.ShenCeTrackUtils;
import com.baidu.newbridge.utils.ListUtil;
import com.baidu.newbridge.utils.ScreenUtil;
import com.baidu.newbridge.view.component.BridgeViewPage;
import com.baidu.newbridge.view.loopviewpager.adapter.BaseLoopPagerAdapter;
import com.baidu.newbridge.view.loopviewpager.adapter.OnFirstImgLoadSuccess;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.ArrayList;
import java.util.List;

/**
 * 无限轮播图
 */
public class LoopViewPager<T> extends FrameLayout {

    /**
     * Milliseconds between automatic page moves; every onResume restarts this full wait.
     */
    private static final int DELAY_TIME = 3000;

    private BridgeViewPage mViewPager;
    private RadioGroup mIndicators;
    /**
     * 0 selects the default indicator drawable in createIndicator.
     */
    private int mIndicatorsBgRes = 0;
    /**
     * Adapter position selected before the current one, compared in onPageSelected to tell forward
     * from backward moves.
     */
    private int lastPosition = 0;
    /**
     * Padded copy backing the pager, so its indices are adapter positions, not real item indices;
     * null after reset.
     */
    private List<T> mDataList;
    private Handler mHandler;
    /**
     * True when exactly one item is shown, which disables the timer and the page listener.
     */
    private boolean isSingleImg;
    /**
     * Gates onResume and onPause; both return at once while this is false.
     */
    private boolean autoLoop = true;
    /**
     * Holds the view built by setSingleImg until the adapter reports its first image loaded.
     */
    private FrameLayout singleLayout;
    /**
     * Read by setViewAndData to decide padding and the start page, and by the listener and
     * indicator clicks to map positions.
     */
    private boolean loopEnable = true;


    public LoopViewPager(Context context) {
        super(context);
        init(context);
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoopViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflate first: the findViewById calls below need the layout's children.
        LayoutInflater.from(context).inflate(R.layout.view_loop_pager, this, true);
        mViewPager = findViewById(R.id.loop_vp);
        mIndicators = findViewById(R.id.loop_indicators);
        singleLayout = findViewById(R.id.single_img_layout);
        initHandler();
        initViewPager();
    }

    private void initHandler() {
        // new Handler() binds to the Looper of the thread that builds this view, so ticks run
        // there.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (ListUtil.isEmpty(mDataList) || isSingleImg) {
                    return;
                }
                int position = mViewPager.getCurrentItem();
                // With three items padded to five, moving from 3 (last real) to 4 (copy of the
                // first) lets the idle jump land on 1; the modulo keeps the index below the list
                // size.
                mViewPager.setCurrentItem((position + 1) % mDataList.size());
                // Posts the next tick, so the chain runs until onPause removes it.
                onResume();
            }
        };
    }

    private void initViewPager() {
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Real page to jump to once scrolling stops, or -1 when the current page is not a
            // padded copy.
            private int selectIndex = -1;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (isSingleImg) {
                    return;
                }
                // Jumps only at idle so the animated slide onto the copy finishes first; false
                // makes the jump instant.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    if (selectIndex != -1&&loopEnable) {
                        mViewPager.setCurrentItem(selectIndex, false);
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (isSingleImg) {
                    return;
                }
                if (ListUtil.isEmpty(mDataList)) {
                    return;
                }
                if (!loopEnable) {
                    selectIndicator(position);
                    return;
                }
                // For [C,A,B,C,A] (size 5), moving forward onto 4 gives selectIndex 1 (real A);
                // moving back onto 0 gives 5 - 2 = 3 (real C).
                if (position > lastPosition && position >= mDataList.size() - 1) {
                    selectIndex = 1;
                } else if (position < lastPosition && position == 0) {
                    selectIndex = mDataList.size() - 2;
                } else {
                    selectIndex = -1;
                }
                // Padded position 0 is the copy of the last item, so it lights the last indicator;
                // size - 1 lights indicator 0; position 2 (B) lights indicator 1.
                if (position == 0) {
                    selectIndicator(mIndicators.getChildCount() - 1);
                } else if (position == mDataList.size() - 1) {
                    selectIndicator(0);
                } else {
                    selectIndicator(position - 1);
                }
                // Stored after the comparisons above so the next call sees this move's position as
                // the old one.
                lastPosition = position;
            }
        });
        // Holding a finger down stops the timer and lifting it restarts the full delay; returning
        // false leaves the swipe to the ViewPager.
        mViewPager.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    onPause();
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    onResume();
                }
                return false;
            }
        });
    }

    /**
     * An index with no child gives null and is skipped; clearCheck removes the previous selection
     * first.
     */
    private void selectIndicator(int position) {
        RadioButton radioButton = (RadioButton) mIndicators.getChildAt(position);
        if (radioButton != null) {
            mIndicators.clearCheck();
            radioButton.setChecked(true);
        }
    }

    /**
     * 显示单个图片
     */
    protected void setSingleImg(List<T> dataList, BaseLoopPagerAdapter adapter) {
        // Uses only the first item, with position 0, and leaves the pager and indicators
        // untouched; an empty list or null adapter hides the whole view.
        reset();
        if (ListUtil.isEmpty(dataList) || adapter == null) {
            setVisibility(View.GONE);
            return;
        }
        View view = adapter.createView(getContext(), dataList.get(0), 0);
        if (view != null) {
            singleLayout.addView(view);
            singleLayout.setVisibility(VISIBLE);
        }
    }

    protected void setViewAndData(List<T> dataList, BaseLoopPagerAdapter adapter) {
        // reset clears the previous pages, indicators and state before new data is applied.
        reset();
        if (ListUtil.isEmpty(dataList) || adapter == null) {
            setVisibility(GONE);
            return;
        }
        // Logs an exposure event each time non-empty data is set.
        SensorsDataAPI.sharedInstance().track("app_home_page", ShenCeTrackUtils.buildLocationModule("首页可配置banner展现"));
        // Copies so the padding below never changes the caller's list.
        mDataList = new ArrayList<>(dataList);
        // One item gets no padding and no indicators, and isSingleImg keeps the timer and listener
        // idle.
        if (dataList.size() == 1) {
            isSingleImg = true;
            mViewPager.setAdapter(new LoopAdapter(mDataList, adapter));
            mIndicators.setVisibility(View.GONE);
        } else {
            isSingleImg = false;

            if (loopEnable) {
                // Appends the first item, then inserts the last at the front: [A,B,C] becomes
                // [C,A,B,C,A].
                mDataList.add(dataList.get(0));
                mDataList.add(0, dataList.get(dataList.size() - 1));
            }

            mViewPager.setAdapter(new LoopAdapter(mDataList, adapter));
            // Built from the unpadded list so there is one indicator per real item.
            createIndicator(dataList);
            if (loopEnable) {
                // Position 1 is the first real item when padded; unpadded, it is position 0.
                mViewPager.setCurrentItem(1, false);
            }else {
                mViewPager.setCurrentItem(0, false);
            }
            selectIndicator(0);
            onResume();
        }
        // Once the adapter calls loadSuccess, the placeholder in singleLayout is hidden.
        adapter.setOnFirstImgLoadSuccess(new OnFirstImgLoadSuccess() {
            @Override
            public void onSuccess() {
                singleLayout.setVisibility(GONE);
            }
        });
    }


    /**
     * 重置
     */
    private void reset() {
        // Visibility is restored here because an earlier empty call may have set it to GONE.
        setVisibility(VISIBLE);
        mViewPager.removeAllViews();
        mIndicators.removeAllViews();
        mIndicators.setVisibility(VISIBLE);
        mDataList = null;
        lastPosition = 0;
        isSingleImg = false;
        onPause();
    }

    /**
     * 创建指示器
     */
    private void createIndicator(List<T> dataList) {
        // Each indicator is a 6 dp square with 3 dp side margins; its tag holds the real item
        // index for the click handler.
        for (int i = 0; i < dataList.size(); i++) {
            RadioButton radioButton = new RadioButton(getContext());
            radioButton.setButtonDrawable(null);
            if (mIndicatorsBgRes == 0) {
                radioButton.setBackgroundResource(R.drawable.loop_indicator_bg);
            } else {
                radioButton.setBackgroundResource(mIndicatorsBgRes);
            }
            int margin = ScreenUtil.dip2px(getContext(), 3);
            int width = ScreenUtil.dip2px(getContext(), 6);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
            params.setMargins(margin, 0, margin, 0);
            radioButton.setLayoutParams(params);
            radioButton.setTag(i);
            radioButton.setId(i);
            radioButton.setOnClickListener(v -> {
                // Pausing then resuming restarts the full delay after a tap.
                onPause();
                onResume();
                // Indicator i opens page i + 1 when padded, the slot after the leading copy, else page i.
                mViewPager.setCurrentItem((Integer) v.getTag() + (loopEnable ? 1 : 0), true);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            mIndicators.addView(radioButton);
        }
    }

    public void setAutoLoop(boolean autoLoop) {
        this.autoLoop = autoLoop;
    }

    /**
     * Padding and the start page are chosen in setViewAndData, so set this before calling it.
     */
    public void setLoopEnable(boolean loopEnable) {
        this.loopEnable = loopEnable;
    }

    /**
     * Removing any pending tick before posting keeps at most one message 0 queued, however often
     * this is called.
     */
    public void onResume() {
        if (!autoLoop) {
            return;
        }
        if (isSingleImg) {
            return;
        }
        if (ListUtil.isEmpty(mDataList)) {
            return;
        }
        if (mHandler.hasMessages(0)) {
            mHandler.removeMessages(0);
        }
        mHandler.sendEmptyMessageDelayed(0, DELAY_TIME);
    }

    /**
     * Removes the pending tick so the carousel stops until onResume.
     */
    public void onPause() {
        if (!autoLoop) {
            return;
        }
        if (isSingleImg) {
            return;
        }
        if (ListUtil.isEmpty(mDataList)) {
            return;
        }
        if (mHandler.hasMessages(0)) {
            mHandler.removeMessages(0);
        }
    }

    /**
     * Maps pages one-to-one onto the padded list it is given, so createView receives padded
     * positions and copies get indices 0 and size - 1.
     */
    private class LoopAdapter extends PagerAdapter {
        private List<T> list;
        private BaseLoopPagerAdapter adapter;

        LoopAdapter(List<T> list, BaseLoopPagerAdapter adapter) {
            this.list = list;
            this.adapter = adapter;
        }

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public boolean isViewFromObject(View view2, Object object) {
            // Each page's key object is its view itself, as returned by instantiateItem.
            return view2 == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View view = adapter.createView(getContext(), list.get(position), position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
