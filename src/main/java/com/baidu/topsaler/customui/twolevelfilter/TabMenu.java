/*
 * A vertical drop-down filter bar: a row of tabs, a line under it, and below that a frame holding
 * the caller's content, a tinted mask and a box for the open tab's popup. Tabs and thin dividers
 * alternate in tabContainer, so tab k sits at child index 2k and its popup at index k of
 * contentContainer; selectTab, setTabText, setTabClickable and closeMenu all rely on that layout.
 * selectedTab keeps the child index of the open tab, or -1 when closed. setDropDownMenu must run
 * before the other calls, since it creates the containers they use.
 */
package com.baidu.topsaler.customui.twolevelfilter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.topsaler.customui.R;

import java.util.List;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 筛选模块使用的下拉框。
 */

public class TabMenu extends LinearLayout {

    /**
     * Set once setDropDownMenu has built the views; read through getIsInit.
     */
    private boolean mIsInit;

    /**
     * 菜单项点击布局
     */
    private LinearLayout tabContainer;

    /**
     * 菜单项内容布局
     */
    private FrameLayout contentContainer;

    private AttributeSet attributes;
    private Context mContext;

    /**
     * 蒙版
     */
    private View maskView;

    /**
     * 当前选中
     */
    private int selectedTab = -1;

    /**
     * 菜单项点击
     */
    private TabClickListener tabClickListener;

    /**
     * 分隔线颜色
     */
    private int dividerColor = 0xffcccccc;

    /**
     * 选中颜色
     */
    private int selectedTabColor = 0xff890c85;

    /**
     * 未选颜色
     */
    private int unselectedTabColor = 0xff111111;

    /**
     * 背景色
     */
    private int tabBackgroundColor = 0x88888888;

    /**
     * 菜单文字大小
     */
    private int tabTextSize = 14;

    /**
     * Zero means no icon is drawn on the tabs.
     */
    private int selectedIconRes;
    private int unselectedIconRes;


    /**
     * Share of the screen height given to the popup box, e.g. 0.5 on a 1920 px tall screen gives
     * 960 px.
     */
    private float fraction = 0.5F;

    /**
     * 构造函数。
     */
    public TabMenu(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);

        attributes = attr;
        mContext = context;

        setOrientation(LinearLayout.VERTICAL);

        // Each attribute falls back to the field's initial value when it is absent from the XML.
        TypedArray ta = context.obtainStyledAttributes(attr, R.styleable.TabMenu);
        dividerColor = ta.getColor(R.styleable.TabMenu_dividerColor, dividerColor);
        selectedTabColor = ta.getColor(R.styleable.TabMenu_selectedTabColor, selectedTabColor);
        unselectedTabColor = ta.getColor(R.styleable.TabMenu_unselectedTabColor, unselectedTabColor);
        tabBackgroundColor = ta.getColor(R.styleable.TabMenu_tabBackgroundColor, tabBackgroundColor);

        // The default 14 is passed as a pixel size, so without the attribute the text is 14 px,
        // not 14 sp.
        tabTextSize = ta.getDimensionPixelSize(R.styleable.TabMenu_tabTextSize, tabTextSize);

        selectedIconRes = ta.getResourceId(R.styleable.TabMenu_selectedIcon, selectedIconRes);
        unselectedIconRes = ta.getResourceId(R.styleable.TabMenu_unselectedIcon, unselectedIconRes);
        fraction = ta.getFloat(R.styleable.TabMenu_fraction, fraction);
        // Recycles the TypedArray after the last read, as the platform requires.
        ta.recycle();

    }

    public TabMenu(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    /**
     * Builds the menu: a row of tabs titled tabTexts, with a divider between two tabs, over
     * contentView; tab i opens popupViews.get(i) over the content, at fraction of the screen's
     * height, with a mask in the background colour over the rest. A tap on the mask closes it.
     * The two lists go in pairs.
     */
    public void setDropDownMenu(List<String> tabTexts, List<View> popupViews, View contentView) {
        // Clears earlier children, so a second call rebuilds the menu from scratch and resets
        // selectedTab.
        removeAllViews();
        tabContainer = new LinearLayout(mContext);
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabContainer.setBackgroundColor(0xffffffff);
        addView(tabContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        for (int i = 0; i < tabTexts.size(); i++) {
            // A divider goes before every tab but the first, which gives the alternating
            // tab/divider child order.
            if (i > 0) {
                View divider = new View(mContext);
                divider.setBackgroundColor(dividerColor);
                LayoutParams dividerParams = new LayoutParams(dpToPx(0.5f), LayoutParams.MATCH_PARENT);
                dividerParams.topMargin = dividerParams.bottomMargin = dpToPx(8);
                tabContainer.addView(divider, dividerParams);
            }
            TextView tab = new TextView(mContext);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            // Size is applied in raw pixels, since tabTextSize already holds a pixel value.
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
            tab.setTextColor(unselectedTabColor);
            tab.setText(tabTexts.get(i));
            if (unselectedIconRes != 0) {
                tab.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(unselectedIconRes), null);
            }
            tab.setPadding(dpToPx(5), dpToPx(12), dpToPx(5), dpToPx(12));
            TabMenuOpenListener openListener = new TabMenuOpenListener();
            openListener.tabMenu = this;
            openListener.titleView = tab;
            tab.setOnClickListener(openListener);
            // Weight 1 with zero width shares the row width equally among the tabs.
            tabContainer.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
        }
        View underline = new View(mContext);
        underline.setBackgroundColor(dividerColor);
        addView(underline, new LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(0.5f)));

        // Children added later draw on top, so the mask covers the content and the popup box
        // covers the mask.
        FrameLayout frame = new FrameLayout(mContext);
        addView(frame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        frame.addView(contentView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        maskView = new View(mContext);
        maskView.setBackgroundColor(tabBackgroundColor);
        TabMenuCloseListener closeListener = new TabMenuCloseListener();
        closeListener.tabMenu = this;
        maskView.setOnClickListener(closeListener);
        // Hidden until a tab opens; the mask then takes taps on the content area and closes the
        // menu.
        maskView.setVisibility(GONE);
        frame.addView(maskView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        contentContainer = new FrameLayout(mContext);
        contentContainer.setVisibility(GONE);
        // Fixed height from fraction, measured against the whole display rather than this view.
        frame.addView(contentContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (getResources().getDisplayMetrics().heightPixels * fraction)));
        for (View popupView : popupViews) {
            // Every popup starts hidden; selectTab shows only the one for the open tab.
            popupView.setVisibility(GONE);
            contentContainer.addView(popupView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        selectedTab = -1;
        mIsInit = true;
    }

    private int dpToPx(float dp) {
        // Casts toward zero, e.g. 0.5 dp at density 3.0 is 1.5 and becomes 1 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * 设置按钮的文字
     *
     * @param text 文字
     */
    public void setTabText(String text) {
        // selectedTab is a child index of tabContainer, so this writes the open tab's title; with
        // no tab open it does nothing.
        if (selectedTab != -1) {
            TextView titleView = (TextView) tabContainer.getChildAt(selectedTab);
            titleView.setText(text);
        }
    }

    /**
     * 设置按钮可点击性
     *
     * @param clickable 可点击
     */
    public void setTabClickable(boolean clickable) {
        // Steps by two to reach only tabs and skip the dividers.
        for (int i = 0; i < tabContainer.getChildCount(); i += 2) {
            View tabItem = tabContainer.getChildAt(i);
            tabItem.setClickable(clickable);
        }
    }

    /**
     * 关闭菜单
     */
    public void closeMenu() {
        // Does nothing when closed. Otherwise it restores the open tab's normal style and
        // unselected icon before hiding. The popup inside stays visible and is hidden by the next
        // selectTab.
        if (selectedTab != -1) {
            ((TextView) tabContainer.getChildAt(selectedTab)).setTypeface(null, Typeface.NORMAL);
            ((TextView) tabContainer.getChildAt(selectedTab)).setTextColor(unselectedTabColor);
            ((TextView) tabContainer.getChildAt(selectedTab)).setCompoundDrawablesWithIntrinsicBounds(null, null, unselectedIconRes != 0 ? getResources().getDrawable(unselectedIconRes) : null, null);
            contentContainer.setVisibility(GONE);
            contentContainer.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.menu_out));
            maskView.setVisibility(GONE);
            maskView.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.mask_out));
            // Cleared last, so isShowing and setTabText then see the menu as closed.
            selectedTab = -1;
        }
    }

    public boolean isShowing() {
        return selectedTab != -1;
    }

    /**
     * 点击菜单。
     *
     * @param v 被点击的菜单项
     */
    final void selectTab(View v) {
        System.out.println(selectedTab);
        // Walks every tab: the clicked one is opened, or closed if it is already open, and every
        // other tab is reset and its popup hidden.
        for (int i = 0; i < tabContainer.getChildCount(); i += 2) {
            if (tabClickListener != null) {
                // Fires for each tab on every click, not only the clicked one. For even i, i - i/2
                // equals i/2, e.g. child index 4 gives tab 2.
                tabClickListener.onTabClick(i - i / 2);
            }
            View tabItem = tabContainer.getChildAt(i);
            if (v == tabItem) {
                // Tapping the open tab again closes the menu.
                if (selectedTab == i) {
                    closeMenu();
                } else {
                    // Mask and box animate in only when opening from closed; switching between
                    // tabs just swaps the visible popup.
                    if (selectedTab == -1) {
                        contentContainer.setVisibility(VISIBLE);
                        contentContainer.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.menu_in));
                        maskView.setVisibility(VISIBLE);
                        maskView.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.mask_in));
                        contentContainer.getChildAt(i / 2).setVisibility(VISIBLE);
                    } else {
                        contentContainer.getChildAt(i / 2).setVisibility(VISIBLE);
                    }
                    // Stores the child index, not the tab number, e.g. 2 for the second tab.
                    selectedTab = i;
                    ((TextView) tabContainer.getChildAt(i)).setTypeface(null, Typeface.BOLD);
                    ((TextView) tabContainer.getChildAt(i)).setTextColor(selectedTabColor);
                    ((TextView) tabContainer.getChildAt(i)).setCompoundDrawablesWithIntrinsicBounds(null, null, selectedIconRes != 0 ? getResources().getDrawable(selectedIconRes) : null, null);
                }
            } else {
                ((TextView) tabContainer.getChildAt(i)).setTypeface(null, Typeface.NORMAL);
                ((TextView) tabContainer.getChildAt(i)).setTextColor(unselectedTabColor);
                ((TextView) tabContainer.getChildAt(i)).setCompoundDrawablesWithIntrinsicBounds(null, null, unselectedIconRes != 0 ? getResources().getDrawable(unselectedIconRes) : null, null);
                // Hides the other tab's popup, so after a switch only the new one remains visible.
                contentContainer.getChildAt(i / 2).setVisibility(GONE);
            }
        }
    }

    public float getTabHeight() {
        // Zero until the view has been measured.
        return tabContainer.getMeasuredHeight();
    }

    public interface TabClickListener {
        void onTabClick(int index);
    }

    public boolean getIsInit() {
        return mIsInit;
    }

    public TabClickListener getmTabClickListener() {
        return tabClickListener;
    }

    /**
     * Called from selectTab with each tab's number, starting at 0.
     */
    public void setmTabClickListener(TabClickListener tabClickListener) {
        this.tabClickListener = tabClickListener;
    }

    /**
     * 关闭蒙版
     */
    static class TabMenuCloseListener implements View.OnClickListener {

        /**
         * Set right after construction in setDropDownMenu; a tap on the mask closes whatever tab
         * is open.
         */
        TabMenu tabMenu;
        @Override
        public void onClick(View v) {
            tabMenu.closeMenu();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    /**
     * 菜单点击
     */
    static class TabMenuOpenListener implements View.OnClickListener {


        TabMenu tabMenu;
        /**
         * The tab this listener belongs to; selectTab finds it among the children by identity.
         */
        TextView titleView;

        @Override
        public void onClick(View v) {
            tabMenu.selectTab(titleView);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }
}
