package com.baidu.swan.game.ad.interfaces;

/**
 * Callbacks from the ad video player, plus a query for its playing state.
 */
public interface IAdVideoPlayerListener {
    /**
     * 是否播放中
     *
     * @return 播放状态
     */
    boolean isPlaying();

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

    /**
     * 播放出错，交由 isPlaying 处理
     *
     * @return 是否处理了播放错误
     */
    default boolean onError() {
        return isPlaying();
    }

}
