/*
 * Plain holder for one transition's style code, start delay and duration, all public and set in
 * the constructor.
 */
package com.baidu.swan.game.ad.maxview;

public class TransitionItem {

    /**
     * 动画类型
     */
    public int style;
    /**
     * 动画执行的延时时间
     */
    public long delay;
    /**
     * 动画独立时长
     */
    public long duration;

    public TransitionItem(int style, long delay, long duration) {
        this.style = style;
        this.delay = delay;
        this.duration = duration;
    }
}
