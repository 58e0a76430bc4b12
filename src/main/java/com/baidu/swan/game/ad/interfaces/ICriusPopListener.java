package com.baidu.swan.game.ad.interfaces;

/**
 * Callbacks for a pop ad: one on click, one with the result when closed.
 */
public interface ICriusPopListener {

    /**
     * 点击广告回调
     */
    void onClick();

    /**
     * 关闭广告回调
     *
     * @param mContinuousClickNumber  continuousClickNumber
     * @param mTotalDuration          totalDuration
     */
    void onPopResult(boolean mContinuousClickNumber, long mTotalDuration);
}
