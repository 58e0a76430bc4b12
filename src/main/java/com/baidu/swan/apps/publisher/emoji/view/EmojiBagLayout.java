/*
 * Lays out an emoji picker as a ViewPager filling the remaining height above a fixed-height
 * CircleIndicator. setEmotionList splits the emoji keys into pages of 20 and builds a seven-column
 * grid for each page, wired to the shared EmojiClickManager listeners. It gives each grid an
 * adapter over its slice, then sets the pager adapter and attaches the indicator. onSizeChanged
 * spreads the three rows of each grid over the pager's height with padding and row spacing, so
 * grids get this spacing only if they already exist when the size changes.
 */
package com.baidu.swan.apps.publisher.emoji.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.baidu.swan.apps.R;
import com.baidu.swan.apps.publisher.emoji.EmojiClickManager;
import com.baidu.swan.apps.publisher.emoji.EmojiInfoManager;
import com.baidu.swan.apps.util.SwanAppUIUtils;

import java.util.ArrayList;
import java.util.List;

public class EmojiBagLayout extends LinearLayout {

    private List<String> emotionList;

    private ViewPager mViewPager;

    private CircleIndicator indicator;

    private List<GridView> gridViews = new ArrayList<>();

    public EmojiBagLayout(Context context) {
        this(context, null);
    }

    public EmojiBagLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmojiBagLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setBackgroundColor(Color.WHITE);
        setOrientation(VERTICAL);

        mViewPager = new ViewPager(context);
        indicator = new CircleIndicator(context);

        // Zero height with weight 1 makes the pager take all the height left over after the
        // indicator's fixed height.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, 0);
        params.weight = 1;
        mViewPager.setLayoutParams(params);

        int indicatorHeight = getResources().getDimensionPixelSize(R.dimen.emoji_indicator_height);

        params = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, indicatorHeight);
        params.weight = 0;
        indicator.setLayoutParams(params);

        mViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);

        addView(mViewPager);
        addView(indicator);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Resources resources = getResources();

        // Child 0 is the pager. Its height minus three emoji rows is the free space; there are
        // three rows because each page's 21 cells fill three rows of seven.
        int emojiHeight = getChildAt(0).getMeasuredHeight();
        emojiHeight -= 3 * resources.getDimensionPixelSize(R.dimen.emoji_item_height);

        // Top and bottom padding of each emoji grid
        int emojiVerticalSpacing = emojiHeight / 4
                + SwanAppUIUtils.dp2px(8);
        // Worked example: a 600px pager with 100px rows leaves 300px. With 8dp as 24px, padding is
        // 300 / 4 + 24 = 99 on each side. That leaves 300 - 198 = 102, split as 51px between rows,
        // so 3 x 100 + 2 x 51 + 2 x 99 = 600.
        emojiHeight -= emojiVerticalSpacing * 2;
        int verticalSpacing = emojiHeight / 2;

        int size = gridViews.size();
        for (int i = 0; i < size; i++) {
            GridView gridView = gridViews.get(i);
            int emojiPadding = resources.getDimensionPixelSize(R.dimen.emoji_grid_padding);
            gridView.setPadding(emojiPadding, emojiVerticalSpacing,
                    emojiPadding, emojiVerticalSpacing);

            gridView.setVerticalSpacing(verticalSpacing);
            gridView.setHorizontalSpacing(resources.getDimensionPixelSize(R.dimen.emoji_horizontal_spacing));

            final EmotionGridViewAdapter adapter = (EmotionGridViewAdapter) gridView
                    .getAdapter();
            if (adapter != null && mViewPager != null) {
                // The refresh is posted to the pager, so the grids rebind on a later main-thread
                // turn rather than during this size change.
                mViewPager.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }
    }

    /**
     * set emotion data
     *
     * @param emotionList emoji data corresponding to positions
     */
    public void setEmotionList(List<String> emotionList) {
        this.emotionList = emotionList;

        // A null or empty list builds nothing, leaving the pager without an adapter and the
        // indicator unattached.
        if (this.emotionList != null && this.emotionList.size() > 0) {
            int totalCount = this.emotionList.size();
            // 20 emojis per page
            int page = totalCount % 20 == 0 ?
                    totalCount / 20 :
                    totalCount / 20 + 1;

            // The page count is total / 20 rounded up: 45 keys give 3 pages holding 20, 20 and 5.
            for (int i = 0; i < page; i++) {
                NoScrollGridView gridView = new NoScrollGridView(
                        getContext());
                gridView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                gridView.setNumColumns(7);
                gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
                gridView.setVerticalScrollBarEnabled(false);
                gridView.setOverScrollMode(View.OVER_SCROLL_NEVER);

                // All grids share the click, long-click and touch listeners of the one
                // EmojiClickManager instance.
                EmojiClickManager manager = EmojiClickManager.getInstance(getContext().getApplicationContext());
                gridView.setOnItemClickListener(manager.getOnItemClickListener());
                gridView.setOnItemLongClickListener(manager.getOnItemLongClickListener());
                gridView.setOnTouchListener(manager.getOnTouchListener());

                // A transparent selector hides the default pressed highlight.
                gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
                gridViews.add(gridView);
            }
            // Grid adapters are set only after every grid exists, and the pager adapter after
            // that. This way the indicator reads the final page count when it is attached.
            populateGridViews();

            EmotionPagerAdapter mEmotionPagerAdapter = new EmotionPagerAdapter(
                    gridViews);
            mViewPager.setAdapter(mEmotionPagerAdapter);
            indicator.setViewPager(mViewPager);
        }
    }

    /**
     * populate gridview
     */
    private void populateGridViews() {
        int size = gridViews.size();
        for (int i = 0; i < size; i++) {
            GridView gridView = gridViews.get(i);
            // init emotion data
            List<String> subset = getPageEmotions(i);

            EmotionGridViewAdapter emotionGvAdapter = new EmotionGridViewAdapter(
                    getContext(), subset);
            gridView.setAdapter(emotionGvAdapter);
        }
    }

    /**
     * Copies the slice from position * 20 up to, but not including, min(position * 20 + 20,
     * total). For page 2 of 45 keys that is indices 40 to 44, and a start at or past total gives
     * an empty list.
     */
    private List<String> getPageEmotions(int position) {
        int total = emotionList.size();
        int start = position * 20;
        int end = Math.min(start + 20, total);

        List<String> subList = new ArrayList<>();
        for (int i = start; i < end; i++) {
            subList.add(emotionList.get(i));
        }
        return subList;
    }

    /**
     * Binds one page's slice. The count is fixed, so every page has the same three rows whatever
     * its slice size.
     */
    public class EmotionGridViewAdapter extends BaseAdapter {

        private List<String> mList;
        private LayoutInflater mInflater;
        private Context mContext;

        public EmotionGridViewAdapter(Context context, List<String> data) {
            mList = data;
            mInflater = LayoutInflater.from(context);
            mContext = context;
        }

        @Override
        public int getCount() {
            // 20 emojis plus the trailing cell
            return 21;
        }

        @Override
        public Object getItem(int position) {
            return getEmotion(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Returns null for cells past the slice, including the trailing end cell at position 20.
         */
        public String getEmotion(int position) {
            if (position < mList.size()) {
                return mList.get(position);
            }
            return null;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout iconLayout;
            if (convertView == null) {
                iconLayout = (LinearLayout) mInflater.inflate(R.layout.emoji_grid_item,
                        parent, false);
                ViewGroup.LayoutParams layoutParams = iconLayout.getLayoutParams();
                // The fixed row height is the emoji_item_height that onSizeChanged subtracts three
                // times, which keeps the spacing arithmetic exact.
                layoutParams.height = getResources().getDimensionPixelSize(R.dimen.emoji_item_height);
                iconLayout.setLayoutParams(layoutParams);
            } else {
                iconLayout = (LinearLayout) convertView;
            }

            ImageView iconView = iconLayout.findViewById(R.id.emoji_icon);

            // The last cell always shows the page-end icon. Cells between the end of the slice and
            // that cell get no new image on bind.
            if (position == getCount() - 1) {
                iconView.setImageResource(R.drawable.emoji_page_end_icon);
            } else if (position < mList.size()) {
                iconView.setImageBitmap(EmojiInfoManager.getInstance().getEmojiBitmap(mList.get(position)));
            }

            return iconLayout;
        }
    }

    /**
     * Each grid is both the view added to the pager and the page key, so isViewFromObject compares
     * them by identity.
     */
    private class EmotionPagerAdapter extends PagerAdapter {

        private List<GridView> mList;

        EmotionPagerAdapter(List<GridView> list) {
            mList = list;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mList.get(position));
            return mList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mList.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
