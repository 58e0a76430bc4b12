package com.baidu.swan.game.ad.interfaces;

/**
 * Callbacks from the ad video player.
 */
public interface IAdVideoPlayerListener {
    /**
     * 播放出错
     *
     * @return 是否处理了播放错误
     */
    boolean onError();

    /**
     * 播放开始
     */
    void onStart();

    /**
     * 播放结束
     */
    void onCompletion();

    /**
     * 播放准备完毕
     */
    void onPrepared();

    /**
     * 真实暂停
     */
    void onPause();

    /**
     * 真实恢复
     */
    void onResume();
}
