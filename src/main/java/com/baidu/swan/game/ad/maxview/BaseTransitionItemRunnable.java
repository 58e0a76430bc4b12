/*
 * Base for a delayed, timed transition: it stores a start delay and a duration, and running it as
 * a Runnable calls runTransition.
 */
package com.baidu.swan.game.ad.maxview;

public abstract class BaseTransitionItemRunnable implements Runnable {

    private long startDelay;
    private long mDuration;

    public BaseTransitionItemRunnable(long delay, long duration) {
        this.startDelay = delay;
        this.mDuration = duration;
    }

    public final long getDelay() {
        return startDelay;
    }

    public final long getDuration() {
        return mDuration;
    }

    @Override
    public void run() {
        runTransition();
    }

    /**
     * 执行动画
     */
    public abstract void runTransition();

    /**
     * Subclasses end their transition here; run never calls it.
     */
    public abstract void finishTransition();
}
