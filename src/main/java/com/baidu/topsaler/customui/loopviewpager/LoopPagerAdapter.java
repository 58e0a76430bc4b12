/*
 * Base adapter for LoopViewPager that also reports how many real items sit between the looping
 * copies.
 */
package com.baidu.topsaler.customui.loopviewpager;

import androidx.viewpager.widget.PagerAdapter;

/**
 * 可循环PagerAdapter
 * LoopPagerAdapter必须实现getRealCount()方法，返回真实的数据数量；
 * 首尾各多出的一页用于循环滑动，{@link LoopViewPager}在选中首页或尾页时会跳转到对应的真实页
 */
public abstract class LoopPagerAdapter extends PagerAdapter {
    public abstract int getRealCount();
}
