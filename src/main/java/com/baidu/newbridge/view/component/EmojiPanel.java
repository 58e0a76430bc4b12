/*
 * Builds a paged emoji keyboard. The emoji list from SmileyParser is split into pages of 27, and
 * each page is shown as a seven-column grid padded with blank cells and ending in a delete key. At
 * most five pages go into a ViewPager. A disabled TabWidget holds one indicator per page and only
 * mirrors the pager's position through onPageSelected. Grid taps are routed by item type: the
 * delete marker goes to the delete listener, blank cells are ignored, and real emojis go to the
 * selection listener. Listeners are read at tap time, so they can be set any time after
 * construction.
 */
package com.baidu.newbridge.view.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TabWidget;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.baidu.newbridge.R;
import com.baidu.newbridge.application.ResourcesManager;
import com.baidu.newbridge.utils.SmileyParser;
import com.baidu.newbridge.utils.SmileyParser.EmojiObject;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情面板
 */
public class EmojiPanel extends FrameLayout implements ViewPager.OnPageChangeListener {

    private static final int MAX_ROW = 4;
    private static final int MAX_COLUMNS = 7;
    /**
     * Each page is a 4 by 7 grid with one cell kept for the delete key, so 4 * 7 - 1 = 27 emojis
     * fit on a page.
     */
    private static final int MAX_EMOJI_IN_PAGER = MAX_ROW * MAX_COLUMNS - 1;
    // tab widget
    private TabWidget mTabWidget;
    // center part
    private ViewPager mViewPager;
    // emoji select listener
    private OnEmojiSelectedListener mEmojiSelectedListener;
    // delete listener
    private OnClickDeleteEmojiListener mOnClickDeleteEmojiListener;

    public EmojiPanel(Context context) {
        super(context);
        init(context);
    }

    public EmojiPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EmojiPanel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void setOnEmojiSelectedListener(OnEmojiSelectedListener listener) {
        mEmojiSelectedListener = listener;
    }

    public void setOnClickDeleteEmojiListener(OnClickDeleteEmojiListener onClickDeleteEmojiListener) {
        mOnClickDeleteEmojiListener = onClickDeleteEmojiListener;
    }

    /**
     * All three constructors call this, so the panel is fully built however it is created. The
     * layout is inflated and attached to this panel, then pages are built and the tabs are wired
     * to the pager.
     */
    public void init(Context context) {
        View view = View.inflate(context, R.layout.view_emoji_panel, this);

        mTabWidget = (TabWidget) view.findViewById(R.id.tab_widget);
        mViewPager = (ViewPager) view.findViewById(R.id.view_pager);

        // No strip is drawn under the tabs; the spacing between indicators comes only from the
        // divider below.
        mTabWidget.setStripEnabled(false);
        // The transparent divider's intrinsic size sets the gap: 8 dp wide and 1 px tall, so
        // indicators sit 8 dp apart with nothing visible between them.
        Drawable divider = new ColorDrawable(Color.TRANSPARENT) {
            @Override
            public int getIntrinsicWidth() {
                return (int) ResourcesManager.dipToPx(8);
            }

            @Override
            public int getIntrinsicHeight() {
                return 1;
            }
        };
        mTabWidget.setDividerDrawable(divider);

        List<View> viewList = initPagerViews(context);
        // 最多显示5页
        List<View> tabPages = viewList.subList(0, Math.min(viewList.size(), 5));
        // Exactly one indicator is added per kept page, so tab index and pager position match one
        // to one, which onPageSelected relies on.
        for (int i = 0; i < tabPages.size(); i++) {
            ImageView item = new ImageView(context);
            item.setBackgroundResource(R.drawable.emoji_tab_item_bg);
            mTabWidget.addView(item);
        }
        // Disabled so the indicators take no input; the current tab changes only through
        // onPageSelected.
        mTabWidget.setEnabled(false);
        mTabWidget.setCurrentTab(0);
        final EmojiPagerAdapter adapter = new EmojiPagerAdapter(tabPages);
        mViewPager.setAdapter(adapter);
        mViewPager.setOnPageChangeListener(this);
    }

    /**
     * Each page becomes its own GridView. The padded shown list has 28 cells, four full rows of 7,
     * so the delete key always lands in the bottom-right cell.
     */
    private List<View> initPagerViews(Context context) {
        List<EmojiPager> emojiPagerList = initEmojiPager();
        List<View> viewList = new ArrayList<>();
        for (EmojiPager pager : emojiPagerList) {
            List<EmojiObject> list = pager.getShownList();
            GridView gridView = (GridView) View.inflate(context, R.layout.emoji_gridview, null);
            gridView.setNumColumns(MAX_COLUMNS);
            gridView.setAdapter(new EmojiAdapter(context, list));

            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Items are told apart by class, not by content, because both marker types are
                    // built with the same constructor arguments.
                    EmojiObject emojiObject = (EmojiObject) adapterView.getItemAtPosition(i);
                    if (emojiObject instanceof DeletedEmojiObject) {
                        if (mOnClickDeleteEmojiListener != null) {
                            mOnClickDeleteEmojiListener.onClickDelete(emojiObject);
                        }
                    } else if (emojiObject instanceof EmptyEmojiObject) {
                        // do nothing
                    } else {
                        if (mEmojiSelectedListener != null) {
                            mEmojiSelectedListener.onSelected(emojiObject);
                        }
                    }
                    // Tracking runs for every tap, including blank cells and the delete key.
                    SensorsDataAutoTrackHelper.trackListView(adapterView, view, i);
                }
            });
            viewList.add(gridView);
        }

        return viewList;
    }

    /**
     * Fills pages in order, and a new page starts only when the next emoji arrives and the current
     * page is full. For 60 emojis, indices 0 to 26 fill page one, index 27 finds it full and opens
     * page two, and index 54 opens page three, which ends with 6 emojis. An empty parser list
     * yields no pages.
     */
    private List<EmojiPager> initEmojiPager() {
        List<EmojiPager> emojiPagerList = new ArrayList<>();
        List<EmojiObject> emojis = SmileyParser.getInstance().getEmojiObjects();
        EmojiPager emojiPager = new EmojiPager();
        for (int i = 0; i < emojis.size(); i++) {
            EmojiObject emojiObject = emojis.get(i);
            if (emojiPager.isFull()) {
                emojiPagerList.add(emojiPager);
                emojiPager = new EmojiPager();
                emojiPager.addEmoji(emojiObject);
            } else {
                emojiPager.addEmoji(emojiObject);
            }
        }
        // Inside the loop the last page is never added, so it is added here if it holds anything.
        // With exactly 27 emojis, the single full page is added at this point.
        if (emojiPager.size() > 0 && !emojiPagerList.contains(emojiPager)) {
            emojiPagerList.add(emojiPager);
        }

        return emojiPagerList;
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    /**
     * Keeps the indicator in step with swipes; the position is in range because the tab count
     * equals the page count.
     */
    @Override
    public void onPageSelected(int position) {
        mTabWidget.setCurrentTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    public interface OnEmojiSelectedListener {
        void onSelected(EmojiObject emoji);
    }

    public interface OnClickDeleteEmojiListener {
        void onClickDelete(EmojiObject emoji);
    }

    /**
     * Renders each cell as a square ImageView. The layout resource id passed to super is 0 because
     * getView builds its views itself.
     */
    private static class EmojiAdapter extends ArrayAdapter<EmojiObject> {

        private Drawable mDeleteDrawable;

        public EmojiAdapter(Context context, List<EmojiObject> objects) {
            super(context, 0, objects);
            // Loaded once per adapter and reused for the delete cell.
            mDeleteDrawable = context.getResources().getDrawable(R.drawable.emoji_delete);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView iconImageView;
            // New views are sized from the emoji item dimension and padding. Recycled views keep
            // those settings and only get a new image.
            if (convertView == null) {
                iconImageView = new ImageView(getContext());
                int emojiItemWidth = getContext().getResources().getDimensionPixelSize(R.dimen.emoji_item_size);
                int enojiItemPadding = getContext().getResources().getDimensionPixelSize(R.dimen.emoji_item_padding);
                iconImageView.setLayoutParams(new AbsListView.LayoutParams(emojiItemWidth, emojiItemWidth));
                iconImageView.setPadding(enojiItemPadding, enojiItemPadding, enojiItemPadding, enojiItemPadding);
                iconImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            } else {
                iconImageView = (ImageView) convertView;
            }

            final EmojiObject data = getItem(position);
            if (data instanceof EmptyEmojiObject) {
                // Blank cells clear the image so that a recycled view does not keep showing an
                // earlier emoji.
                iconImageView.setImageBitmap(null);
            } else if (data instanceof DeletedEmojiObject) {
                iconImageView.setImageDrawable(mDeleteDrawable);
            } else {
                iconImageView.setImageDrawable(data.getDrawable());
            }
            return iconImageView;
        }
    }

    /**
     * Hands out the pre-built grids. instantiateItem returns the page view itself, so
     * isViewFromObject compares by identity.
     */
    private static class EmojiPagerAdapter extends PagerAdapter {
        private List<View> mViewList;

        public EmojiPagerAdapter(List<View> viewList) {
            mViewList = viewList;
        }

        @Override
        public int getCount() {
            return mViewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return (view == object);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the grid. The view stays in the list and is added again by
            // instantiateItem when the page comes back.
            container.removeView(mViewList.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            container.addView(mViewList.get(position));
            return mViewList.get(position);
        }
    }

    /**
     * Collects the real emojis for one page. isFull checks for exactly 27, so pages must be filled
     * one addEmoji call at a time, as initEmojiPager does.
     */
    public static class EmojiPager {
        private final List<EmojiObject> mList = new ArrayList<>();
        private List<EmojiObject> mShownList;
        private boolean mInitWithShown = false;

        public void addEmoji(EmojiObject emoji) {
            mList.add(emoji);
        }

        public List<EmojiObject> getEmojiList() {
            return mList;
        }

        public boolean isFull() {
            return mList.size() == MAX_EMOJI_IN_PAGER;
        }

        public int size() {
            return mList.size();
        }

        /**
         * Builds the list the grid shows: the real emojis, then blank markers up to 27, then one
         * delete marker, for 28 in all. A page with 6 emojis gives 6 + 21 blanks + 1 delete.
         */
        public List<EmojiObject> getShownList() {
            if (!mInitWithShown) {
                mShownList = new ArrayList<>();
                mShownList.addAll(mList);
                if (mShownList.size() < MAX_EMOJI_IN_PAGER) {
                    final int n = MAX_EMOJI_IN_PAGER - mShownList.size();
                    for (int i = 0; i < n; i++) {
                        mShownList.add(new EmptyEmojiObject());
                    }
                }
                // 最后放一个删除键
                mShownList.add(new DeletedEmojiObject());
            }
            return mShownList;
        }
    }

    /**
     * Marker for a padding cell; it is drawn with no image and ignored on tap.
     */
    public static class EmptyEmojiObject extends EmojiObject {
        public EmptyEmojiObject() {
            super("", 0);
        }
    }

    /**
     * Marker for the delete key; it is drawn with the delete icon and reported to the delete
     * listener on tap.
     */
    public static class DeletedEmojiObject extends EmojiObject {
        public DeletedEmojiObject() {
            super("", 0);
        }
    }
}
