/*
 * Callback fired by BaseLoopPagerAdapter.loadSuccess; LoopViewPager uses it to hide its
 * single-image layout.
 */
package com.baidu.newbridge.view.loopviewpager.adapter;

public interface OnFirstImgLoadSuccess {

    void onSuccess();

}
