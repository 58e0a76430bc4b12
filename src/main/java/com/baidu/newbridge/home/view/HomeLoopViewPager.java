/*
 * A banner carousel that builds a new HomeLoopPageAdapter on each setData call. The adapter gets
 * an 8 dp corner and this view's small flag, then the list and adapter go to LoopViewPager.
 */
package com.baidu.newbridge.home.view;

import android.content.Context;
import android.util.AttributeSet;

import com.baidu.newbridge.home.adapter.HomeLoopPageAdapter;
import com.baidu.newbridge.home.model.HomeBannerModel;
import com.baidu.newbridge.utils.ScreenUtil;
import com.baidu.newbridge.view.loopviewpager.LoopViewPager;

import java.util.List;

public class HomeLoopViewPager extends LoopViewPager<HomeBannerModel> {

    private boolean small;

    /**
     * Read only inside setData, so it must be set before the data for the adapter to pick it up.
     */
    public void setSmall(boolean small) {
        this.small = small;
    }

    public HomeLoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeLoopViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(List<HomeBannerModel> list) {
        HomeLoopPageAdapter adapter = new HomeLoopPageAdapter();
        if (!small) {
            adapter.setCorner(ScreenUtil.dip2px(getContext(), 8f));
            adapter.setSmall(false);
        } else {
            adapter.setCorner(ScreenUtil.dip2px(getContext(), 8f));
            adapter.setSmall(true);
        }
        setViewAndData(list, adapter);
    }

}
