package com.baidu.swan.game.ad.ioc.interfaces;

import android.content.Context;
import android.widget.FrameLayout;

import com.baidu.swan.game.ad.component.VideoParams;
import com.baidu.swan.game.ad.interfaces.IAdVideoPlayerListener;

/**
 * 广告视频播放传递接口
 * Advertising video playback delivery interface
 *
 */
public interface IAdVideoPlayer {
    /**
     * 播放器初始化
     *
     * @param context       context
     * @param params        视频配置参数
     * @return 播放器
     */
    IAdVideoPlayer init(Context context, VideoParams params);

    /**
     * 设置视频播放器监听
     *
     * @param listener      视频广告播放监听
     */
    void setPlayerListener(IAdVideoPlayerListener listener);

    /**
     * 设置播放配置
     *
     * @param params        视频配置参数
     */
    void setVideoParams(VideoParams params);

    /**
     * 是否静音
     *
     * @param mute      是否静音
     */
    void setMuted(boolean mute);

    /**
     * 是否重复播放
     *
     * @param loop      是否重复播放
     */
    void setLooping(boolean loop);

    /**
     * 关联播放器的容器
     *
     * @param container      广告视频容器
     */
    void attachToContainer(FrameLayout container);

    /**
     * 播放
     */
    void resume();

    /**
     * 暂停
     */
    void pause();

    /**
     * 停止
     */
    void stop();

    /**
     * 是否播放完毕
     *
     * @return true为播放完毕，false为未播放完毕
     */
    boolean isCompleted();

    /**
     * 是否正在播放
     *
     * @return true为正在播放，false为未播放
     */
    boolean isPlaying();

    /**
     * 获取当前播放进度
     *
     * @return 返回已播放时长
     */
    int getCurrentPosition();

    /**
     * 播放总时长
     *
     * @return 返回播放总时长
     */
    int getDuration();
}
