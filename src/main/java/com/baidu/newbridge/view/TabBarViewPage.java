/*
 * Builds a horizontal row of tab indicator views, each paired with a tag and a Fragment, and keeps
 * one tab selected. A click on an indicator goes through setCurrentTabViewPage, which marks the
 * selected child, moves an attached ViewPager to the same position and notifies the listener with
 * that tab's tag and fragment. Tab positions match child view positions only while indicators are
 * the sole children, added through addTab.
 */
package com.baidu.newbridge.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.baidu.newbridge.utils.DisplayUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

public class TabBarViewPage extends LinearLayout implements ViewPager.OnPageChangeListener {
    private Context                              mContext;
    /**
     * -1 means nothing is selected yet, so the first valid selection always passes the equality
     * guard.
     */
    private int                                  mCurrentSelectIndex = -1;
    /**
     * Kept in the same order as the child views, so a child index also indexes this list.
     */
    private final ArrayList<TabInfo>             mTabs               = new ArrayList<>();
    private OnCheckedChangeListener              mListener;
    private ViewPager                            mViewPager;

    public TabBarViewPage(Context context, AttributeSet attrs) {
        super(context , attrs);
        setOrientation(HORIZONTAL);
        mContext = context;
    }

    public TabBarViewPage(Context context) {
        this(context , null);
        mContext = context;
    }

    public void setTabChangeListener(OnCheckedChangeListener onTabChangedListener) {
        this.mListener = onTabChangedListener;
    }
    public void addTab(View indicator , String tag , Fragment content , boolean isweight){
        addTab(indicator,tag,content,isweight,false);
    }

    public void addTab(View indicator , String tag , Fragment fragment , boolean isweight , boolean ispader) {
        TabInfo info = new TabInfo(tag , indicator , fragment);
        mTabs.add(info);
        // Pads each indicator by 17.5dp on both sides and the whole bar by 10dp; the bar padding
        // is set again on every padded tab.
        if(ispader){
            int left = DisplayUtil.dp2px(mContext,17.5f);
            int containerLeft = DisplayUtil.dp2px(mContext,10);
            indicator.setPadding(left,0,left,0);
            setPadding(containerLeft,0,containerLeft,0);
        }
        LayoutParams tabSpec ;
        // A width of 0 with weight 1 splits the bar's width equally: three weighted tabs on a
        // 300px bar get 100px each.
        if(isweight){
            tabSpec = new LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            tabSpec.weight = 1;
        }else{
            tabSpec = new LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        }
        indicator.setTag(tag);
        addView(indicator,tabSpec);
        indicator.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked view's child position is used as the tab index, which relies on the
                // child order matching mTabs.
                int currentTabIndex = indexOfChild(v);
                setCurrentTabViewPage(currentTabIndex);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void setViewPager(ViewPager viewPager) {
        // A pager without an adapter is rejected at once rather than failing later in
        // setCurrentItem.
        if (viewPager == null || viewPager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager or ViewPager adapter can not be NULL !");
        }
        mViewPager = viewPager;
        // Removing first keeps repeated calls from registering this listener twice.
        mViewPager.removeOnPageChangeListener(this);
        mViewPager.addOnPageChangeListener(this);
    }

    public void clear(){
        removeAllViews();
        // Resetting to -1 lets index 0 be selected again after tabs are rebuilt.
        mCurrentSelectIndex = -1;
        mListener = null;
        mViewPager = null;
        mTabs.clear();
    }
    
    public void setCurrentTabViewPage(int currentTabIndex){
        // Out-of-range indexes and reselecting the current tab are ignored, so clicking the
        // selected tab again neither moves the pager nor calls the listener.
        if (currentTabIndex < 0 || currentTabIndex >= mTabs.size() || currentTabIndex==mCurrentSelectIndex){
            return;
        }
        mCurrentSelectIndex = currentTabIndex;
        int tabCount = getChildCount();
        for(int i=0; i<tabCount; i++){
            getChildAt(i).setSelected(i==currentTabIndex);
        }
        // The pager is optional; without one, only the indicators and the listener change.
        if (mViewPager != null) {
            mViewPager.setCurrentItem(currentTabIndex);
        }
        if(mListener != null){
            TabInfo tabInfo = mTabs.get(currentTabIndex);
            mListener.onCheckedChanged(currentTabIndex , tabInfo.tag , tabInfo.fragment);
        }
    }
    public int getCurrentSelectIndex(){
        return mCurrentSelectIndex;
    }

    @Override
    public void onPageSelected(int i) {

    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(int index , String id , Fragment fragment);
    }
    private static final class TabInfo {
        private final String   tag;
        private final Fragment fragment;
        private       View     itemView;
        private       boolean  isAdded;

         TabInfo(String _tag, View _itemView, Fragment _fragment) {
            tag = _tag;
            fragment = _fragment;
            itemView=_itemView;
             isAdded =false;
        }
    }
}
